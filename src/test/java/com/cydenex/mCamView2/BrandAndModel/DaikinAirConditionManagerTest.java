/*
 * Drives the air-conditioner search manager against the in-process relay. setUp starts the relay
 * and a bare activity that hosts the dialogs. searchFor builds the manager for a camera with
 * encoded credentials and waits until the latest dialog shows the expected message. The callbacks
 * append to calls, so their order can be checked. tearDown reloads the device list from the seed
 * file because the test edits it.
 */
package com.cydenex.mCamView2.BrandAndModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.mCamView2.BrandAndModel.dailkin.DaikinAirConditionManager;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DaikinAirConditionManagerTest {
    private Activity activity;
    /**
     * Callback outcomes in the order they fired, kept across the searches within one test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        GSScNativeManager.getInstance().startGSSc();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        GSScNativeManager.getInstance().stopGSSc();
        synchronized (NativeGSSc.stateLock()) {
            // Replaces the devices with a fresh load, so the emptied unit list and the offline
            // flag set below do not reach other tests.
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
        }
    }

    /**
     * Advances the looper 20 ms per round until the condition holds or the deadline passes. It
     * then asserts, using the current dialog's message (or "none") as the failure text, so a
     * timeout shows what was on screen.
     */
    private static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(dialog() == null ? "none" : message(), done.getAsBoolean());
    }

    /** The latest dialog, a framework or an appcompat alert. */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String message() {
        TextView text = dialog().findViewById(android.R.id.message);
        // A dialog without a standard message view, such as the unit list, gives an empty string.
        return text == null ? "" : text.getText().toString();
    }

    /**
     * Clicks a button on the latest dialog and runs what it posts; android.R.id.button1 is the
     * positive button.
     */
    private static void press(int button) {
        dialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void searchFor(String camId, String message) throws InterruptedException {
        CameraInfo info = new CameraInfo();
        info.setCamId(camId);
        info.setSave_account(AESUtils.encryptDecryptString("admin"));
        info.setSave_password(AESUtils.encryptDecryptString("admin1234"));
        // Constructing the manager is enough to start the search, so nothing is called on it
        // afterwards.
        new DaikinAirConditionManager(activity, info, new DaikinAirConditionManager.CallBack() {
            @Override
            public void addSuccess() {
                calls.add("success");
            }

            @Override
            public void addFailed() {
                calls.add("failed");
            }
        });
        idleUntil(() -> dialog() != null && dialog().isShowing() && message.equals(message()), 20000);
    }

    /** The gateway's Daikin units are listed with their state, OK adds them; none found and no reply give their dialogs. */
    @Test
    public void search() throws InterruptedException {
        // The seeded camera has two units: ID 3 shows its status view and ID 7 hides it.
        searchFor("000123456", String.format(activity.getString(R.string.found_x_aircons), 2));
        ListView list = dialog().findViewById(R.id.gatewayList);
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        assertEquals("ID:3", ((TextView) first.findViewById(R.id.gatewayId)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.gatewayStatus).getVisibility());
        assertEquals("ID:7", ((TextView) second.findViewById(R.id.gatewayId)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.gatewayStatus).getVisibility());
        // OK adds the listed units and reports success.
        press(android.R.id.button1);
        assertEquals(List.of("success"), calls);

        // None found gives the not-found dialog, whose cancel reports the failure; silence gives the timeout dialog.
        synchronized (NativeGSSc.stateLock()) {
            // An empty unit array makes the search end in the not-found dialog, whose button
            // reports the failure.
            NativeGSSc.state().find("000123456").daikins = new int[0][];
        }
        searchFor("000123456", activity.getString(R.string.search_daikin_gateway_fail));
        press(android.R.id.button1);
        assertEquals(List.of("success", "failed"), calls);

        synchronized (NativeGSSc.stateLock()) {
            // An offline device gives no reply, so the search ends in the timeout dialog.
            NativeGSSc.state().find("000123456").online = false;
        }
        searchFor("000123456", activity.getString(R.string.daikin_search_timeout));
    }
}
