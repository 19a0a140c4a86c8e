/*
 * Shows a home's devices, scenes, rooms and groups, and sends taps on them to other pages.
 * onCreate picks the home, stacks the page sections, and wires the buttons and the view-model
 * observers. load asks for the home's information from onResume, after room toggle replies, after
 * Daikin and smart-start successes, and after the add page is popped, and the answer reaches
 * showHome. showHome parses the reply into devices and scenes, builds room tiles from the selected
 * home's CameraInfo, and publishes all three to ZwaveShareData, whose deviceData roomNodes later
 * reads. Room toggles make the tile grid unclickable until the view model answers, and then the
 * page reloads.
 */
package com.cydenex.mCamView2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.BrandAndModel.dailkin.DaikinAirConditionManager;
import com.cydenex.mCamView2.ThermostatSchedule.RoomSchedulePage;
import com.cydenex.mCamView2.UserManagement.UserManagementActivity;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.ExtGatewayUtils.SmartStartDialog;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.ToastUtil;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomAllInfoData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveRoomParseData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveSceneParseData;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.NewHomeListPageViewModel;
import com.cydenex.viewmodel.NewHomeMainPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.group.GroupInfo;
import com.cydenex.viewmodel.models.room.RoomInfo;
import com.cydenex.viewmodel.models.room.RoomNodeIdArray;
import com.cydenex.viewmodel.models.thermostatschedule.ThermostatScheduleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;

/**
 * A home's page (new_home_main_page_zwave): the home's actions (new_home_control_info), its rooms
 * as tiles, its devices, scenes and groups as the gateway lists them. The home is the CameraData
 * the opening page passes, else the home the gateway list selected. It hosts the add page
 * (NewSingleAddFragment) for the kind asked.
 */
public class NewHomeMainPage extends FragmentActivity implements RoomSquareStatusListener {
    /** The home picture NewHomeCropImage hands back. */
    public static Bitmap cropBitmap_new;

    /** The home (gateway) open now; its add screens check new names against it. */
    public static CameraData cd;

    /** What the add page adds: 0 a camera, 1 a device, 2 a room, 3 a scene. */
    public static int click_button_type;

    /** Request code of the room camera's live view. */
    static final int ROOM_CAMERA = 1;

    private final ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * Shared with roomAdapter, which draws the tiles from it; showHome refills this same list in
     * place rather than replacing it, so the adapter keeps seeing it.
     */
    private final List<ZwaveRoomInfoData> rooms = new ArrayList<>();
    private NewHomeMainPageViewModel viewModel;
    private RoomGridViewAdapter roomAdapter;
    /**
     * Filled by showHome; each is emptied first, so reloads do not stack duplicate rows.
     */
    private LinearLayout deviceList, sceneList, groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(NewHomeMainPageViewModel.class);
        // The extra wins over the stored selection; when neither exists, the static cd keeps
        // whatever an earlier page left in it, which may be null.
        if (getIntent().getSerializableExtra("CameraData") != null) {
            cd = (CameraData) getIntent().getSerializableExtra("CameraData");
            // The handed home becomes the selected one, which the view models and pages act on.
            ViewModelProviders.of(this).get(NewHomeListPageViewModel.class).selectCameraInfo(cd);
        } else if (hasSelectedHome())
            cd = CameraInfoConverter.convertToCameraData(viewModel.getSelectedCameraInfo());

        // Must come before the findViewById calls below, which look inside this layout.
        DataBindingUtil.setContentView(this, R.layout.new_home_main_page_zwave);
        if (cd != null)
            ((TextView) findViewById(R.id.homeName)).setText(cd.name);
        // section appends to homeContent in call order, so this order is the order on screen:
        // actions, rooms, devices, scenes, groups.
        View actions = section(R.layout.new_home_control_info);
        RecyclerView roomList = section(R.layout.zwave_new_room_view).findViewById(R.id.roomList);
        deviceList = section(R.layout.zwave_new_info_view).findViewById(R.id.deviceList);
        sceneList = section(R.layout.zwave_new_scene_view).findViewById(R.id.sceneList);
        groupList = section(R.layout.zwave_group_view).findViewById(R.id.groupList);
        roomAdapter = new RoomGridViewAdapter(rooms, this);
        // Two room tiles per row.
        roomList.setLayoutManager(new GridLayoutManager(this, 2));
        roomList.setAdapter(roomAdapter);

