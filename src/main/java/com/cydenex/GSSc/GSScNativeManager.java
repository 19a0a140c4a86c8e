package com.cydenex.GSSc;

import android.content.Context;

/**
 * Starts and stops the native GSS client library ({@link NativeGSSc}), which relays the app's
 * UDP requests on 127.0.0.1:6037 to cameras and gateways.
 */
public final class GSScNativeManager {

    private static final GSScNativeManager INSTANCE = new GSScNativeManager();

    private Context applicationContext;

    private GSScNativeManager() {
    }

    public static GSScNativeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setApplicationContext(Context context) {
        this.applicationContext = context;
    }


    /** Starts the native library unless it is already running. */
    public synchronized void startGSSc() {
        if (NativeGSSc.isRunning()) {
            return;
        }
        NativeGSSc.native_start();
    }

    /** Stops the native library; nothing happens if it is not running. */
    public synchronized void stopGSSc() {
        NativeGSSc.endThread(1);
    }

    public boolean isRunning() {
        return NativeGSSc.isRunning();
    }
}
