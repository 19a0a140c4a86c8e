/*
 * Robolectric tests for the HouseModeWithHotkey page run against the relay held in NativeGSSc.
 * open seeds Realm with gateway 000123456 and a SelectCameraInfo row for it, mirrors the sequencer
 * bit on the relay, starts GSSc and waits for the two hotkeys the relay's seed holds. Tests act
 * through views, dialogs and broadcasts, then check both sides: relay(...) reads the gateway's
 * device record under the state lock, and drawn(...) gives the resource a view's background came
 * from. tearDown closes the page, stops GSSc and reloads the relay's devices from the seed file.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.mCamView2.hotkey.HotkeyDragAdapter;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.scene.SceneInfo;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class HouseModeWithHotkeyTest {
    /**
     * The camId used for the Realm row, for the relay lookup in relay(...) and for the pushes the
     * page must react to.
     */
    static final String GATEWAY = "000123456";
    /**
     * Set by open and nulled by a test that already destroyed the page, so tearDown does not close
     * it twice.
     */
    private ActivityController<HouseModeWithHotkey> controller;

    /** Selects the seed's gateway in Realm (house mode home; push_event as given) and opens the page. */
    HouseModeWithHotkey open(int pushEvent, int sequencer) throws Exception {
        // pushEvent goes straight into push_event; sequencer is written into byte 5 of the Realm
        // function bits and into functionBits[5] on the relay, so both sides hold the same value.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                CameraInfo gateway = r.createObject(CameraInfo.class, GATEWAY);
                gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
                gateway.setSave_password(AESUtils.encryptDecryptString("admin1234"));
                gateway.setFunction_bits(new byte[]{1, 8, 0, 0, 0, (byte) sequencer, 0});
                gateway.setHouseModeType(1);
                gateway.setPush_event(pushEvent);
                // The register id that HouseModePushTest later expects the relay to hold as its
                // house mode push token.
                gateway.setRegisterId("push-token-1");
                r.createObject(SelectCameraInfo.class).setCameraInfo(gateway);
            });
        }
        // The assignment is an expression that returns the int, so it fits relay's Function; the
        // relay is changed before GSSc starts.
        relay(d -> d.functionBits[5] = sequencer);
        GSScNativeManager.getInstance().startGSSc();
        controller = Robolectric.buildActivity(HouseModeWithHotkey.class).setup();
        // open returns only once the hotkey list holds two rows, the count in the relay's seed.
        idleUntil(() -> hotkeys().getAdapter() != null && hotkeys().getAdapter().getItemCount() == 2);
        return controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null)
            controller.pause().stop().destroy();
        GSScNativeManager.getInstance().stopGSSc();
        synchronized (NativeGSSc.stateLock()) {
            // Reloading devices from the seed file under the state lock undoes any change a test
            // made through relay(...).
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
        }
    }

    /**
     * Runs read on the gateway's device record while NativeGSSc.stateLock() is held, so a caller
     * can both read and change it; a lambda with an assignment changes the field and returns the
     * new value.
     */
    static <T> T relay(Function<RelayState.Device, T> read) {
        synchronized (NativeGSSc.stateLock()) {
            return read.apply(NativeGSSc.state().find(GATEWAY));
        }
    }

    /**
     * Unlike GatewayListSteps.idleUntil, this always runs one 20 ms round before the first check
     * and has a fixed 15 s real-time limit; a timeout fails the test through the assert.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        assertTrue(done.getAsBoolean());
    }

    static int drawn(View view) {
        // Returns the resource id Robolectric recorded for the view's background drawable, for
        // example R.drawable.modehome when home mode is selected.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private <V extends View> V view(int id) {
        return controller.get().findViewById(id);
    }

    RecyclerView hotkeys() {
        RecyclerView list = view(R.id.recycler_view);
        // Measures and lays out the list at 480 by 1600 pixels on every call, because without a
        // layout pass no rows are bound and findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private View hotkey(int position, int id) {
        // Runs pending main-looper work first, so the row reflects the latest adapter change.
        shadowOf(Looper.getMainLooper()).idle();
        return hotkeys().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        // Reads each row's name button in adapter order.
        for (int i = 0; i < hotkeys().getAdapter().getItemCount(); i++)
            names.add(((Button) hotkey(i, R.id.hotkeyName)).getText().toString());
        return names;
    }

    private static List<String> gatewayNames() {
        // Copies the names while the lock is held, so the returned list does not change with later
        // relay updates.
        return relay(d -> {
            List<String> names = new ArrayList<>();
            for (RelayState.Hotkey k : d.hotkeys)
                names.add(k.name);
            return names;
        });
    }

    private static AlertDialog dialog() {
        // Idles first so a dialog shown by posted work is the latest one; returns null when no
        // dialog has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens the add dialog, types the name and presses OK; returns the dialog. */
    private AlertDialog add(String name) {
        // The dialog is returned even when the page refuses the name, so a test can read its
        // field's hint or look at the next dialog shown.
        view(R.id.addhotkey).performClick();
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.hotkeyNameEditText)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        return dialog;
    }

    @Test
    public void tappingAModeChangesItOnTheGatewayAndShowsIt() throws Exception {
        open(0x100, 0);
        // open stored house mode 1, so home is drawn selected from the start.
        assertEquals(R.drawable.modehome, drawn(view(R.id.house_mode_home)));
        view(R.id.house_mode_away).performClick();
        // The relay's house mode 2 pairs with the away button; the Realm check below expects 2 as
        // well.
        idleUntil(() -> relay(d -> d.houseMode) == 2 && drawn(view(R.id.house_mode_away)) == R.drawable.modeaway);
        assertEquals(R.drawable.modehome_n, drawn(view(R.id.house_mode_home)));
        // The progress indicator is hidden again once the change is confirmed.
        assertEquals(View.INVISIBLE, view(R.id.away_mode_progress).getVisibility());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(2, realm.where(CameraInfo.class).findFirst().getHouseModeType());
        }
    }

    @Test
    public void aRefusedPasswordShowsTheRemotePasswordDialogAndKeepsTheMode() throws Exception {
        open(0x100, 0);
        // The page still sends the stored admin1234, so its next command to the gateway is
        // refused.
        relay(d -> d.password = "changed-elsewhere");
        view(R.id.house_mode_sleep).performClick();
        idleUntil(() -> dialog() != null && message(dialog()).equals(text(R.string.fail_code_remote_pass_error)));
        assertEquals(text(R.string.zwave_operation_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.modehome, drawn(view(R.id.house_mode_home)));
        assertEquals(R.drawable.modesleep_n, drawn(view(R.id.house_mode_sleep)));
        // The relay keeps mode 1 (home), matching the home icon that stays selected.
        assertEquals(1, (int) relay(d -> d.houseMode));
    }

    @Test
    public void hotkeysComeFromTheGatewayAndAnAddedOneOpensItsActions() throws Exception {
        HouseModeWithHotkey page = open(0x100, 0);
        // The names and their order come from the relay's seed.
        assertEquals(List.of("Good night", "Leaving"), shownNames());

        add("Movie night");
        // The new hotkey is appended as the third entry on the relay.
        idleUntil(() -> gatewayNames().size() == 3);
        assertEquals("Movie night", gatewayNames().get(2));
        idleUntil(() -> hotkeys().getAdapter().getItemCount() == 3);
        assertEquals("Movie night", shownNames().get(2));
        // After the add, the page has started HotkeyMainPage for result.
        Intent actions = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(HotkeyMainPage.class.getName(), actions.getComponent().getClassName());
    }

    @Test
    public void aNameMustBeFilledShortAndFreeAmongHotkeysAndScenes() throws Exception {
        open(0x100, 0);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // The scene's name is taken from offset 40 of the 44-byte record, where "Wake" is
                // written here.
                SceneInfo scene = new SceneInfo(java.nio.ByteBuffer.allocate(44).position(40).put("Wake".getBytes()).array(), false);
                realm.where(CameraInfo.class).findFirst().realmGet$sceneInfoList().add(scene);
            });
        }
        // An empty name leaves the dialog up, and the field's hint shows the empty-name message.
        EditText name = add("").findViewById(R.id.hotkeyNameEditText);
        assertEquals(text(R.string.video_password_cant_empty), name.getHint().toString());

        // "Leaving" clashes with a seeded hotkey, "Wake" with the scene added above; each gives
        // its own message.
        add("Leaving");
        assertEquals(text(R.string.hotkeynamecannotbethesame), message(dialog()));
        add("Wake");
        assertEquals(text(R.string.scenenamecannotbethesame), message(dialog()));
        // Eight three-byte characters make 24 bytes: one byte too many; seven are fine.
        add("\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5");
        assertEquals(text(R.string.hotkey_name_exceeds_max_length), message(dialog()));
        // Seven of them make 21 bytes, within the limit, and the name is appended third on the
        // relay.
        add("\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5");
        idleUntil(() -> gatewayNames().size() == 3 && hotkeys().getAdapter().getItemCount() == 3);
        assertEquals(List.of("Good night", "Leaving", "\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5"), gatewayNames());

        // Scenes and hotkeys share a cap of 60: the 61st gets a notice instead of the dialog.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // 3 hotkeys, the scene Wake and these 56 empty scenes make 60 in use, so the next
                // add is the 61st.
                for (int i = 0; i < 56; i++)
                    realm.where(CameraInfo.class).findFirst().realmGet$sceneInfoList().add(new SceneInfo());
            });
        }
        view(R.id.addhotkey).performClick();
        // The notice carries its text as the dialog's title, not its message.
        assertEquals(text(R.string.exceeded_the_maximum_number_of_scene_hotkey), shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void aRowsDetailButtonOpensTheHotkeysPageWithItsActionsFromTheGateway() throws Exception {
        // Two actions are added to the first seeded hotkey before the page opens; addAll's boolean
        // fits relay's Function return type.
        relay(d -> {
            RelayState.Action dim = new RelayState.Action();
            dim.node = 4;
            dim.cmdClass = 0x26;
            dim.params = new int[]{1, 0};
            RelayState.Action lock = new RelayState.Action();
            lock.node = 3;
            lock.cmdClass = 0x62;
            lock.params = new int[]{1, 255};
            return d.hotkeys.get(0).actions.addAll(List.of(dim, lock));
        });
        HouseModeWithHotkey page = open(0x100, 0);
        // Edit mode shows each row's detail button.
        view(R.id.edithotkey).performClick();
        hotkey(0, R.id.hotkeyDetail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the page started for result is used to build the detail page directly.
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        ActivityController<HotkeyMainPage> detail = Robolectric.buildActivity(HotkeyMainPage.class, opened.intent).setup();
        TextView name = detail.get().findViewById(R.id.hotkeyName);
        assertEquals("Good night", name.getText().toString());
        assertEquals(-14575885, ((android.graphics.drawable.ColorDrawable) name.getBackground()).getColor());
        RecyclerView then = detail.get().findViewById(R.id.recyclerViewThen);
        idleUntil(() -> then.getAdapter().getItemCount() == 2);
        then.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        then.layout(0, 0, 960, 200);
        // Each action reads as its node, then command class and parameters in two-digit hex: class
        // 0x26 with {1, 0} gives "26 01 00", and 255 gives "FF".
        assertEquals("Node 4: 26 01 00", ((TextView) then.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("Node 3: 62 01 FF", ((TextView) then.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        detail.get().findViewById(R.id.zwaveBack).performClick();
        assertTrue(detail.get().isFinishing());
        // The back button finishes the detail page with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(detail.get()).getResultCode());
    }

    @Test
    public void editDeleteAndDragReachTheGatewayAndTheGrid() throws Exception {
        open(0x100, 0);
        view(R.id.edithotkey).performClick();
        // Edit mode makes each row's edit controls visible.
        assertEquals(View.VISIBLE, hotkey(0, R.id.hotkeyEditLayout).getVisibility());

        hotkey(0, R.id.hotkeyName).performClick();
        AlertDialog edit = dialog();
        assertEquals(text(R.string.edit_hotkey), ((TextView) edit.findViewById(R.id.hotkeyDialogTitle)).getText().toString());
        ((EditText) edit.findViewById(R.id.hotkeyNameEditText)).setText("Sleep well");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A rename has to reach both the relay and the shown list.
        idleUntil(() -> gatewayNames().get(0).equals("Sleep well") && shownNames().get(0).equals("Sleep well"));

        hotkey(1, R.id.hotkeyDelete).performClick();
        AlertDialog confirm = dialog();
        // The confirm message is the string resource followed directly by the name and " ?".
        assertEquals(text(R.string.do_you_want_delete_hotkey) + "Leaving ?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> gatewayNames().size() == 1 && hotkeys().getAdapter().getItemCount() == 1);

        // Added after the delete, so the list is Sleep well, then Away.
        add("Away");
        idleUntil(() -> hotkeys().getAdapter().getItemCount() == 2);
        // The RecyclerView's adapter wraps HotkeyDragAdapter, so it is unwrapped to drive a drag
        // without touch events.
        HotkeyDragAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(hotkeys().getAdapter(), HotkeyDragAdapter.class);
        // Moving position 1 to 0 and finishing the drag as a completed move puts Away first, and
        // the relay's order must follow.
        adapter.onMoveItem(1, 0);
        adapter.onItemDragFinished(1, 0, true);
        idleUntil(() -> gatewayNames().equals(List.of("Away", "Sleep well")));
        assertEquals(List.of("Away", "Sleep well"), shownNames());
    }

    @Test
    public void aTapRunsTheHotkeyAndItsStateComesBackAsAnUpdate() throws Exception {
        // Channel 0 starts stopped on the relay, so the wait below shows the page opening it.
        relay(d -> d.stoppedChannels.add(0));
        open(0x100, 1);
        idleUntil(() -> !relay(d -> d.isChannelStopped(0)));
        // A tap on a hotkey that isn't running runs it, and a second tap stops it; the toast names
        // the action and the hotkey.
        hotkey(1, R.id.hotkeyName).performClick();
        assertEquals("Do Hotkey: Leaving", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> relay(d -> d.hotkeys.get(1).running) && hotkey(1, R.id.hotkeyName).isActivated());

        hotkey(1, R.id.hotkeyName).performClick();
        assertEquals("Stop Hotkey: Leaving", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> !relay(d -> d.hotkeys.get(1).running) && !hotkey(1, R.id.hotkeyName).isActivated());
        // Only the tapped row shows as activated.
        assertFalse(hotkey(0, R.id.hotkeyName).isActivated());

        // Leaving the page closes the gateway's connection.
        controller.pause().stop().destroy();
        // Nulled so tearDown does not destroy the page a second time.
        controller = null;
        idleUntil(() -> relay(d -> d.isChannelStopped(0)));
    }

    @Test
    public void aHouseModePushForThisGatewayShowsItsModeAlsoAfterTheHotkeyPage() throws Exception {
        open(0x100, 0);
        // A push for another camId leaves the shown mode unchanged.
        push("000999999", 2);
        assertEquals(R.drawable.modehome, drawn(view(R.id.house_mode_home)));
        // House mode 3 draws sleep as selected and home as unselected; the mode travels as a
        // string extra.
        push(GATEWAY, 3);
        assertEquals(R.drawable.modesleep, drawn(view(R.id.house_mode_sleep)));
        assertEquals(R.drawable.modehome_n, drawn(view(R.id.house_mode_home)));

        // The hotkey page covers this one, then closes.
        controller.pause().stop().restart().start().resume();
        // After the page returns to the front, a push still reaches it, and the new mode is also
        // stored in Realm.
        push(GATEWAY, 2);
        assertEquals(R.drawable.modeaway, drawn(view(R.id.house_mode_away)));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(2, realm.where(CameraInfo.class).findFirst().getHouseModeType());
        }
    }

    /**
     * Sends a C2DM receive broadcast with camId and a string houseMode, then idles so the receiver
     * has run before the caller checks views.
     */
    private static void push(String camId, int mode) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("camId", camId).putExtra("houseMode", String.valueOf(mode)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePushButtonTurnsTheHomesAlarmNotificationsOnAndOff() throws Exception {
        open(0x100, 0);
        // The relay starts with notifications off, so the first press turns them on.
        relay(d -> d.alarmNotification = 0);
        view(R.id.pushBtn).performClick();
        idleUntil(() -> dialog() != null && message(dialog()).equals(text(R.string.alarm_notification_enabled)));
        assertEquals(1, (int) relay(d -> d.alarmNotification));
        assertEquals(R.drawable.new_home_btn_alarm_on, drawn(view(R.id.pushBtn)));

        view(R.id.pushBtn).performClick();
        // Each press flips the relay's alarmNotification between 0 and 1, shown by the dialog's
        // message and by the button's drawable.
        idleUntil(() -> message(dialog()).equals(text(R.string.alarm_notification_disabled)));
        assertEquals(0, (int) relay(d -> d.alarmNotification));
        assertEquals(R.drawable.new_home_btn_alarm_off, drawn(view(R.id.pushBtn)));
    }
}
