package com.cydenex.utility;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.viewmodel.models.CameraInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

import io.realm.Realm;

/**
 * Registers this phone for the house-mode pushes of the Z-Wave homes the LAN search found.
 * A registered home has bit 8 of push_event set; the others wait in needToRegisterCamIdList,
 * which is saved in the preferences.
 */
public class RegisterHouseModeClass {
    private static final String _TAG = "RegisterHouseMode";
    private final Context context;

    public RegisterHouseModeClass(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Does network work: call it off the main thread. */
    public void doLanCameraRegisterHouseMode() {
        ZwaveShareData shareData = ZwaveShareData.instance();
        try (Realm realm = Realm.getDefaultInstance()) {
            for (CameraInfo info : realm.where(CameraInfo.class).equalTo("support_zwave", 1).findAll()) {
                String camId = info.getCamId();
                if ((info.getPush_event() & 0x100) != 0) {
                    shareData.needToRegisterCamIdList.remove(camId);
                } else if (shareData.firstLocoalCamList.containsKey(camId) && register(info)) {
                    realm.executeTransaction(r -> info.setPush_event(info.getPush_event() | 0x100));
                    shareData.needToRegisterCamIdList.remove(camId);
                } else if (!shareData.needToRegisterCamIdList.contains(camId)) {
                    shareData.needToRegisterCamIdList.add(camId);
                }
            }
        }
        saveArrayListToSharedPreferences(context, shareData.needToRegisterCamIdList);
    }

    /** Sends the house-mode push token to the gateway; true when it accepts it within 5 s. */
    private boolean register(CameraInfo info) {
        try (DatagramSocket sock = new DatagramSocket()) {
            sock.setSoTimeout(5000);
            byte[] packet = CameraRequestDataFactory.setHouseModePush(info.getCamId(), info.getSave_account(), info.getSave_password(), info.getRegisterId());
            sock.send(new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037));
            byte[] buffer = new byte[1024];
            sock.receive(new DatagramPacket(buffer, buffer.length));
            return (buffer[5] & 0xFF) == 0x36 && new CameraFailReasonParseData(buffer).responseCode == 0;
        } catch (Exception e) {
            Log.e(_TAG, "register " + info.getCamId() + ": " + e);
            return false;
        }
    }

    public static void saveArrayListToSharedPreferences(Context context, ArrayList<String> list) {
        context.getSharedPreferences("RegisterHouseMode", Context.MODE_PRIVATE).edit()
                .putString("needToRegisterCamIdList", TextUtils.join(",", list)).commit();
    }
}
