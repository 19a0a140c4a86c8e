/*
 * Feeds eight live video frames and their audio packets for channel 1 into the shared VideoCenter
 * and checks that a registered SVideoPlayer2 with its playback buffer on hands them on in order.
 * It checks the frames reaching the codec, the PCM reaching the AudioTrack, and the rows written
 * to the buffer database. It then checks that playback ends only after the input reports its end.
 */
package com.cydenex.svplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.TextureView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J8: live frames of channel 1 through VideoCenter into SVideoPlayer2's playback buffer. */
@RunWith(RobolectricTestRunner.class)
public class LiveBufferTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final VideoCenter center = VideoCenter.getInstance();
    /**
     * Written from the codec callback and read by the test thread through await, so the list is
     * synchronized.
     */
    private final List<String> decoded = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every write and the final read hold the stream's own lock, so the byte comparison never sees
     * half a packet.
     */
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    /**
     * Set by the player's listener and polled from the test thread, hence volatile.
     */
    private volatile boolean finished;
    private SVideoPlayer2 player;

    @After
    public void tearDown() {
        // Stops the player before taking it off the center, so no late frames reach a stopped
        // player.
        player.stop();
        center.unregister(player);
    }

    @Test
    public void buffersAndForwardsInOrderThenFinishesWithTheInput() throws Exception {
        // The fake AVC decoder passes each input buffer straight to its output and records it as
        // text, so decoded holds the frame names in decode order.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64,
                (in, out) -> {
                    byte[] b = new byte[in.remaining()];
                    in.get(b);
                    decoded.add(new String(b));
                    out.put(b);
                }));
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (pcm) {
                pcm.write(data, 0, data.length);
            }
        });
        TextureView view = new TextureView(app);
        view.setSurfaceTexture(new SurfaceTexture(0));
        player = new SVideoPlayer2(app, view, false);
        // Turns on the buffer whose rows are read back from PlaybackCache2.db further down.
        player.enablePlaybackBuffer(1);
        player.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
            public void onDrawStart() { }
            public void onWaitData() { }
            public void onTimeout() { }
            public void onFileFinish() { finished = true; }
            public void onInitCodecError() { }
        });
        assertTrue(center.register(player));

        // The resolution is reported before any frame, so the player knows the size when the first
        // frame arrives.
        center.onVideoResolution(1, 640, 480, 0, 1);
        List<String> video = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            int pts = 40 + 40 * i;
            video.add("f" + i);
            // Video pts run 40, 80, …, 320, and frames 0 and 4 are flagged as key frames.
            center.onVideoRawData(1, ("f" + i).getBytes(), pts, i % 4 == 0 ? 1 : 0);
            // Each audio packet is two bytes, the index and 0xFF, stamped 10 ms after its frame.
            center.onAudioRawData(1, new byte[]{(byte) i, (byte) 0xFF}, pts + 10);
        }
        // Each 2-byte packet becomes two 16-bit samples, 4 bytes, so eight packets give 32 PCM
        // bytes.
        await(() -> decoded.size() == 8 && pcm.size() == 32);
        assertEquals(video, decoded);
        byte[] expected = new byte[32];
        for (int i = 0; i < 8; i++) {
            // mu-law i (i < 8) decodes to -(32124 - 1024 i); FF to 0
            int sample = -(32124 - 1024 * i);
            // For i = 2 the sample is -30076, which is 0x8A84, stored little-endian as 0x84, 0x8A;
            // bytes 4i+2 and 4i+3 stay 0 for the 0xFF sample.
            expected[4 * i] = (byte) sample;
            expected[4 * i + 1] = (byte) (sample >> 8);
        }
        synchronized (pcm) {
            assertArrayEquals(expected, pcm.toByteArray());
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("PlaybackCache2.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT IsVideo, PtsTimeMs FROM BufferTable ORDER BY ID", null)) {
            // 8 video rows plus 8 audio rows, interleaved in arrival order.
            assertEquals(16, rows.getCount());
            for (int i = 0; rows.moveToNext(); i++) {
                assertEquals(i % 2 == 0 ? 1 : 0, rows.getInt(0));
                // Row 3, for example, is audio with pts 40 + 40·1 + 10 = 90.
                assertEquals(40 + 40 * (i / 2) + 10 * (i % 2), rows.getInt(1));
            }
        }

        // Gives the player time to end on its own if it wrongly would, then runs any posted
        // callbacks before checking.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("finished before the input did", finished);
        center.onFileFinish(1, 0);
        await(() -> finished);
    }

    /**
     * Polls up to 10 s, draining the main looper each round so posted listener calls run, and
     * fails with "timed out" otherwise.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
