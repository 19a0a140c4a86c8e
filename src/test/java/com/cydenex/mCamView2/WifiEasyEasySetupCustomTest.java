/*
 * Runs the custom Wi-Fi setup pages from key entry to result. The Wi-Fi key is typed in and the
 * pages are stepped through until a QR code is shown. A WifiSetupDevice for the gateway then scans
 * that code and calls the page back. The tests decode the shown image with ZXing and feed it, or
 * an altered copy, to the device. They then check the naming dialogs, the Realm record, the
 * returned result and the 100-second timeout page. tearDown closes the page's listener, sets
 * SplashScreen.end_6039_thread and removes the gateway from the relay's devices.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.GSSc.WifiSetupDevice;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.NewHomeListPageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class WifiEasyEasySetupCustomTest {
    /**
     * Gateway 100300100 with password gate9876 and 8 in its second function word; the dialogs and
     * the returned CameraData must echo these values, and tearDown removes this object from the
     * relay's devices.
     */
    private final RelayState.Device gateway = new RelayState.Device();
    private WifiEasyEasySetupCustom page;

    @Before
    public void setUp() throws Exception {
        // Cleared so a camera name added by one test does not trigger the same-name check in
        // another.
        ZwaveShareData.instance().camDataArrayList.clear();
        gateway.camId = "100300100";
        gateway.password = "gate9876";
        gateway.functionBits = new int[]{1, 8, 0, 0, 0, 0, 0};
        GSScNativeManager.getInstance().startGSSc();
        NewHomeListPageViewModel list = new NewHomeListPageViewModel();
        list.getCameraList();
        list.startAutoRefreshCameraStatus();

        // the phone is on the Wi-Fi "Home"; its network is loopback here (last octet 0x17)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The page reads the SSID of the configured network whose id matches the connection's id.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.23"));
        shadowOf(info).setNetworkId(wifi.addNetwork(home));
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiApConfiguration(new WifiConfiguration());
    }

    @After
    public void tearDown() throws Exception {
        // page or its listener thread may still be null if a test stopped before the QR step.
        if (page != null && page.tcpThread != null)
            page.tcpThread.closeListening();
        SplashScreen.end_6039_thread = true;
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices.remove(gateway);
        }
        GSScNativeManager.getInstance().stopGSSc();
        // Cleared because aGatewayAlreadyAddedInsideAHomeReturns881 sets this static.
        NewHomeMainPage.cd = null;
    }

    /** Opens the page, keys in the Wi-Fi key and goes on to the QR code; returns its text. */
    private String showQrCode(int home, String key) throws Exception {
        // Steps through the key, WPS and scan pages with their buttons, then decodes the fourth
        // page's image from its ARGB pixels; an unreadable code makes QRCodeReader throw, which
        // fails the test.
        page = Robolectric.buildActivity(WifiEasyEasySetupCustom.class, new Intent().putExtra("Home", home)).setup().get();
        ((EditText) page.view1.findViewById(R.id.password_edit)).setText(key);
        page.view1.findViewById(R.id.keyin_submit).performClick();
        page.view2.findViewById(R.id.wps_continue).performClick();
        page.view3.findViewById(R.id.scan_continue).performClick();
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.view4.findViewById(R.id.QRImage)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    private static AlertDialog dialogUntil(String title) throws InterruptedException {
        // The gateway's callback arrives on another thread, so this waits until the newest alert
        // is showing and its title equals the expected text exactly.
        IdPasswordSettingsCustomTest.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types a name into the name dialog and presses OK; returns the title of the dialog that follows. */
    private static String name(String name) throws InterruptedException {
        // If OK opened a new dialog, that dialog's positive button is pressed to close it, so the
        // name dialog is the latest again for the next call. If no new dialog appeared, the title
        // returned is the name dialog's own.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.camera_name_edit)).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        String title = String.valueOf(shadowOf(next).getTitle());
        if (next != d && next.getButton(DialogInterface.BUTTON_POSITIVE) != null)
            next.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }

    /**
     * Returns null when Realm has no camera with that id.
     */
    private static CameraInfo stored(String camId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        }
    }

    @Test
    public void theGatewayReadingTheQrCodeIsNamedStoredAndReturned() throws Exception {
        // An existing camera named "Home gateway" lets the same-name check be exercised; "home
        // GATEWAY" below shows the comparison ignores case.
        CameraData other = new CameraData();
        other.camId = "100300200";
        other.name = "Home gateway";
        ZwaveShareData.instance().camDataArrayList.add(other);
        String qr = showQrCode(1, "pw");
        // The leading character lies between '!' and '}', and page.first_char must equal it.
        assertTrue(qr, qr.matches("^[!-}]17Home&!\\^~pw$"));
        assertEquals(page.first_char, qr.substring(0, 1));

        // The device answers the page with the scanned code, and the found dialog then shows the
        // gateway's id and password.
        new WifiSetupDevice(gateway).scan(qr);
        AlertDialog asked = dialogUntil(page.getString(R.string.gatewayfound));
        assertEquals("100300100", ((TextView) asked.findViewById(R.id.id_txt)).getText().toString());
        assertEquals("gate9876", ((TextView) asked.findViewById(R.id.pw_txt)).getText().toString());
        // A blank name, a 21-character name and a duplicate differing only in case each get their
        // own message; after each, the name dialog is the latest again for the next attempt.
        assertEquals(page.getString(R.string.gatewaynamecannotbenull), name(" "));
        assertEquals(page.getString(R.string.gatewaynameexceedsmaxlength), name("123456789012345678901"));
        assertEquals(page.getString(R.string.home_name_can_not_be_the_same), name("home GATEWAY"));
        name("Gate");
        IdPasswordSettingsCustomTest.idleUntil(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        CameraData cd = (CameraData) shadowOf(page).getResultIntent().getSerializableExtra("CameraData");
        assertEquals("100300100", cd.camId);
        assertEquals("Gate", cd.name);
        // Applying encryptDecryptString to the returned password must give gate9876 back.
        assertEquals("gate9876", AESUtils.encryptDecryptString(cd.password));
        // Bit 8 of the gateway's second function word must survive into the result.
        assertEquals(8, cd.function_bits[1] & 8);
        assertTrue(stored("100300100") != null);
        assertTrue(ZwaveShareData.instance().wifiEasySetupCamIdList.contains("100300100"));
    }

    @Test
    public void aGatewayAlreadyAddedInsideAHomeReturns881() throws Exception {
        // With a home camera set in NewHomeMainPage.cd, a gateway id already stored in Realm as
        // "Old gate" is refused, and the message names it.
        NewHomeMainPage.cd = new CameraData();
        NewHomeMainPage.cd.camId = "000123456";
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.createObject(CameraInfo.class, "100300100").setName("Old gate"));
        }
        new WifiSetupDevice(gateway).scan(showQrCode(0, "pw"));
        AlertDialog known = dialogUntil(page.getString(R.string.error));
        assertEquals(page.getString(R.string.thisidhasalreadybeenadded) + "\n (Old gate)", shadowOf(known).getMessage().toString());
        known.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 881 marks an already-added gateway, and the result intent still carries its id.
        assertEquals(881, shadowOf(page).getResultCode());
        assertEquals("100300100", ((CameraData) shadowOf(page).getResultIntent().getSerializableExtra("CameraData")).camId);
    }

    @Test
    public void aCallBackWithAnotherQrCodeIdIsIgnored() throws Exception {
        String qr = showQrCode(1, "pw");
        // Replaces the first character with a different one from the allowed range, so the code
        // differs only in that leading character.
        char other = qr.charAt(0) == '!' ? '"' : '!';
        new WifiSetupDevice(gateway).scan(other + qr.substring(1));
        // An ignored callback gives no condition to wait for, so the looper is simply run for
        // about a second.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(stored("100300100"));
        // Page 3 is the QR page; the page stays there, and the matching code is still accepted
        // afterward.
        assertEquals(3, page.mViewPager.getCurrentItem());

        new WifiSetupDevice(gateway).scan(qr);
        dialogUntil(page.getString(R.string.gatewayfound));
    }

    @Test
    public void noCallBackIn100SecondsShowsTheUnableToConnectPage() throws Exception {
        showQrCode(1, "pw");
        // In virtual time the page is still waiting at 99 s, and one more second moves it to page
        // 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(99));
        assertEquals(3, page.mViewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, page.mViewPager.getCurrentItem());
        assertEquals(page.getString(R.string.new_add_wifi_unconnect_title), page.keyin_title.getText().toString());
        assertEquals(View.GONE, page.back_btn.getVisibility());
        // The timeout also ends the listener thread.
        page.tcpThread.join(2000);
        assertFalse(page.tcpThread.isAlive());
        page.view6.findViewById(R.id.try_again).performClick();
        // Try again closes the page with result code 666.
        assertEquals(666, shadowOf(page).getResultCode());
    }
}
