/*
 * Exercises the Z-Wave settings page for node 3 of gateway 000123456: its door-lock dialog,
 * association groups and configuration parameters. storeGateway sends the all-info request and
 * parses the reply into DeviceInfo records. It stores them under the gateway in Realm, so the page
 * opens on stored data. Each page action then goes to the relay. The tests read and change the
 * relay's node state under NativeGSSc.stateLock() to check the result or to force a failure.
 * tearDown ends the page and the auto update, empties Realm and restores the seed gateway.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.ZwaveDataTest;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ZwaveDevicePagesTest {
    private static final String GATEWAY = "000123456";
    /**
     * Encrypted once, in the form CameraInfo stores and the request factory is given.
     */
    private final String account = AESUtils.encryptDecryptString("admin");
    private final String password = AESUtils.encryptDecryptString("admin1234");
    /**
     * Kept so tearDown can end the lifecycle of the page that open() built.
     */
    private ActivityController<ZwaveDeviceSettingsActivity> controller;

    /** Stores the gateway with its nodes as the app does: the all-nodes reply read by DeviceInfo. */
    @Before
    public void storeGateway() throws Exception {
        byte[] reply = ZwaveDataTest.ask(ZwaveRequestDataFactory.getZwaveAllInfo(GATEWAY, account, password));
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Starts from an empty Realm, so only this gateway and its nodes exist.
                r.deleteAll();
                CameraInfo camera = r.createObject(CameraInfo.class);
                camera.setCamId(GATEWAY);
                camera.setSave_account(account);
                camera.setSave_password(password);
                // Only TLVs of type 249 are read. Inside each, every version-two record of type
                // 207 is parsed into one DeviceInfo, copied into Realm and added to the camera's
                // device list.
                for (TLV tlv : new CameraFailReasonParseData(reply).GSScMessage.getTlvs()) {
                    if (tlv.getType() != 249)
                        continue;
                    for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                        if (record.getType() != 207)
                            continue;
                        DeviceInfo device = new DeviceInfo();
                        device.parseData(record.getBuffer());
                        camera.getDeviceInfoList().add(r.copyToRealm(device));
                    }
                }
            });
        }
    }

    @After
    public void tearDown() {
        if (controller != null)
            controller.pause().stop().destroy();
        ZwaveDeviceUpdateListener.instance().stopAutoUpdate();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(Realm::deleteAll);
        }
        synchronized (NativeGSSc.stateLock()) {
            RelayState seed = RelayState.load(RelayState.seedFile());
            // The tests change this gateway's nodes in place, so a fresh copy from the seed file
            // takes its slot at index 0.
            NativeGSSc.state().devices.set(0, seed.find(GATEWAY));
        }
        GSScNativeManager.getInstance().stopGSSc();
    }

    /**
     * Opens the page for one node with model CFA3010, which the door-lock dialog shows as its
     * title.
     */
    private ZwaveDeviceSettingsActivity open(int nodeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZwaveDeviceSettingsActivity.class)
                .putExtra("camId", GATEWAY).putExtra("nodeId", nodeId).putExtra("modelName", "CFA3010");
        controller = Robolectric.buildActivity(ZwaveDeviceSettingsActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Advances virtual time by 20 ms each round so delayed posts also run. It checks the condition
     * before the first round and gives up after 10 s, and the assert then fails the test.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first parameter byte, as 0 to 255, of command class 98 (0x62) on node 3 as
     * stored in Realm; this is the lock mode the app saved.
     */
    private static int lockParameter() {
        try (Realm realm = Realm.getDefaultInstance()) {
            DeviceInfo lock = realm.where(CameraInfo.class).equalTo("camId", GATEWAY).findFirst()
                    .getDeviceInfoList().where().equalTo("node_id", 3).findFirst();
            return lock.getCmdClassList().where().equalTo("cmd_class", 98).findFirst().getParameters()[0] & 0xFF;
        }
    }

    /**
     * A row counts as selected when its layout's background is blue-grey and its text is white.
     */
    private static boolean highlighted(Dialog dialog, int layout, int text) {
        int blueGrey = RuntimeEnvironment.getApplication().getColor(R.color.abus_blue_grey);
        int white = RuntimeEnvironment.getApplication().getColor(R.color.white);
        return ((ColorDrawable) dialog.findViewById(layout).getBackground()).getColor() == blueGrey
                && ((TextView) dialog.findViewById(text)).getCurrentTextColor() == white;
    }

    @Test
    public void doorLockShowsSetsAndFollowsItsMode() throws Exception {
        // Auto update is started for this gateway so changes made on the gateway reach Realm and
        // the open dialog.
        ZwaveDeviceUpdateListener.instance().setCamId(GATEWAY);
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();
        ZwaveDeviceSettingsActivity activity = open(3);
        View doorLock = activity.findViewById(R.id.doorLockBtn);
        assertEquals(View.VISIBLE, doorLock.getVisibility());
        doorLock.performClick();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("CFA3010", shadowOf((AlertDialog) dialog).getTitle().toString());
        // Before anything is sent, the stored mode shows Secured as selected.
        assertTrue(highlighted(dialog, R.id.doorSecuredLayout, R.id.doorSecuredText));

        // A tap sends the mode; on success it is stored and shown, other rows in blue on white.
        dialog.findViewById(R.id.doorUnsecuredLayout).performClick();
        // Both the Realm value and the highlight must change. The relay's node 3, at index 1, must
        // also hold mode 0 in its 0x62 report.
        idleUntil(() -> lockParameter() == 0 && highlighted(dialog, R.id.doorUnsecuredLayout, R.id.doorUnsecuredText));
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.abus_blue),
                ((TextView) dialog.findViewById(R.id.doorUnsecuredTimeoutText)).getCurrentTextColor());
        synchronized (NativeGSSc.stateLock()) {
            assertEquals(0, NativeGSSc.state().find(GATEWAY).nodes.get(1).report(0x62).params[0]);
        }

        // Another phone sets the lock: the gateway's update reaches the store and the dialog.
        ZwaveDataTest.ask(ZwaveRequestDataFactory.createControlCFA3010(GATEWAY, account, password, 3, 1));
        // Mode 1 is sent as another phone would send it, and the dialog must follow it to
        // unsecured with timeout.
        idleUntil(() -> highlighted(dialog, R.id.doorUnsecuredTimeoutLayout, R.id.doorUnsecuredTimeoutText));

        // The lock no longer answers door-lock commands: the gateway's fail code is shown.
        synchronized (NativeGSSc.stateLock()) {
            // Removing the node's first report makes the gateway fail the next door-lock command.
            NativeGSSc.state().find(GATEWAY).nodes.get(1).reports.remove(0);
        }
        dialog.findViewById(R.id.doorSecuredLayout).performClick();
        // The message for fail code 5 must appear, and the highlight stays on the last mode the
        // gateway confirmed.
        idleUntil(() -> FailCodeConverter.toString(activity.getResources(), 5).equals(alert(false)));
        assertTrue(highlighted(dialog, R.id.doorUnsecuredTimeoutLayout, R.id.doorUnsecuredTimeoutText));
    }

    /** The latest alert's title or message, or null. */
    private static String alert(boolean title) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null both when there is no alert and when the alert lacks that text.
        CharSequence text = d == null ? null : title ? shadowOf(d).getTitle() : shadowOf(d).getMessage();
        return text == null ? null : text.toString();
    }

    private static TextView row(RecyclerView list, int index, int id) {
        // index counts laid-out child rows, not adapter positions.
        return list.getChildAt(index).findViewById(id);
    }

    @Test
    public void associationGroupsShowAndTakeTheChosenNodes() throws Exception {
        ZwaveDeviceSettingsActivity activity = open(3);
        activity.findViewById(R.id.associationBtn).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() == 2);
        // Node 3 is named Front door, and group 1, Lifeline, lists only the gateway with its
        // commands.
        assertEquals("Front door", ((TextView) activity.findViewById(R.id.deviceNameText)).getText().toString());
        assertEquals("Lifeline", row(list, 0, R.id.groupNameText).getText().toString());
        assertEquals("Gateway", row(list, 0, R.id.groupNodeIdText).getText().toString());
        assertEquals("0x62 0x03, 0x80 0x03", row(list, 0, R.id.supportCommandText).getText().toString());
        assertEquals("2", row(list, 1, R.id.groupIdText).getText().toString());

        // Group 2 takes two nodes: the gateway, always ticked, and one more.
        list.getChildAt(1).findViewById(R.id.editImg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout boxes = picker.findViewById(R.id.scroll_layout);
        // There is one box per node, and the gateway's box comes first, checked and disabled.
        assertEquals(4, boxes.getChildCount());
        CheckBox gateway = (CheckBox) boxes.getChildAt(0);
        assertTrue(gateway.isChecked() && !gateway.isEnabled());
        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        // A third ticked node would exceed group 2's limit of two, so that box is unticked again
        // and a warning is shown.
        CheckBox third = (CheckBox) boxes.getChildAt(2);
        third.setChecked(true);
        assertTrue(!third.isChecked());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.device_group_select_max), shadowOf(warning).getMessage().toString());
        warning.dismiss();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row lists the chosen nodes by name, and the relay's group 2 now holds nodes 1 and 2.
        idleUntil(() -> "Gateway, Hall sensor".equals(row(list, 1, R.id.groupNodeIdText).getText().toString()));
        synchronized (NativeGSSc.stateLock()) {
            assertEquals(List.of(1, 2), NativeGSSc.state().find(GATEWAY).nodes.get(1).groups.get(1).nodes);
            // Lowering the relay's limit to one node makes the next save of the same two nodes
            // fail.
            NativeGSSc.state().find(GATEWAY).nodes.get(1).groups.get(1).maxNodes = 1;
        }

        // The gateway refuses two nodes now: the failure alert shows.
        list.getChildAt(1).findViewById(R.id.editImg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> activity.getString(R.string.set_zwave_failed).equals(alert(true)));
        // The failure alert stays up until it is dismissed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Fills the latest dialog, which is the parameter panel, with the number, the size in bytes
     * and the value as text, then presses OK.
     */
    private static void setParameter(String number, String size, String value) {
        Dialog panel = ShadowDialog.getLatestDialog();
        ((TextView) panel.findViewById(R.id.parameterNumberEdit)).setText(number);
        ((TextView) panel.findViewById(R.id.parameterSizeEdit)).setText(size);
        ((TextView) panel.findViewById(R.id.parameterValueEdit)).setText(value);
        panel.findViewById(R.id.panelOkBtn).performClick();
    }

    @Test
    public void configurationParametersShowAndOneIsSet() throws Exception {
        ZwaveDeviceSettingsActivity activity = open(3);
        activity.findViewById(R.id.configurationListBtn).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() == 2);
        // The second row holds parameter 2, whose value is 30 before the change.
        assertEquals(activity.getString(R.string.configuration_parameter, 2), row(list, 1, R.id.parameterText).getText().toString());
        assertEquals("30", row(list, 1, R.id.valueText).getText().toString());

        activity.findViewById(R.id.configurationBtn).performClick();
        // 300 does not fit in one byte, so size 2 is given.
        setParameter("2", "2", "300");
        idleUntil(() -> "300".equals(row(list, 1, R.id.valueText).getText().toString()));
        synchronized (NativeGSSc.stateLock()) {
            assertEquals(300, NativeGSSc.state().find(GATEWAY).nodes.get(1).parameters.get(1).value);
        }

        // A parameter the node lacks: the gateway's fail text.
        activity.findViewById(R.id.configurationBtn).performClick();
        // The node has no parameter 9, so the gateway answers with fail code 5.
        setParameter("9", "1", "1");
        idleUntil(() -> FailCodeConverter.toString(activity.getResources(), 5).equals(alert(false)));

        // No gateway answers: the settings warning.
        GSScNativeManager.getInstance().stopGSSc();
        // With the relay stopped nothing answers, so the generic settings warning shows instead of
        // a fail code.
        activity.findViewById(R.id.configurationBtn).performClick();
        setParameter("1", "1", "1");
        idleUntil(() -> activity.getString(R.string.get_settings_failed).equals(alert(false)));
    }
}
