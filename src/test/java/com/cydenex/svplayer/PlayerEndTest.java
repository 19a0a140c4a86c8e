/*
 * Covers a remote file whose end arrives before the video and audio decoders are set up. The video
 * task must report the finish, and stop() must still return after the audio task starts later and
 * finds the end too.
 */
package com.cydenex.svplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

/** The end of a short remote file: the download is over before the decoders are up. */
@RunWith(RobolectricTestRunner.class)
public class PlayerEndTest {

    @Test
    public void stopReturnsWhenTheVideoEndedBeforeTheAudioStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A decoder that produces no output, since no frame is fed here.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> { }));
        TextureView view = new TextureView(app);
        view.setSurfaceTexture(new SurfaceTexture(0));
        SVideoPlayer2 player = new SVideoPlayer2(app, view, false);
        // The end is signalled before any listener or decoder exists.
        player.onFileFinish(0);
        // the video task reports its end
        boolean[] finished = {false};
        player.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
            public void onDrawStart() { }
            public void onWaitData() { }
            public void onTimeout() { }
            public void onFileFinish() { finished[0] = true; }
            public void onInitCodecError() { }
        });
        player.setup(MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 64));
        // Waits up to 500 × 10 ms = 5 s, draining the main looper so the posted finish call runs.
        for (int i = 0; i < 500 && !finished[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(finished[0]);
        // the audio task starts after the video task has ended, and finds the end as well
        player.setupPCM(1, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioManager.STREAM_MUSIC);
        // Gives the audio task time to start and reach the end before stop is called.
        Thread.sleep(300);

        // Calls stop on its own thread with a 5 s join, so a stop that never returns fails the
        // assertion instead of hanging the run.
        Thread stop = new Thread(player::stop);
        stop.start();
        stop.join(5000);
        assertFalse("stop() did not return", stop.isAlive());
    }
}
