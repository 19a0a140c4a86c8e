package com.cydenex.mCamView2.DoorbellUtils;

import com.cydenex.utility.playbackData;

import java.util.ArrayList;

/**
 * The doorbell's cloud recordings, as the playback menu last fetched them.
 */
public class DoorBellInfoList {
    public static ArrayList<playbackData> pbDataArray = new ArrayList<>();
}
