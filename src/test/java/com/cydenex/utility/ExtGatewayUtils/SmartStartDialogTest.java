/*
 * Drives SmartStartDialog against the GSSc relay through Robolectric's alert dialog shadow,
 * checking the dialog's message text and list rows. The steps cover listing, renaming, adding by a
 * scanned QR code, a code that fails, a relay that stays silent, and removing an entry. Every step
 * presses a button, drains the looper and waits for the next message. The relay's device state is
 * put back from its seed file after each test, so changes made by one test do not reach the next.
 */
package com.cydenex.utility.ExtGatewayUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.s2Device.SVQRCodeReaderView;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.viewmodel.models.CameraInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SmartStartDialogTest {
    private Activity activity;
    private final List<String> failures = new ArrayList<>();

    @Before
    public void setUp() {
        // The relay is up before the activity and dialog exist, so the first request gets an
        // answer.
        GSScNativeManager.getInstance().startGSSc();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        GSScNativeManager.getInstance().stopGSSc();
        // Resets the device list under the relay's state lock so the relay cannot read it halfway
        // through being replaced.
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
        }
    }

    private static AlertDialog dialog() {
        // The dialog is taken from the latest one shown, so each step sees whatever dialog the
        // previous step led to.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void await(String message) throws InterruptedException {
        // Done only when the latest dialog is showing exactly this message.
        BooleanSupplier shown = () -> dialog() != null && dialog().isShowing() && message.equals(String.valueOf(shadowOf(dialog()).getMessage()));
        long end = System.currentTimeMillis() + 15000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances the looper clock as well as running due tasks, so delayed posts and
            // timeouts in the dialog fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // On timeout the failure shows the message that was on screen, or "none".
        assertTrue(dialog() == null ? "none" : String.valueOf(shadowOf(dialog()).getMessage()), shown.getAsBoolean());
    }

    private static void click(int button) {
        // Runs the click, then drains the main looper so the dialog's response is on screen before
        // the next check.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    private void open(boolean add) {
        CameraInfo info = new CameraInfo();
        info.setCamId("000123456");
        info.setSave_account(AESUtils.encryptDecryptString("admin"));
        info.setSave_password(AESUtils.encryptDecryptString("admin1234"));
        new SmartStartDialog(activity, info, add, new SmartStartDialog.CallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(CameraFailReasonParseData data) {
                failures.add(data == null ? "none" : String.valueOf(data.failReason));
            }
        });
    }

    private static View row(int i) {
        // Builds a fresh view for row i from the adapter, with no convertView, so the text
        // reflects the adapter's current data.
        ListView list = shadowOf(dialog()).getView().findViewById(R.id.dskList);
        return list.getAdapter().getView(i, null, list);
    }

    private static String rowText(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    /**
     * Enters the name in the dialog's text field and confirms with the positive button.
     */
    private void name(String name) {
        ((EditText) shadowOf(dialog()).getView().findViewById(R.id.node_name)).setText(name);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    /** Shows the scanned code to the scanner as a camera preview frame (NV21). */
    private void scan(String code) throws Exception {
        // The positive button starts the scan; the prompt is matched with its trailing newline.
        click(DialogInterface.BUTTON_POSITIVE);
        await(text(R.string.please_scan_the_device_qrcode) + "\n");
        // While scanning, the negative button is hidden, so the positive one acts as Cancel.
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());  // its one Cancel is the positive
        SVQRCodeReaderView reader = shadowOf(dialog()).getView().findViewById(R.id.s2QrCode);
        // A 240 × 240 preview makes the camera's frame size match the frame built below.
        Camera camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(240, 240);
        camera.setParameters(p);
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        // NV21 is a full luma plane of 240·240 bytes followed by 240·240/2 bytes of chroma, 86400
        // in all; chroma stays zero.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 240; x++)
                frame[y * 240 + x] = (byte) (m.get(x, y) ? 0 : 255);
        // Dark modules get luma 0 and light ones 255, and the frame goes straight to the reader's
        // preview callback.
        reader.onPreviewFrame(frame, camera);
        camera.release();
        await(text(R.string.please_name_the_device));
    }

    /** The list shows the gateway's entries; a rename and a scanned, named code reach it; a code that is no S2 code shows the fail text. */
    @Test
    public void listRenameAndAddByQrCode() throws Exception {
        // The dialog appears from the constructor alone; await finds it through the alert dialog
        // shadow.
        open(true);
        await(text(R.string.smartStart_included_list_title));
        assertEquals("Door lock", rowText(0, R.id.name));
        assertEquals("11 11 22 22 33 33 44 44 55 55 66 66 77 77 88 88 ", rowText(0, R.id.dsk));

        // Tapping the first row's layout opens the rename prompt.
        row(0).findViewById(R.id.smartLayout).performClick();
        await(text(R.string.rename_the_smartstart_list_device));
        name("Front lock");
        await(text(R.string.smartStart_included_list_title));
        assertEquals("Front lock", rowText(0, R.id.name));

        // The scanned code is expected to add a second list entry, which the assertions below read
        // back.
        scan("9000123451290123456789012345678901234567890123456789");
        name("Garage");
        await(text(R.string.smartStart_included_success));
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(DialogInterface.BUTTON_POSITIVE);
        await(text(R.string.smartStart_included_list_title));
        assertEquals("Garage", rowText(1, R.id.name));
        assertEquals("04 D2 DD D5 04 D2 DD D5 04 D2 DD D5 04 D2 DD D5 ", rowText(1, R.id.dsk));

        // A text that is no S2 code still reaches the naming step; the failure only shows after
        // the name is sent.
        scan("hello");
        name("Other");
        await(FailCodeConverter.toString(activity.getResources(), 2));
        click(DialogInterface.BUTTON_POSITIVE);
        // onFailed is called once, with fail reason 2, matching the text shown.
        assertEquals(List.of("2"), failures);
    }

    /** A gateway that does not answer: the wait ends in the fail text. */
    @Test
    public void aSilentGatewayEndsInTheFailText() throws Exception {
        // With the relay stopped nothing answers, so the dialog runs into its fail text within the
        // 15 s wait.
        GSScNativeManager.getInstance().stopGSSc();
        open(true);
        await(text(R.string.settings_updated_failed));
    }

    /** Remove mode: a confirmed entry leaves the gateway's list. */
    @Test
    public void removeAnEntry() throws Exception {
        // false opens the dialog in remove mode.
        open(false);
        await(text(R.string.please_select_an_item_to_remove));
        row(0).findViewById(R.id.smartLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(DialogInterface.BUTTON_POSITIVE);
        await(text(R.string.the_device) + " Door lock " + text(R.string.is_removed_from_the_smartstart_list));
        // The check reads the relay's state under its lock, since the relay may be writing to it.
        synchronized (NativeGSSc.stateLock()) {
            assertTrue(NativeGSSc.state().find("000123456").smartStart.isEmpty());
        }
    }
}
