package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.mCamView2.CameraData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Tells a camera, through the GSS client, to stop sending pushes to this phone. No reply is read.
 */
public class UnregisterPushSettingTask extends AsyncTask<CameraData, Void, Void> {
    @Override
    protected Void doInBackground(CameraData... cameras) {
        try (DatagramSocket sock = new DatagramSocket()) {
            byte[] packet = CameraRequestDataFactory.setPushToken(cameras[0].camId, cameras[0].save_account, cameras[0].save_password, "");
            sock.send(new DatagramPacket(packet, packet.length, InetAddress.getByName("127.0.0.1"), 6037));
        } catch (Exception e) {
            android.util.Log.e("UnregisterPushSetting", e.toString());
        }
        return null;
    }
}
