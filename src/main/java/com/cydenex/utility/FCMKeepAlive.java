package com.cydenex.utility;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the push service to send its heartbeat now, so the push connection stays open.
 */
public class FCMKeepAlive {
    static final String GTALK_HEARTBEAT = "com.google.android.intent.action.GTALK_HEARTBEAT";
    static final String MCS_HEARTBEAT = "com.google.android.intent.action.MCS_HEARTBEAT";
    private final Context context;

    public FCMKeepAlive(Context context) {
        this.context = context;
    }

    public void broadcastIntents() {
        context.sendBroadcast(new Intent(GTALK_HEARTBEAT));
        context.sendBroadcast(new Intent(MCS_HEARTBEAT));
    }
}
