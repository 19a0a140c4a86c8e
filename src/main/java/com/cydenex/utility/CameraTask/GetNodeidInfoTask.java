/*
 * Sends one request to the local GSS client on port 6037 and waits for a single datagram back. The
 * constructor fixes the camera, the channel and the callback. onPreExecute and onPostExecute pass
 * the callback's two hooks to the main thread around the background exchange, so the caller first
 * sees a start and then gets the reply bytes or null.
 */
package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.AESUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Asks a gateway for its node information (item 205) with the camera's stored admin login, so
 * the reply tells whether that login is accepted. The callback gets the reply, or null when none
 * came within 5 s.
 */
public class GetNodeidInfoTask extends AsyncTask<Void, Void, byte[]> {
    private final CameraData cd;
    private final int channel;
    private final Callback callback;

    public interface Callback {
        void onPreExecute();

        void onPostExecute(byte[] data);
    }

    /**
     * callback must not be null, because both hooks call it without a check.
     */
    public GetNodeidInfoTask(CameraData cd, int channel, Callback callback) {
        this.cd = cd;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(Void... voids) {
        // Each stored login value goes through plain first. The cast keeps only the low byte of
        // channel, and item 205 carries four zero bytes.
        byte[] request = GSScMessage.build(2, ZwaveRequestDataFactory.TYPE_TRANSPARENT,
                GSScMessage.tlv(1, new byte[]{(byte) channel}),
                GSScMessage.camId(cd.camId),
                GSScMessage.tlv(0x0E, plain(cd.save_account)),
                GSScMessage.tlv(0x0F, plain(cd.save_password)),
                GSScMessage.tlv(0xF9, ZwaveRequestDataFactory.item(205, new byte[4])));
        try (DatagramSocket ds = new DatagramSocket()) {
            ds.setSoTimeout(5000);
            ds.send(new DatagramPacket(request, request.length, InetAddress.getByName("127.0.0.1"), 6037));
            byte[] buf = new byte[1514];
            DatagramPacket reply = new DatagramPacket(buf, buf.length);
            ds.receive(reply);
            // Only the bytes that arrived are copied out of the 1514-byte buffer. A 5 s timeout,
            // or any other failure, lands in the catch and yields null.
            return Arrays.copyOf(buf, reply.getLength());
        } catch (Exception e) {
            Log.i("GetNodeidInfoTask", "no reply: " + e);
            return null;
        }
    }

    private static byte[] plain(String stored) {
        // A null value sends an empty field. Otherwise the stored text goes through
        // AESUtils.encryptDecryptString and is encoded with the platform default charset.
        return stored == null ? new byte[0] : AESUtils.encryptDecryptString(stored).getBytes();
    }

    @Override
    protected void onPostExecute(byte[] data) {
        callback.onPostExecute(data);
    }
}
