package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Opens a gateway's connection through the GSS client, with the user's authority, so that the
 * gateway pushes its device updates to port 6038; StopCameraConnecttion closes it again.
 */
public class CamreaConnecttionTask extends AsyncTask<CameraData, Void, Void> {
    private static final String _TAG = "CamreaConnecttionTask";
    private int authority = 255;

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    @Override
    protected Void doInBackground(CameraData... camDatas) {
        CameraData cd = camDatas[0];
        byte[] request = ZwaveRequestDataFactory.openConnection(cd.camId, cd.save_account, cd.save_password, authority);
        try (DatagramSocket sock = new DatagramSocket()) {
            sock.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
        } catch (IOException e) {
            Log.e(_TAG, "open " + cd.camId + ": " + e);
        }
        return null;
    }
}
