/*
 * Walks the first start and each way of adding a home under Robolectric, chaining pages by hand.
 * open builds a page from the intent the previous page started. next takes that page's next
 * started-for-result intent and checks its target. back hands a finished page's result code and
 * intent to the page that opened it. Each test goes forward through the pages, then unwinds the
 * results innermost first, and checks the Realm rows. setUp prepares a gateway fixture that only
 * some tests add to the simulated devices, and setup is kept so tearDown can close the Wi-Fi setup
 * page's listening thread.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.GSSc.WifiSetupDevice;
import com.cydenex.mCamView2.s2Device.SVQRCodeReaderView;
import com.cydenex.utility.ClearableTransparentEditText;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;

import io.realm.Realm;

/** The first start and adding a home: directions, the add chooser and its two ways, the ID scanner, Information. */
@RunWith(RobolectricTestRunner.class)
public class AddHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A simulated device, described in setUp; a test adds it to NativeGSSc state only when a page
     * must reach it.
     */
    private final RelayState.Device gateway = new RelayState.Device();
    /**
     * Set only by the Wi-Fi test; it stays null elsewhere.
     */
    private WifiEasyEasySetup3 setup;

    @Before
    public void setUp() {
        GatewayListSteps.setUp();
        // The list's first-add button is asserted visible, which the tests expect only when no
        // homes are held.
        ZwaveShareData.instance().camDataArrayList.clear();
        gateway.camId = "100200150";
        gateway.kind = "gateway";
        gateway.password = "gate5555";
        gateway.functionBits = new int[]{1, 8, 0, 0, 0, 0, 0};
    }

    @After
    public void tearDown() throws Exception {
        // The listening thread exists only if the Wi-Fi setup page started it; it is closed before
        // the shared teardown.
        if (setup != null && setup.tcpThread != null)
            setup.tcpThread.closeListening();
        GatewayListSteps.tearDown();
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // setup() runs create through resume, and the idle runs what was posted meanwhile.
        T a = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static ShadowActivity.IntentForResult next(Activity a, Class<?> page) {
        // This removes the next started-for-result entry; if no page was started, started is null
        // and the next line throws NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** Hands a page's result back to the page that opened it. */
    private static void back(Activity caller, ShadowActivity.IntentForResult started, Activity page) {
        // A result is handed back only after the page has finished, as the system would do.
        assertTrue(page.isFinishing());
        // The result reaches the caller's onActivityResult under the request code it used for
        // started.intent.
        shadowOf(caller).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gateway list with no homes, and its first-add button pressed: the chooser. */
    private ShadowActivity.IntentForResult chooserFromTheList(ZwaveSortCameraListActivity list) {
        assertEquals(View.VISIBLE, list.findViewById(R.id.camlistFirstAdd).getVisibility());
        list.findViewById(R.id.camlistFirstAdd).performClick();
        ShadowActivity.IntentForResult chooser = next(list, NewUseForItemlAddCameraCustomSelect.class);
        // The list opens the chooser with request code 16; its result only comes back through
        // back().
        assertEquals(16, chooser.requestCode);
        return chooser;
    }

    private static void assertListed(String camId, String name) {
        try (Realm realm = Realm.getDefaultInstance()) {
            CameraInfo home = GatewayListSteps.stored(realm, camId);
            assertNotNull(home);
            assertEquals(name, home.getName());
            // Exactly one CameraInfo row must exist, so the add left no duplicate or extra home.
            assertEquals(1, realm.where(CameraInfo.class).count());
        }
    }

    @Test
    public void theFirstStartShowsTheDirectionsThenTheGatewayList() {
        // With storage already allowed, the splash asks nothing and goes on by itself.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(SplashScreen.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Advances the paused main looper 3.2 s so the splash's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        Intent directions = shadowOf(app).getNextStartedActivity();
        assertEquals(New_directions.class.getName(), directions.getComponent().getClassName());

        New_directions page = open(New_directions.class, directions);
        assertEquals(page.getString(R.string.directions_text), ((TextView) page.findViewById(R.id.directions_text)).getText().toString());
        page.findViewById(R.id.directions_start).performClick();
        // Pressing start finishes the directions page as it opens the list.
        assertTrue(page.isFinishing());
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(ZwaveSortCameraListActivity.class.getName(), list.getComponent().getClassName());
        chooserFromTheList(open(ZwaveSortCameraListActivity.class, list));
    }

    @Test
    public void aHomeAddedByIdAndPasswordIsListed() throws Exception {
        synchronized (NativeGSSc.stateLock()) {
            // The gateway is made reachable so the ID and password entered below are checked
            // against it.
            NativeGSSc.state().devices.add(gateway);
        }
        ZwaveSortCameraListActivity list = open(ZwaveSortCameraListActivity.class, new Intent());
        ShadowActivity.IntentForResult toChooser = chooserFromTheList(list);
        NewUseForItemlAddCameraCustomSelect chooser = open(NewUseForItemlAddCameraCustomSelect.class, toChooser.intent);
        chooser.findViewById(R.id.add_by_id).performClick();
        ShadowActivity.IntentForResult toForm = next(chooser, IdPasswordSettingsCustom.class);
        // The chooser passes 1 under Home; the default 0 would show the extra is missing.
        assertEquals(1, toForm.intent.getIntExtra("Home", 0));

        IdPasswordSettingsCustom form = open(IdPasswordSettingsCustom.class, toForm.intent);
        assertEquals(form.getString(R.string.manual_input), ((TextView) form.findViewById(R.id.textView1)).getText().toString());
        ((ClearableTransparentEditText) form.findViewById(R.id.cameraName_editText)).setText("Flat");
        ((ClearableTransparentEditText) form.findViewById(R.id.camId_editText)).setText(gateway.camId);
        ((ClearableTransparentEditText) form.findViewById(R.id.admin_editText)).setText("admin");
        ((ClearableTransparentEditText) form.findViewById(R.id.password_editText)).setText("gate5555");
        form.findViewById(R.id.ok_idPasswd).performClick();
        // Waits up to 15 s for the form to finish once the gateway has accepted the login.
        GatewayListSteps.idleUntil(form::isFinishing, 15000);

        // Results unwind innermost first: the form's goes to the chooser, then the chooser's to
        // the list.
        back(chooser, toForm, form);
        back(list, toChooser, chooser);
        assertListed(gateway.camId, "Flat");
        // With one home stored, the first-add button is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.camlistFirstAdd).getVisibility());
    }

    @Test
    public void aHomeSetUpOverWifiIsListedWhenTheDeviceCallsBack() throws Exception {
        // the phone is on the Wi-Fi "Home"; its network is loopback here (last octet 0x17)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        // Android reports SSIDs in quotes, hence the escaped quotes.
        home.SSID = "\"Home\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.23"));
        // addNetwork returns the new configuration's network id, which ties the connection info to
        // the "Home" configuration.
        shadowOf(info).setNetworkId(wifi.addNetwork(home));
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiApConfiguration(new WifiConfiguration());

        ZwaveSortCameraListActivity list = open(ZwaveSortCameraListActivity.class, new Intent());
        ShadowActivity.IntentForResult toChooser = chooserFromTheList(list);
        NewUseForItemlAddCameraCustomSelect chooser = open(NewUseForItemlAddCameraCustomSelect.class, toChooser.intent);
        chooser.findViewById(R.id.add_by_wifi).performClick();
        ShadowActivity.IntentForResult toStep1 = next(chooser, WifiEasyEasySetup1.class);
        WifiEasyEasySetup1 step1 = open(WifiEasyEasySetup1.class, toStep1.intent);
        step1.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Wi-Fi key is asked for in a dialog; "pw" goes into its password field.
        AlertDialog key = GatewayListSteps.dialog();
        ((EditText) key.findViewById(R.id.password_edit)).setText("pw");
        GatewayListSteps.click(DialogInterface.BUTTON_POSITIVE);

        ShadowActivity.IntentForResult toStep3 = next(step1, WifiEasyEasySetup3.class);
        setup = open(WifiEasyEasySetup3.class, toStep3.intent);
        // The setup page must open on its pager's page with index 3, where the QR code is shown.
        assertEquals(3, setup.mViewPager.getCurrentItem());
        Bitmap qr = ((BitmapDrawable) ((ImageView) setup.view4.findViewById(R.id.QRImage)).getDrawable()).getBitmap();
        // getPixels gives ARGB ints, the form RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The code shown must carry exactly the SSID_wifi value that step 1 passed on.
        assertEquals(toStep3.intent.getStringExtra("SSID_wifi"), code);

        // The simulated device scans the code itself, as the real device would.
        new WifiSetupDevice(gateway).scan(code);
        // The key dialog may still be the latest dialog, so the wait also requires a different
        // dialog that has the name field.
        GatewayListSteps.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != key
                && GatewayListSteps.dialog().findViewById(R.id.camera_name_edit) != null, 10000);
        ((EditText) GatewayListSteps.dialog().findViewById(R.id.camera_name_edit)).setText("Cabin");
        GatewayListSteps.click(DialogInterface.BUTTON_POSITIVE);
        // Naming and confirming the new home makes the setup page finish; the wait allows up to 15
        // s.
        GatewayListSteps.idleUntil(setup::isFinishing, 15000);

        // Unwinds three levels: setup to step 1, step 1 to the chooser, and the chooser to the
        // list.
        back(step1, toStep3, setup);
        back(chooser, toStep1, step1);
        back(list, toChooser, chooser);
        assertListed(gateway.camId, "Cabin");
    }

    @Test
    public void theIdScannerFillsInTheIdOfTheCodeItReads() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera at index 0, so Camera.open(0) below finds it.
        ShadowCamera.addCameraInfo(0, back);
        IdPasswordSettingsCustom form = open(IdPasswordSettingsCustom.class, new Intent().putExtra("Home", 1));
        form.findViewById(R.id.qrcode_bt).performClick();
        ShadowActivity.IntentForResult toScanner = next(form, CameraTestActivity.class);
        // The form opens the scanner with request code 995.
        assertEquals(995, toScanner.requestCode);
        CameraTestActivity scanner = open(CameraTestActivity.class, toScanner.intent);

        // one preview frame (NV21: its luminance plane first) showing the device's code
        int size = 240;
        BitMatrix m = new QRCodeWriter().encode("100200150", BarcodeFormat.QR_CODE, size, size);
        // NV21 holds a width × height luminance plane followed by half as many chroma bytes. For
        // 240 × 240 that is 57600 + 28800 = 86400 bytes, and the chroma bytes stay 0.
        byte[] frame = new byte[size * size * 3 / 2];
        // Fills the luminance plane row by row at index y * size + x: dark modules become 0 and
        // light ones 255. For example, x 5, y 2 lands at 485.
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                frame[y * size + x] = (byte) (m.get(x, y) ? 0 : 255);
        Camera camera = Camera.open(0);
        Camera.Parameters p = camera.getParameters();
        // The frame goes to the reader with this camera, whose parameters carry the frame's 240 ×
        // 240 size.
        p.setPreviewSize(size, size);
        camera.setParameters(p);
        ((SVQRCodeReaderView) scanner.findViewById(R.id.qrCodeReader)).onPreviewFrame(frame, camera);
        camera.release();

        // Reading the code finishes the scanner; its result then goes back to the form.
        back(form, toScanner, scanner);
        // The form's ID field must hold the encoded ID, 100200150.
        assertEquals("100200150", ((ClearableTransparentEditText) form.findViewById(R.id.camId_editText)).getText());
    }

    @Test
    public void informationShowsTheVersionAndImportsCamerasForTheCameraList() throws Exception {
        ActivityController<NewCameraListPage> pageController = Robolectric.buildActivity(NewCameraListPage.class).setup();
        NewCameraListPage page = pageController.get();
        page.findViewById(R.id.infoBtn).performClick();
        ShadowActivity.IntentForResult toInfo = next(page, Information.class);
        // Information is opened with request code 25.
        assertEquals(25, toInfo.requestCode);
        ActivityController<Information> infoController = Robolectric.buildActivity(Information.class, toInfo.intent);
        // The calling activity is set before setup, so it is already in place while the page is
        // being created.
        shadowOf(infoController.get()).setCallingActivity(new ComponentName(page, NewCameraListPage.class));
        Information info = infoController.setup().get();
        // The version line must equal app_version filled in with "1.0.8" and 33.
        assertEquals(info.getString(R.string.app_version, "1.0.8", 33), ((TextView) info.findViewById(R.id.app_version_text)).getText().toString());

        File file = new File(app.getCacheDir(), "cameras.json");
        // The import file is a JSON array of two cameras, each with a camId and a name.
        Files.write(file.toPath(), "[{\"camId\":\"000555666\",\"name\":\"Porch\"},{\"camId\":\"000555777\",\"name\":\"Shed\"}]".getBytes());
        info.findViewById(R.id.import_camera_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the content picker as if the user had chosen the file.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // After a successful import, Information sets result code 26.
        assertEquals(26, shadowOf(info).getResultCode());

        back(page, toInfo, info);
        // The list page reports success with a toast once it receives that result.
        assertEquals(page.getString(R.string.camera_list_import_success), ShadowToast.getTextOfLatestToast());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("Porch", GatewayListSteps.stored(realm, "000555666").getName());
            assertEquals("Shed", GatewayListSteps.stored(realm, "000555777").getName());
        }
        // This page's controller is not kept in a field, so the test ends the page itself.
        pageController.pause().stop().destroy();
    }
}
