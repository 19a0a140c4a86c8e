/*
 * Shuts the app down in response to a broadcast carrying a package extra, but only when that
 * package differs from this app's own. It stops the ZwaveDeviceUpdateListener auto update and the
 * native GSSc service, sets the shared SplashScreen flags to their stopped values, closes every
 * task of the app and then kills its own process.
 */
package com.cydenex.mCamView2;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.utility.ZwaveDeviceUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收系统广播：关闭当前应用
 */

public class StopReceiver extends BroadcastReceiver {

    private static final String TAG = "StopReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(TAG, "StopReceiver: receive kill cmd");

        String packageName = intent.getStringExtra("package");
        if (!packageName.equals(context.getPackageName())) {// only when the broadcast names another package
            ZwaveDeviceUpdateListener.instance().stopAutoUpdate();
            GSScNativeManager.getInstance().stopGSSc();
            SplashScreen.end_6039_thread = true;
            SplashScreen.NativeGSSc_is_running = false;
            // 避免程式結束的時候背景還在運作
            try {
                // Errors while removing tasks are caught and printed, so the process kill below
                // still runs.
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // The tasks are copied into a new list before each one is finished and removed.
                List<ActivityManager.AppTask> appTaskList = new ArrayList<>(mActivityManager.getAppTasks());
                for (ActivityManager.AppTask appTask : appTaskList) {
                    Log.i(TAG, "onReceive: task:" + appTask.getTaskInfo().baseActivity);
                    appTask.finishAndRemoveTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int mPid = android.os.Process.myPid();;
            android.os.Process.killProcess(mPid); //自殺結束所有執行中的後台

        }
    }
}
