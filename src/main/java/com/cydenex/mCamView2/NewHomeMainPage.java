package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * A screen the start and the home lists open; its content comes with its own work.
 */
public class NewHomeMainPage extends Activity {

    /** The home (gateway) open now; its add screens check new names against it. */
    public static CameraData cd;
}
