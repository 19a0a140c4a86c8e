/*
 * Holds the on/off state of one numbered switch channel, kept as an entry of DeviceInfo's
 * multi_status list.
 */
package com.cydenex.viewmodel.models.device;

import io.realm.RealmObject;

public class MultiChannelBinary extends RealmObject {
    private int switchNo;
    private boolean status;

    public int getSwitchNo() { return switchNo; }
    public void setSwitchNo(int switchNo) { this.switchNo = switchNo; }
    public boolean isStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
}
