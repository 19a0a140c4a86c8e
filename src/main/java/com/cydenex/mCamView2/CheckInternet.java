package com.cydenex.mCamView2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The connectivity receiver MyApplication registers. It keeps the current network state and tells
 * its observers when the network becomes available or is lost.
 */
public class CheckInternet extends BroadcastReceiver {
    private static final CheckInternet instance = new CheckInternet();
    private final List<INetworkAvailableObserver> observers = new ArrayList<>();
    private boolean connected;
    private boolean wifi;

    public static CheckInternet getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            startCheck(context);
    }

    /** Reads the active network: connected or not, and whether it is Wi-Fi. */
    public void checkActiveNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Reads the network again and tells the observers if it came up or went down. */
    public void startCheck(Context context) {
        boolean was = connected;
        checkActiveNetType(context);
        if (was == connected)
            return;
        for (INetworkAvailableObserver o : new ArrayList<>(observers)) {
            if (connected) o.onNetworkAvailable();
            else o.onNetworkUnavailable();
        }
    }

    public boolean isConnectWifi() {
        return wifi;
    }

    public void addNetworkAvailablesObserver(INetworkAvailableObserver observer) {
        if (!observers.contains(observer))
            observers.add(observer);
    }

    public void removeNetworkAvailableObserver(INetworkAvailableObserver observer) {
        observers.remove(observer);
    }

    public boolean getIsNetworkAvailable() {
        return connected;
    }
}
