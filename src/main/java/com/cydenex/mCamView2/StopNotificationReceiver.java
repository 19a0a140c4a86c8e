/*
 * Handles a broadcast whose message extra asks to remove the app's notification with id 999; any
 * other message value does nothing.
 */
package com.cydenex.mCamView2;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StopNotificationReceiver extends BroadcastReceiver {
	private static final String _TAG = "StopNotificationReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		Log.i(_TAG, "receive command:"+message);
		// The match is exact and case-sensitive.
		if(message.equals("cancelNotification")) {
			NotificationManager notifSys = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notifSys != null) {
				notifSys.cancel(999);
			}
		}
	}
}
