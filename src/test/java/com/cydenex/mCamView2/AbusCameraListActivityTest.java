/*
 * Drives the camera list page under Robolectric through the terms-of-use dialog and through
 * tapping a home with an accepted or a weak password. Setup, teardown and the statically imported
 * steps (dialog, click, home, awaitDialog, awaitPage, typeLogin and others) come from
 * GatewayListSteps. Each test opens the page through start(), which keeps the controller, so
 * tearDown can end the last page before the shared teardown runs.
 */
package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.GatewayListSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ZwaveShareData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AbusCameraListActivityTest {
    /**
     * Null until start() runs; it always holds the most recently started page.
     */
    private ActivityController<AbusCameraListActivity> controller;

    @Before
    public void setUp() {
        GatewayListSteps.setUp();
    }

    @After
    public void tearDown() throws InterruptedException {
        // A test that never opened the page leaves this null, and the activity steps are skipped.
        if (controller != null)
            controller.pause().stop().destroy();
        GatewayListSteps.tearDown();
    }

    private AbusCameraListActivity start() {
        // The idle lets work posted during creation, such as a dialog, run before the test
        // inspects the page.
        controller = Robolectric.buildActivity(AbusCameraListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void tap(AbusCameraListActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Without a measure and layout pass, the RecyclerView binds no view holders,
        // findViewHolderForAdapterPosition returns null, and the click throws
        // NullPointerException. Only positions that fit in the 480×800 area can be tapped.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTermsOfUseShowUntilAgreed() {
        AbusCameraListActivity a = start();
        // Opening the page with the terms not yet accepted must show them at once.
        AlertDialog terms = dialog();
        assertTrue(terms.isShowing());
        assertNotNull(shadowOf(terms).getView().findViewById(R.id.url));
        assertFalse(AppUtils.isApplyABUSTerm(a));
        // Accepting is what records the agreement; before the button press, isApplyABUSTerm is
        // still false.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppUtils.isApplyABUSTerm(a));
        controller.pause().stop().destroy();
        start();
        // After a restart with the terms accepted, dialog() must still yield the very same dialog
        // object, so the new page brought up no other dialog.
        assertSame(terms, dialog());
    }

    @Test
    public void anAllowedPasswordOpensTheAbusHomePage() throws Exception {
        // The terms are stored as accepted up front, so their dialog does not appear in this flow.
        AppUtils.saveApplyABUSTerm(RuntimeEnvironment.getApplication());
        home("000123456", "000123456", 0, "admin", "admin1234");
        GSScNativeManager.getInstance().startGSSc();
        AbusCameraListActivity a = start();
        tap(a, 0);
        awaitPage(a, AbusHomePageActivity.class);
    }

    @Test
    public void aWeakPasswordGetsTheWarningAndOnTheLanMustBeChanged() throws Exception {
        AppUtils.saveApplyABUSTerm(RuntimeEnvironment.getApplication());
        // The simulated device state is changed only while holding its lock, as is the later
        // password check.
        synchronized (NativeGSSc.stateLock()) {
            // The device's password is set to the same weak value the stored home uses, so the
            // login succeeds but the password is flagged.
            NativeGSSc.state().find("000123456").password = "1234";
        }
        home("000123456", "000123456", 0, "admin", "1234");
        GSScNativeManager.getInstance().startGSSc();
        AbusCameraListActivity a = start();
        tap(a, 0);
        awaitDialog(a.getString(R.string.admin_notified_to_change_not_d4_password), 10000);
        click(DialogInterface.BUTTON_POSITIVE);
        // At the first warning, pressing OK opens no page; the user stays on the list.
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        networkComesBackOnWifi();
        // Waits up to 5 s for device 000123456 to be found on the local network, which is the case
        // that forces the password change.
        idleUntil(() -> ZwaveShareData.instance().firstLocoalCamList.containsKey("000123456"), 5000);
        tap(a, 0);
        awaitDialog(a.getString(R.string.abus_password_not_allow), 10000);
        click(DialogInterface.BUTTON_POSITIVE);
        awaitDialog(a.getString(R.string.admin_forced_to_change_not_d4_password), 1000);
        typeLogin("owner", "secret123");
        awaitPage(a, AbusHomePageActivity.class);
        // The new password typed into the login dialog must have reached the simulated device.
        synchronized (NativeGSSc.stateLock()) {
            assertEquals("secret123", NativeGSSc.state().find("000123456").password);
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            // The stored account is kept encrypted; passing it through encryptDecryptString must
            // give back the new account name.
            assertEquals("owner", AESUtils.encryptDecryptString(stored(realm, "000123456").getSave_account()));
        }
    }
}
