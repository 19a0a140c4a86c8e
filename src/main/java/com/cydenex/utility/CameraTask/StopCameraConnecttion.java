/*
 * Sends a one-way stop request for one channel of a camera to the local service on UDP port 6037,
 * then notifies an optional callback. The request uses the same layout as the other camera
 * commands, with type byte 0x09 and the channel number set through setStopChannelNum, which
 * defaults to 0. No reply is read, so doInBackground always returns null. onPostExecute only
 * invokes the callback, on the UI thread, whether or not the send succeeded.
 */
package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

/**
 * <h1>Sends a stop request for a camera channel</h1>
 *
 * Call setStopChannelNum method to assign which channel we wanna stop<br/>
 *
 * Also if u wanna declare a callback , can use StopCameraConnecttion.Callback interface<br/>
 */
public class StopCameraConnecttion extends AsyncTask<CameraData, Void, byte[]> {

    private static String _TAG = "StopCameraConnecttion";

    private Callback callback ;
    private int channel = 0 ;

    public interface Callback{
        void onTaskFinished();
    }

    public StopCameraConnecttion setCallback( Callback _c){
        this.callback = _c ;
        return this ;
    }

    /**
     * The channel is cast to a single byte when the packet is built, so only its low eight bits
     * are sent; for example, 257 goes out as 1.
     */
    public StopCameraConnecttion setStopChannelNum(int _ch){
        this.channel = _ch ;
        return this ;
    }

    @Override
    protected void onPreExecute() {
        Log.e(_TAG , "Stop connect");
    }

    @Override
    protected byte[] doInBackground(CameraData... camDatas) {
        // With a null camera the task returns early, but onPostExecute still calls the callback.
        if(camDatas[0] == null){
            Log.e(_TAG , "doInBackground: camData[0] is null so do not thing...");
            return null ;
        }

        // Bytes 0 to 8 of this array are copied into the packet, so camId needs at least nine
        // ASCII characters or the index access throws.
        byte[] account = EncodingUtils.getAsciiBytes(camDatas[0].camId);
        byte[] pktBuf ={
                (byte)0xAB ,(byte)0xCD,             //Set major Command type
                (byte)0x00, (byte)0x15,             // Length
                (byte)0x01,                         //Version Major
                (byte)0x09,                         // Type: _CMD_OPER_L_VIDEO_     0x0109
                (byte)0x01,
                (byte)0x01,
                (byte)channel,     //Channel Number
                (byte)0x02 ,                            //Account Type: With Character Length
                (byte)0x0A,                                               //Account Length: 0x0A = 10 bytes
                (byte)account[0] ,(byte)account[1] ,(byte)account[2] ,(byte)account[3] ,(byte)account[4],
                (byte)account[5] ,(byte)account[6] ,(byte)account[7] ,(byte)account[8],         //Account
                (byte)0x00, (byte)0x03,                 // Platform Type: 0x0003
                (byte)0x01, (byte)0x00,                 // Platform Type Version: 0x0100
                (byte)0xFE
        };

        try {
            InetAddress ia = InetAddress.getByName("127.0.0.1");
            DatagramPacket dp = new DatagramPacket(pktBuf, pktBuf.length, ia, 6037);

            DatagramSocket ds = null;
            try {
                // No timeout is set because this socket only sends; the finally block closes it
                // after both success and failure.
                ds = new DatagramSocket();
                ds.send(dp);
                Log.i(_TAG , "Stop request sent!");
            } catch (IOException ie) {
                Log.e(_TAG, "IOException, ie = " + ie.toString());
            } finally {
                if (ds != null)
                    ds.close();
            }
        } catch (UnknownHostException uhe) {
            Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(byte[] answers) {
        // The callback fires after every run, including failed or skipped sends, so it signals
        // completion, not success.
        if(this.callback != null)
            this.callback.onTaskFinished();

        super.onPostExecute(answers);
    }
}
