/*
 * Opens NewHomeMainPage the way the app does, from the gateway list or from NewHomeListPage, and
 * checks what it shows and where its buttons lead. The relay gateway is seeded by GatewayListSteps
 * and extended in setUp. Most tests begin with openHome. Helpers lay lists out, read the rows that
 * exist, find device rows by name, read the first room tile and read the relay under its lock.
 * Started activities are checked by class and extras. When a flow crosses several activities, each
 * one is built from its intent and results are handed back by hand. tearDown undoes both the relay
 * seeding and the page's static home.
 */
package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.GatewayListSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.mCamView2.ThermostatSchedule.RoomSchedulePage;
import com.cydenex.mCamView2.UserManagement.UserManagementActivity;
import com.cydenex.mCamView2.databinding.CameraListItemBinding;
import com.cydenex.mCamView2.databinding.LiveRoomItemLayoutBinding;
import com.cydenex.utility.ClearableTransparentEditText;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.thermostatschedule.ThermostatScheduleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class NewHomeMainPageTest {
    private static final String GATEWAY = "000123456";
    /**
     * Set by openHome or by the test itself; rows(), texts(), device() and tile() all read from
     * it, so it must be set before they are called.
     */
    private NewHomeMainPage page;

    /** The seeded gateway (its room holds the sensor and the bulb) gets a scene, a group, a thermostat in the room and an AV/IR extender. */
    @Before
    public void setUp() {
        // The relay's gateway is edited under the state lock; every relay access in these tests
        // takes that lock.
        GatewayListSteps.setUp();
        synchronized (NativeGSSc.stateLock()) {
            RelayState.Device d = NativeGSSc.state().find(GATEWAY);
            // Puts node 6, the thermostat added below, into the seeded first room, Living room
            // with id 1. That is why tapping Radiator later stores a schedule record naming that
            // room.
            d.rooms.get(0).nodes.add(6);
            RelayState.Scene morning = new RelayState.Scene();
            morning.id = 1;
            morning.name = "Morning";
            d.scenes.add(morning);
            // A group is a Room object kept in the gateway's groups list; node 4 is its only
            // member.
            RelayState.Room lights = new RelayState.Room();
            lights.id = 1;
            lights.name = "Lights";
            lights.nodes.add(4);
            d.groups.add(lights);
            RelayState.Node thermostat = new RelayState.Node();
            thermostat.nodeId = 6;
            thermostat.name = "Radiator";
            thermostat.generic = 0x08;
            d.nodes.add(thermostat);
            RelayState.Node extender = new RelayState.Node();
            extender.nodeId = 9;
            extender.name = "TV remote";
            // Node 9 gets no generic type, only a name and this one report, yet
            // eachDeviceOpensItsPage expects it to open the AV/IR extender control and learn
            // pages.
            extender.reports.add(report(114, 5, 0x52, 0x54, 0x01, 0x01, 0x83, 0x71));
            d.nodes.add(extender);
        }
    }

    @After
    public void tearDown() throws InterruptedException {
        GatewayListSteps.tearDown();
        // cd is a static field on the page; it is cleared so the home one test opened does not
        // carry over into the next.
        NewHomeMainPage.cd = null;
    }

    private static RelayState.Report report(int cls, int cmd, int... params) {
        RelayState.Report r = new RelayState.Report();
        r.cmdClass = cls;
        r.cmd = cmd;
        r.params = params;
        return r;
    }

    /** The gateway list opens the stored home as the app does; the page it starts shows the home's lists. */
    private NewHomeMainPage openHome() throws InterruptedException {
        // The home is stored first and the relay started next, before the gateway list is built,
        // so the list can show the home and the page it opens can read it.
        GatewayListSteps.home(GATEWAY, GATEWAY, 0, "admin", "admin1234");
        GSScNativeManager.getInstance().startGSSc();
        ZwaveSortCameraListActivity list = Robolectric.buildActivity(ZwaveSortCameraListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric lays nothing out by itself. Without this the RecyclerView has no view holder
        // at position 0, and the click on the next line would fail on null.
        layout(list.findViewById(R.id.recyclerView));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list starts the home page only after its own background work, so the test waits,
        // with a limit of 10000, until the start is recorded.
        GatewayListSteps.idleUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null, 10000);
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(NewHomeMainPage.class.getName(), started.getComponent().getClassName());
        page = Robolectric.buildActivity(NewHomeMainPage.class, started).setup().get();
        // A first row in the scene list is taken as the sign that the page has read the home. The
        // room list is then laid out so its tiles exist as view holders.
        idleUntil(() -> rows(R.id.sceneList).size() > 0, 10000);
        layout(page.findViewById(R.id.roomList));
        return page;
    }

    private static void layout(View v) {
        // Measures with EXACTLY 480 by 800 and lays out at the origin, so a list creates child
        // views only for the rows that fit in that area.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /**
     * Returns only the list's current child views. For a recycling list that means the rows laid
     * out on screen, not every adapter item.
     */
    private List<View> rows(int list) {
        ViewGroup g = page.findViewById(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++)
            rows.add(g.getChildAt(i));
        return rows;
    }

    /**
     * Reads one TextView per row by id; a row without that id makes the cast or getText fail.
     */
    private List<String> texts(int list, int text) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list))
            texts.add(((TextView) row.findViewById(text)).getText().toString());
        return texts;
    }

    private View device(String name) {
        for (View row : rows(R.id.deviceList))
            if (((TextView) row.findViewById(R.id.deviceName)).getText().toString().equals(name))
                return row;
        // A missing row fails the test with the wanted name as the message.
        throw new AssertionError(name);
    }

    /**
     * The room list is laid out again on each call, so the returned binding of the first tile
     * reflects state changed since the last layout.
     */
    private LiveRoomItemLayoutBinding tile() {
        RecyclerView rooms = page.findViewById(R.id.roomList);
        layout(rooms);
        return DataBindingUtil.getBinding(rooms.findViewHolderForAdapterPosition(0).itemView);
    }

    private Intent next() {
        // Runs pending main-thread work so a click's startActivity has happened, then takes and
        // removes the next started intent, or null if there is none.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    private static <T> T relay(java.util.function.Function<RelayState.Device, T> read) {
        // Each read looks GATEWAY up afresh inside the state lock and returns whatever the
        // function derives from it.
        synchronized (NativeGSSc.stateLock()) {
            return read.apply(NativeGSSc.state().find(GATEWAY));
        }
    }

    /** The home the list selected opens with its room tiles and their readings, its devices, scenes and groups. */
    @Test
    public void theOpenedHomeShowsItsRoomsDevicesScenesAndGroups() throws Exception {
        openHome();
        // The page keeps the home it opened in its static cd.
        assertEquals(GATEWAY, NewHomeMainPage.cd.camId);
        assertEquals("Home " + GATEWAY, ((TextView) page.findViewById(R.id.homeName)).getText().toString());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.roomList)).getAdapter().getItemCount());
        LiveRoomItemLayoutBinding tile = tile();
        assertEquals("Living room", tile.roomName.getText().toString());
        assertEquals("21.5°C", tile.RoomTemperatureText1.getText().toString());
        // Only the start of the humidity text is compared.
        assertTrue(tile.RoomHumidityText1.getText().toString().startsWith("12"));
        assertEquals(View.GONE, tile.RoomLuminanceText1.getVisibility());
        assertTrue(tile.RoomPowerButton1.isChecked());
        // Order matters here: the two nodes setUp appended, Radiator and TV remote, come after the
        // seeded ones.
        assertEquals(List.of("Hall sensor", "Front door", "Colour bulb", "Double switch", "Radiator", "TV remote"),
                texts(R.id.deviceList, R.id.deviceName));
        // The sensor row joins temperature and humidity in one string, and the humidity unit's sup
        // markup appears in it as plain text.
        assertEquals("21.5°C 12g/m<sup>3</sup>", ((TextView) device("Hall sensor").findViewById(R.id.deviceValue)).getText().toString());
        assertEquals(List.of("Morning"), texts(R.id.sceneList, R.id.sceneName));
        assertEquals(List.of("Lights"), texts(R.id.groupList, R.id.groupName));
    }

    /** A tile opens the live view with the home's camera and the room; power and alarm go through the gateway. */
    @Test
    public void aRoomTileOpensTheLiveViewAndItsTogglesReachTheGateway() throws Exception {
        openHome();
        // The main button starts the live view for a result, carrying the home's CameraData and
        // the room's data with roomId 1.
        tile().RoomMainButton1.performClick();
        ShadowActivity.IntentForResult live = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LiveVideoActivityForRoomCamera.class.getName(), live.intent.getComponent().getClassName());
        assertEquals(GATEWAY, ((CameraData) live.intent.getSerializableExtra("CameraData")).camId);
        assertEquals(1, ((ZwaveRoomInfoData) live.intent.getSerializableExtra("zwave_control_Camera")).roomId);

        tile().RoomPowerButton1.performClick();
        // The power toggle must reach the relay: the wait ends when the first parameter of the
        // 0x26 report on the gateway's third node is 0. After that the tile must show power off.
        idleUntil(() -> relay(d -> d.nodes.get(2).report(0x26).params[0]) == 0, 10000);
        assertFalse(tile().RoomPowerButton1.isChecked());

        // The alarm is set off directly on the relay, so the tile has to show it off and the click
        // below has to turn it on.
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().find(GATEWAY).alarmNotification = 0;
        }
        assertFalse(tile().RoomAlarmButton1.isChecked());
        tile().RoomAlarmButton1.performClick();
        // The wait needs both the relay's alarm flag and the stored home record's alarm status at
        // 1.
        idleUntil(() -> relay(d -> d.alarmNotification) == 1 && alarmStored(), 10000);
    }

    private static boolean alarmStored() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Reads the stored home record through GatewayListSteps.stored; try-with-resources
            // closes the Realm after the value is taken.
            return GatewayListSteps.stored(realm, GATEWAY).getHome_alarm_status() == 1;
        }
    }

    /** A lock's tap reaches the lock dialog, a thermostat's its room schedule, an AV/IR extender's its remote and learn pages. */
    @Test
    public void eachDeviceOpensItsPage() throws Exception {
        openHome();
        device("Front door").performClick();
        Intent settings = next();
        assertEquals(ZwaveDeviceSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Robolectric only records the start, so the settings page is built from its intent before
        // its lock button is pressed; the lock dialog then has to carry the shown title.
        ZwaveDeviceSettingsActivity lock = Robolectric.buildActivity(ZwaveDeviceSettingsActivity.class, settings).setup().get();
        lock.findViewById(R.id.doorLockBtn).performClick();
        assertEquals("CFA3010", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        device("Radiator").performClick();
        assertEquals(RoomSchedulePage.class.getName(), next().getComponent().getClassName());
        // Tapping the thermostat also stores a schedule record for the room node 6 was put in;
        // findFirst takes it as the only such record.
        try (Realm realm = Realm.getDefaultInstance()) {
            ThermostatScheduleInfo schedule = realm.where(ThermostatScheduleInfo.class).findFirst();
            assertEquals(GATEWAY, schedule.getCamId());
            assertEquals(1, schedule.getRoomId());
            assertEquals("Living room", schedule.getRoomName());
        }

        device("TV remote").performClick();
        Intent remote = next();
        assertEquals(AvIrExtenderControl.class.getName(), remote.getComponent().getClassName());
        assertEquals(9, ((ZwaveAllInfoData) remote.getSerializableExtra("z_Data")).node_id);
        // A long press on the extender opens its learn page. On the sensor the long press is not
        // handled, so performLongClick returns false.
        device("TV remote").performLongClick();
        assertEquals(AvIrExtenderLearn.class.getName(), next().getComponent().getClassName());
        assertFalse(device("Hall sensor").performLongClick());
    }

    /** Each add button opens the add page for its kind over the home page. */
    @Test
    public void theAddButtonsOpenTheAddPageForTheirKind() throws Exception {
        openHome();
        int[] buttons = {R.id.addCameraBtn, R.id.addDeviceBtn, R.id.addRoomBtn, R.id.addSceneBtn};
        // The loop index is both the button's place in the array and the click_button_type the
        // page must set: camera 0, device 1, room 2, scene 3.
        for (int kind = 0; kind < buttons.length; kind++) {
            page.findViewById(buttons[kind]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(kind, NewHomeMainPage.click_button_type);
            assertTrue(page.getFragmentManager().findFragmentById(android.R.id.content) instanceof NewSingleAddFragment);
            // Back must pop the add fragment, so each pass starts again from the home page with an
            // empty back stack.
            page.onBackPressed();
            assertEquals(0, page.getFragmentManager().getBackStackEntryCount());
        }
    }

    /** The home's actions open the camera lists, house mode, users, SmartStart and the Daikin search for the home. */
    @Test
    public void theHomesActionsOpenTheirPagesForTheHome() throws Exception {
        openHome();
        page.findViewById(R.id.cameraListBtn).performClick();
        assertEquals(NewCameraListPage.class.getName(), next().getComponent().getClassName());
        page.findViewById(R.id.cameraIntegrationBtn).performClick();
        assertEquals(NewCameraListIntegrationPage.class.getName(), next().getComponent().getClassName());
        page.findViewById(R.id.usersBtn).performClick();
        assertEquals(UserManagementActivity.class.getName(), next().getComponent().getClassName());
        page.findViewById(R.id.houseModeBtn).performClick();
        // House mode is the only action here started for a result, and it uses request code 17.
        ShadowActivity.IntentForResult house = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(HouseModeWithHotkey.class.getName(), house.intent.getComponent().getClassName());
        assertEquals(17, house.requestCode);

        page.findViewById(R.id.smartStartBtn).performClick();
        String title = page.getString(R.string.smartStart_included_list_title);
        // SmartStart shows its list in a dialog, found by its title text; the first entry's name
        // is then read through the adapter.
        idleUntil(() -> shown(title) != null, 10000);
        ListView entries = shown(title).findViewById(R.id.dskList);
        assertEquals("Door lock", ((TextView) entries.getAdapter().getView(0, null, entries).findViewById(R.id.name)).getText().toString());
        // Dismissed so it no longer matches; shown() returns only dialogs still showing.
        shown(title).dismiss();
        page.findViewById(R.id.daikinBtn).performClick();
        // The Daikin search passes only when a dialog reporting 2 found units appears, with a
        // longer limit of 20000.
        idleUntil(() -> shown(String.format(page.getString(R.string.found_x_aircons), 2)) != null, 20000);
    }

    /** From the home's add camera, the chooser's ID page stores a camera whose login it checked; the camera joins the home. */
    @Test
    public void aCameraAddedByIdAndPasswordJoinsTheHome() throws Exception {
        // A second relay device whose password matches the one typed into the form below, so the
        // form's login check can succeed.
        RelayState.Device porch = new RelayState.Device();
        porch.camId = "100200210";
        porch.password = "porch123";
        porch.functionBits = new int[]{1, 8, 0, 0, 0, 0, 0};
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices.add(porch);
        }
        openHome();
        page.findViewById(R.id.addCameraBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.add_bt).performClick();
        ShadowActivity.IntentForResult toChooser = shadowOf(page).getNextStartedActivityForResult();
        // Robolectric does not launch started activities, so each activity in the chain is built
        // from the intent its parent started.
        NewUseForItemlAddCamera chooser = Robolectric.buildActivity(NewUseForItemlAddCamera.class, toChooser.intent).setup().get();
        chooser.findViewById(R.id.add_by_id).performClick();
        ShadowActivity.IntentForResult toForm = shadowOf(chooser).getNextStartedActivityForResult();
        IdPasswordSettingsCustom form = Robolectric.buildActivity(IdPasswordSettingsCustom.class, toForm.intent).setup().get();
        String[] fields = {"Porch", porch.camId, "admin", "porch123"};
        int[] ids = {R.id.cameraName_editText, R.id.camId_editText, R.id.admin_editText, R.id.password_editText};
        for (int i = 0; i < ids.length; i++)
            ((ClearableTransparentEditText) form.findViewById(ids[i])).setText(fields[i]);
        form.findViewById(R.id.ok_idPasswd).performClick();
        // The form finishes only after its login check has run, which gets the longer limit of
        // 20000.
        idleUntil(form::isFinishing, 20000);
        // Results are handed back by hand in the app's order: from the form to the chooser, then
        // from the chooser to the home page.
        shadowOf(chooser).receiveResult(toForm.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(page).receiveResult(toChooser.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, page.getFragmentManager().getBackStackEntryCount());
        // An empty back stack and no duplicate dialog mean the add page closed after accepting the
        // camera.
        assertEquals(null, shown(page.getString(R.string.addcam_camid_already_exists)));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(GATEWAY, GatewayListSteps.stored(realm, porch.camId).getHomeId());
        }
        page.findViewById(R.id.cameraListBtn).performClick();
        NewCameraListPage cameras = Robolectric.buildActivity(NewCameraListPage.class, next()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = cameras.findViewById(R.id.recyclerView);
        layout(list);
        // The new camera is expected at position 1 of the camera list, after the list's first
        // entry.
        CameraListItemBinding row = DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("Porch", row.cameraName.getText().toString());
    }

    /** NewHomeListPage opens the page for its home, not the one the list selected: that home's lists show, and it is selected. */
    @Test
    public void aHomeHandedByNewHomeListPageIsShownAndSelected() throws Exception {
        GatewayListSteps.home("000234567", "000234567", 1, "admin", "garden5678");
        try (Realm realm = Realm.getDefaultInstance()) {
            // 000234567 is marked as the selected home first, so the test can see the page switch
            // the selection to the home it was handed.
            realm.executeTransaction(r -> r.createObject(SelectCameraInfo.class).setCameraInfo(GatewayListSteps.stored(r, "000234567")));
        }
        GatewayListSteps.home(GATEWAY, GATEWAY, 0, "admin", "admin1234");
        GSScNativeManager.getInstance().startGSSc();
        CameraData home = new CameraData();
        home.camId = GATEWAY;
        // Only camId is set on this extra; the page is still expected to show the stored home's
        // name.
        NewHomeListPage list = Robolectric.buildActivity(NewHomeListPage.class, new Intent().putExtra("CameraData", home)).setup().get();
        idleUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null, 10000);
        // The home page is built from the intent NewHomeListPage started, not from one the gateway
        // list started.
        page = Robolectric.buildActivity(NewHomeMainPage.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        idleUntil(() -> rows(R.id.sceneList).size() > 0, 10000);
        assertEquals("Home " + GATEWAY, ((TextView) page.findViewById(R.id.homeName)).getText().toString());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.roomList)).getAdapter().getItemCount());
        assertEquals("Hall sensor", texts(R.id.deviceList, R.id.deviceName).get(0));
        assertEquals(List.of("Lights"), texts(R.id.groupList, R.id.groupName));
        try (Realm realm = Realm.getDefaultInstance()) {
            // The selection record now points at GATEWAY instead of 000234567.
            assertEquals(GATEWAY, realm.where(SelectCameraInfo.class).findFirst().getCameraInfo().getCamId());
        }
        // Opening the home through NewHomeListPage is also expected to record the pending
        // house-mode registration key.
        idleUntil(() -> page.getSharedPreferences("RegisterHouseMode", 0).contains("needToRegisterCamIdList"), 10000);
    }

    /** The showing dialog with a text view holding this text, or null. */
    private static Dialog shown(String text) {
        // getShownDialogs also returns dialogs that were shown and later dismissed, so isShowing
        // filters those out; the first match still showing is returned.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && hasText(d.getWindow().getDecorView(), text))
                return d;
        return null;
    }

    private static boolean hasText(View v, String text) {
        // Matches by substring, so a longer text that contains the string also counts; the search
        // walks every descendant of the view.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }
}
