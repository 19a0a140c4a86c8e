package com.cydenex.utility;

import android.util.Log;

/**
 * Where errors and start-up notes go: the log, under one tag.
 */
public class AppErrorReporter {
    private static final String TAG = "AppErrorReporter";

    public static void reportExection(String report) {
        Log.e(TAG, report);
    }

    public static void reportLog(String line) {
        Log.i(TAG, line);
    }
}
