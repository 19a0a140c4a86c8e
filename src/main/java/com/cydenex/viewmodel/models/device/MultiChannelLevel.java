/*
 * Holds the level of one numbered switch channel, kept as an entry of DeviceInfo's
 * multiLevel_status list.
 */
package com.cydenex.viewmodel.models.device;

import io.realm.RealmObject;

public class MultiChannelLevel extends RealmObject {
    private int switchNo;
    private int level;

    public int getSwitchNo() { return switchNo; }
    public void setSwitchNo(int switchNo) { this.switchNo = switchNo; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
