// Part of the doorbell cloud stand-in (see DoorBellGetPlaybackTask): one cloud recording.
package com.cydenex.mCamView2.DoorbellUtils;

public class DoorBellPlaybackData {
    private String date;
    private String record;
    private int type;

    public String getDate() { return date; }
    public String getRecord() { return record; }
    public int getType() { return type; }
}