        // The numbers are the kinds listed at click_button_type.
        actions.findViewById(R.id.addCameraBtn).setOnClickListener(v -> showAddPage(0));
        actions.findViewById(R.id.addDeviceBtn).setOnClickListener(v -> showAddPage(1));
        actions.findViewById(R.id.addRoomBtn).setOnClickListener(v -> showAddPage(2));
        actions.findViewById(R.id.addSceneBtn).setOnClickListener(v -> showAddPage(3));
        actions.findViewById(R.id.cameraListBtn).setOnClickListener(v -> startActivity(new Intent(this, NewCameraListPage.class)));
        actions.findViewById(R.id.cameraIntegrationBtn).setOnClickListener(v -> startActivity(new Intent(this, NewCameraListIntegrationPage.class)));
        actions.findViewById(R.id.houseModeBtn).setOnClickListener(v -> {
            Intent intent = new Intent(this, HouseModeWithHotkey.class);
            intent.putExtras(new Bundle());
            startActivityForResult(intent, 17);
        });
        actions.findViewById(R.id.usersBtn).setOnClickListener(v -> startActivity(new Intent(this, UserManagementActivity.class)));
        // true opens the smart-start dialog to add and false to remove; only success reloads the
        // home.
        actions.findViewById(R.id.smartStartBtn).setOnClickListener(v -> smartStart(true));
        actions.findViewById(R.id.smartStartRemoveBtn).setOnClickListener(v -> smartStart(false));
        // The manager gets the selected home straight from the view model; only addSuccess
        // reloads, and a failure leaves the page as it is.
        actions.findViewById(R.id.daikinBtn).setOnClickListener(v ->
                new DaikinAirConditionManager(this, viewModel.getSelectedCameraInfo(), new DaikinAirConditionManager.CallBack() {
                    @Override
                    public void addSuccess() {
                        load();
                    }

                    @Override
                    public void addFailed() {
                    }
                }));

        // Response code 0 carries the home's data in rxMsg; any other code has its failReason
        // turned into a message. homeInfoFail is shown as the gateway being offline.
        viewModel.homeInfoEvent.observe(this, reply -> {
            if (reply.responseCode == 0)
                showHome(reply.rxMsg);
            else
                ToastUtil.getInstance().showToast(this, FailCodeConverter.toString(getResources(), reply.failReason));
        });
        viewModel.homeInfoFail.observe(this, v -> ToastUtil.getInstance().showToast(this, R.string.gatewayoffline));
        // These three observers each re-enable the tiles and reload, so the switches show what the
        // gateway reports rather than what was tapped.
        viewModel.roomPowerEvent.observe(this, reply -> {
            roomAdapter.getClickable().set(true);
            load();
        });
        viewModel.setPushStatusEvent.observe(this, reply -> {
            roomAdapter.getClickable().set(true);
            load();
        });
        viewModel.setPushStatusFail.observe(this, v -> {
            roomAdapter.getClickable().set(true);
            load();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the page comes to the front, including on return from the pages opened
        // here.
        load();
    }

    private boolean hasSelectedHome() {
        // Opens and closes its own Realm; only whether a SelectCameraInfo row exists matters, not
        // what it holds.
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(SelectCameraInfo.class).findFirst() != null;
        }
    }

    /** Asks the selected home for its devices, rooms, scenes and groups. */
    private void load() {
        // With no stored selection nothing is requested, and the lists keep what they last showed.
        if (hasSelectedHome())
            viewModel.loadHomeInfo();
    }

    /** Inflates a section of the page through its binding and adds it below the others. */
    private View section(int layout) {
        LinearLayout content = findViewById(R.id.homeContent);
        // Passing the parent with attachToRoot false gives the root the LinearLayout's layout
        // params; it is then added by hand.
        ViewDataBinding binding = DataBindingUtil.inflate(getLayoutInflater(), layout, content, false);
        content.addView(binding.getRoot());
        return binding.getRoot();
    }

