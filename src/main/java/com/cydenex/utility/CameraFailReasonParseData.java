/*
 * Decodes a received message into camera response fields: the bytes are wrapped in a GSScMessage,
 * and each TLV's type picks which field takes the first byte or bytes of its value. The
 * one-argument constructor decodes on the calling thread and keeps the GSScMessage. The listener
 * constructor decodes fewer types on a new thread, then passes the object to OnParseCompleted from
 * that thread. cleanData releases the buffer, listener and parsed message once the caller is done.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class CameraFailReasonParseData {
    private final String TAG = "FailReasonParseData";

    /**
     * Kept until cleanData overwrites and drops it.
     */
    public byte[] rxMsg;
    public int responseCode = 0;
    /**
     * Stays -1 when no type-1 TLV is present; only the one-argument constructor sets it.
     */
    public int channel = -1;
    /**
     * camera id , 9位
     */
    public String cameraId = "";
    public int failReason = 0;
    public GSScMessage GSScMessage;

    /**
     * Set by a type-204 TLV with at least one value byte; the code itself is only logged, not
     * stored.
     */
    public boolean hasFailCode = false;

    private OnParseCompleted listener;

    public CameraFailReasonParseData(byte[] rxMsg) {
        this.rxMsg = rxMsg;
        GSScMessage = new GSScMessage(rxMsg);

        for (TLV t : GSScMessage.getTlvs()) {
            // Each TLV value gets its own ByteBuffer, so every read starts at the first byte of
            // that value.
            ByteBuffer buffer = ByteBuffer.wrap(t.getBuffer());
            switch (t.getType()) {
                case 1:
                    // get() returns a signed byte widened to int, so a value byte 0xFF yields
                    // channel -1, the same as the default.
                    if (buffer.hasRemaining())
                        channel = buffer.get();
                    break;
                case 2:
                    if (buffer.hasRemaining()) {
                        // camera id , 9位
                        byte[] dst = new byte[Math.min(9, buffer.remaining())];
                        // At most 9 bytes are copied: a 12-byte value keeps its first 9, and a
                        // 5-byte value keeps all 5.
                        buffer.get(dst, 0, dst.length);
                        try {
                            cameraId = new String(dst, "UTF-8").intern();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 9:
                    if (buffer.hasRemaining()) {
                        responseCode = buffer.get();
                    }
                    break;
                case 204:
                    if (buffer.hasRemaining()) {
                        hasFailCode = true;
                        int b = buffer.get();
                        Log.i(TAG,"CameraFailReasonParseData: fail code = "+b);
                    }
                    break;
                case 10:
                    if (buffer.hasRemaining())
                        failReason = buffer.get();
                    break;
                case 0xdd:
                    // Only a value of 4 or more bytes is passed on, as the whole buffer, to the
                    // PhoneIPInfo singleton.
                    if (t.getLength() >= 4) {
                        PhoneIPInfo.getInstance().setPublicIp(t.getBuffer());
                    }
                    // falls through to the log below
                default:
                    Log.e(TAG, "unknow type:" + t.getType());
                    break;
            }
        }
        Log.i(TAG, "cameraId:" + cameraId + " ," + "responseCode:" + responseCode + " ," + "failReason:" + failReason + " ," + "hasFailCode:" + hasFailCode);
    }

    /**
     * Returns before decoding finishes, so fields keep their defaults until the listener fires,
     * and the GSScMessage field stays null on this path; types 1, 204 and 0xdd reach only the
     * default log here.
     */
    public CameraFailReasonParseData(byte[] rxMsg, OnParseCompleted listener) {
        this.rxMsg = rxMsg;
        this.listener = listener;
        parse(rxMsg);
    }

    private void parse(byte[] rxMsg) {
        // The listener is invoked on this new thread, not on the thread that created the object.
        new Thread(() -> {
            GSScMessage msg = new GSScMessage(rxMsg);
            for (TLV t : msg.getTlvs()) {
                ByteBuffer buffer = ByteBuffer.wrap(t.getBuffer());
                switch (t.getType()) {
                    case 2:
                        if (buffer.hasRemaining()) {
                            // camera id , 9位
                            byte[] dst = new byte[Math.min(9, buffer.remaining())];
                            buffer.get(dst, 0, dst.length);
                            try {
                                cameraId = new String(dst, "UTF-8").intern();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 9:
                        if (buffer.hasRemaining()) {
                            responseCode = buffer.get();
                        }
                        break;
                    case 10:
                        if (buffer.hasRemaining())
                            failReason = buffer.get();
                        break;
                    default:
                        Log.e(TAG, "unknow type:" + t.getType());
                        break;
                }
            }

            Log.i(TAG, "cameraId:" + cameraId + " ," + "responseCode:" + responseCode + " ," + "failReason:" + failReason);

            // Reading the field once means a cleanData call after this line cannot null the
            // listener between the check and the call.
            OnParseCompleted listener = this.listener;
            if (listener != null) {
                listener.OnParseCompleted(this);
            }
        }).start();
    }

    public interface OnParseCompleted {
        void OnParseCompleted(CameraFailReasonParseData data);
    }


    /**
     * Every byte of rxMsg is overwritten with 1 before the reference is dropped, so any other
     * holder of the same array sees the changed bytes. The TLV list is cleared, then collection
     * and finalization are requested; the message built by the async parse is a local and is not
     * touched here.
     */
    public void cleanData() {
        this.listener = null;
        if (this.rxMsg != null) {
            Arrays.fill(rxMsg, (byte) 1);
        }
        this.rxMsg = null;
        if (this.GSScMessage != null)
            this.GSScMessage.getTlvs().clear();
        this.GSScMessage = null;
        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    @Override
    public String toString() {
        // Channel is not included.
        return "Camera ID:" + cameraId + " ," + "responseCode:" + responseCode + " ," + "failReason:" + failReason + " ,hasFailCode:" + hasFailCode;
    }
}
