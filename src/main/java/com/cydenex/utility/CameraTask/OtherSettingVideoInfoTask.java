/*
 * Queries the local service on UDP port 6037 for a camera's video settings on a background thread
 * and reports the outcome to a Handler. doInBackground builds a fixed request carrying the first
 * nine ASCII characters of camId, sends it and waits up to ten seconds for one reply. It returns
 * the raw bytes, or null on any failure. onPostExecute passes the result to parseData, which sends
 * a PARSE_DONE message carrying a VideoSettingsData or a PARSE_FAIL message with a reason code.
 * setHandler must be called before execute, because parseData sends through mHandler without a
 * null check.
 */
package com.cydenex.utility.CameraTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.VideoSettingsData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

/**
 * 取得影像相關資訊.
 */
public class OtherSettingVideoInfoTask extends AsyncTask<CameraData, Void,byte[]> {
    private final String _TAG = "OtherSettingVideoInfoTask-AsycTask";

    /**
     * Message.what values; parseData sets what to PARSE_DONE or PARSE_FAIL.
     */
    public static final int PARSE_START = 77;
    public static final int PARSE_DONE = 88;
    public static final int PARSE_FAIL = 99;

    private Handler mHandler;
    private Context mContext;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(CameraData... camDatas) {
        // Only the first varargs element is read, so calling execute with no arguments throws
        // here.
        String _removeBlank = camDatas[0].camId;
        byte[] recBuf = null;
        DatagramSocket ds = null;

        try {
            ds = new DatagramSocket();
            // Limits the receive below to ten seconds. When the limit passes, receive throws
            // SocketTimeoutException, which is an InterruptedIOException, so it is logged and the
            // task returns null.
            ds.setSoTimeout(10000);

            // The request copies account[0] through account[8], so camId needs at least nine ASCII
            // characters. With fewer, building pktBuf throws ArrayIndexOutOfBoundsException, which
            // none of the catch blocks handle. Characters after the ninth are not sent.
            byte[] account = EncodingUtils.getAsciiBytes(_removeBlank);

            byte[] pktBuf = {
                    (byte) 0xAB, (byte) 0xCD,   //Get major Command type
                    (byte) 0x00, (byte)0x15,  // Length
                    (byte) 0x01,                            //Version Major
                    (byte) 0x0B,                  // Type
                    (byte) 0x01,
                    (byte) 0x01, (byte) 0x01,
                    (byte) 0x02,
                    (byte) 0x0A,  //Account Type: With Character Length, 0x0A - 10 bytes
                    (byte) account[0], (byte) account[1], (byte) account[2],
                    (byte) account[3], (byte) account[4], (byte) account[5],
                    (byte) account[6], (byte) account[7], (byte) account[8],  //Account
                    (byte) 0x00, (byte) 0x03,  // Platform Type: 0x0003
                    (byte) 0x01, (byte) 0x00,    // Platform Type Version: 0x0100
                    (byte) 0xFE
            };

            try {
                InetAddress ia = InetAddress.getByName("127.0.0.1");

                DatagramPacket dp = new DatagramPacket(pktBuf, pktBuf.length, ia, 6037);

                try {
                    ds.send(dp);
                    // A shorter reply leaves the remaining bytes of this 1514-byte buffer zero,
                    // and the received length is not passed on, so the parser always sees the
                    // whole buffer.
                    recBuf = new byte[1514];
                    DatagramPacket dp_rec = new DatagramPacket(recBuf, recBuf.length);
                    ds.receive(dp_rec);
                    // Closing here and again in finally is harmless, because closing an already
                    // closed DatagramSocket does nothing.
                    ds.close();
                    return recBuf;
                } catch (InterruptedIOException iioe) {
                    Log.i(_TAG, "sock.receive timeout!!!");
                } catch (IOException ie) {
                    Log.e(_TAG, "IOException, ie = " + ie.toString());
                }
            } catch (UnknownHostException uhe) {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
            }
        } catch (SocketException se) {
            Log.e(_TAG, "SocketException = " + se.toString());
        } finally {
            if (ds != null)  ds.close();
        }

        // Reached after any caught failure; parseData reports a null result as PARSE_FAIL with
        // arg1 5.
        return null;
    }

    @Override
    protected void onPostExecute(byte[] recData) {
        // Runs on the UI thread, so the Handler message is sent from there.
        parseData(recData);
    }

    /**
     * 解析影像設定的回覆封包.
     */
    private  void parseData(byte[] recBuf){
        VideoSettingsData vsd = null;
        Message msg = new Message();

        // There are three outcomes. No reply gives PARSE_FAIL with arg1 5. A nonzero result from
        // parseOtherSettingVideoInfoReply gives PARSE_FAIL with that result in arg1. Zero gives
        // PARSE_DONE with the parsed settings stored under the key vsd_get.
        if(recBuf!=null){
            int result = CameraUtils.parseOtherSettingVideoInfoReply(recBuf);
            if (result == 0) {
                vsd = new VideoSettingsData();
                vsd.Parse(recBuf);

                Bundle _bundle = new Bundle();
                _bundle.putSerializable("vsd_get", vsd);
                msg.what = PARSE_DONE;
                msg.setData(_bundle);
            }else {//取得資料失敗
                msg.what = PARSE_FAIL;
                msg.arg1 = result;
            }
        }else {                          //無封包資料,表示無法取得對方裝置資料
            msg.what = PARSE_FAIL;
            msg.arg1 = 5;
        }
        mHandler.sendMessage(msg);
    }


    /**
     * Returns this so the setters can be chained before execute.
     */
    public OtherSettingVideoInfoTask setContext(Context context){
        this.mContext = context ;
        return this ;
    }

    public OtherSettingVideoInfoTask setHandler(Handler handler){
        this.mHandler = handler ;
        return this ;
    }
}