    private View row(int layout, ViewGroup list) {
        ViewDataBinding binding = DataBindingUtil.inflate(getLayoutInflater(), layout, list, false);
        list.addView(binding.getRoot());
        return binding.getRoot();
    }

    /** Shows the stored answer: devices from the node records, rooms, scenes and groups. */
    private void showHome(byte[] reply) {
        // The same reply is parsed twice, once for node records and once for scenes.
        // updateNumberForDeviceRoomScene takes 1 for devices, 2 for rooms and 3 for scenes.
        ZwaveParseData devices = new ZwaveParseData();
        devices.Parse(reply);
        // Must be set before the room loop, because sensorNode and roomNodes read deviceData.
        shareData.deviceData = devices;
        shareData.updateNumberForDeviceRoomScene(1, devices.ZwaveAllInfoDataArray.size());
        ZwaveSceneParseData scenes = new ZwaveSceneParseData();
        scenes.Parse(reply);
        shareData.sceneData = scenes;
        shareData.updateNumberForDeviceRoomScene(3, scenes.ZwaveSceneAllInfoData.size());

        // Rooms and groups come from the selected home's CameraInfo, not from the reply.
        CameraInfo home = viewModel.getSelectedCameraInfo();
        ZwaveRoomParseData roomNames = new ZwaveRoomParseData();
        rooms.clear();
        for (RoomInfo r : home.realmGet$roomInfoList()) {
            ZwaveRoomInfoData room = new ZwaveRoomInfoData();
            room.roomId = r.getRoom_id();
            room.roomName = r.getRoom_name();
            for (RoomNodeIdArray n : r.realmGet$room_node_id())
                room.nodeIds.add(n.getNode_id());
            // A named ID of 0 means no node was named, so the room's first node with that scale is
            // used.
            ZwaveAllInfoData t = sensorNode(room, r.getTemp_node_id(), 't');
            ZwaveAllInfoData h = sensorNode(room, r.getHumi_node_id(), 'h');
            ZwaveAllInfoData l = sensorNode(room, r.getLux_node_id(), 'l');
            // Example: temperature_str 21.46 with scale "C" gives "21.5C"; humidity 45.6 with "%"
            // gives "46%" under the %.0f below.
            if (t != null)
                room.sensor.temperatureValue = String.format(Locale.US, "%.1f%s", t.temperature_str, t.temperature_scale);
            if (h != null)
                room.sensor.humidityValue = String.format(Locale.US, "%.0f%s", h.humidity_str, h.humidity_scale);
            if (l != null)
                room.sensor.luminanceValue = String.format(Locale.US, "%.0f%s", l.luminance_str, l.luminance_scale);
            // Power shows on when at least one room node has a switch level above 0; nodes without
            // a switch give -1 and never turn it on.
            for (ZwaveAllInfoData node : roomNodes(room))
                room.power |= switchLevel(node) > 0;
            // Each room takes the home-wide alarm status, so all tiles show the same alarm state.
            room.alarm = home.getHome_alarm_status() == 1;
            rooms.add(room);
            // roomNames holds only the names, in the same order as rooms.
            ZwaveRoomAllInfoData name = new ZwaveRoomAllInfoData();
            name.room_name = room.roomName;
            roomNames.ZwaveRoomAllInfoDataArray.add(name);
        }
        shareData.roomData = roomNames;
        shareData.updateNumberForDeviceRoomScene(2, rooms.size());
        roomAdapter.notifyDataSetChanged();

        deviceList.removeAllViews();
        for (ZwaveAllInfoData node : devices.ZwaveAllInfoDataArray) {
            View v = row(R.layout.zwave_new_info_item_ui, deviceList);
            ((TextView) v.findViewById(R.id.deviceName)).setText(node.node_name);
            ((TextView) v.findViewById(R.id.deviceValue)).setText(readings(node));
            // A tap always opens a page; a long tap is consumed only when openDevice returns true.
            v.setOnClickListener(x -> openDevice(node, false));
            v.setOnLongClickListener(x -> openDevice(node, true));
        }
        sceneList.removeAllViews();
        for (ZwaveSceneAllInfoData scene : scenes.ZwaveSceneAllInfoData)
            ((TextView) row(R.layout.zwave_new_scene_item_ui, sceneList).findViewById(R.id.sceneName)).setText(scene.sceneName);
        groupList.removeAllViews();
        for (GroupInfo group : home.realmGet$groupInfoList())
            ((TextView) row(R.layout.zwave_group_item_ui, groupList).findViewById(R.id.groupName)).setText(group.getRoom_name());
    }

