package com.cydenex.mCamView2;

import androidx.databinding.ObservableBoolean;

/**
 * The adapter of the room grid. Its tiles take taps only while it is clickable.
 */
public class RoomGridViewAdapter {
    private final ObservableBoolean clickable = new ObservableBoolean(true);

    public ObservableBoolean getClickable() {
        return clickable;
    }
}
