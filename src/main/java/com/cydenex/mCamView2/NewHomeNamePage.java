package com.cydenex.mCamView2;

/**
 * The home naming page's shared switch.
 */
public class NewHomeNamePage {
    /** Whether the camera-adding screens name a home; cleared when a camera is added to a home. */
    public static boolean addControll;
}