    /**
     * Keeps deviceData's order; room node IDs with no matching device record are left out.
     */
    private List<ZwaveAllInfoData> roomNodes(ZwaveRoomInfoData room) {
        List<ZwaveAllInfoData> nodes = new ArrayList<>();
        for (ZwaveAllInfoData node : shareData.deviceData.ZwaveAllInfoDataArray)
            if (room.nodeIds.contains(node.node_id))
                nodes.add(node);
        return nodes;
    }

    /** The node a room's reading comes from: the one the room names, else its first node that has it. */
    private ZwaveAllInfoData sensorNode(ZwaveRoomInfoData room, int named, char reading) {
        // A node has a reading when the scale for it is non-null. Example: named 5, with nodes 3
        // and 5 both reporting temperature, returns node 5; named 0 returns node 3; named 7
        // returns null.
        for (ZwaveAllInfoData node : roomNodes(room)) {
            String scale = reading == 't' ? node.temperature_scale : reading == 'h' ? node.humidity_scale : node.luminance_scale;
            if (scale != null && (named == 0 || named == node.node_id))
                return node;
        }
        return null;
    }

    /**
     * Joins the readings the node has, each followed by a space, then trims the last space.
     * Example: 20.0 "C" and luminance 300 "lux" give "20.0C 300lux". A node with none gives "".
     */
    private static String readings(ZwaveAllInfoData node) {
        StringBuilder s = new StringBuilder();
        if (node.temperature_scale != null)
            s.append(String.format(Locale.US, "%.1f%s ", node.temperature_str, node.temperature_scale));
        if (node.humidity_scale != null)
            s.append(String.format(Locale.US, "%.0f%s ", node.humidity_str, node.humidity_scale));
        if (node.luminance_scale != null)
            s.append(String.format(Locale.US, "%.0f%s ", node.luminance_str, node.luminance_scale));
        return s.toString().trim();
    }

    /** The level of a node's binary (0x25) or multilevel (0x26) switch; -1 when it has none. */
    private static int switchLevel(ZwaveAllInfoData node) {
        // The first binary or multilevel record with parameters decides. & 0xFF reads the byte
        // unsigned, so a raw byte of -1 gives 255 and the range is 0 to 255.
        for (ZwaveAllInfoData.CmdStatus c : node.cmd_Status_list)
            if ((c.cmd_class == 0x25 || c.cmd_class == 0x26) && c.parameters != null && c.parameters.length > 0)
                return c.parameters[0] & 0xFF;
        return -1;
    }

    /**
     * Opens the page the app has for a node: an AV/IR extender's remote (its learn page on a long
     * tap), a thermostat's room schedule, else the node's settings (association, configuration,
     * a door lock's dialog).
     */
    private boolean openDevice(ZwaveAllInfoData node, boolean longTap) {
        // Generic class 0x08, or any record with command class 0x40 or 0x43, marks a thermostat.
        // Any record with support_avir_extender 1 marks an extender, which is checked first and so
        // wins over the thermostat case.
        boolean avIr = false, thermostat = node.generic == 0x08;
        for (ZwaveAllInfoData.CmdStatus c : node.cmd_Status_list) {
            avIr |= c.support_avir_extender == 1;
            thermostat |= c.cmd_class == 0x40 || c.cmd_class == 0x43;
        }
        if (avIr) {
            startActivity(new Intent(this, longTap ? AvIrExtenderLearn.class : AvIrExtenderControl.class).putExtra("z_Data", node));
        } else if (longTap) {
            return false;
        } else if (thermostat) {
            openSchedule(node);
        } else {
            // The settings page gets the home's camId plus the node's ID and name.
            startActivity(new Intent(this, ZwaveDeviceSettingsActivity.class).putExtra("camId", cd.camId)
                    .putExtra("nodeId", node.node_id).putExtra("modelName", node.node_name));
        }
        return true;
    }

