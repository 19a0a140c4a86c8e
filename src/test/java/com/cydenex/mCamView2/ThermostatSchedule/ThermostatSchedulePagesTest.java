/*
 * Drives the thermostat schedule screens under Robolectric against a running GSSc relay: the week
 * page RoomSchedulePage, its day page RoomScheduleDetailPage and the slot editor
 * ScheduleSelectTimePage. Each test starts from one gateway and one room stored in Realm. Uploads
 * are checked by reading the gateway's first schedule in the relay state, and tearDown reloads the
 * relay's devices from the seed file so changed passwords and schedules do not reach the next
 * test. Timelines are compared through their content descriptions. Because each page is started on
 * its own here, results are handed from one page to the next with receiveResult.
 */
package com.cydenex.mCamView2.ThermostatSchedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.RoomScheduleSelectTimeViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.thermostatschedule.DayScheduleInfo;
import com.cydenex.viewmodel.models.thermostatschedule.SetPointInfo;
import com.cydenex.viewmodel.models.thermostatschedule.ThermostatScheduleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ThermostatSchedulePagesTest {

    @Before
    public void setUp() {
        // Gateway 000123456 with its saved account and password passed through
        // AESUtils.encryptDecryptString, and room 1, Living room, on that gateway.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                CameraInfo gateway = r.createObject(CameraInfo.class);
                gateway.setCamId("000123456");
                gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
                gateway.setSave_password(AESUtils.encryptDecryptString("admin1234"));
                ThermostatScheduleInfo room = r.createObject(ThermostatScheduleInfo.class);
                room.setCamId("000123456");
                room.setRoomId(1);
                room.setRoomName("Living room");
            });
        }
        // The pages load from and upload to the relay, so it is running for every test.
        GSScNativeManager.getInstance().startGSSc();
    }

    @After
    public void tearDown() {
        GSScNativeManager.getInstance().stopGSSc();
        // The relay state is shared with the relay's threads, so it is reset under stateLock.
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
        }
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // This only runs tasks already due on the main looper and never moves its clock. The loop
        // waits up to 15 s of real time for the relay's replies, and the final assert fails the
        // test on timeout.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        assertTrue(done.getAsBoolean());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses one of the dialog's buttons, such as DialogInterface.BUTTON_POSITIVE, and runs what
     * the press posted.
     */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String timeline(Activity activity, int id) {
        // String.valueOf turns a null content description into "null", so an unset timeline fails
        // a comparison instead of throwing.
        return String.valueOf(activity.findViewById(id).getContentDescription());
    }

    static RelayState.Schedule relaySchedule() {
        synchronized (NativeGSSc.stateLock()) {
            // Under stateLock, the first stored schedule of gateway 000123456.
            return NativeGSSc.state().find("000123456").schedules.get(0);
        }
    }

    static <T extends Activity> ActivityController<T> start(Class<T> page, Intent intent) {
        // setup takes the activity through create, start and resume; the extra idle runs work
        // posted during those steps.
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private RoomSchedulePage loadedWeekPage() throws InterruptedException {
        RoomSchedulePage page = start(RoomSchedulePage.class, null).get();
        // A home value of 22°C is the sign that the schedule has loaded.
        idleUntil(() -> text(page, R.id.homeTemperatureValue).equals("22°C"));
        return page;
    }

    /** Picks hh:mm in the DatePickDialog opened by a tap on the given row. */
    private static void pickTime(Activity page, int row, int hour, int minute) {
        click(page, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        // Collects the dialog's whole view tree; the first two NumberPickers in that depth-first
        // order are taken as hour and minute.
        collect(dialog.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        // Clicks every button in the tree whose text is OK.
        for (View v : views) {
            if (v instanceof Button && ((Button) v).getText().toString().equals("OK")) {
                v.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<View> out) {
        // Pre-order walk: a group is listed before its children, in child order.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View row(RecyclerView list, int position) {
        // An exact 1000 × 2000 px measure and layout makes the list bind its rows; a position that
        // doesn't fit has no view holder, and the itemView access then throws
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void weekScheduleLoadsChangesCopiesAndUploads() throws Exception {
        RoomSchedulePage page = loadedWeekPage();
        assertEquals("Living room", text(page, R.id.roomName));
        // Monday's timeline starts with four temperatures.
        assertEquals("0°C, 16°C, 22°C, 18°C", timeline(page, R.id.timeLayoutMon));
        // The update button stays hidden until something changes.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.updateBt).getVisibility());

        // homeAdd raises the home value from 22°C to 23°C; wakeLess leaves the wake value at 19°C.
        click(page, R.id.homeAdd);
        click(page, R.id.wakeLess);
        assertEquals("23°C", text(page, R.id.homeTemperatureValue));
        assertEquals("19°C", text(page, R.id.wakeTemperatureValue));
        click(page, R.id.temperatureCool);
        click(page, R.id.autoHouseMode);
        assertEquals(View.GONE, page.findViewById(R.id.timelineTotalLayout).getVisibility());
        click(page, R.id.autoSchedule);
        // Switching to Fahrenheit shows 23°C as 73°F (23 × 9 / 5 + 32 = 73.4).
        click(page, R.id.temperatureScaleBt);
        assertEquals("73°F", text(page, R.id.homeTemperatureValue));
        assertEquals("0°F, 61°F, 73°F, 64°F", timeline(page, R.id.timeLayoutMon));

        // A long press on Sunday copies it to the ticked Wednesday.
        assertTrue(page.findViewById(R.id.timeLayoutSun).performLongClick());
        // The copy dialog's checkboxes are found by id; id 3 is Wednesday when Sunday counts as 0,
        // matching the day extra below, where Friday is 5.
        AlertDialog copy = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) copy.findViewById(3)).setChecked(true);
        press(copy, DialogInterface.BUTTON_POSITIVE);
        assertEquals(timeline(page, R.id.timeLayoutSun), timeline(page, R.id.timeLayoutWed));

        // A tap on a day opens its detail.
        click(page, R.id.timeLayoutFri);
        // A tap starts the detail page for a result, with the chosen day in its day extra.
        ShadowActivity.IntentForResult detail = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(RoomScheduleDetailPage.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(5, detail.intent.getIntExtra("day", -1));

        assertEquals(View.VISIBLE, page.findViewById(R.id.updateBt).getVisibility());
        click(page, R.id.updateBt);
        // The page finishes once the upload is done.
        idleUntil(page::isFinishing);
        // The relay now holds setpointType 2 after temperatureCool, scheduleType 1 after
        // autoSchedule, and temperatureScale 1 for Fahrenheit. houseMode[0] is home 73 and
        // houseMode[3] is wake 66 (19°C is 66.2°F). Wednesday holds Sunday's two copied points,
        // the second at hour 23.
        RelayState.Schedule saved = relaySchedule();
        assertEquals(2, saved.setpointType);
        assertEquals(1, saved.scheduleType);
        assertEquals(1, saved.temperatureScale);
        assertEquals(73, saved.houseMode[0]);
        assertEquals(66, saved.houseMode[3]);
        assertEquals(2, saved.days.get(3).size());
        assertEquals(23, saved.days.get(3).get(1)[0]);
    }

    @Test
    public void aLoadErrorShowsTheDialogAndOkCloses() throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
            // With the stored room id set to 9, the load ends in an error dialog, and OK on it
            // finishes the page.
            realm.executeTransaction(r -> r.where(ThermostatScheduleInfo.class).findFirst().setRoomId(9));
        }
        RoomSchedulePage page = start(RoomSchedulePage.class, null).get();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
    }

    @Test
    public void backAsksToSaveAndAFailedUploadShowsItsDialog() throws Exception {
        RoomSchedulePage page = loadedWeekPage();
        // These two changes make back ask whether to save.
        click(page, R.id.enableToggleButton);
        click(page, R.id.sleepAdd);
        synchronized (NativeGSSc.stateLock()) {
            // With a different password in the relay state, the upload fails.
            NativeGSSc.state().find("000123456").password = "changed";
        }
        click(page, R.id.backBt);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        String failedTitle = page.getString(R.string.setsettings_set_video_settings_failed);
        // Waits until the latest alert dialog carries the failure title; the page must stay open.
        idleUntil(() -> failedTitle.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(!page.isFinishing());

        synchronized (NativeGSSc.stateLock()) {
            // With the password restored, the second save succeeds: enabled is 0 and houseMode[1],
            // raised by sleepAdd, is 19.
            NativeGSSc.state().find("000123456").password = "admin1234";
        }
        press(failed, DialogInterface.BUTTON_POSITIVE);
        click(page, R.id.backBt);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        idleUntil(page::isFinishing);
        assertEquals(0, relaySchedule().enabled);
        assertEquals(19, relaySchedule().houseMode[1]);
    }

    @Test
    public void dayDetailAddsEditsAndDeletesSetPoints() throws Exception {
        RoomSchedulePage week = loadedWeekPage();
        click(week, R.id.timeLayoutMon);
        // The week page only asks for the day page, so its intent is reused to start
        // RoomScheduleDetailPage directly.
        Intent dayIntent = shadowOf(week).getNextStartedActivityForResult().intent;
        RoomScheduleDetailPage day = start(RoomScheduleDetailPage.class, dayIntent).get();
        assertEquals("0°C, 16°C, 22°C, 18°C", timeline(day, R.id.timelineBar));
        RecyclerView list = day.findViewById(R.id.recyclerList);
        assertEquals(4, list.getAdapter().getItemCount());

        // Add 12:00 ~ 13:00 home: 12:00 home, and at 13:00 back to away.
        click(day, R.id.addItem);
        // Adding uses request code 33, and the slot editor is started from that same intent.
        ShadowActivity.IntentForResult add = shadowOf(day).getNextStartedActivityForResult();
        assertEquals(33, add.requestCode);
        ScheduleSelectTimePage slot = start(ScheduleSelectTimePage.class, add.intent).get();
        pickTime(slot, R.id.startTimeLayout, 12, 0);
        pickTime(slot, R.id.endTimeLayout, 13, 0);
        assertEquals("12:00", text(slot, R.id.startTimeText));
        click(slot, R.id.homeLayouts);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.homeChecked).getVisibility());
        click(slot, R.id.updateBtn);
        assertEquals(Activity.RESULT_OK, shadowOf(slot).getResultCode());
        // receiveResult with the original intent matches it to request code 33 on the day page.
        shadowOf(day).receiveResult(add.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The timeline grows from four entries to six.
        assertEquals("0°C, 16°C, 22°C, 16°C, 22°C, 18°C", timeline(day, R.id.timelineBar));

        // Edit the 17:00 slot (a row tap) to manual 25°C.
        row(list, 4).performClick();
        // After the insertion, row 4 is the 17:00 ~ 22:30 slot; a tap opens the editor with
        // request code 34, filled in with that slot's times.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult edit = shadowOf(day).getNextStartedActivityForResult();
        assertEquals(34, edit.requestCode);
        slot = start(ScheduleSelectTimePage.class, edit.intent).get();
        assertEquals("17:00", text(slot, R.id.startTimeText));
        assertEquals("22:30", text(slot, R.id.endTimeText));
        click(slot, R.id.manualLayouts);
        // One step of temperatureAdd must show 25°C.
        click(slot, R.id.temperatureAdd);
        assertEquals("25°C", text(slot, R.id.manualTemperatureValue));
        click(slot, R.id.updateBtn);
        shadowOf(day).receiveResult(edit.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0°C, 16°C, 22°C, 16°C, 25°C, 18°C", timeline(day, R.id.timelineBar));

        // Delete the 06:30 wake slot after confirming.
        click(day, R.id.removeItem);
        // removeItem shows the delete buttons; row 0 is the 06:30 ~ 08:00 wake slot, and its
        // button asks for a confirmation that names that range.
        row(list, 0).findViewById(R.id.deleteBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().endsWith("06:30 ~ 08:00 ?"));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // Six rows drop to five, and the leading 0°C entry leaves the timeline.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("16°C, 22°C, 16°C, 25°C, 18°C", timeline(day, R.id.timelineBar));

        click(day, R.id.backBt);
        // Back on a changed day returns result code 100; given that result, the week page shows
        // the update button and takes over Monday's new timeline.
        assertEquals(100, shadowOf(day).getResultCode());
        shadowOf(week).receiveResult(dayIntent, 100, null);
        assertEquals(View.VISIBLE, week.findViewById(R.id.updateBt).getVisibility());
        assertEquals("16°C, 22°C, 16°C, 25°C, 18°C", timeline(week, R.id.timeLayoutMon));
    }

    @Test
    public void setPointChecksRefuseBadTimesNoModeAndANinthPoint() throws Exception {
        loadedWeekPage();
        // Saturday (selectDay 6) gets six points at 01:00 to 06:00 in house mode 2, inserted ahead
        // of its existing points, and numPoints is set to 7.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                ThermostatScheduleInfo info = r.where(ThermostatScheduleInfo.class).findFirst();
                info.setSelectDay(6);
                DayScheduleInfo saturday = info.getDayScheduleInfos().get(6);
                for (int hour = 1; hour <= 6; hour++) {
                    saturday.getSetPoints().add(hour - 1, new SetPointInfo(hour, 0, (byte) 2, (byte) 0));
                }
                saturday.setNumPoints(7);
            });
        }
        ScheduleSelectTimePage slot = start(ScheduleSelectTimePage.class, null).get();
        pickTime(slot, R.id.startTimeLayout, 10, 0);
        // An end time before the start time is refused with the time error.
        pickTime(slot, R.id.endTimeLayout, 9, 45);
        click(slot, R.id.updateBtn);
        assertEquals(slot.getString(R.string.schedule_schedule_time_error), message());

        // Valid times with no mode chosen bring up the mode error.
        pickTime(slot, R.id.endTimeLayout, 11, 0);
        click(slot, R.id.updateBtn);
        assertEquals(slot.getString(R.string.not_select_thermostat_mode), message());

        // 10:00 home and 11:00 back to the 09:00 home would make nine points.
        click(slot, R.id.homeLayouts);
        // Seven points plus the slot's start and end would make nine, which is refused as out of
        // range, and the page stays open.
        click(slot, R.id.updateBtn);
        assertEquals(slot.getString(R.string.schedule_data_out_of_range), message());
        assertTrue(!slot.isFinishing());
    }

    @Test
    public void aSlotReplacesThePointsInsideAndEndsWithTheModeInEffectBefore() throws Exception {
        loadedWeekPage();
        // Sunday: 08:00 home, 23:00 sleep; Saturday ends with 09:00 home.
        RoomScheduleSelectTimeViewModel early = new RoomScheduleSelectTimeViewModel();
        // 05:00 ~ 06:00 in mode 0x02 puts mode 2 at 05:00; at 06:00 the mode in effect before it
        // comes back, which is Saturday's last point, 09:00 home, shown as 1.
        setSlot(early, 5, 0, 6, 0, 0x02);
        RoomScheduleSelectTimeViewModel late = new RoomScheduleSelectTimeViewModel();
        // 07:00 ~ 23:30 in mode 0x04 replaces Sunday's 08:00 and 23:00 points; at 23:30 the mode
        // in effect before, sleep, shown as 2, comes back.
        setSlot(late, 7, 0, 23, 30, 0x04);
        try (Realm realm = Realm.getDefaultInstance()) {
            // Sunday is index 0 of the room's day list; each point prints as hh:mm/mode.
            List<SetPointInfo> sunday = realm.where(ThermostatScheduleInfo.class).findFirst()
                    .getDayScheduleInfos().get(0).getSetPoints();
            StringBuilder points = new StringBuilder();
            for (SetPointInfo p : sunday) {
                points.append(String.format("%02d:%02d/%d ", p.getHour(), p.getMin(), p.getHouseMode()));
            }
            assertEquals("05:00/2 06:00/1 07:00/4 23:30/2 ", points.toString());
        }
    }

    private static void setSlot(RoomScheduleSelectTimeViewModel vm, int sh, int sm, int eh, int em, int mode) {
        // Sets the slot's times and mode on the given view model, requires the time, mode and
        // capacity checks to pass, and only then writes the change with updateSetInfoData.
        vm.setStartHour(sh);
        vm.setStartMin(sm);
        vm.setEndHour(eh);
        vm.setEndMin(em);
        vm.changeHouseModeValue(mode);
        assertTrue(vm.checkTimesLogic() && vm.checkSelectedMode() && vm.canSetData());
        vm.updateSetInfoData();
    }

    private static String message() {
        // The message of the latest alert dialog.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
