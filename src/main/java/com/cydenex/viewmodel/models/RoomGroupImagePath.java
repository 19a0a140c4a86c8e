package com.cydenex.viewmodel.models;

import io.realm.RealmObject;

/**
 * A picture chosen for a room or group, kept per camera.
 */
public class RoomGroupImagePath extends RealmObject {
    private String camId;
    /** The room, group or user (by type: 2 is a user) the picture stands for, and its file. */
    private int id;
    private int type;
    private String path;

    public RoomGroupImagePath() {
    }

    public RoomGroupImagePath(String camId, int id, int type, String path) {
        this.camId = camId;
        this.id = id;
        this.type = type;
        this.path = path;
    }

    public String getPath() { return path; }
}
