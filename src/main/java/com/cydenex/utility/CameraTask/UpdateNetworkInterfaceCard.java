/*
 * Sends a single datagram to the local GSS client on port 6037 and returns at once. Nothing is
 * read back, so no timeout is set, and a send failure is only logged.
 */
package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.GSSc.GSScMessage;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks the GSS client to read the phone's network interfaces again (0x25, channel 8). No reply.
 */
public class UpdateNetworkInterfaceCard extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... voids) {
        try (DatagramSocket sock = new DatagramSocket()) {
            byte[] request = GSScMessage.build(1, 0x25, GSScMessage.tlv(1, new byte[]{8}));
            sock.send(new DatagramPacket(request, request.length, InetAddress.getByName("127.0.0.1"), 6037));
        } catch (Exception e) {
            Log.e("UpdateNetworkInterface", e.toString());
        }
        return null;
    }
}
