/*
 * Opens each live page the way the app does: from the room page, a row picture in the camera list,
 * a camera group and the doorbell list. It checks that the frames the relay streams for that
 * camera reach the video decoder in order. setUp registers a Robolectric AVC decoder that logs
 * each input buffer as text into decoded, starts the relay and auto update, and gives four cameras
 * a ten-frame SQLite recording in the relay state. A test opens pages through open(), raises a
 * TextureView surface with showSurface() and waits in assertPlays(). tearDown ends the pages still
 * alive and reloads the relay devices from the seed file.
 */
package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.NewCameraListIntegrationPageTest.DOORBELL;
import static com.cydenex.mCamView2.NewCameraListPageTest.GARAGE;
import static com.cydenex.mCamView2.NewCameraListPageTest.GARDEN;
import static com.cydenex.mCamView2.NewCameraListPageTest.GATEWAY;
import static com.cydenex.mCamView2.NewCameraListPageTest.click;
import static com.cydenex.mCamView2.NewCameraListPageTest.idleUntil;
import static com.cydenex.mCamView2.NewCameraListPageTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.Fragments.CameraGroupList.CameraGroupListFragment;
import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackFragmentTest;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.models.CameraIntegrationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;

/** The live pages as the app opens them, playing what the relay streams for each camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RemotePlaybackFragmentTest.RealSleep.class)
public class LiveVideoPagesTest {
    /** What reaches the decoders, in order. */
    private final List<String> decoded = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every controller opened, so tearDown can end those a test left running.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The decoder copies each input buffer out as text and passes the same bytes on as output,
        // so decoded lists the frame strings in the order they were fed.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64,
                (in, out) -> {
                    byte[] b = new byte[in.remaining()];
                    in.get(b);
                    decoded.add(new String(b));
                    out.put(b);
                }));
        // Cleared before the relay starts, and set again in tearDown only after the pages are
        // gone.
        SplashScreen.end_6039_thread = false;
        GSScNativeManager.getInstance().startGSSc();
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();
        // Same 300 ms pause the room page tests give the update listener to bind.
        Thread.sleep(300);
        // Recordings go in under the state lock; tearDown drops them again by reloading the
        // devices.
        synchronized (NativeGSSc.stateLock()) {
            for (String camId : new String[]{GATEWAY, GARDEN, GARAGE, DOORBELL})
                NativeGSSc.state().find(camId).recordings.add(recording(camId));
        }
    }

    @After
    public void tearDown() throws Exception {
        // Pages already destroyed by end() are skipped.
        for (ActivityController<?> page : pages)
            if (!page.get().isDestroyed()) page.pause().stop().destroy();
        Thread.sleep(300); // the pages' stop requests
        SplashScreen.end_6039_thread = true;
        ZwaveDeviceUpdateListener.instance().stopAutoUpdate();
        GSScNativeManager.getInstance().stopGSSc();
        synchronized (NativeGSSc.stateLock()) {
            // Reloading the seed devices removes the recordings added in setUp and any state a
            // test changed.
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
        }
    }

    /** Ten video frames 40 ms apart ("camId-k0", "camId-p1"...), a key frame every five. */
    private static RelayState.Recording recording(String camId) {
        RelayState.Recording r = new RelayState.Recording();
        r.time = 1714683600;
        r.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), camId + "-live.db").getPath();
        // A leftover file from an earlier run would be reopened by openOrCreateDatabase, and the
        // plain CREATE TABLE below would then fail, so it is deleted first.
        new File(r.file).delete();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(r.file, null)) {
            db.execSQL("CREATE TABLE Recording (ID INTEGER PRIMARY KEY, IsVideo INTEGER, PtsTimeMs INTEGER,"
                    + " Data Blob, isKeyFrame INTEGER, DataLen INTEGER, FrameNo INTEGER)");
            // ESFrame describes a 640-wide, 480-high picture, the same size showSurface reports to
            // the page.
            db.execSQL("CREATE TABLE ESFrame (ID INTEGER PRIMARY KEY, Height INTEGER, Width INTEGER)");
            db.execSQL("INSERT INTO ESFrame VALUES (1, 480, 640)");
            for (int i = 0; i < 10; i++) {
                ContentValues v = new ContentValues();
                v.put("IsVideo", 1);
                // Timestamps run 1000, 1040 and so on up to 1360 ms, and only rows 0 and 5 are key
                // frames. ID comes from the INTEGER PRIMARY KEY, and DataLen and FrameNo stay
                // NULL.
                v.put("PtsTimeMs", 1000 + 40 * i);
                v.put("Data", frame(camId, i).getBytes());
                v.put("isKeyFrame", i % 5 == 0 ? 1 : 0);
                db.insert("Recording", null, v);
            }
        }
        return r;
    }

    private static String frame(String camId, int i) {
        // For example, i = 5 gives "camId-k5" and i = 7 gives "camId-p7", matching exactly the
        // rows recording() flags as key frames.
        return camId + (i % 5 == 0 ? "-k" : "-p") + i;
    }

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        // setup() takes the page through create, start and resume; the controller is kept for
        // end() and tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        pages.add(controller);
        return controller.get();
    }

    /** The page ends as Android ends a finished page. */
    private void end(Activity page) {
        // Matches by identity, so only a page opened through open() can be ended here.
        for (ActivityController<?> controller : pages)
            if (controller.get() == page) controller.pause().stop().destroy();
    }

    /** The view's surface comes up, as Android tells its listener. */
    private static void showSurface(Activity page, int viewId) {
        TextureView view = page.findViewById(viewId);
        // The view's listener is called directly with a 640 by 480 size, so the page must have set
        // it by this point.
        SurfaceTexture surface = new SurfaceTexture(0);
        view.setSurfaceTexture(surface);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 480);
    }

    private List<String> decoded(String camId) {
        List<String> frames = new ArrayList<>();
        // toArray copies under the synchronized list's lock, so frames the decoder adds meanwhile
        // cannot upset the loop. The prefix works as a filter because each frame string starts
        // with its camera id.
        for (String f : decoded.toArray(new String[0]))
            if (f.startsWith(camId)) frames.add(f);
        return frames;
    }

    /** The camera's first pass of frames, and that the next pass follows. */
    private void assertPlays(String camId) throws InterruptedException {
        // More than 10 means at least 11 frames: the ten of the first pass plus one more. Index 10
        // is checked against frame(camId, 0), the key frame "camId-k0", so playback must start
        // over from the recording's first frame.
        idleUntil(() -> decoded(camId).size() > 10);
        List<String> frames = decoded(camId);
        for (int i = 0; i < 11; i++)
            assertEquals(frame(camId, i % 10), frames.get(i));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theRoomTilesCameraPlaysItsFramesInOrder() throws Exception {
        CameraData cd = new CameraData();
        cd.camId = GATEWAY;
        cd.name = "Home gateway";
        LiveVideoActivityForRoomCamera page = open(LiveVideoActivityForRoomCamera.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveVideoActivityForRoomCamera.class)
                        .putExtra("CameraData", cd).putExtra("zwave_control_Camera", "room 1"));
        // The name shown comes from the CameraData extra.
        assertEquals("Home gateway", text(page, R.id.camname));
        showSurface(page, R.id.liveVideoView);
        assertPlays(GATEWAY);

        page.onBackPressed();
        assertTrue(page.isFinishing());
        end(page);
        // After back and the page's end, the camera's channel 0 must become stopped; an unchanged
        // count across 300 ms then shows that no frame reaches the decoder any more.
        idleUntil(() -> {
            synchronized (NativeGSSc.stateLock()) {
                return NativeGSSc.state().find(GATEWAY).isChannelStopped(0);
            }
        });
        int count = decoded.size();
        Thread.sleep(300);
        assertEquals(count, decoded.size());
    }

    private NewCameraListPage cameraList(String... camIds) {
        // Idling after open lets the list bind its rows before a test taps one.
        NewCameraListPageTest.seed(camIds);
        NewCameraListPage list = open(NewCameraListPage.class, new Intent(RuntimeEnvironment.getApplication(), NewCameraListPage.class));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** A tap on the picture of the list's row, and the page it starts. */
    private ShadowActivity.IntentForResult tapPicture(Activity list, int position) {
        // Robolectric only records the started intent, so the test opens that page itself from
        // what this returns.
        NewCameraListPageTest.list(list).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.cameraImage).performClick();
        return shadowOf(list).getNextStartedActivityForResult();
    }

    @Test
    public void aCamerasPictureInTheListPlaysItLive() throws Exception {
        // Row 1 is the garden camera, the second id seeded.
        ShadowActivity.IntentForResult live = tapPicture(cameraList(GATEWAY, GARDEN), 1);
        LiveVideoActivity page = open(LiveVideoActivity.class, live.intent);
        assertEquals("Garden camera", text(page, R.id.camname));
        showSurface(page, R.id.liveVideoView);
        assertPlays(GARDEN);
    }

    @Test
    public void anOfflineCameraSaysItIsDisconnectedAndHandsItselfBack() throws Exception {
        // The garage camera is seeded alone, so it is row 0; its page shows the disconnected
        // dialog instead of playing.
        ShadowActivity.IntentForResult live = tapPicture(cameraList(GARAGE), 0);
        LiveVideoActivity page = open(LiveVideoActivity.class, live.intent);
        showSurface(page, R.id.liveVideoView);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.lvideo_disconnected), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // OK sets result code 1 with the camera's CameraData, and no frame of any camera was
        // decoded.
        assertEquals(1, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(GARAGE, ((CameraData) result.getSerializableExtra("CameraData")).camId);
        assertTrue(decoded.isEmpty());
    }

    private static View groupRow(NewCameraListPage list, int position) {
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments())
            if (f instanceof CameraGroupListFragment) {
                // RecyclerView creates view holders only in a layout pass, so the list is measured
                // and laid out at 480 by 800 first. Each call redoes this because rows may be
                // rebound after a dialog.
                RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
                rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 480, 800);
                shadowOf(Looper.getMainLooper()).idle();
                return rv.findViewHolderForAdapterPosition(position).itemView;
            }
        // Fails the test when no group list fragment is showing.
        throw new AssertionError("no group list");
    }

    /** Ticks these positions of the group row's camera dialog, then OK. */
    private static void tickCameras(View button, int... positions) {
        // Positions are those of the dialog's camera list, clicked in the given order before OK.
        button.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) latestDialog();
        for (int p : positions) shadowOf(dialog).clickOnItem(p);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aGroupWithTwoCamerasPlaysBothInItsViews() throws Exception {
        NewCameraListPage list = cameraList(GATEWAY, GARDEN, GARAGE);
        // With the group list showing, the add button opens the group name dialog directly.
        list.findViewById(R.id.groupList).performClick();
        list.findViewById(R.id.addCameraBtn).performClick();
        android.app.AlertDialog create = (android.app.AlertDialog) latestDialog();
        ((EditText) create.findViewById(R.id.groupName)).setText("Front");
        click(create, DialogInterface.BUTTON_POSITIVE);

        // all three in, the garage out again, and a new name
        tickCameras(groupRow(list, 0).findViewById(R.id.groupAddCameraBtn), 0, 1, 2);
        tickCameras(groupRow(list, 0).findViewById(R.id.groupRemoveCameraBtn), 2);
        groupRow(list, 0).findViewById(R.id.groupRenameBtn).performClick();
        android.app.AlertDialog rename = (android.app.AlertDialog) latestDialog();
        ((EditText) rename.findViewById(R.id.groupName)).setText("Yard");
        click(rename, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Yard", ((TextView) groupRow(list, 0).findViewById(R.id.groupItemName)).getText().toString());

        groupRow(list, 0).performClick();
        // Tapping the group row starts the multi-view page; only the two cameras left in the group
        // get names, and the third slot stays empty.
        ShadowActivity.IntentForResult four = shadowOf(list).getNextStartedActivityForResult();
        MultiChannelLiveVideo page = open(MultiChannelLiveVideo.class, four.intent);
        assertEquals("Home gateway", text(page, R.id.camera1_name));
        assertEquals("Garden camera", text(page, R.id.camera2_name));
        assertEquals("", text(page, R.id.camera3_name));
        showSurface(page, R.id.liveVideoView);
        showSurface(page, R.id.live_video_view2);
        assertPlays(GATEWAY);
        assertPlays(GARDEN);

        // Disconnect ends with RESULT_OK, and the garage, taken out of the group, was never
        // decoded.
        page.findViewById(R.id.disconnect).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        assertTrue(decoded(GARAGE).isEmpty());
    }

    @Test
    public void theDoorbellsPictureRingsAndAnswerPlaysIt() throws Exception {
        NewCameraListPageTest.seed(DOORBELL);
        // The doorbell goes into the integrated list at position 0 so the list page shows it and
        // learns its state.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealm(new CameraIntegrationInfo(NewCameraListPageTest.stored(DOORBELL), 0)));
        }
        NewCameraListIntegrationPage list = open(NewCameraListIntegrationPage.class,
                new Intent(RuntimeEnvironment.getApplication(), NewCameraListIntegrationPage.class));
        // the list learns from the doorbell's state that it is one
        idleUntil(() -> NewCameraListPageTest.stored(DOORBELL).getModel_id() == 209);
        // The doorbell's picture starts an incoming call page instead of a live page; its intent
        // is opened twice, once to decline and once to answer.
        ShadowActivity.IntentForResult call = tapPicture(list, 0);

        IncomingCallPage declined = open(IncomingCallPage.class, call.intent);
        declined.findViewById(R.id.cancel).performClick();
        assertTrue(declined.isFinishing());

        IncomingCallPage page = open(IncomingCallPage.class, call.intent);
        assertEquals("Front door", text(page, R.id.camNameText));
        // Answering and then raising the surface starts playback; leave finishes the page.
        page.findViewById(R.id.accept).performClick();
        showSurface(page, R.id.liveVideoView);
        assertPlays(DOORBELL);
        page.findViewById(R.id.call_leave).performClick();
        assertTrue(page.isFinishing());
    }
}
