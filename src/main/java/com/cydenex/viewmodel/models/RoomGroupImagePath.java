package com.cydenex.viewmodel.models;

import io.realm.RealmObject;

/**
 * A picture chosen for a room or group, kept per camera.
 */
public class RoomGroupImagePath extends RealmObject {
    private String camId;
}
