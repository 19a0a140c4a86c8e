/*
 * Wraps another IPlayer and forwards each call to it with the same arguments, returning its result
 * unchanged. A subclass can override only the calls it needs to change and reach the wrapped
 * player through super for the rest.
 */
package com.cydenex.svplayer.decorator;

import android.media.MediaFormat;
import android.view.TextureView;

import com.cydenex.svplayer.CorePlayer.IPlayer;
import com.cydenex.svplayer.PlaybackMode;

import java.io.IOException;

public class PlayerDecorator implements IPlayer {

    /**
     * The wrapped player, set once by the constructor. It is not checked for null, so a null here
     * makes every forwarded call throw NullPointerException.
     */
    private IPlayer iPlayer;

    public PlayerDecorator(IPlayer iPlayer) {
        this.iPlayer = iPlayer;
    }

    /**
     * The boolean is the wrapped player's own answer on whether it took the frame, so a subclass
     * calling super here can retry when it is false.
     */
    @Override
    public boolean addVideoFrame(byte[] buffer, long ptsTimeUs, boolean isKeyFrame) {
        return iPlayer.addVideoFrame(buffer, ptsTimeUs, isKeyFrame);
    }

    @Override
    public boolean addAudioFrame(byte[] buffer, long ptsTimeUs) {
        return iPlayer.addAudioFrame(buffer, ptsTimeUs);
    }

    @Override
    public long getPlayerBuffSize() {
        return iPlayer.getPlayerBuffSize();
    }

    @Override
    public void finishAddAVFrame() {

        iPlayer.finishAddAVFrame();
    }

    @Override
    public void resetFinishAddAVFrame() {

        iPlayer.resetFinishAddAVFrame();
    }

    /**
     * Any IOException from the wrapped player's decoder setup reaches the caller unchanged.
     */
    @Override
    public void setupVideoDecoder(String mime, MediaFormat format) throws IOException {

        iPlayer.setupVideoDecoder(mime, format);
    }

    @Override
    public void setupPCM(int streamType, int sampleRateInHz, int channelConfig, int audioFormat,
                         int mode, int sessionId) {

        iPlayer.setupPCM(streamType, sampleRateInHz, channelConfig, audioFormat, mode,
                sessionId);
    }

    @Override
    public void resume() {

        iPlayer.resume();
    }

    @Override
    public void pause() {

        iPlayer.pause();
    }

    @Override
    public void stop() {
        iPlayer.stop();
    }

    @Override
    public void reset() {

        iPlayer.reset();
    }

    @Override
    public void resetForLocalPlayback() {

        iPlayer.resetForLocalPlayback();
    }

    @Override
    public void renderView() {

        iPlayer.renderView();
    }

    @Override
    public void notRenderView() {

        iPlayer.notRenderView();
    }

    @Override
    public void isPlayLive() {

        iPlayer.isPlayLive();
    }

    @Override
    public void setPlaybackMode(PlaybackMode mode) {

        iPlayer.setPlaybackMode(mode);
    }

    @Override
    public void setIsPlayRemotePlayback() {

        iPlayer.setIsPlayRemotePlayback();
    }

    @Override
    public void setAudioVolume(float volume) {

        iPlayer.setAudioVolume(volume);
    }

    /**
     * Returns whatever view the wrapped player exposes.
     */
    @Override
    public TextureView getTextureView() {
        return iPlayer.getTextureView();
    }
}
