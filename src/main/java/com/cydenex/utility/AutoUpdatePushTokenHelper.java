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

import io.realm.Realm;

/**
 * Gives the phone's current push token, on a worker thread, to every stored camera registered
 * with another one (through the GSS client, no reply read) and stores it on their rows; then calls
 * back on the main thread.
 */
public class AutoUpdatePushTokenHelper {
    public interface Callback {
        void onFinish();
    }

    public AutoUpdatePushTokenHelper(Context context, Callback callback) {
        new Thread(() -> {
            String token = FirebaseInstanceId.getInstance().getToken();
            Realm realm = Realm.getDefaultInstance();
            try (DatagramSocket sock = new DatagramSocket()) {
                realm.executeTransaction(r -> {
                    for (CameraInfo info : r.where(CameraInfo.class).isNotNull("registerId").notEqualTo("registerId", token).findAll()) {
                        byte[] packet = CameraRequestDataFactory.setPushToken(info.getCamId(), info.getSave_account(), info.getSave_password(), token);
                        try {
                            sock.send(new DatagramPacket(packet, packet.length, InetAddress.getByName("127.0.0.1"), 6037));
                        } catch (java.io.IOException e) {
                            LogUtils.e("AutoUpdatePushToken", e.toString());
                        }
                        info.setRegisterId(token);
                    }
                });
            } catch (java.net.SocketException e) {
                LogUtils.e("AutoUpdatePushToken", e.toString());
            } finally {
                realm.close();
            }
            new Handler(Looper.getMainLooper()).post(callback::onFinish);
        }).start();
    }
}
