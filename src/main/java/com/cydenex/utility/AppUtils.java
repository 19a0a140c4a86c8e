package com.cydenex.utility;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.mCamView2.AlarmInitReceiver;
import com.cydenex.mCamView2.BuildConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

public class AppUtils {
    public static boolean isSupportOKHttp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Reads a JSON array into a list of the given class.
     */
    public static <T> Collection<T> toList(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(java.util.ArrayList.class, clazz).getType());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("AppUtils", Context.MODE_PRIVATE);
    }

    /** True until the stored gateway credentials have been converted once. */
    public static boolean isGatewayInfoEncrypt(Context context) {
        return prefs(context).getBoolean("gatewayInfoEncrypt", true);
    }

    public static void saveDisableGatewayInfoEncrypt(Context context) {
        prefs(context).edit().putBoolean("gatewayInfoEncrypt", false).commit();
    }

    public static String getDeviceInformation() {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (SDK " + Build.VERSION.SDK_INT + "), app " + BuildConfig.VERSION_NAME + "\n";
    }

    /** Has AlarmInitReceiver set its repeating push keep-alive alarm. */
    public static void setTimerForKeepFCM(Context context) {
        context.sendBroadcast(new Intent(context, AlarmInitReceiver.class));
    }

    /** Cancels the alarm AlarmInitReceiver set. */
    public static void cancelTimerForKeepFCM(Context context) {
        Intent alarmIntent = new Intent(context, AlarmInitReceiver.class).putExtra("Restart", true)
                .setComponent(new ComponentName("com.mationasia.SmartHomeLite", "com.cydenex.mCamView2.AlarmInitReceiver"));
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (pi != null && am != null)
            am.cancel(pi);
    }

    public static boolean isFistInstall(Context context) {
        return prefs(context).getBoolean("firstInstall", true);
    }

    public static void saveFirstInstall(Context context) {
        prefs(context).edit().putBoolean("firstInstall", false).commit();
    }

    /** True when the app's version differs from the one the last start saved. */
    public static boolean isAppUpdate(Context context) {
        return prefs(context).getInt("appVersion", BuildConfig.VERSION_CODE) != BuildConfig.VERSION_CODE;
    }

    public static void saveAppVison(Context context) {
        prefs(context).edit().putInt("appVersion", BuildConfig.VERSION_CODE).commit();
    }

    public static boolean isApplyDoorbellPush(Context context) {
        return prefs(context).getBoolean("applyDoorbellPush", false);
    }

    public static void saveApplyDoorbellPush(Context context) {
        prefs(context).edit().putBoolean("applyDoorbellPush", true).commit();
    }

    /** Keeps the time of the first start. */
    public static void saveAppFirstRunTime(Context context) {
        if (!prefs(context).contains("firstRunTime"))
            prefs(context).edit().putLong("firstRunTime", System.currentTimeMillis()).commit();
    }

    /** Starts the wait before the app asks for a rating, once. */
    public static void saveRateAppLaterTime(Context context) {
        if (!prefs(context).contains("rateAppLaterTime"))
            prefs(context).edit().putLong("rateAppLaterTime", System.currentTimeMillis()).commit();
    }

    /** True when Google Play services are installed. */
    public static boolean checkHasGoogleService(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** This install's id: the device's Android id with the package name. */
    public static String getAppMixDeviceUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "-" + context.getPackageName();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null)
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** The phone's Wi-Fi address, dotted. */
    public static String getHotspotAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wm == null ? 0 : wm.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /** Stops the GSS client and ends the app's tasks. */
    public static void stopApplication(Context context) {
        GSScNativeManager.getInstance().stopGSSc();
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (android.app.ActivityManager.AppTask task : am.getAppTasks())
            task.finishAndRemoveTask();
    }

    public static boolean isApplyABUSTerm(Context context) {
        return prefs(context).getBoolean("applyABUSTerm", false);
    }

    public static void saveApplyABUSTerm(Context context) {
        prefs(context).edit().putBoolean("applyABUSTerm", true).commit();
    }

    /** The app's own font (assets/fonts), or the default one when it cannot be read. */
    public static android.graphics.Typeface getTypefaceByCustom(android.content.res.AssetManager assets) {
        try {
            return android.graphics.Typeface.createFromAsset(assets, "fonts/HELVETICANEUELTPRO-TH.ttf");
        } catch (RuntimeException e) {
            return android.graphics.Typeface.DEFAULT;
        }
    }

    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A copy of the bitmap scaled by the given factor in both directions.
     */
    public static Bitmap convertBitmapSmall(Bitmap bitmap, float scale) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The app's name as the launcher shows it. */
    public static String getAppLable(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The byte as two upper-case hex digits. */
    public static String toHex(byte b) {
        return String.format("%02X", b & 0xFF);
    }
}
