/*
 * Drives NewHomeListPage under Robolectric with a CameraData extra and checks what it hands to
 * NewHomeMainPage. It checks the result request and its extras, the shared counters the page
 * resets, and which name is passed on: the stored home's or the list entry's. The first test also
 * stores two homes, marks one as local and starts the relay, so house-mode push registration can
 * be seen in the relay state, in Realm and in shared preferences. tearDown stops the relay and
 * reloads its seeded devices, so the next test starts from the same relay state.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class NewHomeListPageTest {
    /**
     * The same ZwaveShareData the pages write to; the tests preset values here and then check how
     * the page leaves them.
     */
    private final ZwaveShareData shareData = ZwaveShareData.instance();

    @After
    public void tearDown() {
        GSScNativeManager.getInstance().stopGSSc();
        // The device list is replaced under the state lock, so the swap cannot interleave with
        // other code holding that lock.
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
        }
    }

    /**
     * Alternates running the main looper's pending tasks with 20 ms sleeps and stops once done
     * holds or after 500 passes, about 10 s of sleep. It does not fail on timeout, so callers
     * assert what they need afterwards. The final idle runs either way and flushes work posted
     * during the last pass.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the page with a list entry for camId named "From the list". After checking the start
     * as a whole, it returns the activity the page started for a result.
     */
    private ShadowActivity.IntentForResult open(String camId) throws InterruptedException {
        CameraData extra = new CameraData();
        extra.camId = camId;
        extra.name = "From the list";
        NewHomeListPage page = Robolectric.buildActivity(NewHomeListPage.class,
                new Intent().putExtra("CameraData", extra)).setup().get();
        // The page starts NewHomeMainPage only after work posted to the looper, so the test waits
        // for that start before asserting.
        idleUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        assertFalse(page.circularRotate.isRunning());
        // Once the page has handed off, the first child of its content root must be hidden.
        assertEquals(View.GONE, ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).getVisibility());
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(NewHomeMainPage.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(17, started.requestCode);
        // Each extra is read with a default that differs from the expected value, so the
        // assertions also prove the page put the extra; HouseParse, for example, reads 1 when
        // missing, so 0 means it was sent.
        assertEquals(-1, started.intent.getIntExtra("Device", 0));
        assertEquals(-1, started.intent.getIntExtra("Room", 0));
        assertEquals(-1, started.intent.getIntExtra("Scene", 0));
        assertEquals(0, started.intent.getIntExtra("HouseParse", 1));
        // The first test presets these to 7 and 2, so -1 and 0 here show the page cleared them
        // itself.
        assertEquals(-1, shareData.totalNodeCount);
        assertEquals(0, shareData.houseMode);
        return started;
    }

    @Test
    public void aStoredHomeOpensItsHomePageAndTheLanHomesRegisterTheirHouseModePushes() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                for (String camId : new String[]{"000123456", "000345678"}) {
                    CameraInfo info = r.createObject(CameraInfo.class, camId);
                    info.setName("Stored " + camId);
                    info.setSupport_zwave(1);
                    info.setSave_account(AESUtils.encryptDecryptString("admin"));
                    info.setSave_password(AESUtils.encryptDecryptString("admin1234"));
                    info.setRegisterId("phone-token");
                }
            });
        }
        // Only 000123456 goes into firstLocoalCamList; the test expects it to be registered at
        // once, while 000345678 is left waiting, as the end of the test checks.
        shareData.firstLocoalCamList.clear();
        shareData.needToRegisterCamIdList.clear();
        shareData.firstLocoalCamList.put("000123456", "000123456");
        shareData.totalNodeCount = 7;
        shareData.houseMode = 2;
        // The relay runs before the page opens, so the registration the page starts can reach it.
        GSScNativeManager.getInstance().startGSSc();

        ShadowActivity.IntentForResult started = open("000123456");
        // The stored record's name replaces the list entry's "From the list".
        assertEquals("Stored 000123456", ((CameraData) started.intent.getSerializableExtra("CameraData")).name);

        Context app = RuntimeEnvironment.getApplication();
        // The pending-registration key shows up in these preferences once the page has processed
        // both homes, so it serves as the sign to check the results.
        idleUntil(() -> app.getSharedPreferences("RegisterHouseMode", Context.MODE_PRIVATE).contains("needToRegisterCamIdList"));
        synchronized (NativeGSSc.stateLock()) {
            // The stored registerId reached the relay only for the local home; the other home's
            // token stays empty.
            assertEquals("phone-token", NativeGSSc.state().find("000123456").houseModePushToken);
            assertEquals("", NativeGSSc.state().find("000345678").houseModePushToken);
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            // The stored record of the registered home now holds push_event 0x100.
            assertEquals(0x100, realm.where(CameraInfo.class).equalTo("camId", "000123456").findFirst().getPush_event());
        }
        // The home off the LAN waits for its registration.
        assertEquals("000345678", app.getSharedPreferences("RegisterHouseMode", Context.MODE_PRIVATE)
                .getString("needToRegisterCamIdList", null));
    }

    @Test
    public void aHomeNotStoredOpensWithTheListsData() throws Exception {
        // No CameraInfo exists for 000999999, so the page passes on the list entry's own name
        // unchanged.
        ShadowActivity.IntentForResult started = open("000999999");
        assertEquals("From the list", ((CameraData) started.intent.getSerializableExtra("CameraData")).name);
    }
}
