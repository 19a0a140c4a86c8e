/*
 * Holds a single link to the CameraInfo the user has open. The setter replaces the link, and it is
 * null until set.
 */
package com.cydenex.viewmodel.models;

import io.realm.RealmObject;

/**
 * The camera the user has opened.
 */
public class SelectCameraInfo extends RealmObject {
    private CameraInfo cameraInfo;

    public CameraInfo getCameraInfo() { return cameraInfo; }
    public void setCameraInfo(CameraInfo cameraInfo) { this.cameraInfo = cameraInfo; }
}
