/*
 * Robolectric tests drive the NewCameraListPage activity against the relay state that NativeGSSc
 * holds, which gives each camera its name and online flag, while camera and group records live in
 * the default Realm. Each test seeds Realm through the static helpers, builds the page with
 * start(), then advances the main looper with idle or idleUntil while background work posts back,
 * and reads rows through their data bindings. setUp starts GSSc before any page exists. tearDown
 * destroys the page, stops GSSc and reloads the relay devices from their seed file, so online
 * flags changed by one test do not reach the next.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.mCamView2.databinding.CameraListItemBinding;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraGroupInfo;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraGroupInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class NewCameraListPageTest {
    /**
     * seed reads each id's name from NativeGSSc.state().find, so these ids must be in the relay
     * state; the garage starts offline there, as the first test's "(offline)" row shows.
     */
    static final String GATEWAY = "000123456", GARDEN = "000234567", GARAGE = "000345678";
    /**
     * Stays null in tests that never call start(), which is why tearDown checks it.
     */
    private ActivityController<NewCameraListPage> controller;
    private NewCameraListPage page;

    @Before
    public void setUp() {
        // Cleared before GSSc starts; backStopsTheRelayAndEndsTheApp expects the page to set it to
        // true again.
        SplashScreen.end_6039_thread = false;
        GSScNativeManager.getInstance().startGSSc();
    }

    @After
    public void tearDown() {
        // A page that is already destroyed is not driven through pause, stop and destroy a second
        // time.
        if (controller != null && !controller.get().isDestroyed())
            controller.pause().stop().destroy();
        SplashScreen.end_6039_thread = true;
        // The page's info requests to silent cameras wait out their 10 s on io threads that the
        // cleared view model gave back to RxJava; fresh schedulers keep them from the next tests.
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        GSScNativeManager.getInstance().stopGSSc();
        // Tests flip online flags through online(), so the devices are restored from the seed file
        // under the same lock those writes use.
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
        }
    }

    /** Stores the cameras in this order; the gateway's admin login is saved. */
    static void seed(String... camIds) {
        // Each camera is created with its id as primary key, takes its name from the relay state,
        // and gets its argument position as indexPosition, which sets the list order. Only the
        // gateway gets a saved login, encrypted with AESUtils. The other cameras therefore show an
        // admin button and ask for a login.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                for (int i = 0; i < camIds.length; i++) {
                    CameraInfo info = r.createObject(CameraInfo.class, camIds[i]);
                    info.setName(NativeGSSc.state().find(camIds[i]).name);
                    info.setIndexPosition(i);
                    if (camIds[i].equals(GATEWAY)) {
                        info.setSave_account(AESUtils.encryptDecryptString("admin"));
                        info.setSave_password(AESUtils.encryptDecryptString("admin1234"));
                    }
                }
            });
        }
    }

    /** Gives the camera a folder holding its picture, camIcon.jpg. */
    static void icon(String camId) throws java.io.IOException {
        // The stored path names this folder under the app's files dir, not the picture file
        // itself.
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), camId);
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "camIcon.jpg"))) {
            // A 40 by 30 ARGB bitmap written as JPEG at quality 90; the first test waits until row
            // 0 shows it as a BitmapDrawable.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            // The camera must already be seeded, since stored returns null for an unknown id.
            realm.executeTransaction(r -> stored(camId).setPath(dir.getPath()));
        }
    }

    /**
     * Returns the first match or null; the delete test relies on null after a camera is removed.
     */
    static CameraInfo stored(String camId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        }
    }

    /**
     * The page only sees the change at its next poll or pull to refresh.
     */
    static void online(String camId, boolean online) {
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().find(camId).online = online;
        }
    }

    /**
     * Each round advances the main looper by 50 ms of virtual time, then sleeps 20 ms of real time
     * so io threads can post their results. The loop runs at least once and gives up after 25 s of
     * wall clock. The final assert makes a timeout fail the test rather than pass quietly.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 25000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        assertTrue(done.getAsBoolean());
    }

    private NewCameraListPage start() {
        // setup() takes the page through create, start and resume; the idle then runs whatever
        // those steps posted.
        controller = Robolectric.buildActivity(NewCameraListPage.class).setup();
        page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // A RecyclerView only creates view holders during layout, so it is measured and laid out
        // at a fixed 480 by 800 before rows are looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private CameraListItemBinding row(int position) {
        RecyclerView rv = list(page);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the row's data binding. A position that was not laid out has no holder, so
        // asking for it ends in a NullPointerException.
        return DataBindingUtil.getBinding(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Names are read as displayed, so an offline suffix such as " (offline)" is part of the
        // text.
        for (int i = 0; i < list(page).getAdapter().getItemCount(); i++)
            names.add(row(i).cameraName.getText().toString());
        return names;
    }

    /**
     * setRefreshing(true) does not call the refresh listener, so the listener is read from the
     * private mListener field and called directly; the first test then expects the page to turn
     * the spinner off.
     */
    static void pullToRefresh(Activity a) throws ReflectiveOperationException {
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    static int backgroundOf(View v) {
        // Returns the resource id the background drawable was created from, so tests can compare
        // it with R.drawable ids.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Idles first so a dialog posted to the main looper is already shown. Returns null if no
     * dialog has been shown yet.
     */
    static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the showing dialog has a text view with this text. */
    static boolean shows(Dialog dialog, String text) {
        return dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text);
    }

    private static boolean hasText(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return true;
        // Searches the children depth first and stops at the first match.
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    static void click(Dialog dialog, int which) {
        // The page shows both support-library and platform alert dialogs; any other dialog type
        // fails the cast.
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(which).performClick();
        else ((android.app.AlertDialog) dialog).getButton(which).performClick();
        // Runs whatever the button handler posted, such as a follow-up dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedCamerasShowWithTheirStateWhichThePollingKeepsCurrent() throws Exception {
        seed(GATEWAY, GARDEN, GARAGE);
        icon(GATEWAY);
        start();
        // The garage is offline in the relay state, so its row shows the suffix from the first
        // draw.
        assertEquals(List.of("Home gateway", "Garden camera", "Garage camera (offline)"), names());
        idleUntil(() -> row(0).cameraImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The garden camera only turns green once its info request has come back on an io thread.
        idleUntil(() -> backgroundOf(row(1).cameraOnlineStatus) == R.drawable.camera_online_green);
        assertEquals(R.drawable.camera_offline_red, backgroundOf(row(2).cameraOnlineStatus));
        // The gateway records on its SD card, the garden camera on its NAS (the relay's settings).
        idleUntil(() -> backgroundOf(row(1).cameraNasStatus) == R.drawable.camera_list_playback_status_on);
        assertEquals(R.drawable.camera_list_playback_status_on, backgroundOf(row(0).cameraSdStatus));
        assertEquals(R.drawable.camera_list_playback_status_off, backgroundOf(row(1).cameraSdStatus));

        // The garage comes online: a pull to refresh asks again.
        online(GARAGE, true);
        // Asks the relay again without waiting for the 20 s poll.
        pullToRefresh(page);
        idleUntil(() -> backgroundOf(row(2).cameraOnlineStatus) == R.drawable.camera_online_green);
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        // It goes offline again: the next poll, 20 s after the last, shows it.
        online(GARAGE, false);
        // 15 s of looper time is still short of the next poll, so the stored colour must keep the
        // value it had after the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stored(GARAGE).getCamColor());
        // Five more seconds reaches 20 s, so the poll runs and the row turns red.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> backgroundOf(row(2).cameraOnlineStatus) == R.drawable.camera_offline_red);
    }

    /** A list that starts empty goes on polling, so a camera stored later gets its state. */
    @Test
    public void anEmptyListGoesOnPolling() throws Exception {
        start();
        seed(GARDEN);
        // The camera was stored after the page started, so only a poll can reach it; 20 s of
        // looper time lets one poll fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        idleUntil(() -> stored(GARDEN).getCamColor() == 1);
    }

    @Test
    public void aRowOpensItsCameraAndItsPicturePlaysLiveVideo() throws Exception {
        seed(GATEWAY, GARDEN);
        start();
        // Clicking the row starts NewCameraMainPage with request 17 and records the choice in
        // SelectCameraInfo and ZwaveShareData.
        row(1).getRoot().performClick();
        ShadowActivity.IntentForResult main = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(17, main.requestCode);
        assertEquals(NewCameraMainPage.class.getName(), main.intent.getComponent().getClassName());
        assertEquals(0, main.intent.getExtras().getSerializable("camIsPrivacy"));
        assertEquals(GARDEN, com.cydenex.utility.ZwaveShareData.instance().cd_for_camList_item.camId);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(GARDEN, realm.where(SelectCameraInfo.class).findFirst().getCameraInfo().getCamId());
            // An OK result for request 17 clears the SelectCameraInfo record.
            shadowOf(page).receiveResult(main.intent, Activity.RESULT_OK, null);
            assertEquals(0, realm.where(SelectCameraInfo.class).count());
        }

        // Clicking the picture instead starts LiveVideoActivity with request 2 and passes the
        // camera as a serialized CameraData.
        row(1).cameraImage.performClick();
        ShadowActivity.IntentForResult live = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(2, live.requestCode);
        assertEquals(LiveVideoActivity.class.getName(), live.intent.getComponent().getClassName());
        assertEquals(1, live.intent.getIntExtra("from_camera_list", 0));
        CameraData back = (CameraData) live.intent.getSerializableExtra("CameraData");
        assertEquals(GARDEN, back.camId);
        back.name = "Garden";
        // The page is stopped before the result arrives and restarted after it, as when the live
        // view returns. Result code 1 with a renamed CameraData writes the new name to Realm.
        controller.pause().stop();
        shadowOf(page).receiveResult(live.intent, 1, new Intent().putExtra("CameraData", back));
        controller.restart().resume();
        assertEquals("Garden", stored(GARDEN).getName());
        // The stored name is written at once, but the row text only changes after a poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        idleUntil(() -> names().equals(List.of("Home gateway", "Garden")));

        // Without a network the live button only says so.
        shadowOf(page.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        CheckInternet.getInstance().startCheck(page);
        row(1).cameraImage.performClick();
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        assertTrue(shows(latestDialog(), page.getString(R.string.not_connected_to_internet)));
    }

    @Test
    public void anAddedCameraIsStoredWithItsFlagsAndAsked() throws Exception {
        seed(GATEWAY);
        start();
        // The add button starts NewUseForItemlAddCamera with request 0 and hands the current
        // cameras over through ZwaveShareData.camDataArrayList.
        page.findViewById(R.id.addCameraBtn).performClick();
        ShadowActivity.IntentForResult add = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(0, add.requestCode);
        assertEquals(NewUseForItemlAddCamera.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(GATEWAY, com.cydenex.utility.ZwaveShareData.instance().camDataArrayList.get(0).camId);
        CameraData garden = new CameraData();
        garden.camId = GARDEN;
        garden.name = "Garden camera";
        garden.function_bits = new byte[]{0x0F, 0x08, 7, 0, 0, 0, 0};
        // An OK result stores the returned camera. Its homeId is its camId and its path is the
        // app's file stream path for that id. The support flags asserted below come from
        // function_bits, and the register id is copied from SplashScreen.registrationId.
        shadowOf(page).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("CameraData", garden));
        CameraInfo added = stored(GARDEN);
        assertEquals(GARDEN, added.getHomeId());
        assertEquals(page.getFileStreamPath(GARDEN).toString(), added.getPath());
        assertEquals(1, added.getSupport_zwave());
        assertEquals(1, added.getSupport_schedule_v2());
        assertFalse(added.getRegisterId().isEmpty());
        assertEquals(SplashScreen.registrationId, added.getRegisterId());
        // added is a live Realm object, so its colour changes once the page's first info request
        // for the new camera answers.
        idleUntil(() -> added.getCamColor() == 1);
        assertEquals(List.of("Home gateway", "Garden camera"), names());
    }

    @Test
    public void thePushButtonSwitchesTheCamerasAlarmsOrSaysItIsOffline() throws Exception {
        seed(GATEWAY, GARDEN, GARAGE);
        start();
        // Each click on an online camera flips its stored alarm status, the relay's alarmPush
        // value and the button background, and shows a toast.
        row(1).cameraPush.performClick();
        idleUntil(() -> stored(GARDEN).getHome_alarm_status() == 1);
        assertEquals(page.getString(R.string.alarm_notification_enabled), ShadowToast.getTextOfLatestToast());
        synchronized (NativeGSSc.stateLock()) {
            assertEquals(1, NativeGSSc.state().find(GARDEN).alarmPush);
        }
        idleUntil(() -> backgroundOf(row(1).cameraPush) == R.drawable.camera_list_playback_status_push_on);
        row(1).cameraPush.performClick();
        idleUntil(() -> stored(GARDEN).getHome_alarm_status() == 0);
        assertEquals(page.getString(R.string.alarm_notification_disabled), ShadowToast.getTextOfLatestToast());

        // For the offline garage, the click shows the offline dialog and leaves the alarm status
        // at 0.
        row(2).cameraPush.performClick();
        idleUntil(() -> latestDialog() != null && shows(latestDialog(), page.getString(R.string.lvideo_camera_offline)));
        assertEquals(0, stored(GARAGE).getHome_alarm_status());
    }

    @Test
    public void aCameraWithoutLoginAsksForItAndDeleteModeDeletesAfterAsking() throws Exception {
        seed(GATEWAY, GARDEN);
        start();
        // The gateway was seeded with a login, so it has no admin button.
        assertEquals(View.GONE, row(0).adminBtn.getVisibility());
        row(1).adminBtn.performClick();
        Dialog login = latestDialog();
        // Confirming with empty fields shows an authnotnull alert; its OK brings the login dialog
        // back.
        click(login, DialogInterface.BUTTON_POSITIVE);
        Dialog empty = latestDialog();
        assertEquals(page.getString(R.string.authnotnull), shadowOf((android.app.AlertDialog) empty).getMessage().toString());
        click(empty, DialogInterface.BUTTON_POSITIVE);
        login = latestDialog();
        ((EditText) login.findViewById(R.id.username_edit)).setText("admin");
        ((EditText) login.findViewById(R.id.password_edit)).setText("garden5678");
        // The login is stored encrypted with the same AESUtils call, which the asserts below apply
        // again to read the plain text back.
        click(login, DialogInterface.BUTTON_POSITIVE);
        assertEquals("admin", AESUtils.encryptDecryptString(stored(GARDEN).getSave_account()));
        assertEquals("garden5678", AESUtils.encryptDecryptString(stored(GARDEN).getSave_password()));

        assertEquals(View.GONE, row(1).deleteBtn.getVisibility());
        // The remove button shows a delete button on each row; deleting asks first, naming the
        // camera as "name / camId".
        page.findViewById(R.id.removeCameraBtn).performClick();
        assertEquals(View.VISIBLE, row(1).deleteBtn.getVisibility());
        row(1).deleteBtn.performClick();
        Dialog confirm = latestDialog();
        assertTrue(shows(confirm, "Garden camera / " + GARDEN));
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertNull(stored(GARDEN));
        assertEquals(List.of("Home gateway"), names());
    }

    /**
     * Works only while the group list is showing, where the add button opens a group name dialog
     * instead of adding a camera. Returns that dialog so callers can check whether it stayed open.
     */
    private android.app.AlertDialog createGroup(String name) {
        page.findViewById(R.id.addCameraBtn).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) latestDialog();
        ((EditText) dialog.findViewById(R.id.groupName)).setText(name);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }

    private static long groups(String name) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(CameraGroupInfo.class).equalTo("name", name).count();
        }
    }

    @Test
    public void aGroupNeedsANameThatIsNewAndShortEnough() {
        start();
        // Switches the page to the group list, whose fragment groupList() looks for.
        page.findViewById(R.id.groupList).performClick();
        // An empty name keeps the dialog open and puts a hint in the name field instead of storing
        // a group.
        android.app.AlertDialog dialog = createGroup("");
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.cannot_be_empty), ((EditText) dialog.findViewById(R.id.groupName)).getHint().toString());
        assertFalse(createGroup("Front").isShowing());
        assertEquals(1, groups("Front"));
        assertEquals("Front", ((TextView) groupRow(0).findViewById(R.id.groupItemName)).getText().toString());

        // A repeated name closes the dialog and shows a separate alert; its OK reopens the name
        // dialog, and no second group is stored.
        assertFalse(createGroup("Front").isShowing());
        Dialog same = latestDialog();
        assertTrue(shows(same, page.getString(R.string.group_name_can_not_be_the_same)));
        click(same, DialogInterface.BUTTON_POSITIVE);
        assertTrue(latestDialog().findViewById(R.id.groupName) != null);
        assertEquals(1, groups("Front"));

        // 31 bytes with the terminator is the most a name may take.
        createGroup("x".repeat(31));
        assertTrue(shows(latestDialog(), page.getString(R.string.group_name_exceeds_max_length)));
        assertEquals(0, groups("x".repeat(31)));
        // 30 characters plus the terminator is 31 bytes, so this name is stored.
        createGroup("x".repeat(30));
        assertEquals(1, groups("x".repeat(30)));
    }

    private RecyclerView groupList() {
        // Only a CameraGroupListFragment holds the group list; if the page is not showing it, an
        // AssertionError is thrown.
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof com.cydenex.Fragments.CameraGroupList.CameraGroupListFragment) {
                RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
                // Laid out at the same fixed size as the camera list so view holders exist.
                rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 480, 800);
                return rv;
            }
        throw new AssertionError("no group list");
    }

    private View groupRow(int position) {
        RecyclerView rv = groupList();
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void groupsOpenTheirFourChannelViewAndTickedOnesAreDeleted() throws Exception {
        seed(GATEWAY, GARDEN);
        // Two groups are stored: Yard holds the garden camera, and Empty holds no camera.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                CameraGroupInfo yard = r.createObject(CameraGroupInfo.class);
                yard.setCameraGroupId(1);
                yard.setName("Yard");
                yard.setIndexPosition(1);
                yard.getCameraInfos().add(r.where(CameraInfo.class).equalTo("camId", GARDEN).findFirst());
                CameraGroupInfo empty = r.createObject(CameraGroupInfo.class);
                empty.setCameraGroupId(2);
                empty.setName("Empty");
                empty.setIndexPosition(2);
            });
        }
        start();
        page.findViewById(R.id.groupList).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening a group with no cameras shows the empty-list dialog and starts nothing.
        groupRow(1).performClick();
        assertTrue(shows(latestDialog(), page.getString(R.string.camera_list_is_empty)));
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        // Yard starts MultiChannelLiveVideo with request 31 and clear-top plus single-top flags,
        // recording the group in SelectCameraGroupInfo until an OK result clears it.
        groupRow(0).performClick();
        ShadowActivity.IntentForResult four = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(31, four.requestCode);
        assertEquals(MultiChannelLiveVideo.class.getName(), four.intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, four.intent.getFlags());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(1, realm.where(SelectCameraGroupInfo.class).count());
            shadowOf(page).receiveResult(four.intent, Activity.RESULT_OK, null);
            assertEquals(0, realm.where(SelectCameraGroupInfo.class).count());
        }

        // In delete mode each group row shows a tick box. A second press of the remove button asks
        // to delete the ticked groups, listing each as " - name" on its own line.
        page.findViewById(R.id.removeCameraBtn).performClick();
        android.widget.CheckBox tick = groupRow(1).findViewById(R.id.groupDeleteCheck);
        assertEquals(View.VISIBLE, tick.getVisibility());
        tick.performClick();
        page.findViewById(R.id.removeCameraBtn).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) latestDialog();
        assertEquals(" - Empty\n", shadowOf(confirm).getMessage().toString());
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, groups("Empty"));
        assertEquals(1, groups("Yard"));
        assertEquals(1, groupList().getAdapter().getItemCount());
        // After deleting, the page leaves delete mode and the remaining row hides its tick box.
        assertEquals(View.GONE, groupRow(0).findViewById(R.id.groupDeleteCheck).getVisibility());
    }

    @Test
    public void importedCamerasAreStoredWithTheirOwnPath() {
        start();
        // The info button starts Information with request 25; result code 26 carries the cameras
        // to import.
        page.findViewById(R.id.infoBtn).performClick();
        ShadowActivity.IntentForResult info = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(25, info.requestCode);
        assertEquals(Information.class.getName(), info.intent.getComponent().getClassName());
        // The first result carries no data, and the page must get through it before the real
        // import.
        shadowOf(page).receiveResult(info.intent, 26, null);
        ArrayList<CameraData> cameras = new ArrayList<>();
        for (String camId : new String[]{GARDEN, GARAGE}) {
            CameraData cd = new CameraData();
            cd.camId = camId;
            cameras.add(cd);
        }
        // Each imported camera is stored with its camId as homeId and its own file stream path. No
        // names were given, so the rows show the ids.
        shadowOf(page).receiveResult(info.intent, 26, new Intent().putExtra("CameraList", cameras));
        assertEquals(page.getString(R.string.camera_list_import_success), ShadowToast.getTextOfLatestToast());
        assertEquals(GARAGE, stored(GARAGE).getHomeId());
        assertEquals(page.getFileStreamPath(GARAGE).toString(), stored(GARAGE).getPath());
        assertEquals(List.of(GARDEN, GARAGE), names());
    }

    @Test
    public void aShortPacketOnTheStatusPortIsNotReadAsTheLastOne() throws Exception {
        online(GARAGE, true);
        seed(GARAGE);
        start();
        // The packet bytes are used exactly as written; only the send below and the stored colour
        // matter to the test.
        byte[] push = {(byte) 0xAB, (byte) 0xCD, 0, 18, 1, 0x17, 2, 10, '0', '0', '0', '3', '4', '5', '6', '7', '8', 0, 0x2D, 1, 1, (byte) 0xFE};
        try (java.net.DatagramSocket sock = new java.net.DatagramSocket()) {
            java.net.InetAddress local = java.net.InetAddress.getByName("127.0.0.1");
            // Sent to UDP port 6039 on the local host, where the page listens for status packets.
            sock.send(new java.net.DatagramPacket(push, push.length, local, 6039));
            idleUntil(() -> stored(GARAGE).getCamColor() == 1);
            // Lets the handling of the first packet finish before the colour is reset, so a late
            // write cannot set it back to 1.
            Thread.sleep(300);
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(r -> stored(GARAGE).setCamColor((byte) 0));
            }
            // Only the packet's first 3 bytes are sent. A colour still at 0 a second later shows
            // this short packet was not handled as a repeat of the earlier full one.
            sock.send(new java.net.DatagramPacket(push, 3, local, 6039));
            Thread.sleep(1000);
            assertEquals(0, stored(GARAGE).getCamColor());
        }
    }

    @Test
    public void backStopsTheRelayAndEndsTheApp() {
        // Clears kills recorded by earlier tests so wasKilled reflects only this back press.
        ShadowProcess.clearKilledProcesses();
        start();
        page.onBackPressed();
        assertFalse(GSScNativeManager.getInstance().isRunning());
        assertTrue(SplashScreen.end_6039_thread);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
