/*
 * Stores one scene command as a Realm row: the target node, its command class and its raw
 * parameter bytes. The parameters start as an empty array, so an instance made with the empty
 * constructor holds no null array.
 */
package com.cydenex.viewmodel.models.scene;

import io.realm.RealmObject;

/**
 * One command of a scene's events or actions.
 */
public class SceneCmdClass extends RealmObject {
    private int node_id;
    private int cmd_class;
    private byte[] parameters = new byte[0];

    public SceneCmdClass() {
    }

    public SceneCmdClass(int node_id, int cmd_class, byte[] parameters) {
        this.node_id = node_id;
        this.cmd_class = cmd_class;
        // Keeps the caller's array itself, not a copy.
        this.parameters = parameters;
    }

    public int getNode_id() { return node_id; }
    public int getCmd_class() { return cmd_class; }
    public byte[] getParameters() { return parameters; }
}
