package com.cydenex.utility;

import java.io.Serializable;

/**
 * What a device that read the Wi-Fi set-up QR code called back with (see {@link TCPThread}): the
 * QR code's ID (its first character), the device's ID and password, and its function bits.
 */
public class QRCodePackage implements Serializable {
    private final String qrCodeID;
    private final String camID;
    private final String camPassword;
    private final byte[] functionBit;

    public QRCodePackage(String qrCodeID, String camID, String camPassword, byte[] functionBit) {
        this.qrCodeID = qrCodeID;
        this.camID = camID;
        this.camPassword = camPassword;
        this.functionBit = functionBit;
    }

    public String getQrCodeID() {
        return qrCodeID;
    }

    public String getCamID() {
        return camID;
    }

    public String getCamPassword() {
        return camPassword;
    }

    public byte[] getFunctionBit() {
        return functionBit;
    }
}
