package com.cydenex.mCamView2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the messages the gateways push through the push service. A house-mode change (extras
 * "camId" and "houseMode": 0 normal, 1 home, 2 away, 3 sleep) goes to the house-mode listener.
 */
public class C2DMMessageReceiver extends BroadcastReceiver {
    public interface OnHouseModeChangeListener {
        void onChange(String cameraId, int mode);
    }

    private static OnHouseModeChangeListener houseModeListener;

    public static void setOnHouseModeChangeListener(OnHouseModeChangeListener listener) {
        houseModeListener = listener;
    }

    public static void removeOnHouseModeChangeListener(OnHouseModeChangeListener listener) {
        if (houseModeListener == listener)
            houseModeListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        OnHouseModeChangeListener listener = houseModeListener;
        String mode = intent.getStringExtra("houseMode");
        if (listener != null && mode != null)
            listener.onChange(intent.getStringExtra("camId"), Integer.parseInt(mode));
    }
}
