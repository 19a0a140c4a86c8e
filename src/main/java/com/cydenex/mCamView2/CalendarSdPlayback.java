package com.cydenex.mCamView2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The older calendar of SD card, NAS or time-lapse recordings (PlaybackList.playbackType), which
 * the playback menu pushes when the new playback is off. It shows the recordings' source as its
 * title.
 */
public class CalendarSdPlayback extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getActivity());
        title.setText(new int[]{R.string.sd_caard, R.string.nas, R.string.time_lapse}[PlaybackList.playbackType]);
        return title;
    }
}
