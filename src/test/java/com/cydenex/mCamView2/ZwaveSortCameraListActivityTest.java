/*
 * Robolectric tests that drive ZwaveSortCameraListActivity through its main flows: adding,
 * sorting, logging in, logging out, deleting, searching the LAN and showing online status. Each
 * test first writes CameraInfo rows to the default Realm and edits the relay devices under
 * NativeGSSc.stateLock(). It then starts GSScNativeManager when the test needs it, and builds the
 * activity last with start(). The test then clicks views, list rows and dialog buttons, and pumps
 * the main looper until the expected dialog, started page, toast or stored field appears. The
 * ZwaveShareData singleton and the relay state are shared with the activity, so tearDown stops the
 * manager and reloads the relay devices from the seed file.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.mCamView2.SortGatewayUtils.ZwaveCameraListDragAdapter;
import com.cydenex.mCamView2.databinding.SortCameraListItemBinding;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.useraccount.UserAccountInfo;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ZwaveSortCameraListActivityTest {
    /**
     * Kept so tests can pause, stop or resume the same activity after start().
     */
    private ActivityController<ZwaveSortCameraListActivity> controller;

    /**
     * Shared with the activity, which fills its lists and counts; tests read them directly.
     */
    private final ZwaveShareData shareData = ZwaveShareData.instance();

    @Before
    public void setUp() {
        // Cleared before every test and set back to true in tearDown, so each test starts with it
        // false.
        SplashScreen.end_6039_thread = false;
        // Takes the network type from Robolectric's default connectivity; wifi() replaces the
        // active network and calls this again.
        CheckInternet.getInstance().checkActiveNetType(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SplashScreen.end_6039_thread = true;
        // The manager is stopped before the devices are reloaded, and the reload is done under the
        // state lock.
        GSScNativeManager.getInstance().stopGSSc();
        synchronized (NativeGSSc.stateLock()) {
            // Replaces the device list with the one loaded from the seed file, so a password, user
            // or push token changed by one test doesn't reach the next.
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
        }
    }

    /** A stored Z-Wave home that asks for the user's authority; a null account is none saved. */
    private static void home(String camId, int position, String account, String password) {
        // Opens and closes its own Realm; camId is the primary key, so calling this twice with one
        // id in a test makes createObject fail on the duplicate.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                CameraInfo info = r.createObject(CameraInfo.class, camId);
                info.setHomeId(camId);
                info.setName("Home " + camId);
                info.setIndexPosition(position);
                info.setFunction_bits(new byte[]{1, 8, 0, 64, 0, 0, 0});
                info.setSave_admin(1);
                info.setSupport_zwave(1);
                info.setSave_account(AESUtils.encryptDecryptString(account));
                info.setSave_password(AESUtils.encryptDecryptString(password));
            });
        }
    }

    private static RelayState.Device device(String camId) {
        // Returns whatever the relay state holds for that id; callers that change the device wrap
        // the call in the state lock.
        return NativeGSSc.state().find(camId);
    }

    /**
     * The first stored home with that camId, or null when there is none.
     */
    private static CameraInfo stored(Realm realm, String camId) {
        return realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
    }

    /**
     * Each turn advances the main looper by 20 ms of fake time and sleeps 20 ms of real time, so
     * posted UI work and background threads both make progress; 5000 ms allows at most about 250
     * turns.
     */
    private static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so running out of time fails the test instead of
        // returning quietly.
        assertTrue(done.getAsBoolean());
    }

    private static AlertDialog dialog() {
        // The latest dialog Robolectric saw, which may already be dismissed or null; awaitDialog
        // checks both.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void awaitDialog(String message, long millis) throws InterruptedException {
        // The whole message must match; String.valueOf turns a missing message into the text
        // "null", which never equals a resource string.
        idleUntil(() -> dialog() != null && dialog().isShowing() && message.equals(String.valueOf(shadowOf(dialog()).getMessage())), millis);
    }

    private static void typeLogin(String account, String password) {
        // Relies on the login dialog's custom view holding the account field at child 0 and the
        // password field at child 1.
        ViewGroup fields = (ViewGroup) shadowOf(dialog()).getView();
        ((EditText) fields.getChildAt(0)).setText(account);
        ((EditText) fields.getChildAt(1)).setText(password);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    private static void click(int button) {
        // Always acts on the latest dialog, then idles so the button's listener and whatever it
        // posts run before the caller checks.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity a, int position) {
        // list() lays the RecyclerView out first; a position without a bound holder would give
        // null here.
        list(a).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowActivity.IntentForResult awaitPage(Activity a, Class<?> page) throws InterruptedException {
        // Waits up to 10 s for a page opened for a result, pops it, then checks its class and
        // request code 17.
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        assertEquals(17, started.requestCode);
        return started;
    }

    private static void seed() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Index positions 1 and 0 are the reverse of insertion order, so a list sorted by
                // position shows the garden camera first.
                for (String[] h : new String[][]{{"000123456", "Home gateway", "1"}, {"000234567", "Garden camera", "0"}}) {
                    CameraInfo info = r.createObject(CameraInfo.class, h[0]);
                    info.setHomeId(h[0]);
                    info.setName(h[1]);
                    info.setIndexPosition(Integer.parseInt(h[2]));
                }
            });
        }
    }

    private ZwaveSortCameraListActivity start() {
        // setup() takes the activity through create, start and resume; idling then runs whatever
        // those posted.
        controller = Robolectric.buildActivity(ZwaveSortCameraListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Measuring at 480x800 and laying out makes the RecyclerView create and bind holders for
        // the rows that fit, so lookups by adapter position find them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static List<SortCameraListItemBinding> rows(Activity a) {
        RecyclerView rv = list(a);
        List<SortCameraListItemBinding> rows = new ArrayList<>();
        // Expects a bound holder for every item, so the list must fit in the 800-pixel height.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            rows.add(androidx.databinding.DataBindingUtil.getBinding(rv.findViewHolderForAdapterPosition(i).itemView));
        return rows;
    }

    private static List<String> names(Activity a) {
        List<String> names = new ArrayList<>();
        for (SortCameraListItemBinding row : rows(a))
            names.add(row.homeName.getText().toString());
        return names;
    }

    @Test
    public void withoutHomesOnlyTheFirstAddButtonShows() {
        ZwaveSortCameraListActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.camlistFirstAdd).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.addCameraBtn).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.settingBtn).getVisibility());
        // With no stored homes the adapter is empty and only the first-add button is visible.
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    @Test
    public void storedHomesShowInTheirOrder() {
        seed();
        ZwaveSortCameraListActivity a = start();
        // Rows follow indexPosition (0 then 1), not the order in which they were stored.
        assertEquals(List.of("Garden camera", "Home gateway"), names(a));
        assertEquals(View.GONE, a.findViewById(R.id.camlistFirstAdd).getVisibility());
    }

    @Test
    public void aHomeFromTheAddPageLandsLastAsAZwaveHome() {
        seed();
        ZwaveSortCameraListActivity a = start();
        a.findViewById(R.id.addCameraBtn).performClick();
        // The add button opens the selection page for a result; receiveResult then returns a
        // CameraData as that page would.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(NewUseForItemlAddCameraCustomSelect.class.getName(), asked.intent.getComponent().getClassName());
        CameraData garage = new CameraData();
        garage.camId = "000345678";
        garage.homeId = garage.camId;
        garage.name = "Garage";
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("CameraData", garage));
        shadowOf(Looper.getMainLooper()).idle();
        // The new home is appended after the existing rows, and its stored copy is marked as
        // Z-Wave and given the registration id held by SplashScreen.
        assertEquals(List.of("Garden camera", "Home gateway", "Garage"), names(a));
        try (Realm realm = Realm.getDefaultInstance()) {
            CameraInfo stored = realm.where(CameraInfo.class).equalTo("camId", "000345678").findFirst();
            assertEquals(1, stored.getSupport_zwave());
            assertEquals(SplashScreen.registrationId, stored.getRegisterId());
        }
    }

    @Test
    public void settingsModeTogglesTheRowButtons() {
        seed();
        ZwaveSortCameraListActivity a = start();
        // Delete and logout buttons stay hidden until the settings button is pressed; pressing it
        // again hides them.
        assertEquals(View.GONE, rows(a).get(0).deleteBtn.getVisibility());
        a.findViewById(R.id.settingBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (SortCameraListItemBinding row : rows(a)) {
            assertEquals(View.VISIBLE, row.deleteBtn.getVisibility());
            assertEquals(View.VISIBLE, row.logoutBtn.getVisibility());
        }
        a.findViewById(R.id.settingBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, rows(a).get(1).logoutBtn.getVisibility());
    }

    @Test
    public void aDragReordersTheHomesAndTheOrderIsStored() {
        seed();
        ZwaveSortCameraListActivity a = start();
        // The list adapter is wrapped by the drag library, so the Z-Wave adapter is looked up
        // inside it before the drag calls.
        ZwaveCameraListDragAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(list(a).getAdapter(), ZwaveCameraListDragAdapter.class);
        adapter.onMoveItem(0, 1);
        // A finished drag from 0 to 1 with result true swaps the two homes on screen and rewrites
        // their positions, so the smallest stored indexPosition now belongs to the gateway.
        adapter.onItemDragFinished(0, 1, true);
        assertEquals(List.of("Home gateway", "Garden camera"), names(a));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("Home gateway", realm.where(CameraInfo.class).sort("indexPosition").findFirst().getName());
        }
    }

    @Test
    public void informationOpensItsPageAndBackEndsTheApp() {
        ZwaveSortCameraListActivity a = start();
        a.findViewById(R.id.informationBtn).performClick();
        assertEquals(Information.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The manager is running while the activity lives; back then pause and stop finish the
        // activity and stop the manager.
        assertTrue(GSScNativeManager.getInstance().isRunning());
        a.onBackPressed();
        controller.pause().stop();
        assertTrue(a.isFinishing());
        assertFalse(GSScNativeManager.getInstance().isRunning());
    }

    @Test
    public void aRowTapAsksForTheAccountLogsInAndOpensTheHomePage() throws Exception {
        // No saved account, so tapping the row must first open the login dialog.
        home("000123456", 0, null, null);
        GSScNativeManager.getInstance().startGSSc();
        ZwaveSortCameraListActivity a = start();
        tap(a, 0);
        assertEquals(a.getString(R.string.login), String.valueOf(shadowOf(dialog()).getTitle()));
        typeLogin("admin", "admin1234");
        awaitPage(a, NewHomeMainPage.class);
        try (Realm realm = Realm.getDefaultInstance()) {
            CameraInfo home = stored(realm, "000123456");
            // After login the password is stored in its encoded form, house mode 1 and authority
            // 255 are saved, and the home becomes the stored selection.
            assertEquals(AESUtils.encryptDecryptString("admin1234"), home.getSave_password());
            assertEquals(1, home.getHouseModeType());
            assertEquals(255, home.getCurrentAuthority());
            assertEquals("000123456", viewModelSelection(realm));
        }
        // The node count shared with later pages equals the size of the relay device's node list,
        // and the scene count is zero.
        assertEquals(NativeGSSc.state().find("000123456").nodes.size(), shareData.totalNodeCount);
        assertEquals(0, shareData.totalSceneCount);
    }

    private static String viewModelSelection(Realm realm) {
        return realm.where(com.cydenex.viewmodel.models.SelectCameraInfo.class).findFirst().getCameraInfo().getCamId();
    }

    @Test
    public void aHotkeyOnlyUserOpensTheHotkeyPage() throws Exception {
        // A user with authority 8 is added on the relay before the manager starts, and the home
        // saves this user's login, so no dialog opens.
        RelayState.User kid = new RelayState.User();
        kid.name = "Kid";
        kid.password = "keys1";
        kid.authority = 8;
        synchronized (NativeGSSc.stateLock()) {
            device("000123456").users.add(kid);
        }
        home("000123456", 0, "Kid", "keys1");
        GSScNativeManager.getInstance().startGSSc();
        ZwaveSortCameraListActivity a = start();
        tap(a, 0);
        awaitPage(a, HouseModeWithHotkey.class);
        try (Realm realm = Realm.getDefaultInstance()) {
            // The authority reported for that user is the one stored on the home.
            assertEquals(8, stored(realm, "000123456").getCurrentAuthority());
        }
    }

    @Test
    public void failRepliesAndSilenceShowTheirDialogs() throws Exception {
        // Four homes saved with logins that each lead to a different failure dialog, tried in turn
        // on rows 0 to 3.
        home("000123456", 0, "admin", "wrong");
        home("000234567", 1, "admin", "garden5678");
        home("000999999", 2, "admin", "admin");
        home("000345678", 3, "admin", "garage9012");
        GSScNativeManager.getInstance().startGSSc();
        ZwaveSortCameraListActivity a = start();

        // A wrong password shows the username error; its OK button reopens the login dialog, which
        // cancel then closes.
        tap(a, 0);
        awaitDialog(a.getString(R.string.usernameerror), 5000);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.login), String.valueOf(shadowOf(dialog()).getTitle()));
        click(DialogInterface.BUTTON_NEGATIVE);

        tap(a, 1);  // a camera has no Z-Wave
        awaitDialog(a.getString(R.string.get_zwave_info_failed), 5000);
        tap(a, 2);  // unknown to the relay; this machine reaches no internet
        awaitDialog(a.getString(R.string.not_connected_to_internet), 10000);
        tap(a, 3);  // offline: no reply
        awaitDialog(a.getString(R.string.gatewayoffline), 15000);
        // None of the four failures opens a page.
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
    }

    private static void wifi() {
        // Makes the active network a connected Wi-Fi network, then refreshes CheckInternet so the
        // activity sees Wi-Fi.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CheckInternet.getInstance().checkActiveNetType(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onWifiTheLanSearchFindsTheOnlineDevicesOnTheLanAndANetworkChangeUpdatesTheNics() throws Exception {
        wifi();
        GSScNativeManager.getInstance().startGSSc();
        ZwaveSortCameraListActivity a = start();
        idleUntil(() -> shareData.firstLocoalCamList.size() == 2, 5000);
        assertTrue(shareData.firstLocoalCamList.containsKey("000234567"));
        assertFalse(shareData.firstLocoalCamList.containsKey("000345678"));  // on the LAN, offline
        assertFalse(shareData.firstLocoalCamList.containsKey("000456789"));  // online, not on the LAN
        // Counted before the callback so the wait can require exactly one more NIC update.
        int before = NativeGSSc.state().nicUpdates;
        a.onNetworkAvailable();
        idleUntil(() -> NativeGSSc.state().nicUpdates == before + 1, 5000);
    }

    @Test
    public void theDefaultAdminOnTheLanMustSetANewLoginBeforeTheHomePageOpens() throws Exception {
        wifi();
        synchronized (NativeGSSc.stateLock()) {
            // An empty password on the relay and in the saved login makes the admin change the
            // login before going on.
            device("000123456").password = "";
        }
        home("000123456", 0, "admin", "");
        GSScNativeManager.getInstance().startGSSc();
        ZwaveSortCameraListActivity a = start();
        idleUntil(() -> shareData.firstLocoalCamList.containsKey("000123456"), 5000);
        tap(a, 0);
        awaitDialog(a.getString(R.string.admin_forced_to_change_password), 5000);
        // An empty new password is refused with its own message; OK returns to the forced-change
        // dialog.
        typeLogin("admin", "");
        awaitDialog(a.getString(R.string.authnotnull), 1000);
        click(DialogInterface.BUTTON_POSITIVE);
        awaitDialog(a.getString(R.string.admin_forced_to_change_password), 1000);
        typeLogin("owner", "secret1");
        // The new account and password are written both to the relay device and, encoded, to the
        // stored home.
        awaitPage(a, NewHomeMainPage.class);
        synchronized (NativeGSSc.stateLock()) {
            assertEquals("owner", device("000123456").admin);
            assertEquals("secret1", device("000123456").password);
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("owner", AESUtils.encryptDecryptString(stored(realm, "000123456").getSave_account()));
            assertEquals("secret1", AESUtils.encryptDecryptString(stored(realm, "000123456").getSave_password()));
        }
    }

    @Test
    public void logoutAfterConfirmationForgetsTheLoginAndKeepsTheHome() {
        home("000123456", 0, "admin", "admin1234");
        home("000234567", 1, null, null);
        try (Realm realm = Realm.getDefaultInstance()) {
            // An account row linked to the first home, so the test can check that logout removes
            // it.
            realm.executeTransaction(r -> stored(r, "000123456").realmGet$userAccountList().add(r.createObject(UserAccountInfo.class)));
        }
        ZwaveSortCameraListActivity a = start();
        a.findViewById(R.id.settingBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 has no saved login, so logout only shows a toast and no confirmation.
        rows(a).get(1).logoutBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.this_gateway_is_logged_out), ShadowToast.getTextOfLatestToast());

        rows(a).get(0).logoutBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming logout on row 0 clears the saved account and the linked account rows, while
        // both homes stay listed.
        click(DialogInterface.BUTTON_POSITIVE);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(null, stored(realm, "000123456").getSave_account());
            assertEquals(0, realm.where(UserAccountInfo.class).count());
        }
        assertEquals(List.of("Home 000123456", "Home 000234567"), names(a));
    }

    @Test
    public void deleteAfterConfirmationWithdrawsThePushesAndRemovesTheHomeWithItsCameras() throws Exception {
        home("000123456", 0, "admin", "admin1234");
        home("000234567", 1, "admin", "garden5678");
        try (Realm realm = Realm.getDefaultInstance()) {
            // The second row's homeId now points at the first home, making it one of that home's
            // cameras, so deleting the home removes both rows.
            realm.executeTransaction(r -> stored(r, "000234567").setHomeId("000123456"));
        }
        synchronized (NativeGSSc.stateLock()) {
            // A push token on the relay, which the delete must clear on the device.
            device("000123456").pushToken = "phone-token";
        }
        GSScNativeManager.getInstance().startGSSc();
        ZwaveSortCameraListActivity a = start();
        // The shared list holds one entry per stored row after start.
        assertEquals(2, shareData.camDataArrayList.size());
        a.findViewById(R.id.settingBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows(a).get(0).deleteBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.do_you_wanna_delete_this_home), String.valueOf(shadowOf(dialog()).getMessage()));
        click(DialogInterface.BUTTON_POSITIVE);
        // Waits for the relay to drop the token, then expects Realm and the shared list to be
        // empty and the first-add button to be back.
        idleUntil(() -> device("000123456").pushToken.isEmpty(), 5000);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(0, realm.where(CameraInfo.class).count());
        }
        assertTrue(shareData.camDataArrayList.isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.camlistFirstAdd).getVisibility());
    }

    @Test
    public void statusPushesMarkTheRowsOnlineOrOffline() throws Exception {
        home("000123456", 0, "admin", "admin1234");
        home("000345678", 1, "admin", "garage9012");
        try (Realm realm = Realm.getDefaultInstance()) {
            // The garage starts with camColor 1; the wait below needs a status push to set it to 0
            // and the gateway's model_id to 40.
            realm.executeTransaction(r -> stored(r, "000345678").setCamColor((byte) 1));
        }
        GSScNativeManager.getInstance().startGSSc();
        start();
        idleUntil(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return stored(realm, "000123456").getModel_id() == 40 && stored(realm, "000345678").getCamColor() == 0;
            }
        }, 10000);
        // Pausing and resuming rebuilds the rows from the updated stored status before the colors
        // are read.
        controller.pause().resume();
        List<SortCameraListItemBinding> rows = rows(controller.get());
        int online = controller.get().getColor(R.color.home_online);
        // The first row shows the online color; the second must show some other color.
        assertEquals(online, ((ColorDrawable) rows.get(0).onlineStatus.getBackground()).getColor());
        assertFalse(online == ((ColorDrawable) rows.get(1).onlineStatus.getBackground()).getColor());
    }
}
