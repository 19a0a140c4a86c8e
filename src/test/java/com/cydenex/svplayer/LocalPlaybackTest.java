/*
 * Builds a small recording database of video and mu-law audio rows, then plays it through
 * SVideoPlayer2 from a local path. The fake decoder and AudioTrack listener record what reaches
 * them. The checks cover the reported duration and resolution, which frames are decoded, the PCM
 * bytes, progress updates, seeking, and playing a row range. The reader thread is found by its
 * method name on the stack, so the stop check does not rely on player internals.
 */
package com.cydenex.svplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.TextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J7: replaying a recorded SQLite file through SVideoPlayer2 and DatabaseLoader. */
@RunWith(RobolectricTestRunner.class)
public class LocalPlaybackTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** What reaches the host's decoder and AudioTrack. */
    private final List<String> decoded = Collections.synchronizedList(new ArrayList<>());
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    /**
     * Session id of each AudioTrack write, so the test can check that the id set before start is
     * used.
     */
    private final List<Integer> sessions = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every playTime passed to the seek bar listener, in call order.
     */
    private final List<Long> progress = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean finished;
    private SVideoPlayer2 player;
    private File recording;

    @Before
    public void setUp() {
        // Copies each input buffer to the output unchanged and records its text, so decoded lists
        // the frame names in order.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64,
                (in, out) -> {
                    byte[] b = new byte[in.remaining()];
                    in.get(b);
                    decoded.add(new String(b));
                    out.put(b);
                }));
        // like a device, the track takes 8000 16-bit samples a second
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (pcm) {
                pcm.write(data, 0, data.length);
            }
            sessions.add(track.getAudioSessionId());
            try {
                // 8000 samples of 2 bytes is 16 bytes per ms; one 160-byte mu-law row becomes 320
                // PCM bytes and so sleeps 20 ms.
                Thread.sleep(data.length / 16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // Rows 1-2 come before the first key frame; audio lags video by 10 ms; audio runs on 600 ms.
        recording = new File(app.getCacheDir(), "rec.db");
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(recording, null)) {
            db.execSQL("CREATE TABLE Recording (ID INTEGER PRIMARY KEY, IsVideo INTEGER, PtsTimeMs INTEGER,"
                    + " Data Blob, isKeyFrame INTEGER, DataLen INTEGER, FrameNo INTEGER)");
            db.execSQL("CREATE TABLE ESFrame (ID INTEGER PRIMARY KEY, Height INTEGER, Width INTEGER)");
            db.execSQL("INSERT INTO ESFrame VALUES (1, 480, 640)");
            row(db, 1, 960, "v0", false);
            row(db, 0, 970, null, false);
            row(db, 1, 1000, "k1", true);
            row(db, 0, 990, null, false);
            row(db, 1, 1040, "p1", false);
            row(db, 0, 1030, null, false);
            row(db, 1, 1080, "k2", true);
            row(db, 0, 1070, null, false);
            row(db, 1, 1120, "p2", false);
            // Adds 24 audio rows, pts 1140 to 1600 in 20 ms steps.
            for (int pts = 1140; pts <= 1600; pts += 20) row(db, 0, pts, null, false);
        }
        player = new SVideoPlayer2(app, texture(), false);
        player.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {
            public void onDrawStart() { }
            public void onWaitData() { }
            public void onTimeout() { }
            public void onFileFinish() { finished = true; }
            public void onInitCodecError() { }
        });
    }

    @After
    public void tearDown() {
        player.stop();
    }

    @Test
    public void replaysTheFileFromItsFirstKeyFrame() throws Exception {
        // -1, -1 plays the whole file rather than a row range.
        player.setLocalPlaybackPath(recording.getPath(), -1, -1);
        player.setOnSeekBarProgressUpdateListener((playTime, duration) -> progress.add(playTime));
        // 600 is the last pts, 1600, minus the first key frame's 1000.
        assertEquals(600, player.getDuration());
        assertEquals(640, player.getVideoResolution().width);
        assertEquals(480, player.getVideoResolution().height);

        player.setAudioSessionId(7);
        start();
        await(() -> finished);
        // v0 comes before the first key frame and is never decoded.
        assertEquals(List.of("k1", "p1", "k2", "p2"), decoded);
        assertEquals(7, (int) sessions.get(0));
        // mu-law FF, 00, 80 decode to 0, -32124 and 32124 (16-bit little-endian)
        byte[] written;
        synchronized (pcm) {
            written = pcm.toByteArray();
        }
        // -32124 is 0x8284 and 32124 is 0x7D7C, so the little-endian bytes are 84 82 and 7C 7D,
        // after 00 00 for FF.
        assertArrayEquals(new byte[]{0, 0, (byte) 0x84, (byte) 0x82, 0x7C, 0x7D}, Arrays.copyOf(written, 6));
        // progress follows the video and never steps back to the audio rows just behind it
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.toString(), progress.get(i) > progress.get(i - 1));
        // Measured from 1000: k2 at 1080 is 80, p2 at 1120 is 120, and the first later audio row
        // at 1140 is 140.
        assertTrue(progress.containsAll(List.of(80L, 120L, 140L)));
        // The last audio row, 1600, gives the full 600.
        assertEquals(600L, (long) progress.get(progress.size() - 1));

        // 10% of 600 ms is nearest the key frame at 80 ms: it is shown at once
        decoded.clear();
        // 0.1 of 600 is 60 ms; the key frame at 80 is 20 ms away against 60 ms for the one at 0,
        // so k2 is chosen.
        player.seekTo(0.1f);
        // Read with no await, so the frame must already be decoded when seekTo returns.
        assertEquals("k2", decoded.get(0));

        // stop ends the reader, which paused itself at the end of the file
        player.stop();
        await(() -> !readerRunning());
    }

    @Test
    public void aRangePlaysFromItsStartRow() throws Exception {
        // Rows 7 to 9 are k2, the audio at 1070 and p2, so playback starts at a key frame.
        player.setLocalPlaybackPath(recording.getPath(), 7, 9);
        // 40 is p2's 1120 minus k2's 1080.
        assertEquals(40, player.getDuration());
        start();
        await(() -> finished);
        assertEquals(List.of("k2", "p2"), decoded);
    }

    private void start() throws Exception {
        // Audio is set up before video: 8000 Hz mono 16-bit, matching the sleep in the AudioTrack
        // listener.
        player.setupPCM(1, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioManager.STREAM_MUSIC);
        player.setup(MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 480));
    }

    private TextureView texture() {
        TextureView view = new TextureView(app);
        view.setSurfaceTexture(new SurfaceTexture(0));
        return view;
    }

    /**
     * Video rows store their name as bytes; audio rows store 160 bytes, 20 ms at 8000 mu-law bytes
     * a second.
     */
    private static void row(SQLiteDatabase db, int isVideo, int pts, String data, boolean key) {
        ContentValues v = new ContentValues();
        v.put("IsVideo", isVideo);
        v.put("PtsTimeMs", pts);
        byte[] audio = new byte[160]; // 20 ms of mu-law
        Arrays.fill(audio, (byte) 0xFF);
        // Bytes 1 and 2 give each audio row a non-silent start, which the PCM check reads.
        audio[1] = 0x00;
        audio[2] = (byte) 0x80;
        v.put("Data", data != null ? data.getBytes() : audio);
        v.put("isKeyFrame", key ? 1 : 0);
        db.insert("Recording", null, v);
    }

    /**
     * Reports whether any live thread has a frame in a method named readerTask.
     */
    private static boolean readerRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getMethodName().equals("readerTask")) return true;
            }
        }
        return false;
    }

    /**
     * Polls up to 10 s, draining the main looper each round so listener callbacks posted there
     * run.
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
