package com.cydenex.viewmodel.models;

import io.realm.RealmObject;

/**
 * The group whose four-channel view the user has opened.
 */
public class SelectCameraGroupInfo extends RealmObject {
    private CameraGroupInfo selectCameraGroupInfo;

    public CameraGroupInfo getSelectCameraGroupInfo() { return selectCameraGroupInfo; }
    public void setSelectCameraGroupInfo(CameraGroupInfo info) { this.selectCameraGroupInfo = info; }
}
