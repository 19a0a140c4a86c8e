/*
 * Drives the room-camera live page under Robolectric against the relay started through
 * GSScNativeManager. The tests check what back, the disconnect buttons and a relay disconnect push
 * do to the audio player, the page's 6666 socket, a running recording and the relay's channel
 * state. Pages start through start(), and every controller is kept in pages so tearDown can
 * destroy them before the relay stops. record() starts a recording by sending one UDP packet and
 * waiting for the cache file, and recorded() reads back the single saved file. Relay state is read
 * and reset only inside NativeGSSc.stateLock().
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.utility.ZwaveDeviceUpdateListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityForRoomCameraTest {
    /**
     * Two camera ids known to the relay state; a test may open one page per id, and a disconnect
     * of one id must leave a page of the other alone.
     */
    private static final String GATEWAY = "000123456", GARDEN = "000234567";
    private final List<ActivityController<LiveVideoActivityForRoomCamera>> pages = new ArrayList<>();

    @Before
    public void setUp() {
        GSScNativeManager.getInstance().startGSSc();
        // Empties every device's stopped channels so stopped() reports only a stop made during
        // this test.
        synchronized (NativeGSSc.stateLock()) {
            for (RelayState.Device d : NativeGSSc.state().devices) d.stoppedChannels.clear();
        }
    }

    @After
    public void tearDown() {
        // Destroys every page started, finished or not, so none outlives the relay stopped below.
        for (ActivityController<LiveVideoActivityForRoomCamera> page : pages) page.destroy();
        synchronized (NativeGSSc.stateLock()) {
            // Puts both cameras back online, undoing whatever a disconnect in the test changed, so
            // each test starts from the same state.
            NativeGSSc.state().find(GATEWAY).online = true;
            NativeGSSc.state().find(GARDEN).online = true;
        }
        ZwaveDeviceUpdateListener.instance().stopAutoUpdate();
        GSScNativeManager.getInstance().stopGSSc();
    }

    /** The page as a room page starts it: the room's camera and the Z-Wave control it came from. */
    private LiveVideoActivityForRoomCamera start(String camId) throws InterruptedException {
        CameraData cd = new CameraData();
        cd.camId = camId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveVideoActivityForRoomCamera.class)
                .putExtra("CameraData", cd).putExtra("zwave_control_Camera", "room camera " + camId);
        ActivityController<LiveVideoActivityForRoomCamera> page =
                Robolectric.buildActivity(LiveVideoActivityForRoomCamera.class, intent).setup();
        pages.add(page);
        Thread.sleep(300); // the update listener binds 6038
        return page.get();
    }

    /**
     * Each of up to 250 rounds sleeps 20 ms of real time for background threads, then runs 100 ms
     * of main-looper time so posted dialogs and finishes happen. That is at most about 5 s of real
     * time. It returns quietly on timeout, so every caller asserts the condition again.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits without running the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Same bound of 250 rounds of 20 ms, for changes that need no main-thread work, such as a
        // cache file growing or a channel stopping; callers assert afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) Thread.sleep(20);
    }

    private static boolean stopped(String camId) {
        synchronized (NativeGSSc.stateLock()) {
            return NativeGSSc.state().find(camId).isChannelStopped(0);
        }
    }

    /** A packet of the live stream, as it comes in on 6666. */
    private static void stream(byte[] data) throws Exception {
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), 6666));
        }
    }

    private static byte[] recorded(LiveVideoActivityForRoomCamera page, String camId) throws Exception {
        // The assert demands exactly one file in the camera's directory under the app's files, so
        // a test must save only once per camera.
        File[] saved = page.getFileStreamPath(camId).listFiles();
        assertEquals(1, saved.length);
        return Files.readAllBytes(saved[0].toPath());
    }

    private static void record(LiveVideoActivityForRoomCamera page, String camId, byte[] data) throws Exception {
        // This click starts recording and leaves it running; the caller's next click on the same
        // button stops it. The wait ends once camId.rec is as long as the sent data, e.g. 5 bytes
        // for "frame".
        page.findViewById(R.id.recording_normal).performClick();
        stream(data);
        File cache = new File(page.getCacheDir(), camId + ".rec");
        waitFor(() -> cache.length() == data.length);
        assertEquals(data.length, cache.length());
    }

    @Test
    public void backReleasesAudioAndSocketAndWaitsForTheRecordingBeingSaved() throws Exception {
        LiveVideoActivityForRoomCamera plain = start(GATEWAY);
        // Player and socket are captured before back, because back clears the static field and the
        // checks need the old objects.
        AudioTrack audio = LiveVideoActivityForRoomCamera.audioPlayer;
        DatagramSocket socket = plain.socket_6666;
        plain.onBackPressed();
        assertNull(LiveVideoActivityForRoomCamera.audioPlayer);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, audio.getState());
        assertTrue(socket.isClosed());
        assertTrue(plain.isFinishing());

        LiveVideoActivityForRoomCamera page = start(GARDEN);
        record(page, GARDEN, "frame".getBytes());
        page.findViewById(R.id.recording_normal).performClick(); // stop: saved in the background
        page.onBackPressed();
        // While the stopped recording is still being saved, back neither finishes the page nor
        // leaves disconnect enabled; the finish comes only after the save, which idleUntil lets
        // run.
        assertFalse(page.isFinishing());
        assertFalse(page.disconnect.isEnabled());
        idleUntil(page::isFinishing);
        assertTrue(page.isFinishing());
        assertArrayEquals("frame".getBytes(), recorded(page, GARDEN));
    }

    @Test
    public void disconnectPushStopsTheRecordingAndOkReturnsTheCamera() throws Exception {
        LiveVideoActivityForRoomCamera page = start(GARDEN);
        record(page, GARDEN, "live".getBytes());
        NativeGSSc.disconnect(GATEWAY); // another camera: not this page's
        // Ten rounds of 30 ms plus a main-looper run give time for a dialog to appear if the page
        // reacted to another camera's push.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        NativeGSSc.disconnect(GARDEN);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.lvideo_disconnected), shadowOf(dialog).getMessage().toString());
        // The push alone has stopped the recording before any button is pressed.
        assertFalse(LiveVideoActivityForRoomCamera.isRecording);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK hands back result code 1 with the same control extra the page was started with.
        assertEquals(1, shadowOf(page).getResultCode());
        assertEquals("room camera " + GARDEN, shadowOf(page).getResultIntent().getSerializableExtra("zwave_control_Camera"));
        idleUntil(page::isFinishing);
        assertTrue(page.isFinishing());
        assertArrayEquals("live".getBytes(), recorded(page, GARDEN));
    }

    @Test
    public void closingTheChannelStopsTheConnectionAndTheResultThenSaysSo() throws Exception {
        LiveVideoActivityForRoomCamera page = start(GATEWAY);
        // The channel's close button is pressed twice; afterwards the relay must show channel 0 of
        // this camera stopped.
        page.findViewById(R.id.live1disconnect).performClick();
        page.findViewById(R.id.live1disconnect).performClick(); // no channel left there
        waitFor(() -> stopped(GATEWAY));
        assertTrue(stopped(GATEWAY));

        NativeGSSc.disconnect(GATEWAY);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the channel closed by hand, OK reports result code 0 instead of the 1 of the test
        // above, and the page counts one closed channel.
        assertEquals(0, shadowOf(page).getResultCode());
        assertEquals(1, page.closed_channel_number);
        assertTrue(page.isFinishing());
    }

    @Test
    public void disconnectButtonsStopTheConnectionThenFinish() throws Exception {
        LiveVideoActivityForRoomCamera portrait = start(GATEWAY);
        // Portrait and landscape buttons each get a fresh page on a different camera, so one stop
        // cannot stand in for the other.
        portrait.findViewById(R.id.disconnect).performClick();
        idleUntil(portrait::isFinishing);
        assertTrue(portrait.isFinishing());
        waitFor(() -> stopped(GATEWAY));
        assertTrue(stopped(GATEWAY));

        LiveVideoActivityForRoomCamera landscape = start(GARDEN);
        landscape.findViewById(R.id.disconnect_landspace).performClick();
        idleUntil(landscape::isFinishing);
        assertTrue(landscape.isFinishing());
        waitFor(() -> stopped(GARDEN));
        assertTrue(stopped(GARDEN));
    }
}
