package com.cydenex.mCamView2.DoorbellUtils;

import android.app.Activity;

/**
 * The doorbell's cloud recordings by day, which the playback menu opens; its content comes with its own work.
 */
public class CalendarDoorBellPlaybackZ extends Activity {
}
