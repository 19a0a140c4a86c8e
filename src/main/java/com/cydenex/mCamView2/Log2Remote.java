package com.cydenex.mCamView2;

import android.util.Log;

/**
 * The remote debug log: here the device log under its own tag.
 */
public class Log2Remote {
    public static void Send(String text) {
        Log.i("Log2Remote", text);
    }
}
