package com.cydenex.svplayer;

/**
 * Receives the frames of one channel from {@link VideoCenter}. pts are in milliseconds.
 */
public interface VideoObserver {

    void onVideoResolution(int width, int height, int tunnelFlag, int isH264);

    void onVideoRawData(byte[] data, int pts, int keyFrameFlag);

    void onAudioRawData(byte[] data, int pts);

    /** The whole file has been delivered (downloaded). */
    void onFileFinish(int ticket);

    int getChannel();
}
