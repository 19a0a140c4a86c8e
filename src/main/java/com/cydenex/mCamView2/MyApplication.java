/*
 * Sets up process-wide services at launch and ends the process on fatal errors or after a long
 * absence. At startup it registers a connectivity receiver, crash reporting and Realm. It converts
 * any plain default.realm into an encrypted one, guarded by a SharedPreferences flag, then
 * installs the encrypted default configuration and, once, rewrites gateway credentials in
 * CameraInfo rows. Activity callbacks keep ActivityController's list current and start the GSSc
 * native client from most screens, while ProcessLifecycleOwner events stop the client in the
 * background and either restart it or relaunch the app after 30 or more minutes away. Exceptions
 * passed in by DefenseCrash are logged, reported and shown in a dialog hosted by the newest
 * activity, or end the process when no activity exists.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.android.tony.defenselib.DefenseCrash;
import com.android.tony.defenselib.handler.IExceptionHandler;
import com.androidnetworking.AndroidNetworking;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ActivityController;
import com.cydenex.utility.AppErrorReporter;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AutoUpdatePushTokenHelper;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.EmailIntentBuilder;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.Migration;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyApplication extends MultiDexApplication implements IExceptionHandler, LifecycleObserver {
    /**
     * Set by the ON_START and ON_STOP handlers. It is true from the moment the app as a whole
     * comes to the foreground until it leaves.
     */
    public static boolean isAppInForeground;
    /**
     * Shared by the encrypted default configuration and the plain one in encryptionRealm, so both
     * open the file with the same schema and run Migration up to this version.
     */
    final int schemaVersion = 34;
    /**
     * Epoch millis when the app last went to the background. A value of 0 means the app has not
     * been backgrounded since process start or since the last return, and onAppForegrounded treats
     * that as a fresh start.
     */
    private long backgroundTime = 0;
    /**
     * Replaced with a new ProcessKiller on each loadGssc call.
     */
    public static ProcessKiller psKiller;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing the crash hook here runs before onCreate, so exceptions thrown during the
        // rest of startup can reach onCaughtException.
        DefenseCrash.initialize();
        DefenseCrash.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // add internet status broadcast receiver
        CheckInternet broadcastReceiver = CheckInternet.getInstance();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so the CheckInternet singleton receives
        // CONNECTIVITY_ACTION broadcasts for the life of the process, not of one activity.
        registerReceiver(broadcastReceiver, intentFilter);

        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());

        // Realm.init must run before any RealmConfiguration is built or any Realm is opened below,
        // including inside encryptionRealm.
        Realm.init(this);

        // 考慮支援 AndroidNetworking 初始化
        if (AppUtils.isSupportOKHttp()) {
            AndroidNetworking.initialize(this);
        }

        // Encrypt the existing database only once
        if ( getEncryptRealmStatus() == false ){

            // Runs before the default configuration is set, because that configuration carries an
            // encryption key and an unencrypted default.realm could not be opened with it. If
            // encryptionRealm rethrows, the flag below is not saved, so the conversion is tried
            // again on the next launch.
            encryptionRealm();
            doSvaeEncryptRealmStatus();
        }

        // The key must be the same bytes that encryptionRealm passed to writeEncryptedCopyTo; both
        // come from getKey.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(schemaVersion)
                .migration(new Migration())
                .modules(Realm.getDefaultModule())
                .encryptionKey(getKey())
                .build());

        // Decrypt stored gateway credentials once, then clear the flag
        if ( AppUtils.isGatewayInfoEncrypt(this) == true ){

            LogUtils.i("DebugTest", "onCreate: decrypt gateway data...");
            // Needs the default configuration set above. The flag is cleared inside the same
            // transaction block, after every CameraInfo row has been visited, and the instance is
            // closed afterwards.
            Realm mRealm       = Realm.getDefaultInstance();

            mRealm.executeTransaction(realm -> {

                for (CameraInfo data : realm.where(CameraInfo.class).findAll()) {
                    if (data.getSave_account() != null) {

                        // Each of the three credential fields is passed to AESUtils as bytes in
                        // the default charset, and the result is stored back. Null fields are left
                        // as they are.
                        data.setSave_account(AESUtils.encryptDecryptStringForStart (data.getSave_account().getBytes() ));
                    }

                    if (data.getSave_password() != null) {

                        data.setSave_password(AESUtils.encryptDecryptStringForStart(data.getSave_password().getBytes() ));
                    }

                    if (data.getPassword() != null) {

                        data.setPassword(AESUtils.encryptDecryptStringForStart (data.getPassword().getBytes() ));
                    }
                }

                AppUtils.saveDisableGatewayInfoEncrypt(this);
            });

            mRealm.close();

            LogUtils.i("DebugTest", "onCreate: decrypt gateway data finish...");
        }


        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseInstanceId.getInstance().getToken();

        // Gives the native manager the application context before any activity callback or
        // ON_START handler below can start the client.
        GSScNativeManager.getInstance().setApplicationContext(this);

        // The callback only logs, so finishing the push-token update has no other effect here.
        new AutoUpdatePushTokenHelper(this, () -> {

            LogUtils.d("MyApplication" , "Auto update push token finish!!!");
        });


        // Set Debug set
        LogUtils.enableSVDebugLog(false);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityController.getInstance().addActivity(activity);
                // loadGssc is skipped for the message, camera-list and splash screens and whenever
                // the client is already running. Any other newly created activity triggers it.
                if (activity.getClass() == MessageReceivedActivity.class || activity.getClass() == CameraListActivity.class
                        || GSScNativeManager.getInstance().isRunning() || activity.getClass() == SplashScreen.class)
                {
                    //do nothing
                }
                else{
                    loadGssc();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {


            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Keeps ActivityController's list in step with live activities; showErrorDialog
                // relies on this list to find a host.
                ActivityController.getInstance().removeActivity(activity);
            }
        });
        // Registers the ON_START and ON_STOP methods below. ProcessLifecycleOwner calls them when
        // the app as a whole enters or leaves the foreground, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // App in foreground
        isAppInForeground = true;
        if (backgroundTime > 0) {
            // Elapsed time is truncated to whole minutes. Away for 29 min 59 s gives 29 and only
            // restarts the client, while exactly 30 min gives 30 and relaunches the app.
            long awayTime = TimeUnit.MINUTES.convert(System.currentTimeMillis() - backgroundTime,
                                                TimeUnit.MILLISECONDS);
            if (awayTime >= 30) {
                // to restart app
                ZwaveDeviceUpdateListener.instance().stopAutoUpdate();
                SplashScreen.end_6039_thread = true;
                SplashScreen.NativeGSSc_is_running = false;
                GSScNativeManager.getInstance().stopGSSc();
                Intent mStartActivity = new Intent(this, SplashScreen.class);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The alarm fires at the current time and opens SplashScreen in a cleared task. It
                // is set before the process is killed, so the launch still happens after this
                // process is gone. FLAG_CANCEL_CURRENT with the fixed request code replaces any
                // earlier pending intent of the same kind.
                PendingIntent mPendingIntent = PendingIntent.getActivity(this, 123456, mStartActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                if (mgr != null) {
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis(), mPendingIntent);
                }
                // Tracked activities are removed through ActivityController before the process
                // ends.
                ActivityController.getInstance().deleteAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                // restart GSS-Client
                if (!GSScNativeManager.getInstance().isRunning())
                    GSScNativeManager.getInstance().startGSSc();
            }
        } else {
            if (!GSScNativeManager.getInstance().isRunning())
                GSScNativeManager.getInstance().startGSSc();
        }
        // Reset so that a later ON_START without a matching ON_STOP is treated as a fresh start.
        backgroundTime = 0;
        Log.d("DebugTest", "MyApplication App in foreground");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // App in background
        isAppInForeground = false;
        // Stamp read by onAppForegrounded to measure the time away.
        backgroundTime = System.currentTimeMillis();
        // stop GSS-Client
        GSScNativeManager.getInstance().stopGSSc();
        Log.d("DebugTest", "MyApplication App in background");
    }


    // 取得 Realm Key 配合官方規範都要 64 byte
    private byte[] getKey() {
        // Builds the Realm key from a 16-character string. getRealmKey repeats it four times,
        // giving the 64 bytes that Realm requires for an encryption key.
        return getRealmKey("REALMKEYPLACEHLD");
    }

    public static byte[] getRealmKey(String RealmKey) {
        String temp = "";
        // Concatenates four copies, so the key length is four times the argument's byte length in
        // the platform default charset. An empty argument gives an empty array.
        for (int i = 0; i < 4; i++) temp+=RealmKey;
        return temp.getBytes();
    }


    private void killOtherApp() {
        Apps.addAll(Arrays.asList(com.cydenex.mCamView2.BuildConfig.APPs));
        for (String Package : Apps) {
            if (Package.equals(getPackageName())) continue;
            ApplicationInfo target = null;
            try {
                target = getPackageManager().getApplicationInfo(Package, PackageManager.GET_META_DATA);
                if (target != null) {
                    Intent intent = new Intent(new Intent(this, StopReceiver.class));
                    //注意此处目标Broadcast的完整名
                    ComponentName componentName = new ComponentName(target.packageName, "com.cydenex.mCamView2.StopReceiver");
                    intent.setComponent(componentName);
                    intent.setAction("killapp");
                    intent.putExtra("package", getPackageName());
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                    sendBroadcast(intent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private ArrayList<String> Apps = new ArrayList<>();

    private void loadGssc() {
        // The client starts only when killProcess returns true. A false result or an exception is
        // logged, and the client is not started here.
        psKiller = new ProcessKiller(getPackageName(), getApplicationContext());
        try {
            if (psKiller.killProcess(getApplicationContext(), 3)) {
                GSScNativeManager.getInstance().startGSSc();
            } else {
                LogUtils.e("MyApplication", "failed kill");
            }
        } catch (IOException e) {
            LogUtils.e("MyApplication", e.toString());
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /* Exception Dialog Handler */

    @Override
    public void onCaughtException(Thread thread, Throwable ex, boolean isSilentMode) {
        // The full stack trace is built once and then used for the log, for the report (prefixed
        // with device information) and for the dialog's email body.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        LogUtils.e("Error log", sw.toString());
        AppErrorReporter.reportExection(AppUtils.getDeviceInformation() + sw.toString());
        showErrorDialog(ex, sw);
    }


    @Override
    public void onEnterSafeMode() {
        // Only logs; entering safe mode triggers nothing else here.
        Log.i("DebugTest", "onEnterSafeMode call");
    }

    @Override
    public void onMayBeBlackScreen(Throwable e) {

        LogUtils.i("DebugTest", "onMayBeBlackScreen call");

        // Handled like onCaughtException: the trace is logged, reported and shown, which closes
        // the app when no activity is left.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        LogUtils.e("Error log", sw.toString());
        AppErrorReporter.reportExection(AppUtils.getDeviceInformation() + sw.toString());
        showErrorDialog(e, sw);
    }

    /**
     * With no activity to host the dialog, the app is closed at once. Both the dialog text and the
     * email body replace "cydenex" and "mCamView" with "???". String.valueOf turns a null
     * message into "null".
     */
    private void showErrorDialog(Throwable ex, StringWriter sw) {
        // The newest tracked activity hosts the dialog. Continue only dismisses it, Exit calls
        // closeApp, and the neutral button opens an email draft with the full trace.
        if ( ActivityController.getInstance().getActivityListSize() > 0 ) {
            new AlertCustomDialog(ActivityController.getInstance().getActivityLast())
                    .setTitle("Error")
                    .setMessage("Something went wrong. Please try again, or restart the app.\n\nError messages:\n"
                            + String.valueOf(ex.getMessage())
                            .replace("cydenex", "???")
                            .replace("mCamView", "???"))
                    .setPositiveButton(R.string.continues, null)
                    .setNegativeButton(R.string.exit, (dialog, which) -> {
                        closeApp();
                    }).setNeutralButton(R.string.schedule_sendemail, ((dialog, which) ->
                    EmailIntentBuilder.from(MyApplication.this)
                            .to("error-report@support.example")
                            .subject("Error report")
                            .body("Dear Developers,\n" +
                                    "please check the following error log:\n"
                                    + sw.toString().replace("cydenex", "???").replace("mCamView", "???"))
                            .start()))
                    .setCancelButtonGone()
                    .create()
                    .show();
        } else {
            closeApp();
        }
    }

    private void closeApp() {
        // The Z-Wave updater and the static SplashScreen flags are stopped first, then every app
        // task is finished.
        ZwaveDeviceUpdateListener.instance().stopAutoUpdate();
        SplashScreen.end_6039_thread = true;
        SplashScreen.NativeGSSc_is_running = false;
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // The task list is copied before the loop. Any exception while finishing tasks is
            // caught, so the native shutdown and the process kill below still run.
            List<ActivityManager.AppTask> tasks = new ArrayList<>(am.getAppTasks());
            for (ActivityManager.AppTask task :
                    tasks) {
                LogUtils.i("DebugTest", "Alive task:" + task.getTaskInfo().baseActivity);
                task.finishAndRemoveTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Native GSSc is ended before the process is killed, and System.exit follows killProcess.
        NativeGSSc.native_end();
        NativeGSSc.endThread(1);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }





    /**
     *  Rewrites the unencrypted default.realm as an encrypted copy.
     */
    private void encryptionRealm()
    {
        Log.e("MyApplication", "call encryptionRealm - 0");

        // With no default.realm there is nothing to convert. The caller still saves the flag, so
        // on a fresh install this method does not run again while the flag stays set.
        if( new File(getFilesDir(), "default.realm").exists() ){

            // Opened without a key but with the same schema version and Migration, so an older
            // plain file is migrated before it is copied.
            RealmConfiguration defRealm         = new RealmConfiguration.Builder()
                    .name("default.realm")
                    .schemaVersion(schemaVersion)
                    .migration(new Migration())
                    .modules(Realm.getDefaultModule())
                    .build();

            Log.e("MyApplication", "call encryptionRealm - 1");
            Realm existingRealm                 = Realm.getInstance(defRealm);

            Log.e("MyApplication", "call encryptionRealm - 2");
            try {
                // On failure the instance is closed before rethrowing. This leaves default.realm
                // in place and the status flag unsaved.
                existingRealm.writeEncryptedCopyTo(new File(getFilesDir(),"DataStoreTemp.realm"), getKey());
            } catch (RuntimeException e) {
                existingRealm.close();
                throw e;
            }

            Log.e("MyApplication", "call encryptionRealm - 3");
            // The instance must be closed before deleteRealm, which refuses to delete a Realm that
            // is still open.
            existingRealm.close();
            Log.e("MyApplication", "call encryptionRealm - 4");
            Realm.deleteRealm(defRealm);

            Log.e("MyApplication", "call encryptionRealm - 5");
            File from                           = new File(getFilesDir(),"DataStoreTemp.realm");
            Log.e("MyApplication", "call encryptionRealm - 6");
            File to                             = new File(getFilesDir(),"default.realm");
            // The encrypted temp file takes the original name, which is the file the default
            // configuration opens.
            from.renameTo(to);
            Log.e("MyApplication", "call encryptionRealm - 7");
        }
        else{
            Log.e("MyApplication","not have default.realm -> your first use this APP");
        }
    }


    // Save DataStore Encrypt Status: 成功做過 realm 加密並寫入為 true，避免每次開啟 APP 都再跑一次加密步驟
    private boolean getEncryptRealmStatus()
    {
        SharedPreferences sharedPref = getSharedPreferences("encryptRealmStatus", MODE_PRIVATE);
        Log.e("MyApplication","getEncryptRealmStatus = " + sharedPref.getBoolean("status" ,false));
        // Defaults to false, so a first launch, or a launch after preferences are cleared, goes
        // through encryptionRealm.
        return sharedPref.getBoolean("status" ,false);
    }
    public void doSvaeEncryptRealmStatus()
    {
        Log.e("MyApplication","call doSvaeEncryptRealmStatus -> save true");
        // commit writes synchronously, so the flag is stored before onCreate goes on to open the
        // encrypted Realm.
        getSharedPreferences("encryptRealmStatus", MODE_PRIVATE).edit().putBoolean("status", true).commit();
    }



}
