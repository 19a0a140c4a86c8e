package com.cydenex.viewmodel.models.device;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A Z-Wave node of a gateway with its command reports.
 */
public class DeviceInfo extends RealmObject {
    private int node_id;
    private String node_name = "";
    private int inactive_hours;
    private int is_Red = -1;
    private int is_Green = -1;
    private int is_Blue = -1;
    private int is_WarmWhite = -1;
    private int is_CoolWhite = -1;
    private RealmList<CmdClassInfo> cmdClassList = new RealmList<>();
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
}
