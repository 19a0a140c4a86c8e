/*
 * Declares the calls a player takes: producers push timestamped video and audio frames and mark
 * the end of input, while control calls set up the video decoder and PCM output, pause, resume,
 * stop or reset playback, and set modes and volume.
 */
package com.cydenex.svplayer.CorePlayer;

import android.media.MediaFormat;
import android.view.TextureView;

import com.cydenex.svplayer.PlaybackMode;

import java.io.IOException;

public interface IPlayer {

    /**
     * add video frame data to video cache queue
     */
	boolean addVideoFrame(byte[] data, long timestamp, boolean isKeyFrame);


    /**
     * add audio frame data to audio cache queue
     */
    boolean addAudioFrame(byte[] data, long timestamp);

    //---------------------------------------------------------------------------------------------

    /**
     * get player's buffer size, as the number of queued frames
     */
    long getPlayerBuffSize();

    /**
     * Marks the end of input; CorePlayer ends its tasks once their queues have drained.
     */
    public void finishAddAVFrame();


    /**
     * 重置解码器添加AVFrame的状态标志位
     */
    public void resetFinishAddAVFrame();

    //---------------------------------------------------------------------------------------------
    public void setupVideoDecoder(String mime, MediaFormat format) throws IOException;

    /**
     * In CorePlayer, mode is an AudioTrack mode and sessionId an audio session, with -1 meaning
     * none.
     */
    public void setupPCM(int streamType,
                         int sampleRateInHz,
                         int  channelConfig,
                         int audioFormat,
                         int mode,
                         int sessionId);

    public void resume();

    public void pause();

    public void stop();

    public void reset();

    public void resetForLocalPlayback();

    public void renderView();

    public void notRenderView();

    /**
     * Switches to live input; no call switches it back.
     */
    public void isPlayLive();

    public void setPlaybackMode(PlaybackMode mode);

    public void setIsPlayRemotePlayback();

    public void setAudioVolume(float volume);



    public TextureView getTextureView();
}
