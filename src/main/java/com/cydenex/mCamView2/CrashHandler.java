package com.cydenex.mCamView2;

import android.content.Context;
import android.util.Log;

import com.cydenex.utility.AppErrorReporter;

/**
 * Reports an uncaught exception, then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler(Context context) {
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        AppErrorReporter.reportExection(Log.getStackTraceString(e));
        if (previous != null)
            previous.uncaughtException(t, e);
    }
}
