/*
 * Runs two broadcast receivers directly under Robolectric and checks what they leave behind
 * through shadows. AlarmInitReceiver schedules a repeating wake-up alarm. Feeding that alarm's own
 * intent back to the same receiver makes it send two heartbeat broadcasts.
 * StopNotificationReceiver cancels notification 999, but only when its message extra is
 * cancelNotification.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * One application instance is shared by both tests, so the receivers and the shadows look at
     * the same alarm, broadcast and notification records.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmReceiverSetsTheRepeatingAlarmThenRunsTheKeepAlive() {
        new AlarmInitReceiver().onReceive(app, new Intent());
        // The alarm manager's shadow hands back the alarm the receiver has just scheduled, or null
        // if it scheduled none.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        // 300000 ms is a five-minute repeat interval.
        assertEquals(300000L, alarm.getIntervalMs());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The alarm's PendingIntent is unwrapped through its shadow to get the intent it would
        // deliver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(fired.getBooleanExtra("Restart", false));
        // the alarm names this app, whose application id is the one the code names
        assertEquals(app.getPackageName(), fired.getComponent().getPackageName());

        // The delivered intent carries Restart set to true, and with it the receiver sends the
        // heartbeats.
        new AlarmInitReceiver().onReceive(app, fired);
        // Only the actions of the recorded broadcasts are compared, so the checks hold whatever
        // extras the heartbeats carry.
        List<String> sent = shadowOf(app).getBroadcastIntents().stream()
                .map(Intent::getAction).collect(Collectors.toList());
        assertTrue(sent.contains("com.google.android.intent.action.GTALK_HEARTBEAT"));
        assertTrue(sent.contains("com.google.android.intent.action.MCS_HEARTBEAT"));
    }

    @Test
    public void stopNotificationReceiverCancelsNotification999() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(999, new Notification());
        manager.notify(5, new Notification());
        // Any other message value leaves both notifications posted.
        new StopNotificationReceiver().onReceive(app, new Intent().putExtra("message", "other"));
        assertEquals(2, shadowOf(manager).size());
        // Only id 999 goes; notification 5 must still be there afterwards.
        new StopNotificationReceiver().onReceive(app, new Intent().putExtra("message", "cancelNotification"));
        assertEquals(1, shadowOf(manager).size());
        assertNotNull(shadowOf(manager).getNotification(5));
    }
}
