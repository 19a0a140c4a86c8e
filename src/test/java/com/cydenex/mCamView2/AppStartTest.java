/*
 * Robolectric tests of application start-up and the process lifecycle. Each test drives the app,
 * the splash screen or an activity through the shadow main looper. It then checks the default
 * Realm, the relay held by GSScNativeManager, started intents, dialogs, alarms and killed
 * processes. The tests share process-wide state: the relay's running flag,
 * SplashScreen.end_6039_thread and Robolectric's killed-process list. tearDown resets all three
 * after each test. startAgain reruns start-up on the same base context to see what a second launch
 * does.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.scene.SceneCmdClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmFileException;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The runner builds this application before each test. The cast only holds while the
     * manifest's application class is MyApplication.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GSScNativeManager.getInstance().stopGSSc();
        SplashScreen.end_6039_thread = false;
        ShadowProcess.clearKilledProcesses();
    }

    /**
     * A fresh MyApplication attached to the running app's base context. It shares the files dir
     * and preferences, so onCreate repeats start-up against the same stored data, like a relaunch.
     */
    private MyApplication startAgain() {
        MyApplication again = new MyApplication();
        again.attachBaseContext(app.getBaseContext());
        again.onCreate();
        return again;
    }

    @Test
    public void startEncryptsThePlainRealmAndDecodesStoredCredentialsOnce() {
        // Removes any existing default realm so the plain file is created from nothing.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        // Same file name and schema version as the default configuration, but with no encryption
        // key.
        RealmConfiguration plain = new RealmConfiguration.Builder().name("default.realm").schemaVersion(34).build();
        try (Realm old = Realm.getInstance(plain)) {
            old.executeTransaction(r -> r.createObject(CameraInfo.class, "000123456")
                    .setSave_account(AESUtils.encryptDecryptStringForStart("admin".getBytes())));
        }
        // Clearing both preference files presents start-up with a state in which the realm has not
        // been converted yet.
        app.getSharedPreferences("encryptRealmStatus", Context.MODE_PRIVATE).edit().clear().commit();
        app.getSharedPreferences("AppUtils", Context.MODE_PRIVATE).edit().clear().commit();

        startAgain();
        assertEquals(34, Realm.getDefaultConfiguration().getSchemaVersion());
        // The default configuration must now carry exactly the key getRealmKey derives.
        assertTrue(Arrays.equals(MyApplication.getRealmKey("REALMKEYPLACEHLD"), Realm.getDefaultConfiguration().getEncryptionKey()));
        // The temporary copy used during conversion must be gone once start-up returns.
        assertFalse(new File(app.getFilesDir(), "DataStoreTemp.realm").exists());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("admin", realm.where(CameraInfo.class).findFirst().getSave_account());
        }
        // Opening the file without a key must throw RealmFileException, which shows the file
        // itself is now encrypted.
        try {
            Realm.getInstance(plain).close();
            fail("default.realm still opens without the key");
        } catch (RealmFileException expected) {
        }

        // A second start must not decode the account again. A second decode would change it from
        // "admin", so the conversion runs only once.
        startAgain();
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("admin", realm.where(CameraInfo.class).findFirst().getSave_account());
        }
    }

    @Test
    public void splashFixesStoredRowsThenOpensDirectionsOnFirstInstallAndTheListAfter() throws Exception {
        // Granting the permission up front lets the splash skip its request; the denial path is
        // tested separately below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.createObject(CameraInfo.class, "000123456").setPush_event(2);
                r.createObject(CmdClassInfo.class);
                r.createObject(SceneCmdClass.class);
            });
        }

        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        try (Realm realm = Realm.getDefaultInstance()) {
            CameraInfo home = realm.where(CameraInfo.class).findFirst();
            // After setup the stored rows are already fixed: both camera flags read 1 and the two
            // command tables are empty.
            assertEquals(1, home.getIsNeedToFWUpgrade());
            assertEquals(1, home.getIsEnableDoorbellPush());
            assertEquals(0, realm.where(CmdClassInfo.class).count());
            assertEquals(0, realm.where(SceneCmdClass.class).count());
        }
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.mation_logo).getVisibility());
        // Nothing is started at 3100 ms, but New_directions is started by 3200 ms, so the splash
        // posts navigation between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(New_directions.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertTrue(GSScNativeManager.getInstance().isRunning());
        // The NIC update arrives off the main thread, so this polls up to 50 × 100 ms = 5 s before
        // requiring exactly one.
        for (int i = 0; i < 50 && NativeGSSc.state().nicUpdates == 0; i++)
            Thread.sleep(100);
        assertEquals(1, NativeGSSc.state().nicUpdates);
        assertTrue(NewHomeListPage.skip_check_network);

        // First install is now recorded, so a new splash goes to ZwaveSortCameraListActivity after
        // the same 3.2 s delay.
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        assertEquals(ZwaveSortCameraListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashAsksForStoragePermissionAndWaitsOnDenial() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions[0]);
        // Drains any start queued so far, so the null check below sees only starts made after the
        // denial.
        shadowOf(app).getNextStartedActivity();
        // Request code 100 with grant result -1 (PERMISSION_DENIED) stands for the user refusing.
        splash.get().onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_msg), shadowOf(warning).getMessage().toString());
        // Four seconds of idling exceeds the splash's usual 3.2 s delay, so a null here shows the
        // denial halted navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "com.cydenex.mCamView2.MyApplication")  // its clock is then the looper's
    public void backgroundStopsTheRelayForegroundRestartsItAndHalfAnHourAwayRelaunches() {
        // Robolectric installs no manifest providers: start the process lifecycle as Android would
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Information> controller = Robolectric.buildActivity(Information.class).setup();
        Activity screen = controller.get();
        GSScNativeManager relay = GSScNativeManager.getInstance();
        assertTrue(relay.isRunning());
        // Pausing and stopping the only activity moves the process to the background; one second
        // of idling lets the stop of the relay run.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(relay.isRunning());
        // 29 minutes away stays under the limit, so returning restarts the relay and keeps the
        // same screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        controller.restart().resume();
        assertTrue(relay.isRunning());
        assertFalse(screen.isFinishing());

        controller.pause().stop();
        // 31 minutes away passes the limit, so the next restart of the activity ends the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        SecurityManager before = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException, so the app's
        // exit surfaces here instead of ending the test JVM. The previous manager is restored in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            controller.restart();
            fail("the app did not end");
        } catch (RuntimeException expected) {  // the lifecycle wraps the exit's SecurityException
            assertTrue(expected.getCause() instanceof SecurityException);
        } finally {
            System.setSecurityManager(before);
        }
        // After the exit path the relay is stopped, the splash flag is set, the screen is
        // finishing and the process is recorded as killed.
        assertFalse(relay.isRunning());
        assertTrue(SplashScreen.end_6039_thread);
        assertTrue(screen.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The relaunch is an RTC alarm whose PendingIntent targets the splash screen.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), relaunch.getComponent().getClassName());
        // Masks out any other flags, so only CLEAR_TOP and CLEAR_TASK must both be present for the
        // relaunch to start a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, relaunch.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void uncaughtExceptionShowsTheErrorDialogOnTheLastScreen() throws Exception {
        Robolectric.buildActivity(Information.class).setup();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("cydenex mCamView broke");
        });
        worker.start();
        // Joining makes sure the handler has run before the looper is idled to show the dialog it
        // posts.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        // Only the ending is compared. The last word of the thrown message survives, while the
        // earlier words appear as question marks.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("??? ??? broke"));
        assertEquals("Continue", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The third button composes a mail report whose body carries the exception with the same
        // masking and without the package name.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:error-report@support.example", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("IllegalStateException: ??? ??? broke"));
        assertFalse(body.contains("cydenex"));
    }

    @Test
    public void killRequestFromAnotherAppStopsTheRelayAndEndsTheApp() {
        GSScNativeManager relay = GSScNativeManager.getInstance();
        relay.startGSSc();
        // setClass makes the intent explicit, so it is delivered straight to StopReceiver without
        // needing a matching filter.
        app.sendBroadcast(new Intent("killapp").setClass(app, StopReceiver.class).putExtra("package", app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(relay.isRunning());

        // A package name other than this app's triggers the shutdown.
        app.sendBroadcast(new Intent("killapp").setClass(app, StopReceiver.class).putExtra("package", "com.daikin.SmartHomeLite"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(relay.isRunning());
        assertTrue(SplashScreen.end_6039_thread);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
