/*
 * Stores one node of a gateway: identity and capability ints, colour-channel values, its command
 * reports, and per-channel switch and level states. parseData fills most fields from one
 * big-endian record, reading a fixed header, then a variable run of commands, then the name. It
 * appends each command to cmdClassList as a CmdClassInfo. The rest of the class is plain
 * accessors.
 */
package com.cydenex.viewmodel.models.device;

import java.nio.ByteBuffer;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A Z-Wave node of a gateway with its command reports.
 */
public class DeviceInfo extends RealmObject {
    private int node_id;
    /**
     * Public and starting as "", so a node that was never parsed or named reads back an empty
     * name.
     */
    public String node_name = "";
    private int inactive_hours;
    /**
     * All five colour fields start at -1 rather than 0 until their setters run.
     */
    private int is_Red = -1;
    private int is_Green = -1;
    private int is_Blue = -1;
    private int is_WarmWhite = -1;
    private int is_CoolWhite = -1;
    private RealmList<CmdClassInfo> cmdClassList = new RealmList<>();
    /**
     * Both per-channel lists start empty, and only realmGet$ accessors read them here.
     */
    private RealmList<MultiChannelBinary> multi_status = new RealmList<>();
    private RealmList<MultiChannelLevel> multiLevel_status = new RealmList<>();

    public int getNode_id() { return node_id; }
    public void setNode_id(int node_id) { this.node_id = node_id; }
    public String getNode_name() { return node_name; }
    public void setNode_name(String node_name) { this.node_name = node_name; }
    public int getInactive_hours() { return inactive_hours; }
    public void setInactive_hours(int inactive_hours) { this.inactive_hours = inactive_hours; }
    public int getIs_Red() { return is_Red; }
    public void setIs_Red(int is_Red) { this.is_Red = is_Red; }
    public int getIs_Green() { return is_Green; }
    public void setIs_Green(int is_Green) { this.is_Green = is_Green; }
    public int getIs_Blue() { return is_Blue; }
    public void setIs_Blue(int is_Blue) { this.is_Blue = is_Blue; }
    public int getIs_WarmWhite() { return is_WarmWhite; }
    public void setIs_WarmWhite(int is_WarmWhite) { this.is_WarmWhite = is_WarmWhite; }
    public int getIs_CoolWhite() { return is_CoolWhite; }
    public void setIs_CoolWhite(int is_CoolWhite) { this.is_CoolWhite = is_CoolWhite; }
    public RealmList<CmdClassInfo> getCmdClassList() { return cmdClassList; }
    public RealmList<MultiChannelBinary> realmGet$multi_status() { return multi_status; }
    public RealmList<MultiChannelLevel> realmGet$multiLevel_status() { return multiLevel_status; }

    private int basic, capability, generic, specific, num_cmds, number_of_end_point;
    private int support_switch_type, support_sensor_type, support_notification_type;
    private int support_routing_sensor_binary, support_other_type;

    /**
     * Record (types 207/240): int32 big-endian node_id, inactive_hours, basic, capability,
     * generic, specific, number_of_end_point, support_switch_type, support_sensor_type,
     * support_notification_type, support_routing_sensor_binary, support_other_type, num_cmds,
     * then num_cmds commands (int32 cmd_class, int32 cmd, int32 length, parameters), then the
     * NUL-terminated name.
     */
    public void parseData(byte[] record) {
        // A wrapped buffer reads big-endian from offset 0. Any read with too few bytes left throws
        // BufferUnderflowException, and fields already set keep their new values.
        ByteBuffer b = ByteBuffer.wrap(record);
        node_id = b.getInt();
        inactive_hours = b.getInt();
        basic = b.getInt();
        capability = b.getInt();
        generic = b.getInt();
        specific = b.getInt();
        number_of_end_point = b.getInt();
        support_switch_type = b.getInt();
        support_sensor_type = b.getInt();
        support_notification_type = b.getInt();
        support_routing_sensor_binary = b.getInt();
        support_other_type = b.getInt();
        // The 13 header ints fill offsets 0 to 51, so the first command starts at offset 52.
        num_cmds = b.getInt();
        // When num_cmds is zero or negative the loop is skipped, and the name starts right after
        // the header.
        for (int i = 0; i < num_cmds; i++) {
            CmdClassInfo c = new CmdClassInfo();
            c.setCmd_class(b.getInt());
            c.setCmd(b.getInt());
            // Each command takes 12 bytes plus its parameters. With num_cmds 1 and length 3, the
            // command spans offsets 52 to 66 and the name starts at 67. A negative length throws
            // NegativeArraySizeException.
            byte[] parameters = new byte[b.getInt()];
            b.get(parameters);
            c.setCmdLen(parameters.length);
            c.setParameters(parameters);
            // Commands are appended, so a second parseData call on the same object keeps the first
            // call's commands ahead of the new ones.
            cmdClassList.add(c);
        }
        // The rest of the record is decoded with the platform default charset, and the text before
        // the first NUL becomes the name. With no NUL all of it is used, and with no bytes left
        // the name is "".
        node_name = new String(record, b.position(), b.remaining()).split("\0", 2)[0];
    }

    public int getBasic() { return basic; }
    public void setBasic(int v) { basic = v; }
    public int getCapability() { return capability; }
    public void setCapability(int v) { capability = v; }
    public int getGeneric() { return generic; }
    public void setGeneric(int v) { generic = v; }
    public int getSpecific() { return specific; }
    public void setSpecific(int v) { specific = v; }
    public int getNum_cmds() { return num_cmds; }
    public void setNum_cmds(int v) { num_cmds = v; }
    public int getNumber_of_end_point() { return number_of_end_point; }
    public void setNumber_of_end_point(int v) { number_of_end_point = v; }
    public int getSupport_switch_type() { return support_switch_type; }
    public void setSupport_switch_type(int v) { support_switch_type = v; }
    public int getSupport_sensor_type() { return support_sensor_type; }
    public void setSupport_sensor_type(int v) { support_sensor_type = v; }
    public int getSupport_notification_type() { return support_notification_type; }
    public void setSupport_notification_type(int v) { support_notification_type = v; }
    public int getSupport_routing_sensor_binary() { return support_routing_sensor_binary; }
    public void setSupport_routing_sensor_binary(int v) { support_routing_sensor_binary = v; }
    public int getSupport_other_type() { return support_other_type; }
    public void setSupport_other_type(int v) { support_other_type = v; }
    /**
     * Same field as getCmdClassList. The setter replaces the list, including any commands
     * parseData appended.
     */
    public RealmList<CmdClassInfo> realmGet$cmdClassList() { return cmdClassList; }
    public void realmSet$cmdClassList(RealmList<CmdClassInfo> l) { cmdClassList = l; }
}
