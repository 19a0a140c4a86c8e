/*
 * Robolectric tests of the IdPasswordSettingsCustom page adding or editing a gateway. Each test
 * puts a gateway device (100200100, password gate4321) into the relay state, starts GSSc and a
 * NewHomeListPageViewModel that polls camera status, then fills the four fields and presses OK.
 * Outcomes are read from the activity result, CameraInfo rows in Realm, ZwaveShareData's camera
 * list and the latest alert dialog. tearDown removes the device, stops GSSc and clears
 * NewHomeMainPage.cd.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ClearableTransparentEditText;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.NewHomeListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class IdPasswordSettingsCustomTest {
    /**
     * One device record per test instance, added in setUp and removed in tearDown; a test can
     * change it before opening the page, as the offline test does.
     */
    private final RelayState.Device gateway = new RelayState.Device();

    @Before
    public void setUp() {
        // Cleared first, so a test can check that the shared list is empty or holds its gateway.
        ZwaveShareData.instance().camDataArrayList.clear();
        gateway.camId = "100200100";
        gateway.kind = "gateway";
        gateway.password = "gate4321";
        gateway.functionBits = new int[]{1, 8, 0, 0, 0, 0, 0};
        // The device is added under the state lock before GSSc starts.
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices.add(gateway);
        }
        GSScNativeManager.getInstance().startGSSc();
        // the gateway list's status listener, which the online poll's answers reach
        NewHomeListPageViewModel list = new NewHomeListPageViewModel();
        list.getCameraList();
        list.startAutoRefreshCameraStatus();
    }

    @After
    public void tearDown() {
        SplashScreen.end_6039_thread = true;
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices.remove(gateway);
        }
        GSScNativeManager.getInstance().stopGSSc();
        // The edit test sets this static, so it is cleared for the tests that follow.
        NewHomeMainPage.cd = null;
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of idling the main looper and sleeping 50 ms, about 15 s; on timeout
        // it returns without failing, so the caller's asserts report the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static IdPasswordSettingsCustom open(Intent intent) {
        // setup() runs the page through create, start and resume.
        return Robolectric.buildActivity(IdPasswordSettingsCustom.class, intent).setup().get();
    }

    private static void fill(Activity a, int id, String text) {
        ((ClearableTransparentEditText) a.findViewById(id)).setText(text);
    }

    private static void ok(IdPasswordSettingsCustom a, String name, String id, String admin, String pw) {
        fill(a, R.id.cameraName_editText, name);
        fill(a, R.id.camId_editText, id);
        fill(a, R.id.admin_editText, admin);
        fill(a, R.id.password_editText, pw);
        a.findViewById(R.id.ok_idPasswd).performClick();
    }

    private static CameraInfo stored(String camId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Returns null when no row has this camId, which the failure tests rely on.
            return realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        }
    }

    private static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void addsAGatewayWhoseAdminLoginTheGatewayAccepts() throws Exception {
        IdPasswordSettingsCustom a = open(new Intent().putExtra("Home", 1));
        ok(a, "Gate", "100200100", "admin", "gate4321");
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result carries the gateway as a serialized CameraData whose save_password needs
        // AESUtils.encryptDecryptString to read back as plain text.
        CameraData cd = (CameraData) shadowOf(a).getResultIntent().getSerializableExtra("CameraData");
        assertEquals("100200100", cd.camId);
        assertEquals("gate4321", AESUtils.encryptDecryptString(cd.save_password));
        assertEquals("Gate", stored("100200100").getName());
        // The same CameraData, by equals, is also in ZwaveShareData's shared list.
        assertTrue(ZwaveShareData.instance().camDataArrayList.contains(cd));
    }

    @Test
    public void aWrongAdminLoginGivesUsernameErrorAndLeavesNothingStored() throws Exception {
        IdPasswordSettingsCustom a = open(new Intent().putExtra("Home", 1));
        ok(a, "Gate", "100200100", "admin", "wrong");
        String error = a.getString(R.string.usernameerror);
        // Both parts are needed: the missing row alone would hold at once, before the page has
        // answered.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && stored("100200100") == null);
        assertEquals(error, message(ShadowAlertDialog.getLatestAlertDialog()));
        assertNull(stored("100200100"));
        assertTrue(ZwaveShareData.instance().camDataArrayList.isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void anOfflineGatewayThatNeverAnswersTheLoginIsNotStored() throws Exception {
        // The gateway is marked offline, so the login gets no answer; the wait uses
        // GatewayListSteps.idleUntil with 45 s, which also fails the test on timeout.
        gateway.online = false;
        IdPasswordSettingsCustom a = open(new Intent().putExtra("Home", 1));
        ok(a, "Gate", "100200100", "admin", "wrong");
        String offline = a.getString(R.string.gatewayoffline);
        GatewayListSteps.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && stored("100200100") == null
                && offline.equals(message(ShadowAlertDialog.getLatestAlertDialog())), 45000);
        assertTrue(ZwaveShareData.instance().camDataArrayList.isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aBadNameOrIdIsRefusedWithItsMessage() {
        IdPasswordSettingsCustom a = open(new Intent().putExtra("Home", 1));
        // Each row is a name, an id and the expected message, run in order on one open page: a
        // blank name, a 21-character name, a 9-digit id refused as a gateway, a 7-digit id, and a
        // 9-digit id with no device.
        String[][] cases = {
                {" ", "100200100", a.getString(R.string.gatewaynamecannotbenull)},
                {"123456789012345678901", "100200100", a.getString(R.string.home_name_max)},
                {"Gate", "111111111", a.getString(R.string.this_gatewayid_does_not_exist)},
                {"Gate", "1002001", a.getString(R.string.camId_must_be_9_digits_long_numeric_value)},
                {"Gate", "100200999", a.getString(R.string.this_camID_does_not_exist)},
        };
        for (String[] c : cases) {
            ok(a, c[0], c[1], "admin", "gate4321");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], message(ShadowAlertDialog.getLatestAlertDialog()));
        }
        // None of the refused presses stores the gateway.
        assertNull(stored("100200100"));
    }

    @Test
    public void editingAGatewayMovesItToTheNewIdAndStartedWithoutExtrasItStillAnswers() throws Exception {
        // The static home data is filled before the page opens, and tearDown clears it.
        NewHomeMainPage.cd = new CameraData();
        NewHomeMainPage.cd.camId = "000123456";
        NewHomeMainPage.cd.name = "Home gateway";
        CameraData old = new CameraData();
        old.camId = "100200200";
        old.name = "Old gate";
        old.save_admin = 1;
        // A folder named after the old camId in the app's files dir; saving under the new id
        // 100200100 must remove it.
        File oldFolder = RuntimeEnvironment.getApplication().getFileStreamPath(old.camId);
        assertTrue(oldFolder.mkdirs());
        // The old CameraData goes in as the extra, while the new id comes from the field.
        IdPasswordSettingsCustom a = open(new Intent().putExtra("CameraData", old));
        ok(a, "Old gate", "100200100", "admin", "gate4321");
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertFalse(oldFolder.exists());
        assertNotNull(stored("100200100"));

        // no extras at all: the result carries the new gateway
        Realm realm = Realm.getDefaultInstance();
        // The row is deleted so the second add does not meet an existing gateway; this realm is
        // closed by hand.
        realm.executeTransaction(r -> r.where(CameraInfo.class).equalTo("camId", "100200100").findFirst().deleteFromRealm());
        realm.close();
        ZwaveShareData.instance().camDataArrayList.clear();
        // With no extras at all, the page still saves the gateway and returns it as CameraData.
        IdPasswordSettingsCustom b = open(new Intent());
        ok(b, "New gate", "100200100", "admin", "gate4321");
        idleUntil(b::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals("New gate", ((CameraData) shadowOf(b).getResultIntent().getSerializableExtra("CameraData")).name);
    }
}
