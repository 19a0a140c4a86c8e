/*
 * Stores one user-made group of cameras: its id, display name, list position, an open/closed flag
 * and links to the cameras in it. Position can be set here but not read back through this class.
 */
package com.cydenex.viewmodel.models;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A named group of cameras. No primary key: groups are made with createObject(Class) and found by
 * cameraGroupId.
 */
public class CameraGroupInfo extends RealmObject {
    private int cameraGroupId;
    private String name;
    private int indexPosition;
    private boolean gorupOpenStatus;
    /**
     * The list starts empty, so getCameraInfos returns a list rather than null on a group that
     * never had cameras added.
     */
    private RealmList<CameraInfo> cameraInfos = new RealmList<>();

    public int getCameraGroupId() { return cameraGroupId; }
    public void setCameraGroupId(int cameraGroupId) { this.cameraGroupId = cameraGroupId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setIndexPosition(int indexPosition) { this.indexPosition = indexPosition; }
    public boolean getGorupOpenStatus() { return gorupOpenStatus; }
    public void setGorupOpenStatus(boolean gorupOpenStatus) { this.gorupOpenStatus = gorupOpenStatus; }
    public RealmList<CameraInfo> getCameraInfos() { return cameraInfos; }
}
