package com.cydenex.utility;

/**
 * One video channel of a live view (0 to 3, as the camera numbers them).
 */
public class ChannelData {
    public final int channel;

    public ChannelData(int channel) {
        this.channel = channel;
    }
}
