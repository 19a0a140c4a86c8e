/*
 * Robolectric tests for IngelecCameraListActivity built on GatewayListSteps. Homes are stored in
 * Realm before start() builds and idles the page, and buttons are pressed with two seconds of
 * looper time so work and dialogs can finish. Results are read from the name label, Realm, toasts,
 * SharedPreferences and the relay's counters. setUp and tearDown delegate to GatewayListSteps,
 * with the page destroyed first.
 */
package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.GatewayListSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.ZwaveShareData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class IngelecCameraListActivityTest {
    /**
     * Stays null when a test never starts the page, so tearDown skips it.
     */
    private ActivityController<IngelecCameraListActivity> controller;

    @Before
    public void setUp() {
        GatewayListSteps.setUp();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (controller != null)
            controller.pause().stop().destroy();
        GatewayListSteps.tearDown();
    }

    private IngelecCameraListActivity start() {
        controller = Robolectric.buildActivity(IngelecCameraListActivity.class).setup();
        // Idles once after setup so anything the page posted while starting has run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String name(IngelecCameraListActivity a) {
        return ((TextView) a.findViewById(R.id.gatewayNameText)).getText().toString();
    }

    private static void press(IngelecCameraListActivity a, int id) {
        a.findViewById(id).performClick();
        // Advances the looper clock 2 s, so posts delayed within that time run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void nextAndPreviousMoveBetweenHomesAndTheNameFollows() {
        // Positions run 0 to 2; the camera at 1 shares the first home's homeId, and next skips
        // over it to the second home.
        home("000123456", "000123456", 0, "admin", "admin1234");
        home("000999001", "000123456", 1, "admin", "admin1234");  // a camera of the first home
        home("000234567", "000234567", 2, "admin", "garden5678");
        IngelecCameraListActivity a = start();
        assertEquals("Home 000123456", name(a));
        press(a, R.id.nextCamBtn);
        assertEquals("Home 000234567", name(a));
        press(a, R.id.previousCamBtn);
        assertEquals("Home 000123456", name(a));
    }

    @Test
    public void openingAHomeGoesToTheIngelecMainPage() throws Exception {
        home("000123456", "000123456", 0, "admin", "admin1234");
        GSScNativeManager.getInstance().startGSSc();
        // GSSc is started before the page, and the row tap must lead to IngelecMainActivity
        // started for result.
        IngelecCameraListActivity a = start();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        awaitPage(a, IngelecMainActivity.class);
    }

    @Test
    public void logoutAndDeleteFromThePageButtonsAndTheDeletedHomesPictureLeavesTheSettings() throws Exception {
        Map<String, Integer> pictures = new HashMap<>();
        pictures.put("000123456", 2);
        pictures.put("000234567", 3);
        // Each home gets a picture index, and the map goes under home_info_iamge_path inside a
        // serialized map stored under the same key as the preference file's name.
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("home_info_iamge_path", pictures);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", 0);
        prefs.edit().putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize(settings)).commit();
        home("000123456", "000123456", 0, "admin", "admin1234");
        home("000234567", "000234567", 1, "admin", "garden5678");
        GSScNativeManager.getInstance().startGSSc();
        IngelecCameraListActivity a = start();

        press(a, R.id.logoutBt);
        // Confirming logout sets the saved account to null while the row stays.
        click(DialogInterface.BUTTON_POSITIVE);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNull(stored(realm, "000123456").getSave_account());
        }
        // A second logout on a home already logged out shows a toast instead of a dialog.
        press(a, R.id.logoutBt);
        assertEquals(a.getString(R.string.this_gateway_is_logged_out), ShadowToast.getTextOfLatestToast());

        press(a, R.id.homeTrashBt);
        // Deleting removes the row and moves the page to the remaining home; the deleted home's
        // entry leaves the stored picture map, so only 000234567 with 3 is left.
        click(DialogInterface.BUTTON_POSITIVE);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNull(stored(realm, "000123456"));
        }
        assertEquals("Home 000234567", name(a));
        Map<?, ?> saved = (Map<?, ?>) ((Map<?, ?>) ObjectSerializer.deserialize(prefs.getString("ZWAVE_PUSH_SETTING_INFO", null))).get("home_info_iamge_path");
        assertEquals(Map.of("000234567", 3), saved);
    }

    @Test
    public void theNetworkComingBackOnWifiUpdatesTheNicsAndSearchesTheLan() throws Exception {
        GSScNativeManager.getInstance().startGSSc();
        start();
        // Read before the change, so only updates the network change causes are counted.
        int before = NativeGSSc.state().nicUpdates;
        networkComesBackOnWifi();
        // Waits up to 5 s for a higher NIC update count and for 000123456 in the local list;
        // 000345678 must stay out of it.
        idleUntil(() -> NativeGSSc.state().nicUpdates > before && ZwaveShareData.instance().firstLocoalCamList.containsKey("000123456"), 5000);
        assertFalse(ZwaveShareData.instance().firstLocoalCamList.containsKey("000345678"));
    }
}
