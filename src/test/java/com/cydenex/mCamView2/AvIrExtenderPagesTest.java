/*
 * Tests the AV IR extender remote and learning screens against the in-process relay. setUp adds a
 * gateway with node 9 to NativeGSSc's shared state under its lock and starts the relay. It also
 * fills NewHomeMainPage.cd with the gateway id and encoded credentials the screens read; tearDown
 * removes both. The screens reach the relay from other threads, so the tests poll with idleUntil.
 * They read what the relay recorded through report and channelName, which hold the same lock.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDataTest;
import com.cydenex.utility.ZwaveParseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AvIrExtenderPagesTest {
    /**
     * New for each test instance. setUp links the node into the gateway and tearDown removes the
     * gateway by identity.
     */
    private final RelayState.Device gateway = new RelayState.Device();
    private final RelayState.Node extender = new RelayState.Node();
    /**
     * Button ids in key-code order: the button at index k must send key k + 1 (30 buttons, codes 1
     * to 30). For example, bt_power at index 4 sends 5 and bt_play at index 9 sends 10, so
     * reordering breaks the tests.
     */
    private static final int[] KEYS = {R.id.bt_channel_up, R.id.bt_channel_down, R.id.bt_vol_up, R.id.bt_vol_down,
            R.id.bt_power, R.id.bt_mute, R.id.bt_rewind, R.id.bt_stop, R.id.bt_pause, R.id.bt_play, R.id.bt_fastforward,
            R.id.bt_key0, R.id.bt_key1, R.id.bt_key2, R.id.bt_key3, R.id.bt_key4, R.id.bt_key5, R.id.bt_key6,
            R.id.bt_key7, R.id.bt_key8, R.id.bt_key9, R.id.bt_normal_up, R.id.bt_normal_down, R.id.bt_normal_left,
            R.id.bt_normal_right, R.id.bt_av, R.id.bt_menu, R.id.bt_exit, R.id.bt_rocord, R.id.bt_ok};

    @Before
    public void setUp() {
        // Node 9 is the extender; the tests use node 7 for a node that refuses.
        extender.nodeId = 9;
        // A stored report for channel 1 with key 0. The helpers read params[0] as the channel and
        // params[5] as the key, and the parsed key list later starts with this 0.
        RelayState.Report av = new RelayState.Report();
        av.cmdClass = 0x94;
        av.cmd = 0x01;
        av.params = new int[]{1, 0, 0, 0, 0, 0};
        extender.reports.add(av);
        // Parameter 1 holds the extender's current channel, which the screens overwrite when a
        // channel is picked.
        RelayState.Param channel = new RelayState.Param();
        channel.number = 1;
        channel.value = 1;
        extender.parameters.add(channel);
        gateway.camId = "100200100";
        gateway.kind = "gateway";
        gateway.password = "gate4321";
        gateway.functionBits = new int[]{1, 8, 0, 0, 0, 0, 0};
        gateway.nodes.add(extender);
        // The relay's threads read this list, so it is changed only under stateLock.
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices.add(gateway);
        }
        GSScNativeManager.getInstance().startGSSc();
        NewHomeMainPage.cd = new CameraData();
        NewHomeMainPage.cd.camId = gateway.camId;
        // Credentials are stored encoded, as the screens expect to find them.
        NewHomeMainPage.cd.save_account = AESUtils.encryptDecryptString("admin");
        NewHomeMainPage.cd.save_password = AESUtils.encryptDecryptString("gate4321");
    }

    @After
    public void tearDown() {
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices.remove(gateway);
        }
        GSScNativeManager.getInstance().stopGSSc();
        NewHomeMainPage.cd = null;
    }

    /**
     * Runs at most 200 rounds of main-looper idling plus a 20 ms sleep (about 4 s), so results
     * posted from relay threads get handled. It returns quietly on timeout and leaves failure to
     * the caller's assertion.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Names channel 2 "TV". A channel of 0 adds no "channel" extra, which leaves the screen free
     * to pick a channel; any other value fixes it.
     */
    private Intent extras(int nodeId, int channel) {
        ZwaveAllInfoData z = new ZwaveAllInfoData();
        z.node_id = nodeId;
        z.multi_channel_name.put(2, "TV");
        Intent i = new Intent().putExtra("z_Data", z);
        return channel == 0 ? i : i.putExtra("channel", channel);
    }

    /** The extender's report of a class and command for a channel, as the relay keeps it. */
    private int[] report(int cls, int cmd, int ch, int key) {
        // A negative key skips the key check. The array returned is the relay's own, not a copy.
        synchronized (NativeGSSc.stateLock()) {
            for (RelayState.Report r : extender.reports)
                if (r.cmdClass == cls && r.cmd == cmd && r.params[0] == ch && (key < 0 || r.params[5] == key))
                    return r.params;
        }
        return null;
    }

    /**
     * Channel names are kept as reports of class 0 whose cmd is the channel number, one character
     * per parameter.
     */
    private String channelName(int ch) {
        synchronized (NativeGSSc.stateLock()) {
            for (RelayState.Report r : extender.reports)
                if (r.cmdClass == 0 && r.cmd == ch) {
                    StringBuilder s = new StringBuilder();
                    for (int c : r.params)
                        s.append((char) c);
                    return s.toString();
                }
        }
        return null;
    }

    @Test
    public void theRemoteReadsSetsAndNamesTheChannelAndSendsEachKey() throws Exception {
        AvIrExtenderControl a = Robolectric.buildActivity(AvIrExtenderControl.class, extras(9, 0)).setup().get();
        idleUntil(() -> a.mType == com.cydenex.utility.avirextenderseries.AvViewModelControl.AvType.TYPE_NORMAL);
        Spinner spinner = a.findViewById(R.id.spinner_channel);
        assertEquals(0, spinner.getSelectedItemPosition());
        // Spinner positions start at 0, so position 4 selects channel 5.
        spinner.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> extender.parameters.get(0).value == 5);
        assertEquals(5, extender.parameters.get(0).value);
        idleUntil(() -> a.mMode.getCurrentChannel() == 5);

        EditText name = a.findViewById(R.id.channel_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Radio");
        // Sending IME_ACTION_DONE is what stores the typed name.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleUntil(() -> "Radio".equals(channelName(5)));
        assertEquals("Radio", channelName(5));

        // For example, k = 0 (channel up) must produce the report {5, 0, 0, 0, 0, 1}.
        for (int k = 0; k < KEYS.length; k++) {
            a.findViewById(KEYS[k]).performClick();
            int key = k + 1;
            idleUntil(() -> report(0x94, 0x01, 5, key) != null);
            assertArrayEquals(new int[]{5, 0, 0, 0, 0, key}, report(0x94, 0x01, 5, key));
        }
    }

    @Test
    public void aFixedChannelHidesTheSelectorAndAFailedKeyShowsTheToast() throws Exception {
        AvIrExtenderControl a = Robolectric.buildActivity(AvIrExtenderControl.class, extras(9, 2)).setup().get();
        assertEquals("AV IR(TV)", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.select_channel_layout).getVisibility());
        a.findViewById(R.id.bt_power).performClick();
        idleUntil(() -> report(0x94, 0x01, 2, 5) != null);
        assertNotNull(report(0x94, 0x01, 2, 5));
        // the gateway's next node list carries the key where the app's node parser reads it
        ZwaveParseData nodes = new ZwaveParseData();
        // After power (key 5) the parsed node list shows the original key 0 and then 5 as live_str
        // values.
        nodes.Parse(ZwaveDataTest.ask(ZwaveRequestDataFactory.getZwaveAllInfo(gateway.camId,
                NewHomeMainPage.cd.save_account, NewHomeMainPage.cd.save_password)));
        List<Double> keys = new ArrayList<>();
        for (ZwaveAllInfoData.CmdStatus c : nodes.ZwaveAllInfoDataArray.get(0).cmd_Status_list)
            keys.add(c.live_str);
        assertEquals(List.of(0.0, 5.0), keys);

        // a node that is not an extender refuses the key
        AvIrExtenderControl b = Robolectric.buildActivity(AvIrExtenderControl.class, extras(7, 2)).setup().get();
        b.findViewById(R.id.bt_mute).performClick();
        // The refusal comes back from a relay thread, so the toast is polled for.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(b.getString(R.string.settings_updated_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void learningAsksForTheChannelThenWaitsForTheKey() throws Exception {
        AvIrExtenderLearn a = Robolectric.buildActivity(AvIrExtenderLearn.class, extras(9, 0)).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.temperature_edit)).setText("3");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> extender.parameters.get(0).value == 3);
        assertEquals(3, extender.parameters.get(0).value);
        assertEquals(a.getString(R.string.you_selected_channel_is) + "\"3\"",
                ((TextView) a.findViewById(R.id.leaen_msg)).getText().toString());

        // bt_play is key 10. The waiting dialog stays open until the relay records a report with
        // cmd 0xF1 for channel 3 and key 10.
        a.findViewById(R.id.bt_play).performClick();
        AlertDialog waiting = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(waiting.isShowing());
        idleUntil(() -> !waiting.isShowing());
        assertFalse(waiting.isShowing());
        assertNotNull(report(0x94, 0xF1, 3, 10));

        // a channel the extender cannot take ends the screen
        AvIrExtenderLearn b = Robolectric.buildActivity(AvIrExtenderLearn.class, extras(7, 0)).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal arrives asynchronously, so finishing is polled for.
        idleUntil(b::isFinishing);
        assertTrue(b.isFinishing());
    }
}
