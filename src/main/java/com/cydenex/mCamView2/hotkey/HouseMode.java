package com.cydenex.mCamView2.hotkey;

/**
 * The modes of a gateway's house; NORMAL is none of the three the buttons set.
 */
public enum HouseMode {
    HOME, AWAY, SLEEP, NORMAL
}
