/*
 * Sends one search request to the local GSS client on port 6037 and reads a single reply of at
 * most 3000 bytes. LocalData parses the reply and each camera id is recorded. Any failure,
 * including the timeout, is only logged.
 */
package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.utility.LocalData;
import com.cydenex.utility.ZwaveShareData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Searches the local network through the GSS client (0x0F) and puts the cameras found into
 * ZwaveShareData.firstLocoalCamList. Waits up to 20 s for the reply.
 */
public class LocalSearchAsyncTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... voids) {
        try (DatagramSocket sock = new DatagramSocket()) {
            sock.setSoTimeout(20000);
            byte[] request = CameraRequestDataFactory.doLocalSerach();
            sock.send(new DatagramPacket(request, request.length, InetAddress.getByName("127.0.0.1"), 6037));
            DatagramPacket response = new DatagramPacket(new byte[3000], 3000);
            sock.receive(response);
            LocalData found = new LocalData();
            found.Parse(response.getData());
            // Each id is stored as both key and value, so a camera reported twice stays one entry.
            // Nothing is removed here, so entries from earlier searches remain.
            for (LocalData.LocalCamera c : found.l)
                ZwaveShareData.instance().firstLocoalCamList.put(c.camID, c.camID);
        } catch (Exception e) {
            Log.e("LocalSearchAsyncTask", e.toString());
        }
        return null;
    }
}
