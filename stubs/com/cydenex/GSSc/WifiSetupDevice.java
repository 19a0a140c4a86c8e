package com.cydenex.GSSc;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for a gateway or camera being set up over Wi-Fi (the app's WifiEasyEasySetupCustom
 * shows it a QR code). The device reads the QR text (QR code ID character, the phone's last IPv4
 * octet as two hex digits, SSID, "&!^~", key), joins that network, calls the phone back on TCP
 * 6038 (the frame the app's TCPThread reads: type 0x60, 01 QR code ID, 02 camId+00, 0F password,
 * 2A function bits) and then reaches the relay, whose online-status answers name it from then on.
 * Its network here is loopback: the phone is 127.0.0.(octet).
 */
public final class WifiSetupDevice {
    private final RelayState.Device device;

    /** The device's ID, password and function bits; it reaches the relay as this record. */
    public WifiSetupDevice(RelayState.Device device) {
        this.device = device;
    }

    public void scan(String qrText) throws IOException {
        if (qrText.indexOf("&!^~") < 3)
            throw new IOException("not a Wi-Fi set-up QR code: " + qrText);
        InetAddress phone = InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) Integer.parseInt(qrText.substring(1, 3), 16)});
        byte[] bits = new byte[device.functionBits.length];
        for (int i = 0; i < bits.length; i++)
            bits[i] = (byte) device.functionBits[i];
        byte[] callBack = new RelayFrame.Builder(RelayHandlers.REPLY_VERSION, 0x60)
                .tlv(0x01, qrText.substring(0, 1).getBytes(StandardCharsets.UTF_8))
                .asciiz(RelayHandlers.TAG_CAM_ID, device.camId)
                .tlv(0x0F, device.password.getBytes(StandardCharsets.UTF_8))
                .tlv(0x2A, bits).build();
        // like a device that has just joined the network, it calls again while the phone does not answer
        for (int tries = 50; ; tries--) {
            try (Socket s = new Socket(phone, 6038); OutputStream out = s.getOutputStream()) {
                out.write(callBack);
                break;
            } catch (ConnectException e) {
                if (tries == 0)
                    throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
        synchronized (NativeGSSc.stateLock()) {
            RelayState state = NativeGSSc.state();
            state.devices.removeIf(d -> device.camId.equals(d.camId));
            device.online = true;
            state.devices.add(device);
        }
    }
}
