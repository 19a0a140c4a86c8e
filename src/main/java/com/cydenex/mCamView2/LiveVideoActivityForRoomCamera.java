/*
 * Plays one camera's live video and audio, records the raw stream that arrives on loopback UDP
 * 6666, and handles the camera being lost. A recording is written to the cache as the camera ID
 * plus ".rec", then support_recording moves it into the camera's folder. isWaitRecording stays
 * true until that move ends, and both leave paths wait on it: the disconnect dialog waits once for
 * 200 ms, while Teardown re-checks every 500 ms. audioPlayer, isRecording and recording are
 * static, so they are shared by every instance of the page. Writes to recording and its closing
 * both hold the class lock.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.mCamView2.databinding.LiveVideo2Binding;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.ChannelData;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveDeviceUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Live view of a Z-Wave room's camera (layout live_video2), started with the room's "CameraData"
 * and "zwave_control_Camera", which it hands back as its result. It shows the camera's name and
 * plays the camera's live stream on channel 0 in liveVideoView (LiveVideoChannel); a stream the
 * camera refuses, like the relay's disconnect push (0xF2) for the camera, reaches the page's
 * handler as message 242. A stream coming in on UDP 6666 can be recorded. Its handler, its
 * teardown and its stop and finish steps are the nested classes below.
 */
public class LiveVideoActivityForRoomCamera extends Activity implements ZwaveDeviceUpdateListener.LiveUpdateListener {
    private static final String TAG = "LiveVideoForRoom";

    static AudioTrack audioPlayer;
    static boolean isRecording;
    private static FileOutputStream recording;

    String push_play_status;
    String path;
    Handler gen_handler;
    DatagramSocket socket_6666;
    boolean isWaitRecording, show_disconnect_dialog, show_change_pw, end_6666, end;
    Button disconnect;
    int record_status, closed_channel_number, resultCode;
    CameraData cd;
    MsgDialog md;
    Bundle bundle;
    Intent intent;
    Serializable zwave_control_Camera;
    private final VideoChannelManager channels = new VideoChannelManager();
    LiveVideoChannel live;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        cd = (CameraData) bundle.getSerializable("CameraData");
        zwave_control_Camera = bundle.getSerializable("zwave_control_Camera");
        LiveVideo2Binding binding = DataBindingUtil.setContentView(this, R.layout.live_video2);
        disconnect = binding.disconnect;
        gen_handler = new DisconnectHandler(this);
        binding.camname.setText(cd.name);
        binding.camnameLandspace.setText(cd.name);
        // The channel's refusal callback and the 0xF2 push both end up as message 242, so
        // DisconnectHandler is the only place that handles a lost camera.
        live = new LiveVideoChannel(binding.liveVideoView, cd, 0, () -> gen_handler.sendEmptyMessage(242));

        // The camera's channel 0 in the first view; closing it there stops the connection.
        channels.add(new ChannelData(0));
        // ChannelRemoveListener runs only when remove(0) actually removes the channel, which is
        // also the only time closed_channel_number grows. A non-zero count later makes the
        // disconnect result 0 instead of 1.
        channels.setOnChannelChangeListener(new ChannelRemoveListener(this));
        binding.live1disconnect.setOnClickListener(v -> {
            if (channels.remove(0)) closed_channel_number++;
        });
        binding.recordingNormal.setOnClickListener(v -> record());
        disconnect.setOnClickListener(v -> leave(new StopConnection(this),
                new Finish(this)));
        binding.disconnectLandspace.setOnClickListener(v -> leave(new StopConnection(this),
                new Finish(this)));

