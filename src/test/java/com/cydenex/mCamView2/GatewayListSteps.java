/*
 * Static helpers shared by the gateway list tests: setUp and tearDown bracket each test, home
 * seeds Realm with CameraInfo rows, and the rest drive the Robolectric main looper, the latest
 * alert dialog and activities started for result. Waiting is done by idleUntil, which pumps the
 * main looper in 20 ms steps while real time passes, so results posted from background threads can
 * be seen; awaitDialog and awaitPage build on it. The relay's state is reset under
 * NativeGSSc.stateLock(), the same lock the other tests take to read it.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

/** What the Abus and Ingelec gateway list tests do alike: stored homes, the relay, dialogs, the network. */
class GatewayListSteps {

    static void setUp() {
        // Cleared at the start of each test and set again in tearDown, so every test begins with
        // the flag false.
        SplashScreen.end_6039_thread = false;
        // Reads the active network type into CheckInternet from the application context before any
        // page opens.
        CheckInternet.getInstance().checkActiveNetType(RuntimeEnvironment.getApplication());
    }

    /** Also forgets the NIC updates a network change sent (other pages still listening send theirs too). */
    static void tearDown() throws InterruptedException {
        // Waits 300 ms of real time before the flag is set and the relay stopped; the main looper
        // is not pumped during this wait.
        Thread.sleep(300);
        SplashScreen.end_6039_thread = true;
        GSScNativeManager.getInstance().stopGSSc();
        // Both resets happen while NativeGSSc.stateLock() is held, so any code taking the same
        // lock sees them together; devices are reloaded from the seed file, undoing changes a test
        // made.
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
            NativeGSSc.state().nicUpdates = 0;
        }
    }

    /** A stored home (homeId is the home it belongs to); a null account is none saved. */
    static void home(String camId, String homeId, int position, String account, String password) {
        // try-with-resources closes this Realm instance once the transaction has committed.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                CameraInfo info = r.createObject(CameraInfo.class, camId);
                info.setHomeId(homeId);
                info.setName("Home " + camId);
                info.setIndexPosition(position);
                info.setFunction_bits(new byte[]{1, 8, 0, 64, 0, 0, 0});
                info.setSave_admin(1);
                info.setSupport_zwave(1);
                // Account and password are stored as AESUtils.encryptDecryptString output;
                // IdPasswordSettingsCustomTest applies the same call to read a stored password
                // back as plain text.
                info.setSave_account(AESUtils.encryptDecryptString(account));
                info.setSave_password(AESUtils.encryptDecryptString(password));
            });
        }
    }

    /**
     * Returns the first CameraInfo with this camId, or null when none is stored; the object can
     * only be read while the caller's realm is still open.
     */
    static CameraInfo stored(Realm realm, String camId) {
        return realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
    }

    /**
     * Checks done before each round, so a condition that already holds returns at once; otherwise
     * each round advances the main looper 20 ms and sleeps 20 ms of real time. The limit is real
     * time, so millis 5000 allows at most about 250 rounds, and the final assert fails the test on
     * timeout.
     */
    static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void awaitDialog(String message, long millis) throws InterruptedException {
        // String.valueOf keeps a showing dialog without a message from throwing while the
        // condition is polled.
        idleUntil(() -> dialog() != null && dialog().isShowing() && message.equals(String.valueOf(shadowOf(dialog()).getMessage())), millis);
    }

    static void typeLogin(String account, String password) {
        // The dialog's custom view is cast to a ViewGroup whose first two children must be the
        // account and the password fields, in that order.
        ViewGroup fields = (ViewGroup) shadowOf(dialog()).getView();
        ((EditText) fields.getChildAt(0)).setText(account);
        ((EditText) fields.getChildAt(1)).setText(password);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    static void click(int button) {
        dialog().getButton(button).performClick();
        // Runs whatever the click posted to the main looper before returning, so the caller sees
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitPage(Activity a, Class<?> page) throws InterruptedException {
        // Peeking does not consume the intent, so the following get returns that same one; the
        // page must have been started for result with request code 17.
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        assertEquals(17, started.requestCode);
    }

    /** The network goes down, then comes back on Wi-Fi, as the connectivity broadcasts tell CheckInternet. */
    static void networkComesBackOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is first removed and a check run, so CheckInternet sees the loss
        // before Wi-Fi comes back.
        shadowOf(cm).setActiveNetworkInfo(null);
        CheckInternet.getInstance().startCheck(RuntimeEnvironment.getApplication());
        // Builds a connected, available Wi-Fi NetworkInfo of subtype 0 as the new active network,
        // then checks again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CheckInternet.getInstance().startCheck(RuntimeEnvironment.getApplication());
    }
}
