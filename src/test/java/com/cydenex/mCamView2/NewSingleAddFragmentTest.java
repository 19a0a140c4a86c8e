/*
 * Tests NewSingleAddFragment, the add page NewHomeMainPage shows for kind 0 camera, 1 device, 2
 * room and 3 scene. setUp builds a relay gateway with one sensor node, one scene and one room,
 * plus a stored home record holding one hotkey. It then opens the home page and waits until the
 * page has read that home. Each test opens the add page for a kind, answers the dialogs it shows
 * and checks the outcome on the relay, in ZwaveShareData and in Realm. Started activities are
 * either answered with a result directly or, through pickAndRun, built and run so their results
 * flow back in the app's order.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveRoomParseData;
import com.cydenex.utility.ZwaveSceneParseData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.hotkey.HotkeyInfo;
import com.cydenex.viewmodel.models.scene.SceneInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class NewSingleAddFragmentTest {
    /**
     * JUnit builds a new test object for each test, so each test gets a fresh Device. The same
     * object goes into the relay state, so relay() can read fields the page's commands have
     * changed.
     */
    private final RelayState.Device gateway = new RelayState.Device();
    private final ZwaveShareData shareData = ZwaveShareData.instance();
    private NewHomeMainPage page;

    @Before
    public void setUp() {
        gateway.camId = "100400100";
        gateway.password = "gate4321";
        gateway.functionBits = new int[]{1, 8, 0, 0, 0, 0, 0};
        RelayState.Node hall = new RelayState.Node();
        hall.nodeId = 2;
        hall.name = "Hall sensor";
        hall.generic = 0x21;
        gateway.nodes.add(hall);
        RelayState.Scene morning = new RelayState.Scene();
        morning.id = 1;
        morning.name = "Morning";
        // 0x3E is 62, the weekday flag the scene test later expects to find stored for Morning.
        morning.weekdays = 0x3E;
        RelayState.SceneCommand motion = new RelayState.SceneCommand(), light = new RelayState.SceneCommand();
        motion.node = 2;
        motion.cmdClass = 0x30;
        motion.params = new int[]{0xFF};
        light.node = 4;
        light.cmdClass = 0x26;
        light.params = new int[]{99, 0};
        // Morning gets one event and one action; the scene test expects them stored as the counts
        // 1+1.
        morning.events.add(motion);
        morning.actions.add(light);
        gateway.scenes.add(morning);
        RelayState.Room kitchen = new RelayState.Room();
        kitchen.id = 1;
        kitchen.name = "Kitchen";
        // Kitchen is the only room, so totalRoomCount reaching 1 at the end of setUp shows the
        // page has read the rooms.
        gateway.rooms.add(kitchen);
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices.add(gateway);
        }
        // The relay runs before the page opens, since the page reads the home from it at once.
        GSScNativeManager.getInstance().startGSSc();
        // The lists and counts the page fills in the shared data are reset before the page opens.
        // totalRoomCount starts at -1, so the wait below passes only once the page has set it.
        shareData.camDataArrayList.clear();
        shareData.deviceData = new ZwaveParseData();
        shareData.sceneData = new ZwaveSceneParseData();
        shareData.roomData = new ZwaveRoomParseData();
        shareData.totalRoomCount = -1;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                CameraInfo home = r.createObject(CameraInfo.class, gateway.camId);
                // The home is its own homeId, and its saved login matches the gateway's password,
                // so commands succeed until a test changes that password.
                home.setHomeId(gateway.camId);
                home.setSave_account(AESUtils.encryptDecryptString("admin"));
                home.setSave_password(AESUtils.encryptDecryptString("gate4321"));
                HotkeyInfo hotkey = new HotkeyInfo();
                // A hotkey named Goodnight is what makes the scene name goodnight count as taken
                // in the scene test.
                hotkey.setHotkeyName("Goodnight");
                home.getHotkeyList().add(r.copyToRealm(hotkey));
                r.createObject(SelectCameraInfo.class).setCameraInfo(home);
            });
        }
        CameraData cd = new CameraData();
        cd.camId = gateway.camId;
        cd.homeId = gateway.camId;
        cd.save_account = AESUtils.encryptDecryptString("admin");
        cd.save_password = AESUtils.encryptDecryptString("gate4321");
        // The page gets a CameraData built to match the stored record, including the same
        // encrypted login.
        page = Robolectric.buildActivity(NewHomeMainPage.class, new Intent().putExtra("CameraData", cd)).setup().get();
        // The page reads the home's devices, rooms and scenes first.
        try {
            idleUntil(() -> shareData.totalRoomCount == 1);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        // The relay is stopped before this test's gateway is removed from the shared relay state,
        // so the next test can add its own gateway.
        GSScNativeManager.getInstance().stopGSSc();
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices.remove(gateway);
        }
        NewHomeMainPage.cd = null;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Uses a wall-clock limit of 10 s. Each pass advances the main looper's clock by 20 ms,
        // running tasks due in that time, then sleeps 20 ms so other threads can progress. The
        // final assertion fails the test if done never holds.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private <T> T relay(java.util.function.Supplier<T> read) {
        // The supplier reads gateway fields directly; holding the state lock keeps those reads
        // from interleaving with other code that takes the same lock.
        synchronized (NativeGSSc.stateLock()) {
            return read.get();
        }
    }

    /** Opens the add page for a kind and taps its add button. */
    private void add(int kind) {
        // The first idle lets the fragment transaction finish so add_bt exists; the second runs
        // the work the click posts.
        page.showAddPage(kind);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.add_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean onAddPage() {
        // The plain home page has an empty back stack, so any entry means the add fragment is
        // still shown.
        return page.getFragmentManager().getBackStackEntryCount() > 0;
    }

    /** The showing dialog with a text view of this text, or null. */
    private static Dialog shown(String text) {
        // Dismissed dialogs stay in getShownDialogs, so isShowing filters them out; the first
        // showing match is returned.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && hasText(d.getWindow().getDecorView(), text))
                return d;
        return null;
    }

    private static boolean hasText(View v, String text) {
        // Matches by substring and walks every descendant, so a longer text that contains the
        // string also counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
            return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    private Dialog awaitDialog(int text) throws InterruptedException {
        String s = page.getString(text);
        idleUntil(() -> shown(s) != null);
        // Once the wait has passed, the dialog is looked up again and returned.
        return shown(s);
    }

    private static void ok(Dialog d) {
        // The page's dialogs come from both the androidx and the framework AlertDialog; any other
        // Dialog type fails the cast. The idle afterwards runs whatever the button posted.
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a name into a naming dialog and confirms it. */
    private void name(int title, String name) throws InterruptedException {
        // Every naming dialog is expected to have its text field under node_name; the text is
        // typed there before OK is pressed.
        Dialog d = awaitDialog(title);
        ((EditText) d.findViewById(R.id.node_name)).setText(name);
        ok(d);
    }

    private List<String> nodeNames() {
        List<String> names = new ArrayList<>();
        // Each node becomes its id and its name joined by a space, for example "2 Hall sensor" for
        // the node seeded in setUp.
        for (ZwaveAllInfoData n : shareData.deviceData.ZwaveAllInfoDataArray)
            names.add(n.node_id + " " + n.node_name);
        return names;
    }

    /** The camera the add-camera screen hands back joins the home; the same camera again is refused. */
    @Test
    public void cameraJoinsTheHomeOnceAndADuplicateIsRefused() throws Exception {
        CameraData camera = new CameraData();
        camera.camId = "100400200";
        camera.name = "Porch";
        // The same camera is fed back twice, so the second round is the duplicate.
        for (int round = 0; round < 2; round++) {
            add(0);
            ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(NewUseForItemlAddCamera.class.getName(), started.intent.getComponent().getClassName());
            // The chooser itself is not run; its OK result carrying the camera goes straight to
            // the page.
            shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("CameraData", camera));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the second round shows the duplicate dialog. Confirming it has to leave the home
        // page with no add page open.
        ok(awaitDialog(R.string.addcam_camid_already_exists));
        assertFalse(onAddPage());
        try (Realm realm = Realm.getDefaultInstance()) {
            CameraInfo stored = realm.where(CameraInfo.class).equalTo("camId", camera.camId).findFirst();
            assertEquals(gateway.camId, stored.getHomeId());
            assertEquals("Porch", stored.getName());
        }
        // The camera appears once in the shared camera list, so the refused second result added
        // nothing.
        assertEquals(1, shareData.camDataArrayList.stream().filter(c -> c.camId.equals(camera.camId)).count());
    }

    /** The brand picker's OK reads all nodes; an included device is named and the name reaches the gateway. */
    @Test
    public void pickerOkReadsTheNodesAndAnIncludedDeviceIsNamed() throws Exception {
        add(1);
        // The device kind also shows the remove button that
        // excludedDeviceLeavesTheGatewayAndTheNodeList uses.
        assertEquals(View.VISIBLE, page.findViewById(R.id.device_remove_bt).getVisibility());
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AllNewAddDeviceBrandandModel.class.getName(), picker.intent.getComponent().getClassName());
        // An OK result with no data from the picker is enough for the page to read all nodes and
        // close the add page.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, null);
        idleUntil(() -> !onAddPage());
        assertEquals(List.of("2 Hall sensor"), nodeNames());
        assertEquals(1, shareData.totalNodeCount);

        RelayState.Node lamp = new RelayState.Node();
        lamp.generic = 0x10;
        // The naming dialog is expected to describe a node with this generic and specific pair as
        // an on/off power switch.
        lamp.specific = 0x01;
        synchronized (NativeGSSc.stateLock()) {
            // A node in includable is taken by the next include the relay runs.
            gateway.includable.add(lamp);
        }
        // The add page is opened without a click, and send_zwave_cmd(0) is then called on the
        // fragment directly to run the include.
        page.showAddPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((NewSingleAddFragment) page.getFragmentManager().findFragmentById(android.R.id.content)).send_zwave_cmd(0);
        Dialog naming = awaitDialog(R.string.the_device_is_included_please_name_the_device);
        assertEquals(page.getString(R.string.zwave_device_type) + " " + page.getString(R.string.zwave_specific_on_off_power_switch),
                ((TextView) naming.findViewById(R.id.support_type_name_txt)).getText().toString());
        name(R.string.the_device_is_included_please_name_the_device, "Desk lamp");
        idleUntil(() -> !onAddPage());
        assertEquals("Desk lamp", relay(() -> lamp.name));
        // The lamp got no nodeId from the test, yet it is expected in the list as node 3, after
        // the seeded node 2.
        assertEquals(List.of("2 Hall sensor", "3 Desk lamp"), nodeNames());
    }

    /** A room name reaches the gateway unless a room has it already or it is longer than 22 bytes. */
    @Test
    public void roomNameReachesTheGatewayWhenUniqueAndShortEnough() throws Exception {
        add(2);
        // kitchen differs from the existing Kitchen only in case and is still refused.
        name(R.string.add_room_name, "kitchen");
        ok(awaitDialog(R.string.room_name_can_not_be_the_same));
        // 23 ASCII letters make 23 bytes, one over the limit of 22, so the name is refused.
        name(R.string.add_room_name, "abcdefghijklmnopqrstuvw");
        ok(awaitDialog(R.string.room_name_exceeds_max_length));
        name(R.string.add_room_name, "Den");
        // Den is added after the seeded Kitchen, so it sits at index 1.
        idleUntil(() -> relay(() -> gateway.rooms.size()) == 2);
        assertEquals("Den", relay(() -> gateway.rooms.get(1).name));
        // The add page closes and the home page shows the new room.
        idleUntil(() -> !onAddPage() && hasText(page.getWindow().getDecorView(), "Den"));
        // Adding a room starts no activity for a result.
        assertEquals(null, shadowOf(page).peekNextStartedActivityForResult());
    }

    /** A new scene is created on the gateway, the scene list is read and stored, and the editor opens on the new scene. */
    @Test
    public void newSceneIsCreatedStoredAndOpenedInTheEditor() throws Exception {
        add(3);
        // goodnight clashes with the stored hotkey Goodnight, not with any scene, and is still
        // refused.
        name(R.string.please_name_the_scene, "goodnight");
        ok(awaitDialog(R.string.scene_name_can_not_be_the_same));
        name(R.string.please_name_the_scene, "Evening");
        idleUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult editor = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ZwaveSceneIfThenWhen.class.getName(), editor.intent.getComponent().getClassName());
        // The key is the camId, the new scene's id and its name run together: 100400100, then 2,
        // then Evening.
        assertEquals(gateway.camId + "2Evening", editor.intent.getStringExtra("sData_key"));
        // Position 1 is the new scene's index, after Morning at 0.
        assertEquals(1, editor.intent.getIntExtra("position", -1));
        assertEquals("Evening", relay(() -> gateway.scenes.get(1).name));
        assertEquals(2, shareData.totalSceneCount);
        try (Realm realm = Realm.getDefaultInstance()) {
            List<String> stored = new ArrayList<>();
            // Each stored scene becomes its id, name, weekday flag and event+action counts.
            // Morning reads 1, 62 from 0x3E, and 1+1; Evening has no flag and no entries yet.
            for (SceneInfo s : realm.where(CameraInfo.class).equalTo("camId", gateway.camId).findFirst().realmGet$sceneInfoList())
                stored.add(s.getSceneID() + " " + s.getSceneName() + " " + s.getTime_weekday_flag() + " "
                        + s.realmGet$events_list().size() + "+" + s.realmGet$actions_list().size());
            assertEquals(List.of("1 Morning 62 1+1", "2 Evening 0 0+0"), stored);
        }
        // The static scene_now_map holds an entry under the same key the editor was given.
        assertNotNull(NewSingleAddFragment.scene_now_map.get(gateway.camId + "2Evening"));

        // The editor opens on the new scene, its if, then and when lists each with a draggable
        // adapter, laid out across.
        ZwaveSceneIfThenWhen sceneEditor = Robolectric.buildActivity(ZwaveSceneIfThenWhen.class, editor.intent).setup().get();
        assertEquals("Evening", ((TextView) sceneEditor.findViewById(R.id.sceneName)).getText().toString());
        for (int list : new int[]{R.id.recyclerViewIf, R.id.recyclerViewThen, R.id.recyclerViewWhen}) {
            androidx.recyclerview.widget.RecyclerView view = sceneEditor.findViewById(list);
            assertEquals(0, view.getAdapter().getItemCount());
            assertEquals("DraggableItemWrapperAdapter", view.getAdapter().getClass().getSimpleName());
            assertEquals(androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
                    ((androidx.recyclerview.widget.LinearLayoutManager) view.getLayoutManager()).getOrientation());
        }
    }

    /** An include with no device set to join shows the add-failed dialog; a login the gateway refuses, the login error. */
    @Test
    public void refusedIncludeAndRefusedLoginShowTheirDialogs() throws Exception {
        page.showAddPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        NewSingleAddFragment add = (NewSingleAddFragment) page.getFragmentManager().findFragmentById(android.R.id.content);
        // Nothing waits in includable, so this include has to fail.
        add.send_zwave_cmd(0);
        ok(awaitDialog(R.string.zwave_add_failed));
        synchronized (NativeGSSc.stateLock()) {
            // Changing the password on the relay makes the home's saved login wrong for the next
            // command.
            gateway.password = "changed";
        }
        // Command 5 goes out with the now wrong login. The login error dialog must show, and the
        // add page must stay open.
        add.send_zwave_cmd(5);
        ok(awaitDialog(R.string.usernameerror));
        assertTrue(onAddPage());
    }

    /**
     * Opens the brand picker from the add page's button, as the app does, picks a brand and model
     * (or the catch-all when model < 0), runs the setting page the picker opens until it closes,
     * and hands its result to the picker and the picker's to the add page.
     */
    private AllNewAddDeviceBrandandModel pickAndRun(int button, Class<? extends Activity> setting, int brand, int model) throws InterruptedException {
        page.showAddPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(button).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        AllNewAddDeviceBrandandModel picker = Robolectric.buildActivity(AllNewAddDeviceBrandandModel.class, opened.intent).setup().get();
        ListView list = picker.findViewById(R.id.deviceBrandist);
        // A negative brand picks the list's last row, the catch-all, and no model follows.
        // Otherwise the brand row's name is clicked, and the model row is then taken from the same
        // list view.
        list.getAdapter().getView(brand < 0 ? list.getAdapter().getCount() - 1 : brand, null, list).findViewById(R.id.name).performClick();
        if (brand >= 0)
            list.getAdapter().getView(model, null, list).findViewById(R.id.deviceModel_layout).performClick();
        ShadowActivity.IntentForResult next = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(setting.getName(), next.intent.getComponent().getClassName());
        Activity running = Robolectric.buildActivity(setting, next.intent).setup().get();
        // Waits until the setting page either finishes or shows a dialog. Because && binds tighter
        // than ||, the null check guards the isShowing call.
        idleUntil(() -> running.isFinishing() || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A page that has not finished is showing a dialog, so its OK is pressed to move on.
        if (!running.isFinishing())
            ok(ShadowDialog.getLatestDialog());
        // The setting page's result goes to the picker first. Only a picker that then finishes
        // passes its own result on to the add page.
        shadowOf(picker).receiveResult(next.intent, shadowOf(running).getResultCode(), shadowOf(running).getResultIntent());
        if (picker.isFinishing())
            shadowOf(page).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /** A device set to join is included through the picker's setting page; the add page then reads it in the node list. */
    @Test
    public void pickedDeviceIsIncludedAndReadInTheNodeList() throws Exception {
        RelayState.Node plug = new RelayState.Node();
        plug.name = "Plug";
        plug.generic = 0x10;
        synchronized (NativeGSSc.stateLock()) {
            gateway.includable.add(plug);
        }
        // Brand 2 with model 1 leads to AllNewAddDeviceSetting, whose include takes the plug from
        // includable.
        AllNewAddDeviceBrandandModel picker = pickAndRun(R.id.add_bt, AllNewAddDeviceSetting.class, 2, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        idleUntil(() -> !onAddPage());
        assertEquals(List.of("2 Hall sensor", "3 Plug"), nodeNames());
        assertTrue(relay(() -> gateway.includable.isEmpty()));
    }

    /** A device set to leave is excluded through the remove page; the node list read afterwards no longer has it. */
    @Test
    public void excludedDeviceLeavesTheGatewayAndTheNodeList() throws Exception {
        synchronized (NativeGSSc.stateLock()) {
            // Node 2, the seeded sensor, is marked to leave the gateway.
            gateway.excludable.add(2);
        }
        AllNewAddDeviceBrandandModel picker = pickAndRun(R.id.device_remove_bt, AllNewRemoveDeviceSetting.class, -1, -1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        idleUntil(() -> !onAddPage());
        // The node list the page reads afterwards is empty, just like the relay's own node list.
        assertEquals(List.of(), nodeNames());
        assertTrue(relay(() -> gateway.nodes.isEmpty()));
    }

    /** With no device set to join, the setting page shows the add-failed dialog and returns to the picker, which stays open. */
    @Test
    public void includeWithNoDeviceFailsBackToThePicker() throws Exception {
        String failed = page.getString(R.string.zwave_add_failed);
        AllNewAddDeviceBrandandModel picker = pickAndRun(R.id.add_bt, AllNewAddDeviceSetting.class, -1, -1);
        // The latest dialog was already confirmed inside pickAndRun but still holds the failure
        // text. The picker did not finish, so no result reached the add page.
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), failed));
        assertFalse(picker.isFinishing());
    }
}
