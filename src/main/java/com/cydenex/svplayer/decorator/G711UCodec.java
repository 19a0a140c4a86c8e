package com.cydenex.svplayer.decorator;

import com.cydenex.svplayer.CorePlayer.IPlayer;

/**
 * Decodes G.711 mu-law audio frames to 16-bit little-endian PCM (two bytes per sample) before
 * they reach the wrapped player. Video and all other calls pass through unchanged.
 */
public class G711UCodec extends PlayerDecorator {

    public G711UCodec(IPlayer iPlayer) {
        super(iPlayer);
    }

    @Override
    public boolean addAudioFrame(byte[] data, long timestamp) {
        byte[] pcm = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int u = ~data[i] & 0xFF;
            int t = (((u & 0x0F) << 3) + 0x84) << ((u & 0x70) >> 4);
            int sample = (u & 0x80) != 0 ? 0x84 - t : t - 0x84;
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return super.addAudioFrame(pcm, timestamp);
    }
}
