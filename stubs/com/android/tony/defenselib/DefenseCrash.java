// Stand-in for DefenseCrash (com.android.tony.defenselib, JitPack only), which keeps the app alive on
// an uncaught exception and reports it to the app. Here an uncaught exception on any thread is handed
// to the app's handler on the main thread; the thread that threw ends.
package com.android.tony.defenselib;

import android.os.Handler;
import android.os.Looper;

import com.android.tony.defenselib.handler.IExceptionHandler;

public class DefenseCrash {
    private static boolean initialized;

    public static void initialize() {
        initialized = true;
    }

    public static void install(IExceptionHandler handler) {
        if (!initialized)
            throw new IllegalStateException("DefenseCrash.initialize() first");
        Thread.setDefaultUncaughtExceptionHandler((t, e) ->
                new Handler(Looper.getMainLooper()).post(() -> handler.onCaughtException(t, e, false)));
    }
}
