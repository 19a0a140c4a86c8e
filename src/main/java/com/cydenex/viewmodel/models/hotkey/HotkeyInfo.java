/*
 * Stores one hotkey: its id, background colour, an added-function byte, a name and a list of
 * actions. The byte-array constructor fills all of these except the action list from one record;
 * otherwise the fields are set through accessors.
 */
package com.cydenex.viewmodel.models.hotkey;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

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

    /** The hotkey's actions as the gateway last gave them (SceneCmdClass). */
    private RealmList<RealmObject> actionList = new RealmList<>();

    public RealmList<RealmObject> realmGet$actionList() { return actionList; }

    private String hotkeyName;
    private int backgroundColor;

    public HotkeyInfo() {
    }

    /** A hotkey record (type 340): int32 big-endian id, int32 ARGB colour, added_function, UTF-8 name. */
    public HotkeyInfo(byte[] record) {
        // Id, colour and added_function take offsets 0 to 8, so the name starts at offset 9. A
        // record shorter than 9 bytes throws BufferUnderflowException.
        ByteBuffer b = ByteBuffer.wrap(record);
        hotkeyID = b.getInt();
        backgroundColor = b.getInt();
        added_function = b.get();
        // Every remaining byte, NULs included, is decoded as the name. A record of exactly 9 bytes
        // gives "".
        hotkeyName = new String(record, b.position(), b.remaining(), StandardCharsets.UTF_8);
    }

    public String getHotkeyName() { return hotkeyName; }
    public void setHotkeyName(String hotkeyName) { this.hotkeyName = hotkeyName; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
}