    /** Writes the schedule row of the thermostat's room, which the schedule pages read, and opens them. */
    private void openSchedule(ZwaveAllInfoData node) {
        ZwaveRoomInfoData room = null;
        // If several rooms list the node, the last one wins; with none, room ID 0 and the node's
        // own name are stored.
        for (ZwaveRoomInfoData r : rooms)
            if (r.nodeIds.contains(node.node_id))
                room = r;
        int roomId = room == null ? 0 : room.roomId;
        String roomName = room == null ? node.node_name : room.roomName;
        try (Realm realm = Realm.getDefaultInstance()) {
            // Deletes every schedule row before creating one, so inside the transaction only this
            // room's row is left for RoomSchedulePage.
            realm.executeTransaction(r -> {
                r.where(ThermostatScheduleInfo.class).findAll().deleteAllFromRealm();
                ThermostatScheduleInfo info = r.createObject(ThermostatScheduleInfo.class);
                info.setCamId(cd.camId);
                info.setRoomId(roomId);
                info.setRoomName(roomName);
            });
        }
        startActivity(new Intent(this, RoomSchedulePage.class));
    }

    private void smartStart(boolean add) {
        new SmartStartDialog(this, viewModel.getSelectedCameraInfo(), add, new SmartStartDialog.CallBack() {
            @Override
            public void onSuccess() {
                load();
            }

            @Override
            public void onFailed(CameraFailReasonParseData reasonParseData) {
            }
        });
    }

    /** A room tile: the live view of the home's camera, handed the room. */
    @Override
    public void onItemClick(ZwaveRoomInfoData item) {
        Intent intent = new Intent(this, LiveVideoActivityForRoomCamera.class);
        intent.putExtra("CameraData", cd);
        intent.putExtra("zwave_control_Camera", item);
        // The live view gets both the home and the tapped room.
        startActivityForResult(intent, ROOM_CAMERA);
    }

    /** A room's power toggle: its switches go on or off through the home. */
    @Override
    public void onPowerChange(ZwaveRoomInfoData item, View view) {
        // Every room node with a switch record counts, even one at level 0. A room with none just
        // reloads, so its tile is redrawn from fresh data.
        List<Integer> switches = new ArrayList<>();
        for (ZwaveAllInfoData node : roomNodes(item))
            if (switchLevel(node) >= 0)
                switches.add(node.node_id);
        if (switches.isEmpty()) {
            load();
            return;
        }
        // The tiles stay unclickable until one of the observers set up in onCreate re-enables
        // them.
        roomAdapter.getClickable().set(false);
        viewModel.setRoomPower(switches, ((CompoundButton) view).isChecked());
    }

    /** A room's alarm toggle: the home's alarm notifications go on or off. */
    @Override
    public void onAlarmChange(ZwaveRoomInfoData item, View view) {
        roomAdapter.getClickable().set(false);
        // The tapped room is not used; the setting applies to the whole home.
        viewModel.setSetPushNotificationOnOff(((CompoundButton) view).isChecked());
    }

    /** Shows the add page for a kind over this page; back leaves it. */
    public void showAddPage(int kind) {
        // Set before the fragment is added, so the kind is in place before the add page starts.
        click_button_type = kind;
        // Added over the whole content view and put on the back stack, so back pops it instead of
        // leaving this page.
        getFragmentManager().beginTransaction().add(android.R.id.content, new NewSingleAddFragment(this))
                .addToBackStack(null).commit();
    }

    /** Back, and the add page's own leaving, closes the add page before this page, which then reloads. */
    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when nothing is left to pop; only then does the
        // activity handle back as usual.
        if (!getFragmentManager().popBackStackImmediate())
            super.onBackPressed();
        else
            load();
    }
}
