/*
 * The background step builds the request from the camera's id, stored login and registerId. It
 * sends the request to the local GSS client on port 6037 and reads one reply. onPostExecute then
 * passes the result to the optional callback.
 */
package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraFailReasonParseData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Registers this phone's push token for a gateway's house-mode changes; the callback hears on the
 * main thread whether the gateway accepted it within 5 s.
 */
public class SetHouseModePushAsyncTask extends AsyncTask<CameraData, Void, Boolean> {
    private static final String _TAG = "SetHouseModePush";

    public interface CallBack {
        void onFinish(boolean success);
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected Boolean doInBackground(CameraData... camDatas) {
        CameraData cd = camDatas[0];
        try (DatagramSocket sock = new DatagramSocket()) {
            sock.setSoTimeout(5000);
            byte[] packet = CameraRequestDataFactory.setHouseModePush(cd.camId, cd.save_account, cd.save_password, cd.registerId);
            sock.send(new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037));
            byte[] buffer = new byte[1024];
            sock.receive(new DatagramPacket(buffer, buffer.length));
            // Success needs both checks: byte 5 of the reply must be 0x36, and the parsed response
            // code must be 0. Any other reply, a timeout or any exception gives false.
            return (buffer[5] & 0xFF) == 0x36 && new CameraFailReasonParseData(buffer).responseCode == 0;
        } catch (Exception e) {
            Log.e(_TAG, "register " + cd.camId + ": " + e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // With no callback set, the result is dropped.
        if (callBack != null)
            callBack.onFinish(success);
    }
}