        // Sets up 8 kHz mono 16-bit PCM playback in streaming mode, using the smallest buffer the
        // device allows. It is kept static so that Teardown can flush and release it.
        int size = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        audioPlayer.play();
        try {
            // The socket is created unbound so that SO_REUSEADDR can be set before the bind. It
            // listens only on loopback. If the bind fails, socket_6666 stays null and no receive
            // thread starts, so a recording would capture nothing.
            DatagramSocket socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 6666));
            socket_6666 = socket;
            new Thread(() -> receiveLive(socket)).start();
        } catch (IOException e) {
            Log.e(TAG, "live stream socket: " + e);
        }
        ZwaveDeviceUpdateListener.instance().registerLiveUpdateState(this);
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();
    }

    /** The live stream as it comes in on 6666; while recording, each packet is written. */
    private void receiveLive(DatagramSocket socket) {
        byte[] buffer = new byte[64 * 1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        // end_6666 is only checked between packets. Closing the socket is what wakes a blocked
        // receive: the IOException then ends the loop.
        while (!end_6666) {
            try {
                socket.receive(packet);
                // stopRecording is static synchronized and uses this same class lock, and it
                // clears isRecording before closing. So a packet is never written to a stream that
                // has already been closed.
                synchronized (LiveVideoActivityForRoomCamera.class) {
                    if (isRecording) recording.write(buffer, 0, packet.getLength());
                }
            } catch (IOException e) {
                break;
            }
        }
    }

    /** The record button: starts a recording into the cache, or stops it and saves it. */
    private void record() {
        if (isRecording) {
            stopRecording();
            record_status = 0;
            // path is the entry named after the camera ID in the app's files directory. The cache
            // file is moved there as a folder.
            path = getFileStreamPath(cd.camId).toString();
            new support_recording().execute(cd.camId);
            // Set after the save starts. onPostExecute clears it on the UI thread, and the leave
            // paths poll it.
            isWaitRecording = true;
            return;
        }
        try {
            recording = new FileOutputStream(new File(getCacheDir(), cd.camId + ".rec"));
            isRecording = true;
            record_status = 1;
        } catch (IOException e) {
            Log.e(TAG, "recording: " + e);
        }
    }

    static synchronized void stopRecording() {
        isRecording = false;
        try {
            recording.close();
        } catch (IOException e) {
            Log.e(TAG, "recording: " + e);
        }
    }

    /** Saves the recording of the camera given into its folder (path), named by the time. */
    class support_recording extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... camIds) {
            File dir = new File(path);
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".rec";
            // The folder is created when missing. renameTo returns false if the cache file is
            // absent or cannot be moved, and onPostExecute only logs that case. For example,
            // camera 123456789 moves cache/123456789.rec to files/123456789/, named by the current
            // time as yyyyMMdd_HHmmss.rec.
            return (dir.isDirectory() || dir.mkdirs())
                    && new File(getCacheDir(), camIds[0] + ".rec").renameTo(new File(dir, name));
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            if (!saved) Log.e(TAG, "recording not saved in " + path);
            isWaitRecording = false;
        }
    }

    /** Stops the connection off the UI thread, then finishes. */
    private void leave(Runnable stop, Runnable finish) {
        // stop runs on a worker thread, and finish is posted to the UI thread only after stop
        // returns. The page therefore stays open until the connection has been stopped.
        new Thread(() -> {
            stop.run();
            runOnUiThread(finish);
        }).start();
    }

    void stopConnection() {
        live.stop();
        new StopCameraConnecttion().setStopChannelNum(0).execute(cd);
    }

    /**
     * Teardown always runs on the UI thread. It calls back here to try again while a save is
     * pending.
     */
    void implementBack() {
        runOnUiThread(new Teardown(this));
    }

    @Override
    public void onBackPressed() {
        implementBack();
    }

    void unRegisterUpdateListener() {
        ZwaveDeviceUpdateListener.instance().unRegisterLiveUpdateState(this);
    }

    /** The disconnect push (0xF2) naming this camera becomes message 242. */
    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState state, byte[] buffer,
                                   ZwaveDeviceUpdateListener.DeviceType type) {
        // Only RECONNECT updates are checked. A message can hold several 0x02 TLVs, and each one
        // that matches this camera after trimming sends another 242.
        if (state != ZwaveDeviceUpdateListener.UpdateState.RECONNECT) return;
        for (TLV t : new GSScMessage(buffer).getTlvs()) {
            if (t.getType() == 0x02 && new String(t.getBuffer()).trim().equals(cd.camId)) {
                gen_handler.sendEmptyMessage(242);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // isPlaying prevents stopping a channel that a leave path or a disconnect has already
        // stopped. Closing the socket ends the receive thread. A recording still open here is
        // closed but stays in the cache, because no save is started.
        super.onDestroy();
        unRegisterUpdateListener();
        if (live.isPlaying()) stopConnection();
        end_6666 = true;
        if (socket_6666 != null) socket_6666.close();
        if (isRecording) stopRecording();
    }

    /**
     * Static, holding the activity explicitly, so that a message can reach the page's fields.
     */
    static class DisconnectHandler extends Handler{

        final LiveVideoActivityForRoomCamera activity;

        DisconnectHandler(LiveVideoActivityForRoomCamera liveVideoActivityForRoomCamera) {
            this.activity = liveVideoActivityForRoomCamera;
        }

        @Override
        public void handleMessage(Message msg) {
            // The whole branch is skipped while either flag is set.
            if (msg.what == 242 && !this.activity.show_disconnect_dialog && !this.activity.show_change_pw) {
                // record_status is 1 only between starting and stopping a recording with the
                // button. In that case the save is started here, before the stream is closed on
                // the next lines.
                if (1 == this.activity.record_status) {
                    this.activity.record_status = 0;
                    this.activity.path = this.activity.getFileStreamPath(this.activity.cd.camId).toString();
                    this.activity.new support_recording().execute(new String[]{this.activity.cd.camId});
                    this.activity.isWaitRecording = true;
                }
                if (LiveVideoActivityForRoomCamera.isRecording) {
                    LiveVideoActivityForRoomCamera.stopRecording();
                }
                this.activity.md = new MsgDialog(this.activity, -1, R.string.lvideo_disconnected, false, R.string.ok, (di, i) -> {
                    // If no channel was closed by hand, the result is 1, which the camera lists
                    // store and ask about again. If one was closed, the result is 0.
                    if (this.activity.closed_channel_number == 0) {
                        this.activity.resultCode = 1;
                    } else {
                        this.activity.resultCode = 0;
                    }
                    this.activity.unRegisterUpdateListener();
                    this.activity.end_6666 = true;
                    this.activity.end = true;
                    // The result carries both extras the page was started with, as new objects.
                    this.activity.bundle = new Bundle();
                    this.activity.intent = new Intent();
                    this.activity.bundle.putSerializable("zwave_control_Camera", this.activity.zwave_control_Camera);
                    this.activity.bundle.putSerializable("CameraData", this.activity.cd);
                    this.activity.intent.putExtras(this.activity.bundle);
                    this.activity.setResult(this.activity.resultCode, this.activity.intent);
                    // A pending save gets a single 200 ms head start and is not checked again,
                    // unlike Teardown's repeated 500 ms waits.
                    if (this.activity.isWaitRecording) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                DisconnectHandler.this.activity.finish();
                            }
                        }, 200);
                    } else {
                        this.activity.finish();
                    }
                });

                this.activity.md.Show();
            }
            super.handleMessage(msg);
        }
    }

    static class ChannelRemoveListener implements VideoChannelManager.OnChannelChangeListener {

        final LiveVideoActivityForRoomCamera activity;

        ChannelRemoveListener(LiveVideoActivityForRoomCamera liveVideoActivityForRoomCamera) {
            this.activity = liveVideoActivityForRoomCamera;
        }

        /**
         * The connection is stopped on a new thread, so the click that removed the channel does
         * not wait for it.
         */
        public void onRemove(int position, ChannelData cd) {
            new Thread(new Runnable() {
                public void run() {
                    ChannelRemoveListener.this.activity.stopConnection();
                }
            }).start();
        }
    }

    static class Teardown implements Runnable{

        final LiveVideoActivityForRoomCamera activity;

        Teardown(LiveVideoActivityForRoomCamera liveVideoActivityForRoomCamera) {
            this.activity = liveVideoActivityForRoomCamera;
        }

        public void run() {
            // This only logs. push_play_status is never assigned on this page.
            if (this.activity.push_play_status != null && this.activity.push_play_status.equals("open")) {
                Log.e("LiveVideoForRoom", "Screen turns ON!");
            }
            if (this.activity.gen_handler != null) {
                // Clears pending messages so that a queued 242 cannot open the disconnect dialog
                // while the page is closing.
                this.activity.gen_handler.removeCallbacksAndMessages(null);
            }
            try {
                // flush and stop can throw IllegalStateException on a track that is not playing.
                // release still runs afterwards. Setting the field to null makes the later
                // Teardown passes skip it.
                if (LiveVideoActivityForRoomCamera.audioPlayer != null) {
                    try {
                        LiveVideoActivityForRoomCamera.audioPlayer.flush();
                        LiveVideoActivityForRoomCamera.audioPlayer.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    LiveVideoActivityForRoomCamera.audioPlayer.release();
                    LiveVideoActivityForRoomCamera.audioPlayer = null;
                }
                // Closing here unblocks the receive thread in the same way onDestroy does.
                if (!(this.activity.socket_6666 == null || this.activity.socket_6666.isClosed())) {
                    this.activity.socket_6666.close();
                }
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
            }
            this.activity.socket_6666 = null;
            // The disconnect button is disabled during the wait. Teardown then re-runs every 500
            // ms until the save clears the flag. For example, a save that takes 700 ms leads to
            // two waits, and the page finishes on the third pass, about 1000 ms after back was
            // pressed.
            if (this.activity.isWaitRecording) {
                this.activity.disconnect.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Log.e("DevDebug", "*********** ");
                        Teardown.this.activity.implementBack();
                    }
                }, 500);
                return;
            }
            this.activity.finish();
        }
    }

    /**
     * Handed to leave as its stop step, so stopConnection runs on leave's worker thread.
     */
    static class StopConnection implements Runnable{

        final LiveVideoActivityForRoomCamera activity;

        StopConnection(LiveVideoActivityForRoomCamera liveVideoActivityForRoomCamera) {
            this.activity = liveVideoActivityForRoomCamera;
        }

        public void run() {
            this.activity.stopConnection();
        }
    }

    /**
     * Handed to leave as its last step, run on the UI thread after the stop.
     */
    static class Finish implements Runnable{
        final LiveVideoActivityForRoomCamera activity;
        Finish(LiveVideoActivityForRoomCamera liveVideoActivityForRoomCamera){
            this.activity = liveVideoActivityForRoomCamera;
        }
        public void run() {
            this.activity.finish();
        }
    }
}
