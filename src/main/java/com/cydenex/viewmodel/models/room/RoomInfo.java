/*
 * Stores one room of a gateway: counters, sensor node ids, member node ids as RoomNodeIdArray
 * entries, a name, and the camera id it belongs to. The byte-array constructor fills everything
 * except cam_id, which stays null until setCam_id runs.
 */
package com.cydenex.viewmodel.models.room;

import java.nio.ByteBuffer;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A room of a gateway. Record (type 218): int32 big-endian room_id, room_count, temp_node_id,
 * humi_node_id, lux_node_id, reserved, num_nodes, then num_nodes int32 node ids, then the
 * NUL-terminated name.
 */
public class RoomInfo extends RealmObject {
    private String cam_id;
    private int room_id, room_count, temp_node_id, humi_node_id, lux_node_id, reserved, num_nodes;
    private String room_name;
    /**
     * Starts empty; the record constructor appends one entry per node id.
     */
    private RealmList<RoomNodeIdArray> room_node_id = new RealmList<>();

    public RoomInfo() {
    }

    public RoomInfo(byte[] record) {
        // Reads big-endian from offset 0. Running out of bytes throws BufferUnderflowException.
        ByteBuffer b = ByteBuffer.wrap(record);
        room_id = b.getInt();
        room_count = b.getInt();
        temp_node_id = b.getInt();
        humi_node_id = b.getInt();
        lux_node_id = b.getInt();
        reserved = b.getInt();
        num_nodes = b.getInt();
        // The seven header ints take offsets 0 to 27, and each node id takes 4 more. With
        // num_nodes 2, the ids fill offsets 28 to 35 and the name starts at 36. A zero or negative
        // count adds no entries.
        for (int i = 0; i < num_nodes; i++)
            room_node_id.add(new RoomNodeIdArray(b.getInt()));
        // Text before the first NUL, in the platform default charset, becomes room_name. With no
        // bytes left it is "".
        room_name = new String(record, b.position(), b.remaining()).split("\0", 2)[0];
    }

    public int getRoom_id() { return room_id; }
    public String getCam_id() { return cam_id; }
    public void setCam_id(String cam_id) { this.cam_id = cam_id; }
    public int getTemp_node_id() { return temp_node_id; }
    public void setTemp_node_id(int v) { temp_node_id = v; }
    public int getHumi_node_id() { return humi_node_id; }
    public void setHumi_node_id(int v) { humi_node_id = v; }
    public int getLux_node_id() { return lux_node_id; }
    public void setLux_node_id(int v) { lux_node_id = v; }
    public int getNum_nodes() { return num_nodes; }
    public void setNum_nodes(int v) { num_nodes = v; }
    public int getReserved() { return reserved; }
    public void setReserved(int v) { reserved = v; }
    public String getRoom_name() { return room_name; }
    public void setRoom_name(String v) { room_name = v; }
    public int getRoom_count() { return room_count; }
    public void setRoom_count(int v) { room_count = v; }
    public RealmList<RoomNodeIdArray> realmGet$room_node_id() { return room_node_id; }
    public void realmSet$room_node_id(RealmList<RoomNodeIdArray> l) { room_node_id = l; }
}
