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

    private String save_account;
    private String save_password;

    public String getSave_account() { return save_account; }
    public void setSave_account(String save_account) { this.save_account = save_account; }
    public String getSave_password() { return save_password; }
    public void setSave_password(String save_password) { this.save_password = save_password; }
}
