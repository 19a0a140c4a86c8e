package com.cydenex.mCamView2;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.VideoCenter;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * One camera's live video in one view of a page: once the view's surface is there, it plays the
 * page's channel (0-3) with SVideoPlayer2 and its live buffer, and asks the camera through the
 * GSS client to stream on that channel. A refused or unanswered request runs onFail on the main
 * thread. stop() ends the player; the page stops the camera's stream (StopCameraConnecttion).
 */
class LiveVideoChannel implements TextureView.SurfaceTextureListener {
    private static final String TAG = "LiveVideoChannel";

    private final TextureView view;
    private final CameraData cd;
    private final int channel;
    private final Runnable onFail;
    private SVideoPlayer2 player;
    private boolean stopped;

    LiveVideoChannel(TextureView view, CameraData cd, int channel, Runnable onFail) {
        this.view = view;
        this.cd = cd;
        this.channel = channel;
        this.onFail = onFail;
        if (view.isAvailable())
            onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        else
            view.setSurfaceTextureListener(this);
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null || stopped) return;
        player = new SVideoPlayer2(view.getContext(), view, false);
        player.enablePlaybackBuffer(channel);
        VideoCenter.getInstance().register(player);
        new Thread(this::requestStream).start();
    }

    private void requestStream() {
        byte[] request = CameraRequestDataFactory.startLiveVideo(cd.camId, channel);
        int responseCode = -1;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(10000);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName("127.0.0.1"), 6037));
            DatagramPacket reply = new DatagramPacket(new byte[1024], 1024);
            socket.receive(reply);
            for (TLV t : new GSScMessage(Arrays.copyOf(reply.getData(), reply.getLength())).getTlvs())
                if (t.getType() == 0x09) responseCode = t.getBuffer()[0];
        } catch (IOException e) {
            Log.e(TAG, "live video of " + cd.camId + ": " + e);
        }
        if (responseCode != 0) new Handler(Looper.getMainLooper()).post(() -> {
            if (isPlaying()) onFail.run();
        });
    }

    synchronized boolean isPlaying() {
        return player != null && !stopped;
    }

    /** Stops the player and frees its channel; the view shows nothing more. */
    synchronized void stop() {
        if (isPlaying()) {
            player.stop();
            VideoCenter.getInstance().unregister(player);
        }
        stopped = true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
