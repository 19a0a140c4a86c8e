/*
 * Stores one device group of a gateway: counters, sensor node ids, member node ids as raw bytes, a
 * name, and linked DeviceInfo objects. The byte-array constructor fills every field except
 * devices. The no-arg constructor leaves the ints at 0, node_id empty and room_name as "".
 */
package com.cydenex.viewmodel.models.group;

import com.cydenex.viewmodel.models.device.DeviceInfo;

import java.nio.ByteBuffer;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A device group of a gateway. Record (type 244): int32 big-endian group_id, index, room_count,
 * temp_node_id, humi_node_id, lux_node_id, reserved, num_nodes, then num_nodes node id bytes,
 * then the NUL-terminated name.
 */
public class GroupInfo extends RealmObject {
    private int group_id, index, room_count, temp_node_id, humi_node_id, lux_node_id, reserved, num_nodes;
    private byte[] node_id = new byte[0];
    private String room_name = "";
    private RealmList<DeviceInfo> devices = new RealmList<>();

    public GroupInfo() {
    }

    public GroupInfo(byte[] record) {
        // Reads big-endian from offset 0. A record shorter than its header plus node bytes throws
        // BufferUnderflowException.
        ByteBuffer b = ByteBuffer.wrap(record);
        group_id = b.getInt();
        index = b.getInt();
        room_count = b.getInt();
        temp_node_id = b.getInt();
        humi_node_id = b.getInt();
        lux_node_id = b.getInt();
        reserved = b.getInt();
        num_nodes = b.getInt();
        // Each member id here is a single byte. With num_nodes 3, the ids sit at offsets 32 to 34
        // and the name starts at 35. A negative count throws NegativeArraySizeException.
        node_id = new byte[num_nodes];
        b.get(node_id);
        // Text up to the first NUL, decoded with the platform default charset, becomes room_name.
        // An empty remainder gives "".
        room_name = new String(record, b.position(), b.remaining()).split("\0", 2)[0];
    }

    public int getGroup_id() { return group_id; }
    public int getIndex() { return index; }
    public void setIndex(int v) { index = v; }
    public int getRoom_count() { return room_count; }
    public void setRoom_count(int v) { room_count = v; }
    public int getTemp_node_id() { return temp_node_id; }
    public void setTemp_node_id(int v) { temp_node_id = v; }
    public int getHumi_node_id() { return humi_node_id; }
    public void setHumi_node_id(int v) { humi_node_id = v; }
    public int getLux_node_id() { return lux_node_id; }
    public void setLux_node_id(int v) { lux_node_id = v; }
    public int getReserved() { return reserved; }
    public void setReserved(int v) { reserved = v; }
    public int getNum_nodes() { return num_nodes; }
    public void setNum_nodes(int v) { num_nodes = v; }
    public byte[] getNode_id() { return node_id; }
    public void setNode_id(byte[] v) { node_id = v; }
    public String getRoom_name() { return room_name; }
    public void setRoom_name(String v) { room_name = v; }
    public RealmList<DeviceInfo> realmGet$devices() { return devices; }
    public void realmSet$devices(RealmList<DeviceInfo> l) { devices = l; }
}
