package com.cydenex.utility;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Listens on TCP 6038 for the call-back of a device that read the Wi-Fi set-up QR code. The device
 * connects to the phone's address the QR code names and sends one GSSc frame, then closes:
 * <pre>
 *   AB CD | len | version | type 0x60 | 01 QR code ID | 02 camId+00 | 0F password | 2A function bits | FE
 * </pre>
 * Each call-back goes to the handler as what = 155 with its {@link QRCodePackage} under
 * "qrCodeRead" (the page keeps the one whose QR code ID is its own). Listening ends with
 * {@link #closeListening()} or once the call-back carrying the given QR code ID has come.
 */
public class TCPThread extends Thread {
    private static final String TAG = "TCPThread";
    private static final int PORT = 6038;
    private static final int TYPE_QR_CALL_BACK = 0x60;

    private final Handler handler;
    private final String qrCodeID;
    private ServerSocket server;
    private boolean closed;

    public TCPThread(Handler handler, String qrCodeID) {
        this.handler = handler;
        this.qrCodeID = qrCodeID;
    }

    @Override
    public void run() {
        try (ServerSocket listening = open()) {
            while (listening != null) {
                QRCodePackage reply;
                try (Socket device = listening.accept()) {
                    reply = parse(device.getInputStream().readAllBytes());
                }
                if (reply == null)
                    continue;
                Message msg = handler.obtainMessage(155);
                Bundle data = new Bundle();
                data.putSerializable("qrCodeRead", reply);
                msg.setData(data);
                msg.sendToTarget();
                if (qrCodeID.equals(reply.getQrCodeID()))
                    break;
            }
        } catch (IOException e) {
            Log.i(TAG, e.toString());
        }
        Log.i(TAG, "Thread listen on " + PORT + " ended!");
    }

    private synchronized ServerSocket open() throws IOException {
        if (closed)
            return null;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(PORT));
        return server;
    }

    public synchronized void closeListening() throws IOException {
        closed = true;
        if (server != null)
            server.close();
    }

    /** The call-back's fields, or null when it is no QR call-back or names no device. */
    private static QRCodePackage parse(byte[] frame) {
        GSScMessage message = new GSScMessage(frame);
        if (message.getType() != TYPE_QR_CALL_BACK)
            return null;
        String id = null, camId = null, password = "";
        byte[] bits = new byte[7];
        for (TLV t : message.getTlvs()) {
            String text = new String(t.getBuffer(), StandardCharsets.UTF_8);
            switch (t.getType()) {
                case 0x01: id = text; break;
                case 0x02: camId = text.trim(); break;
                case 0x0F: password = text; break;
                case 0x2A: bits = t.getBuffer(); break;
            }
        }
        return id == null || camId == null ? null : new QRCodePackage(id, camId, password, bits);
    }
}
