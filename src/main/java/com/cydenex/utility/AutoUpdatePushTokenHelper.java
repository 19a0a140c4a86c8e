package com.cydenex.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.viewmodel.models.CameraInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Stores the phone's current push token on every camera row registered with another one, then
 * gives it to those cameras through the GSS client on a worker thread (no reply read) and calls
 * back on the main thread.
 */
public class AutoUpdatePushTokenHelper {
    public interface Callback {
        void onFinish();
    }

    public AutoUpdatePushTokenHelper(Context context, Callback callback) {
        String token = FirebaseInstanceId.getInstance().getToken();
        List<byte[]> requests = new ArrayList<>();
        if (token != null)
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<CameraInfo> old = realm.where(CameraInfo.class).isNotNull("registerId").notEqualTo("registerId", token).findAll();
            if (!old.isEmpty()) {
                realm.executeTransaction(r -> {
                    for (CameraInfo info : old) {
                        requests.add(CameraRequestDataFactory.setPushToken(info.getCamId(), info.getSave_account(), info.getSave_password(), token));
                        info.setRegisterId(token);
                    }
                });
            }
        }
        new Thread(() -> {
            try (DatagramSocket sock = new DatagramSocket()) {
                for (byte[] packet : requests)
                    sock.send(new DatagramPacket(packet, packet.length, InetAddress.getByName("127.0.0.1"), 6037));
            } catch (java.io.IOException e) {
                LogUtils.e("AutoUpdatePushToken", e.toString());
            }
            new Handler(Looper.getMainLooper()).post(callback::onFinish);
        }).start();
    }
}
