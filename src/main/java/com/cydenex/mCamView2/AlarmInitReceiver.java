/*
 * Works in two modes, chosen by the boolean "Restart" extra. Without that extra, it schedules an
 * inexact repeating alarm that wakes the device about every five minutes and broadcasts back to
 * this receiver with "Restart" set to true. With the extra, it runs FCMKeepAlive's broadcasts.
 */
package com.cydenex.mCamView2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cydenex.utility.FCMKeepAlive;

public class AlarmInitReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra("Restart", false)) {
            FCMKeepAlive fcmKeepAlive = new FCMKeepAlive(context);
            fcmKeepAlive.broadcastIntents();
            Log.d("AlarmTest", "AlarmInitReceiver onReceive: FCMKeepAlive complete");
        } else {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent alarmIntent = new Intent(context, AlarmInitReceiver.class);
            alarmIntent.putExtra("Restart", true);
            // The explicit component fixes which package receives the alarm, so only a receiver
            // registered under that package name gets it.
            alarmIntent.setComponent(new ComponentName(
                    "com.mationasia.SmartHomeLite",
                    "com.cydenex.mCamView2.AlarmInitReceiver"
            ));
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent of the
            // same identity. Alarms from earlier calls then lose their target, and only the newest
            // schedule delivers.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            if (alarmManager != null) {
                //set inexact repeat 5 minute, 5 minute = 1000 * 60 * 5 = 300000ms
                alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000L, 300000L, pendingIntent);
            }
            Log.d("AlarmTest", "AlarmInitReceiver onReceive: set alarm settings");
        }
    }
}
