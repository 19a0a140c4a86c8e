package com.cydenex.svplayer;

/**
 * How the player paces frames: NORMAL as they come, FAST_FORWARD for remote playback at a speed.
 */
public enum PlaybackMode {
    NORMAL,
    FAST_FORWARD
}
