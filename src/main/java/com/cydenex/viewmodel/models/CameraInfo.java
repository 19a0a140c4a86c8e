package com.cydenex.viewmodel.models;

import com.cydenex.viewmodel.models.device.DeviceInfo;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A stored camera or gateway with its Z-Wave devices and hotkeys.
 */
public class CameraInfo extends RealmObject {
    private String camId = "";
    private RealmList<DeviceInfo> deviceInfoList = new RealmList<>();
    private RealmList<HotkeyInfo> hotkeyList = new RealmList<>();

    public String getCamId() { return camId; }
    public void setCamId(String camId) { this.camId = camId; }
    public RealmList<DeviceInfo> getDeviceInfoList() { return deviceInfoList; }
    public RealmList<HotkeyInfo> getHotkeyList() { return hotkeyList; }
}
