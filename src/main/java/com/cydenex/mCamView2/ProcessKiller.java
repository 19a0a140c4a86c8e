package com.cydenex.mCamView2;

import android.app.ActivityManager;
import android.content.Context;

import java.io.IOException;

/**
 * Ends processes left over from an earlier run of this package (other pids under its name, such
 * as an old GSS client), so a new one can take the relay port.
 */
public class ProcessKiller {
    private final String packageName;

    public ProcessKiller(String packageName, Context context) {
        this.packageName = packageName;
    }

    /**
     * Kills the leftovers, checking again up to {@code tries} times 100 ms apart. True when none is
     * left, so the GSS client may start.
     */
    public boolean killProcess(Context context, int tries) throws IOException, InterruptedException {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (int i = 0; i < tries; i++) {
            boolean left = false;
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                    if (p.processName.startsWith(packageName) && p.pid != android.os.Process.myPid()) {
                        android.os.Process.killProcess(p.pid);
                        left = true;
                    }
                }
            }
            if (!left)
                return true;
            Thread.sleep(100);
        }
        return false;
    }
}
