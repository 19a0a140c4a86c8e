package com.cydenex.mCamView2;

import android.app.Fragment;

/**
 * The older calendar of SD card, NAS or time-lapse recordings (PlaybackList.playbackType), which
 * the playback menu pushes when the new playback is off; its content comes with its own work.
 */
public class CalendarSdPlayback extends Fragment {
}
