/*
 * Holds one integer node id as a Realm row; the empty constructor is there for Realm, the other
 * sets the id.
 */
package com.cydenex.viewmodel.models.room;

import io.realm.RealmObject;

/**
 * One node id of a room.
 */
public class RoomNodeIdArray extends RealmObject {
    private int node_id;

    public RoomNodeIdArray() {
    }

    public RoomNodeIdArray(int node_id) {
        this.node_id = node_id;
    }

    public int getNode_id() {
        return node_id;
    }
}
