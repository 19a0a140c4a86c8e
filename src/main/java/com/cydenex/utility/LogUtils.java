package com.cydenex.utility;

import android.util.Log;

/**
 * The app's log: debug and info lines only while the debug log is on; errors always.
 */
public class LogUtils {
    private static boolean debug = true;

    public static void enableSVDebugLog(boolean enable) {
        debug = enable;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, msg);
    }
}
