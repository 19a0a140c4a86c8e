/*
 * Checks the integrated list page, where cameras, a doorbell and camera groups share one
 * RecyclerView in the order seedEntries() stores them in Realm. start() opens the page, and row()
 * and name() read a bound row whichever layout it uses. Tests follow what each tap starts, what
 * the add and delete buttons write back to Realm, and that back stops the relay. setUp starts the
 * relay with end_6039_thread cleared, and tearDown sets it again and reloads the relay devices
 * from the seed file.
 */
package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.NewCameraListPageTest.GARDEN;
import static com.cydenex.mCamView2.NewCameraListPageTest.GATEWAY;
import static com.cydenex.mCamView2.NewCameraListPageTest.click;
import static com.cydenex.mCamView2.NewCameraListPageTest.idleUntil;
import static com.cydenex.mCamView2.NewCameraListPageTest.latestDialog;
import static com.cydenex.mCamView2.NewCameraListPageTest.list;
import static com.cydenex.mCamView2.NewCameraListPageTest.seed;
import static com.cydenex.mCamView2.NewCameraListPageTest.shows;
import static com.cydenex.mCamView2.NewCameraListPageTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraGroupInfo;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.CameraIntegrationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class NewCameraListIntegrationPageTest {
    /**
     * Package-visible so LiveVideoPagesTest seeds the same doorbell.
     */
    static final String DOORBELL = "000456789";
    private ActivityController<NewCameraListIntegrationPage> controller;
    private NewCameraListIntegrationPage page;

    @Before
    public void setUp() {
        SplashScreen.end_6039_thread = false;
        GSScNativeManager.getInstance().startGSSc();
    }

    @After
    public void tearDown() {
        // A page ended by back is finishing but not yet destroyed, so it is still torn down here.
        if (controller != null && !controller.get().isDestroyed())
            controller.pause().stop().destroy();
        SplashScreen.end_6039_thread = true;
        GSScNativeManager.getInstance().stopGSSc();
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
        }
    }

    /** The cameras as entries of the integrated list, then a group holding the garden camera. */
    private static void seedEntries(String... camIds) {
        seed(camIds);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Camera i gets position i and the group the next one: seedEntries(GATEWAY,
                // DOORBELL) gives the gateway 0, the doorbell 1 and Yard 2. Each entry wraps the
                // CameraInfo that seed() stored, found by camId.
                for (int i = 0; i < camIds.length; i++)
                    r.copyToRealm(new CameraIntegrationInfo(r.where(CameraInfo.class).equalTo("camId", camIds[i]).findFirst(), i));
                // The group has id 1, the name Yard and no cameras until a test adds some.
                CameraGroupInfo yard = r.createObject(CameraGroupInfo.class);
                yard.setCameraGroupId(1);
                yard.setName("Yard");
                r.copyToRealm(new CameraIntegrationInfo(yard, camIds.length));
            });
        }
    }

    private void start() {
        controller = Robolectric.buildActivity(NewCameraListIntegrationPage.class).setup();
        page = controller.get();
        // Idling lets the adapter bind before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        androidx.recyclerview.widget.RecyclerView rv = list(page);
        shadowOf(Looper.getMainLooper()).idle();
        // The idle lets pending list updates land before the row is looked up.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        View row = row(position);
        TextView name = row.findViewById(R.id.cameraName);
        // Camera rows carry cameraName; a row without it is read as a group row through
        // groupItemName.
        return (name != null ? name : (TextView) row.findViewById(R.id.groupItemName)).getText().toString();
    }

    private static long entries() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Counts integrated entries of every kind, cameras and groups alike.
            return realm.where(CameraIntegrationInfo.class).count();
        }
    }

    @Test
    public void camerasDoorbellsAndGroupsOpenFromTheOneList() throws Exception {
        seedEntries(GATEWAY, DOORBELL);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.where(CameraGroupInfo.class).findFirst().getCameraInfos().add(stored(GATEWAY)));
        }
        NewCameraListPageTest.icon(GATEWAY);
        start();
        assertEquals("Home gateway", name(0));
        assertEquals("Front door", name(1));
        assertEquals("Yard", name(2));
        // The row icon is the camera's picture, scaled to the default image's size.
        Bitmap icon = ((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.cameraImage)).getDrawable()).getBitmap();
        assertEquals(page.getResources().getDrawable(R.drawable.default_cam_img).getIntrinsicWidth(), icon.getWidth());

        // The doorbell reports itself without an admin login: it is asked for, and its pushes are set.
        idleUntil(() -> latestDialog() != null && shows(latestDialog(), DOORBELL));
        // The login dialog is found by the doorbell's id in its text. The stored password, passed
        // through AESUtils.encryptDecryptString, must give back exactly what was typed.
        Dialog login = latestDialog();
        ((EditText) login.findViewById(R.id.username_edit)).setText("admin");
        ((EditText) login.findViewById(R.id.password_edit)).setText("door3456");
        click(login, DialogInterface.BUTTON_POSITIVE);
        assertEquals("door3456", AESUtils.encryptDecryptString(stored(DOORBELL).getSave_password()));
        // Push event 2 must reach both the stored camera and the relay's own record of the
        // doorbell.
        idleUntil(() -> stored(DOORBELL).getPush_event() == 2);
        synchronized (NativeGSSc.stateLock()) {
            assertEquals(2, NativeGSSc.state().find(DOORBELL).doorbellPushEvents);
        }

        // Picture and row taps differ: on the gateway the picture starts the live page while the
        // whole row uses another request code, and on the doorbell the picture rings instead.
        row(1).findViewById(R.id.cameraImage).performClick();
        ShadowActivity.IntentForResult call = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(2, call.requestCode);
        assertEquals(IncomingCallPage.class.getName(), call.intent.getComponent().getClassName());
        row(0).findViewById(R.id.cameraImage).performClick();
        assertEquals(LiveVideoActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        row(0).performClick();
        assertEquals(17, shadowOf(page).getNextStartedActivityForResult().requestCode);
        row(2).performClick();
        ShadowActivity.IntentForResult four = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(31, four.requestCode);
        assertEquals(MultiChannelLiveVideo.class.getName(), four.intent.getComponent().getClassName());
    }

    @Test
    public void addNewMakesCamerasOrGroupsAndDeleteModeRemovesEntries() throws Exception {
        seedEntries(GATEWAY);
        start();
        page.findViewById(R.id.addCameraBtn).performClick();
        // The add button first asks what to make: the negative button chooses a group, the
        // positive one a camera.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        Dialog group = latestDialog();
        ((EditText) group.findViewById(R.id.groupName)).setText("x".repeat(25));
        // A 25-character name is refused with the max length message; a second try with a short
        // name closes the dialog.
        click(group, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shows(latestDialog(), page.getString(R.string.group_name_exceeds_max_length)));
        page.findViewById(R.id.addCameraBtn).performClick();
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        group = latestDialog();
        ((EditText) group.findViewById(R.id.groupName)).setText("Back");
        click(group, DialogInterface.BUTTON_POSITIVE);
        assertFalse(group.isShowing());
        // The new group lands at position 2, after the gateway at 0 and Yard at 1.
        assertEquals("Back", name(2));

        page.findViewById(R.id.addCameraBtn).performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult add = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(0, add.requestCode);
        assertEquals(NewUseForItemlAddCamera.class.getName(), add.intent.getComponent().getClassName());
        CameraData garden = new CameraData();
        garden.camId = GARDEN;
        garden.name = "Garden camera";
        // Handing the add page's result back adds the garden camera as entry 3, with its path
        // under the app's files named by its id. Its colour is set later, so it is awaited.
        shadowOf(page).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("CameraData", garden));
        assertEquals("Garden camera", name(3));
        assertEquals(page.getFileStreamPath(GARDEN).toString(), stored(GARDEN).getPath());
        idleUntil(() -> stored(GARDEN).getCamColor() == 1);

        // Delete mode shows each row's delete button. Confirming on the gateway row removes its
        // CameraInfo and its entry, which leaves 3 of the 4 entries and moves Yard up to row 0.
        page.findViewById(R.id.removeCameraBtn).performClick();
        View delete = row(0).findViewById(R.id.deleteBtn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(stored(GATEWAY));
        assertEquals(3, entries());
        assertEquals("Yard", name(0));
    }

    @Test
    public void backStopsTheRelayAndEndsTheApp() {
        start();
        page.onBackPressed();
        // Back on this page stops the relay as well as finishing.
        assertFalse(GSScNativeManager.getInstance().isRunning());
        assertTrue(page.isFinishing());
    }
}
