/*
 * Wraps either a CameraInfo or a CameraGroupInfo as one entry of a single ordered list, with a
 * type tag telling which reference is filled. Both public constructors run the private one for id,
 * tag and position, then set their own reference and leave the other null.
 */
package com.cydenex.viewmodel.models;

import com.cydenex.Fragments.IntegrationCameraList.CameraInterationType;

import java.util.Random;

import io.realm.RealmObject;

/**
 * One entry of the integrated list: a camera or a group, at its place in the list. The type is
 * stored by name.
 */
public class CameraIntegrationInfo extends RealmObject {
    private int id;
    private String type;
    private CameraInfo cameraInfo;
    private CameraGroupInfo cameraGroupInfo;
    private int indexPosition;

    public CameraIntegrationInfo() {
    }

    public CameraIntegrationInfo(CameraInfo cameraInfo, int indexPosition) {
        this(CameraInterationType.CAMERA, indexPosition);
        this.cameraInfo = cameraInfo;
    }

    public CameraIntegrationInfo(CameraGroupInfo cameraGroupInfo, int indexPosition) {
        this(CameraInterationType.GROUP, indexPosition);
        this.cameraGroupInfo = cameraGroupInfo;
    }

    private CameraIntegrationInfo(CameraInterationType type, int indexPosition) {
        // A fresh Random yields an int anywhere in the full int range, negatives included.
        this.id = new Random().nextInt();
        this.type = type.toString();
        this.indexPosition = indexPosition;
    }

    public int getId() { return id; }
    /**
     * valueOf needs the exact string the constructor stored. On an entry made by the no-arg
     * constructor, type is null and valueOf throws.
     */
    public CameraInterationType getType() { return CameraInterationType.valueOf(type); }
    public CameraInfo getCameraInfo() { return cameraInfo; }
    public CameraGroupInfo getCameraGroupInfo() { return cameraGroupInfo; }
    public void setIndexPosition(int indexPosition) { this.indexPosition = indexPosition; }
}
