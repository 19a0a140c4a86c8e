/*
 * Holds one frame's bytes, its timestamp in milliseconds and a key-frame flag in final fields; the
 * two-argument constructor sets the flag to false.
 */
package com.cydenex.svplayer.CorePlayer;

public class CacheFrame {
    public final byte[] data;
    public final long timestampMS;
    public final boolean isKeyFrame;

    public CacheFrame(byte[] data, long timestampMS, boolean isKeyFrame){
        this.data = data;
        this.timestampMS = timestampMS;
        this.isKeyFrame = isKeyFrame;
    }

    public CacheFrame(byte[] data, long timestampMS){
        this.data = data;
        this.timestampMS = timestampMS;
        this.isKeyFrame =false;
    }
}
