package com.cydenex.mCamView2;

import com.cydenex.utility.ChannelData;

import java.util.ArrayList;

/**
 * The channels a live view shows, in view order; tells its listener of each channel removed.
 */
public class VideoChannelManager {

    public interface OnChannelChangeListener {
        void onRemove(int position, ChannelData cd);
    }

    private final ArrayList<ChannelData> channels = new ArrayList<>();
    private OnChannelChangeListener listener;

    public void setOnChannelChangeListener(OnChannelChangeListener listener) {
        this.listener = listener;
    }

    public void add(ChannelData cd) {
        channels.add(cd);
    }

    /** Removes the channel shown at this position; false when there is none. */
    public boolean remove(int position) {
        if (position < 0 || position >= channels.size()) {
            return false;
        }
        ChannelData cd = channels.remove(position);
        if (listener != null) {
            listener.onRemove(position, cd);
        }
        return true;
    }
}
