/*
 * Plays a camera's SD-card recordings through the GSSc relay and the playback activity, watching
 * which frames reach a fake AVC decoder. setUp stores the camera in Realm, puts two generated
 * SQLite recordings into the relay state and starts the relay. It then loads the day's file list
 * through RemotePlaybackGetter, which play() later picks from, and builds the activity. Tests
 * drive the player with clicks, seek-bar events and changes to the relay state. idleUntil
 * interleaves main-looper time with real sleeps so both the UI and the player's background threads
 * progress. tearDown waits for playback to stop, stops the services and reloads the relay's
 * devices from the seed file.
 */
package com.cydenex.mCamView2.RemotePlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.svplayer.SVRemotePlaybackPlayer;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.CalendarRemotePlaybackZViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

/**
 * Playing a camera's recordings in RemotePlaybackFragment, hosted by CalendarRemotePlaybackZ.
 * SystemClock.sleep sleeps, as on a device (the host's clock would jump ahead on every sleep of the
 * player's threads); the main looper's clock moves with the test's waits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RemotePlaybackFragmentTest.RealSleep.class)
public class RemotePlaybackFragmentTest {
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        /**
         * Blocks the calling thread for the real duration; if interrupted, the wait ends early and
         * the interrupt flag is set again so the sleeping thread can still see it.
         */
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Camera id used for the Realm record and for every lookup in the relay state.
     */
    private static final String CAM = "000234567";
    private final Application app = RuntimeEnvironment.getApplication();
    /** What reaches the host's decoder. */
    private final List<String> decoded = Collections.synchronizedList(new ArrayList<>());
    /**
     * Kept so tearDown can destroy the activity it built.
     */
    private ActivityController<CalendarRemotePlaybackZ> controller;
    private CalendarRemotePlaybackZ page;

    @Before
    public void setUp() throws Exception {
        // Registers a fake AVC decoder; each input buffer's bytes are copied out, recorded as a
        // string such as a-k0 and written unchanged to the output, so tests can tell which frames
        // the player fed in and in what order.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64,
                (in, out) -> {
                    byte[] b = new byte[in.remaining()];
                    in.get(b);
                    decoded.add(new String(b));
                    out.put(b);
                }));
        // External storage is marked mounted; the snapshot check later expects its PNG under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The camera the activity's CameraData is converted from; its saved account and passwords
        // pass through AESUtils.encryptDecryptString before being stored.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                CameraInfo camera = r.createObject(CameraInfo.class);
                camera.setCamId(CAM);
                camera.setName("Garden camera");
                camera.setFunction_bits(new byte[7]);
                camera.setSave_account(AESUtils.encryptDecryptString("admin"));
                camera.setSave_password(AESUtils.encryptDecryptString("garden5678"));
                camera.setPassword(AESUtils.encryptDecryptString("garden5678"));
            });
        }
        // the camera's SD card holds two recordings of 2 May, 21:00 and 22:00
        synchronized (NativeGSSc.stateLock()) {
            // The relay state is shared with the relay's threads, so it is only changed while
            // holding stateLock; the two recording times differ by 3600 s, one hour.
            NativeGSSc.state().find(CAM).recordings = new ArrayList<>(Arrays.asList(
                    recording(1714683600, "a"), recording(1714687200, "b")));
        }
        // Starts the relay and the auto-update listener, then gives their threads 300 ms of real
        // time before anything talks to them.
        GSScNativeManager.getInstance().startGSSc();
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();
        Thread.sleep(300);
        CameraData cd;
        try (Realm realm = Realm.getDefaultInstance()) {
            // The camera is read back from Realm and converted inside the try block, before that
            // Realm instance is closed.
            cd = CameraInfoConverter.convertToCameraData(realm.where(CameraInfo.class).equalTo("camId", CAM).findFirst());
        }
        // the day's list, as the playback menu had it fetched before opening the recordings
        boolean[] listed = {false};
        // The getter gets the application context before the request; the one-element array lets
        // the anonymous callback set a flag that idleUntil's lambda can read.
        RemotePlaybackGetter.getInstance().setContext(app);
        // Only onComplete sets the flag; any other outcome leaves it false, and idleUntil fails
        // after its 15 s limit.
        RemotePlaybackGetter.getInstance().sendGetFileDataToGateway(cd, RemotePlaybackGetter.RECORD_TYPE.TYPE_SDCARD,
                new RemotePlaybackGetter.Callback() {
                    public void onComplete() { listed[0] = true; }
                    public void noFile() { }
                    public void noSDCardOrNasNotMount() { }
                    public void onPasswordError() { }
                    public void onFail(int failReason) { }
                });
        idleUntil(() -> listed[0]);
        // The activity is set up only after the list has loaded, because play() picks its entries
        // from the same getter.
        controller = Robolectric.buildActivity(CalendarRemotePlaybackZ.class,
                new Intent(app, CalendarRemotePlaybackZ.class).putExtra("CameraData", cd)).setup();
        page = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // The player view is looked up before destroy; the null check in the wait covers a page
        // without that view.
        SVRemotePlaybackPlayer player = page.findViewById(R.id.localPlayer);
        controller.destroy();
        // the player's stop ends on the main thread and frees channel 0
        idleUntil(() -> player == null || !player.isPlayingVideo());
        // Services stop only once playback has ended; the device list is then reloaded from the
        // seed file, undoing the recordings and online flags the tests changed.
        ZwaveDeviceUpdateListener.instance().stopAutoUpdate();
        GSScNativeManager.getInstance().stopGSSc();
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
        }
    }

    @Test
    public void playsMovesThroughTheDayPausesSeeksAndSnapshots() throws Exception {
        play(0);
        // Waits for both the first key frame to be decoded and the loading image to be hidden.
        idleUntil(() -> decoded.contains("a-k0") && view(R.id.loadingImage).getVisibility() == View.GONE);
        assertEquals("2024-05-02 21:00:00", text(R.id.filename_text));
        SeekBar progress = (SeekBar) view(R.id.playerProgressBar);
        // Waits until the progress bar has left zero.
        idleUntil(() -> progress.getProgress() > 0);

        click(R.id.player_next);
        idleUntil(() -> decoded.contains("b-k0") && view(R.id.loadingImage).getVisibility() == View.GONE);
        assertEquals("2024-05-02 22:00:00", text(R.id.filename_text));
        // back to the first file of the list
        decoded.clear();
        // The list was cleared first because a-k0 is already in it from the first play, and the
        // wait below would otherwise pass at once.
        click(R.id.player_prev);
        idleUntil(() -> decoded.contains("a-k0") && view(R.id.loadingImage).getVisibility() == View.GONE);
        assertEquals("2024-05-02 21:00:00", text(R.id.filename_text));

        // paused one second in, a drag back to the start shows the first key frame
        idleUntil(() -> decoded.contains("a-k2"));
        // a-k2 is the key frame at pts 1000 (1000 / 500 = 2), one second in; once it has been
        // decoded, the play button pauses, and the time layout must show.
        click(R.id.player_play);
        assertEquals(View.VISIBLE, view(R.id.playerTimeLayout).getVisibility());
        // Cleared so that the first entry after the drag is the frame the seek decoded.
        decoded.clear();
        // The seek bar's own listener is driven through start, progress change and stop, the order
        // a user's drag produces.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(progress).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(progress);
        progress.setProgress(0);
        drag.onStopTrackingTouch(progress);
        assertEquals("a-k0", decoded.get(0));

        click(R.id.player_snapshot);
        // Gives the snapshot 1.5 s of main-looper time; the PNG's path is then taken from the
        // paths handed to the media scanner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        String scanned = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertTrue(scanned, scanned.startsWith(new File(Environment.getExternalStorageDirectory(),
                "DCIM/MATION Lite/Garden camera/remote").getPath()) && scanned.endsWith(".png"));
        // Waits until the scanned file has content.
        idleUntil(() -> new File(scanned).length() > 0);

        // X leaves the player; its stop ends the paused frame reader too
        click(R.id.disconnect);
        // The player fragment is gone once nothing is attached to android.R.id.content; after
        // that, no live thread may still have readTask on its stack.
        idleUntil(() -> page.getSupportFragmentManager().findFragmentById(android.R.id.content) == null);
        idleUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                Arrays.stream(stack).anyMatch(e -> e.getMethodName().equals("readTask"))));
    }

    @Test
    public void aCameraGoingOfflineDisconnectsAndLeavesThePlayer() throws Exception {
        // Plays the second file of the list, recording b.
        play(1);
        idleUntil(() -> decoded.contains("b-k0"));
        // Takes the camera offline during playback, under the state lock.
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().find(CAM).online = false;
        }
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        leaveThroughTheDialog();
    }

    @Test
    public void aStartThatNeverPlaysTimesOutAfter20Seconds() throws Exception {
        // The camera is offline before play, so nothing is ever decoded.
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().find(CAM).online = false;
        }
        play(0);
        // Half a second of real time lets the player's threads start before the main clock is
        // moved.
        Thread.sleep(500);
        // After 19 s of main-looper time no dialog has appeared; one more second, reaching 20 s,
        // brings up the disconnect dialog that leaveThroughTheDialog checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(decoded.isEmpty());
        leaveThroughTheDialog();
    }

    /** Chooses a recording of the day, as the calendar's list does, with a surface to show it on. */
    private void play(int index) throws Exception {
        // Setting onItemClick on the activity's view model selects the file; the pending fragment
        // transaction runs at once so the texture view exists before it gets a surface.
        CalendarRemotePlaybackZViewModel viewModel = ViewModelProviders.of(page).get(CalendarRemotePlaybackZViewModel.class);
        viewModel.onItemClick.setValue(RemotePlaybackGetter.getInstance().getAllPlayFileList().get(index));
        page.getSupportFragmentManager().executePendingTransactions();
        ((TextureView) view(R.id.svTextureView)).setSurfaceTexture(new SurfaceTexture(0));
        // Runs whatever the item choice and the new surface queued on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void leaveThroughTheDialog() throws Exception {
        // The latest dialog must be an AlertDialog carrying the disconnect message; its positive
        // button has to remove the player fragment within idleUntil's limit.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.disconnect), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> page.getSupportFragmentManager().findFragmentById(android.R.id.content) == null);
    }

    private View view(int id) {
        return page.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        // Each click is followed by idle, so handlers the click posted to the main thread run
        // before the next assertion.
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An 8 s recording: video every 50 ms with a key frame every 500 ms, and mu-law audio. */
    private RelayState.Recording recording(long time, String name) {
        // Returns the recording time and the path of an SQLite file in the app's cache dir named
        // after name, such as a.db.
        RelayState.Recording r = new RelayState.Recording();
        r.time = time;
        r.file = new File(app.getCacheDir(), name + ".db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(r.file, null)) {
            db.execSQL("CREATE TABLE Recording (ID INTEGER PRIMARY KEY, IsVideo INTEGER, PtsTimeMs INTEGER,"
                    + " Data Blob, isKeyFrame INTEGER, DataLen INTEGER, FrameNo INTEGER)");
            db.execSQL("CREATE TABLE ESFrame (ID INTEGER PRIMARY KEY, Height INTEGER, Width INTEGER)");
            // A single ESFrame row with height 480 and width 640.
            db.execSQL("INSERT INTO ESFrame VALUES (1, 480, 640)");
            // 160 passes (pts 0 to 7950 in steps of 50), each adding a video row at 1000 + pts and
            // an audio row 25 ms later.
            for (int pts = 0; pts < 8000; pts += 50) {
                ContentValues v = new ContentValues();
                v.put("IsVideo", 1);
                v.put("PtsTimeMs", 1000 + pts);
                // The payload is the name plus -k and the key-frame index every 500 ms, or -p and
                // pts otherwise: pts 1000 gives a-k2, pts 1050 gives a-p1050, and the file holds
                // 16 key frames, k0 to k15.
                v.put("Data", (name + (pts % 500 == 0 ? "-k" + pts / 500 : "-p" + pts)).getBytes());
                v.put("isKeyFrame", pts % 500 == 0 ? 1 : 0);
                db.insert("Recording", null, v);
                // The same ContentValues is reused for the audio row, so every column is
                // overwritten, isKeyFrame included.
                v.put("IsVideo", 0);
                v.put("PtsTimeMs", 1025 + pts);
                v.put("Data", new byte[200]);
                v.put("isKeyFrame", 0);
                db.insert("Recording", null, v);
            }
        }
        return r;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 15 s of real time. Each pass moves the main looper's clock 20 ms and
        // then sleeps 20 ms, so both the main thread's timers and the background threads advance.
        // The condition is asserted once more after the loop, so a timeout fails the test.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        assertTrue(done.getAsBoolean());
    }
}
