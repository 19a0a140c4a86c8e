package com.cydenex.viewmodel.models.hotkey;

import io.realm.RealmList;
import io.realm.RealmObject;

public class HotkeyInfo extends RealmObject {
    private int hotkeyID;
    /** Bit 0 is the hotkey's on/off state. */
    private byte added_function;

    public int getHotkeyID() { return hotkeyID; }
    public void setHotkeyID(int hotkeyID) { this.hotkeyID = hotkeyID; }
    public byte getAdded_function() { return added_function; }
    public void setAdded_function(byte added_function) { this.added_function = added_function; }

    /** The hotkey's actions; only deleted with the camera here. */
    private RealmList<RealmObject> actionList = new RealmList<>();

    public RealmList<RealmObject> realmGet$actionList() { return actionList; }
}
