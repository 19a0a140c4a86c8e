/*
 * Drives the camera main page's playback menu under Robolectric against the GSSc relay's
 * in-process state. It checks which source rows show, which activity and extras each tap starts,
 * the dialogs and toasts for blocked or unreadable sources, and the lists that the calendar,
 * doorbell and event screens build. Each test edits NativeGSSc.state() under its lock, puts a
 * CameraData into ZwaveShareData, builds NewCameraMainPage, taps a row, and then polls the main
 * looper until the expected intent, dialog or view appears. The getter singleton and the seeded
 * device list persist from test to test, so tearDown restores the devices from the seed file and
 * drops the getter's live-update registration.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.mCamView2.DoorbellUtils.CalendarDoorBellPlaybackZ;
import com.cydenex.mCamView2.DoorbellUtils.DoorBellInfoList;
import com.cydenex.mCamView2.EventHistory.GatewayEventHistoryActivity;
import com.cydenex.mCamView2.RemotePlayback.CalendarRemotePlaybackZ;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter;
import com.cydenex.svplayer.SVRemotePlaybackPlayer;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.playbackData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

/** The playback menu of a camera (PlaybackList in NewCameraMainPage) and the recordings it fetches. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackListTest {
    /**
     * The camera id that garden() and every recording edit use; tests that need another device
     * replace camId after calling garden().
     */
    private static final String CAM = "000234567";
    /**
     * Unix seconds in ascending order: MAY2_21H and MAY2_22H are 3600 apart on one day and
     * MAY1_22H is 82800 earlier, so three recordings fall on two calendar days.
     */
    private static final long MAY1_22H = 1714600800, MAY2_21H = 1714683600, MAY2_22H = 1714687200;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton, so the lists and play type set by a tap on the main page can be
     * read back here after the next activity has been started.
     */
    private final RemotePlaybackGetter getter = RemotePlaybackGetter.getInstance();
    /**
     * The page last built by open(); it is replaced without being finished, so tests that open a
     * second camera finish it first.
     */
    private NewCameraMainPage page;

    @Before
    public void setUp() throws Exception {
        // Both are started before each test and stopped in tearDown in reverse order.
        GSScNativeManager.getInstance().startGSSc();
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();
        Thread.sleep(300);
    }

    @After
    public void tearDown() {
        // Undoes the live-update registration that the singleton getter would otherwise carry into
        // the next test.
        getter.unRegisterLiveUpdateState();
        ZwaveDeviceUpdateListener.instance().stopAutoUpdate();
        GSScNativeManager.getInstance().stopGSSc();
        // The devices are reloaded from the seed under the same lock the tests write with, so
        // recordings, statuses, online flags and events changed by one test do not reach the next.
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
        }
        // The doorbell tests point this property at a cloud file; clearing it returns later tests
        // to the default source.
        System.clearProperty("doorbell.cloud");
        // One test sets this false before building the camera list; it is set back here.
        SplashScreen.end_6039_thread = true;
    }

    /** The garden camera (SD card, NAS and time lapse), as the camera list hands it on. */
    private static CameraData garden() {
        CameraData cd = new CameraData();
        cd.camId = CAM;
        cd.name = "Garden camera";
        cd.model_id = 12;
        // With this byte the first test expects the SD card, time-lapse and NAS rows to be
        // visible; the privacy test zeroes it and expects the NAS and time-lapse rows to be gone.
        cd.function_bits[2] = 0x22;
        cd.save_account = AESUtils.encryptDecryptString("admin");
        cd.save_password = AESUtils.encryptDecryptString("garden5678");
        // The video password matches the saved one; the password-error check changes only this
        // field to make them differ.
        cd.password = cd.save_password;
        return cd;
    }

    /**
     * The page reads its camera from the shared ZwaveShareData field during setup(), so the field
     * must be set before the activity is built; setup() runs create, start and resume.
     */
    private void open(CameraData cd) {
        ZwaveShareData.instance().cd_for_camList_item = cd;
        page = Robolectric.buildActivity(NewCameraMainPage.class).setup().get();
    }

    /**
     * The click runs synchronously, and idling then runs whatever the click posted that is already
     * due; delayed work needs idleFor.
     */
    private void tap(int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls give successive
     * launches; the one-element array carries the value out of the lambda, and idleUntil fails the
     * test if no launch comes within 15 seconds.
     */
    private Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Replaces only the recordings of the given type on CAM, appending them in the order given so
     * tests can pass unsorted times; with no times, that type is left empty.
     */
    private static void setRecordings(int type, long... times) {
        synchronized (NativeGSSc.stateLock()) {
            List<RelayState.Recording> list = NativeGSSc.state().find(CAM).recordings;
            list.removeIf(r -> r.type == type);
            for (long t : times) {
                RelayState.Recording r = new RelayState.Recording();
                r.type = type;
                r.time = t;
                list.add(r);
            }
        }
    }

    @Test
    public void eachSourceChoosesItsTypeAndGoesOnToItsRecordings() throws Exception {
        open(garden());
        for (int id : new int[]{R.id.sd_card_layout, R.id.time_lapse, R.id.nas_layout})
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.door_layout).getVisibility());

        // Each pair is a row and the playback_status it must send: SD card 0, NAS 1, time lapse 2.
        // The same number must also appear as PlaybackList.playbackType and as the getter's
        // play-type ordinal.
        int[][] taps = {{R.id.sd_card_layout, 0}, {R.id.time_lapse, 2}, {R.id.nas_layout, 1}};
        for (int[] t : taps) {
            tap(t[0]);
            // started() consumes the intent, so each loop pass sees only its own launch.
            Intent intent = started();
            assertEquals(CalendarRemotePlaybackZ.class.getName(), intent.getComponent().getClassName());
            assertEquals(t[1], intent.getIntExtra("playback_status", -1));
            assertEquals(CAM, ((CameraData) intent.getSerializableExtra("CameraData")).camId);
            assertEquals(t[1], PlaybackList.playbackType);
            assertEquals(t[1], getter.getPlayType().ordinal());
            // the double-tap guard of the SD card and time-lapse rows lasts a second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // the seed's one NAS recording
        assertEquals(1, getter.getAllPlayFileList().size());
        // The NAS tap comes last in the loop, so the getter's list is the NAS one.
        assertEquals(MAY2_21H, getter.getAllPlayFileList().get(0).time);
    }

    @Test
    public void aDaysListComesBackSortedWithTheNewestDaySelected() throws Exception {
        // The times are given out of order: 22h on May 2, 22h on May 1, then 21h on May 2.
        setRecordings(0, MAY2_22H, MAY1_22H, MAY2_21H);
        open(garden());
        tap(R.id.sd_card_layout);
        started();
        List<Long> all = new ArrayList<>();
        getter.getAllPlayFileList().forEach(d -> all.add(d.time));
        // All recordings are sorted ascending by time across days.
        assertEquals(Arrays.asList(MAY1_22H, MAY2_21H, MAY2_22H), all);
        // Only May 2, the newest day, is current, with its two recordings; the earlier 21:00:00
        // one comes first.
        assertEquals(2, getter.getCurrentPlayFileListArray().size());
        assertEquals(new DateData(2024, 5, 2), getter.getCurrentPlayFileListArray().get(0).recordDateData);
        assertEquals("21:00:00", getter.getCurrentPlayFileListArray().get(0).recordFileTitle);
    }

    @Test
    public void theSourcesThatCannotBeReadGiveTheirDialogs() throws Exception {
        open(garden());
        // the time-lapse source holds nothing
        setRecordings(2);
        tap(R.id.time_lapse);
        assertDialog(app.getString(R.string.no_recorded_files));
        // the admin's video password is not the camera's (the SD card check uses the saved login)
        page.finish();
        CameraData wrong = garden();
        wrong.password = AESUtils.encryptDecryptString("old-password");
        open(wrong);
        tap(R.id.sd_card_layout);
        // shownMessages looks at every shown alert, not just the latest, so the match holds even
        // when a later dialog sits on top.
        idleUntil(() -> shownMessages().contains(app.getString(R.string.lvideo_password_error)));
        synchronized (NativeGSSc.stateLock()) {
            RelayState.Device d = NativeGSSc.state().find(CAM);
            // Each of these status values is expected to give its source's "playback unavailable"
            // dialog, as the two asserts below check.
            d.sdStatus = 0;
            d.nasStatus = 1;
        }
        // Waits out the guard left by the earlier SD card tap before the row is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(R.id.sd_card_layout);
        assertDialog(app.getString(R.string.sd_caard) + " " + app.getString(R.string.playback_unavailable));
        tap(R.id.nas_layout);
        assertDialog(app.getString(R.string.nas) + " " + app.getString(R.string.playback_unavailable));
        synchronized (NativeGSSc.stateLock()) {
            // With the device offline, the NAS tap gives the gateway-offline dialog instead.
            NativeGSSc.state().find(CAM).online = false;
        }
        tap(R.id.nas_layout);
        assertDialog(app.getString(R.string.gatewayoffline));
        // No tap in this test may have started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void thumbnailsAreStoredUnderTheCamerasPlaybackFolderAndTheDaysMarked() throws Exception {
        File icons = new File(app.getCacheDir(), "icons");
        icons.mkdirs();
        long[] times = {MAY1_22H, MAY2_21H, MAY2_22H};
        synchronized (NativeGSSc.stateLock()) {
            List<RelayState.Recording> list = NativeGSSc.state().find(CAM).recordings;
            list.clear();
            for (int i = 0; i < times.length; i++) {
                RelayState.Recording r = new RelayState.Recording();
                r.time = times[i];
                r.icon = new File(icons, i + ".jpg").getPath();
                // Widths 160, 161 and 162 make each JPEG's bytes differ, so a thumbnail stored
                // under the wrong recording would fail the byte comparison.
                ImageIO.write(new BufferedImage(160 + i, 90, BufferedImage.TYPE_INT_RGB), "jpg", new File(r.icon));
                list.add(r);
            }
        }
        open(garden());
        tap(R.id.sd_card_layout);
        started();
        // Three recordings on two days mark exactly May 1 and May 2.
        assertEquals(new HashSet<>(Arrays.asList(new DateData(2024, 5, 1), new DateData(2024, 5, 2))),
                new HashSet<>(MarkedDates.getInstance().getAll()));
        // the downloads start a second after the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File folder = new File(app.getFilesDir(), CAM + "/playback");
        for (int i = 0; i < times.length; i++) {
            // Each thumbnail is stored as its recording time plus ".jpg", for example
            // 1714683600.jpg for MAY2_21H.
            File icon = new File(folder, times[i] + ".jpg");
            File source = new File(icons, i + ".jpg");
            // Waiting for the lengths to match first lets a download still in progress finish
            // before the bytes are compared.
            idleUntil(() -> icon.length() == source.length());
            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(icon.toPath()));
        }
        // The getter's path ends with a slash.
        assertEquals(folder.getPath() + "/", getter.getPlaybackfilePath());
    }

    @Test
    public void privacyModeBlocksPlaybackWhileDropboxAndEventsOpen() throws Exception {
        CameraData cd = garden();
        // With the byte zeroed, the NAS and time-lapse rows are expected to be hidden; the privacy
        // value together with schedule v2 makes the SD card row show the privacy toast instead of
        // opening.
        cd.function_bits[2] = 0;
        cd.isPrivacy = 153;
        cd.support_schedule_v2 = 1;
        open(cd);
        assertEquals(View.GONE, page.findViewById(R.id.nas_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.time_lapse).getVisibility());
        tap(R.id.sd_card_layout);
        assertEquals(app.getString(R.string.privacy_mode), ShadowToast.getTextOfLatestToast());
        tap(R.id.dropbox_layout);
        // The Dropbox and event rows still open their activities under privacy mode.
        assertEquals(DropBoxStart.class.getName(), started().getComponent().getClassName());
        tap(R.id.event_layout);
        assertEquals(GatewayEventHistoryActivity.class.getName(), started().getComponent().getClassName());
        // a second on, the page's tip and schedule buttons are hidden
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both buttons are static fields of the page class, so they are read without the page
        // instance.
        assertEquals(View.GONE, NewCameraMainPage.tip_button.getVisibility());
        assertEquals(View.GONE, NewCameraMainPage.add_schedule_button.getVisibility());
    }

    @Test
    public void aPrivacyCameraOpenedFromTheCameraListShowsThePrivacyToast() throws Exception {
        NewCameraListPageTest.seed(CAM);
        // the camera reports schedule v2 (function byte 2 bit 2), with which privacy mode counts
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().find(CAM).functionBits[2] = 4;
        }
        // The stored record gets the same values as the relay state, and the assert below checks
        // that the CameraData the list hands on carries privacy 153.
        try (io.realm.Realm realm = io.realm.Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                com.cydenex.viewmodel.models.CameraInfo info = NewCameraListPageTest.stored(CAM);
                info.setFunction_bits(new byte[]{1, 0, 4, 0, 0, 0, 0});
                info.setIsPrivacy(153);
                info.setSupport_schedule_v2(1);
            });
        }
        // Set to false here and restored in tearDown.
        SplashScreen.end_6039_thread = false;
        org.robolectric.android.controller.ActivityController<NewCameraListPage> list = Robolectric.buildActivity(NewCameraListPage.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the first row starts the main page for a result; its intent is replayed into a
        // new NewCameraMainPage so the page is built as the list launched it.
        NewCameraListPageTest.list(list.get()).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent main = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        assertEquals(153, ZwaveShareData.instance().cd_for_camList_item.isPrivacy);
        page = Robolectric.buildActivity(NewCameraMainPage.class, main).setup().get();
        tap(R.id.sd_card_layout);
        assertEquals(app.getString(R.string.privacy_mode), ShadowToast.getTextOfLatestToast());
        // The list activity is taken down so it does not outlive the test.
        list.pause().stop().destroy();
    }

    @Test
    public void aDoorbellListsItsCloudRecordingsOrLeadsToTheCloudSetting() throws Exception {
        CameraData door = garden();
        door.camId = "000456789";
        door.name = "Front door";
        // With this model, the door row is expected to be the only one of these rows shown, as the
        // checks below expect.
        door.model_id = 210;
        open(door);
        for (int id : new int[]{R.id.sd_card_layout, R.id.time_lapse, R.id.nas_layout, R.id.dropbox_layout})
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.door_layout).getVisibility());
        tap(R.id.door_layout);
        Intent intent = started();
        assertEquals(CalendarDoorBellPlaybackZ.class.getName(), intent.getComponent().getClassName());
        assertEquals("Front door", intent.getStringExtra("cameraName"));
        // the entry without a proper date is left out
        assertEquals(2, DoorBellInfoList.pbDataArray.size());
        // The first entry's play path is camId, a slash, the time as yyyyMMddHHmmss and ".mp4",
        // giving 000456789/20240502180509.mp4 for 2024-05-02 18:05:09.
        playbackData first = DoorBellInfoList.pbDataArray.get(0);
        assertEquals("2024-05-02", first.date);
        assertEquals("18:05:09", first.file_name);
        assertEquals("000456789/20240502180509.mp4", first.file_name_for_play);
        assertEquals(1, first.triggerType);
        assertEquals(Arrays.asList(2024, 5, 2), Arrays.asList(first.year, first.month, first.day));

        // a doorbell the cloud holds nothing for
        page.finish();
        // The cloud holds no recordings for this id, which gives the aws_no_data dialog; its
        // positive button opens the cloud setting for this camera.
        door.camId = "000567890";
        open(door);
        tap(R.id.door_layout);
        AlertDialog dialog = assertDialog(app.getString(R.string.aws_no_data));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        intent = started();
        assertEquals(OtherSettingsAwsSetting.class.getName(), intent.getComponent().getClassName());
        assertEquals("000567890", ((CameraData) intent.getSerializableExtra("CameraData")).camId);

        // the cloud cannot be read
        System.setProperty("doorbell.cloud", new File(app.getCacheDir(), "none.json").getPath());
        tap(R.id.door_layout);
        assertDialog(app.getString(R.string.aws_get_list_fail));
    }

    @Test
    public void aDayPickedOnTheCalendarListsItsRecordingsAndATapPlaysOne() throws Exception {
        // Only the May 1 recording gets a thumbnail, and that is the row checked below.
        File icon = new File(app.getCacheDir(), "may1.jpg");
        ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "jpg", icon);
        setRecordings(0, MAY2_22H, MAY1_22H, MAY2_21H);
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().find(CAM).recordings.stream().filter(r -> r.time == MAY1_22H).forEach(r -> r.icon = icon.getPath());
        }
        GatewayListSteps.home(CAM, "000123456", 0, "admin", "garden5678");
        open(garden());
        tap(R.id.sd_card_layout);
        // The calendar activity is built from the intent that the SD card tap started.
        ActivityController<CalendarRemotePlaybackZ> controller = Robolectric.buildActivity(CalendarRemotePlaybackZ.class, started()).setup();
        CalendarRemotePlaybackZ calendar = controller.get();
        assertEquals("Garden camera", text(calendar, R.id.cameraName));
        // The newest recorded day is preselected.
        assertEquals("2024-05-02", text(calendar, R.id.selectedDate));
        View days = calendar.findViewById(R.id.calendar);
        // Days without recordings have no background, while recorded days are marked with one.
        assertNull(days.findViewWithTag(new DateData(2024, 5, 3)).getBackground());
        View may1 = days.findViewWithTag(new DateData(2024, 5, 1));
        assertNotNull(may1.getBackground());

        // Clicking May 1 lists that day's recordings.
        may1.performClick();
        RecyclerView list = calendar.findViewById(R.id.playbackList);
        // its one recording, whose thumbnail comes after the list
        GatewayListSteps.idleUntil(() -> list.getChildCount() == 1 && ((ImageView) list.getChildAt(0)
                .findViewById(R.id.thumbnail)).getDrawable() instanceof BitmapDrawable, 15000);
        assertEquals("22:00:00", text(list.getChildAt(0), R.id.recordTime));
        // Tapping the row plays it, hides the calendar and titles the player with the date and
        // time.
        list.getChildAt(0).performClick();
        GatewayListSteps.idleUntil(() -> calendar.findViewById(R.id.filename_text) != null, 5000);
        assertEquals("2024-05-01 22:00:00", text(calendar, R.id.filename_text));
        assertEquals(View.GONE, calendar.findViewById(R.id.calendarLayout).getVisibility());
        SVRemotePlaybackPlayer player = calendar.findViewById(R.id.localPlayer);
        // Destroying the calendar must stop the player, and the wait fails the test if playback
        // goes on.
        controller.destroy();
        GatewayListSteps.idleUntil(() -> !player.isPlayingVideo(), 15000);
    }

    @Test
    public void aDoorbellsCloudRecordingsAreListedByDay() throws Exception {
        File cloud = new File(app.getCacheDir(), "cloud.json");
        // Three entries for one doorbell: 07:30 on May 1 of type 2, then 09:00 and 18:05:09.120 on
        // May 2, both of type 1.
        Files.write(cloud.toPath(), ("{\"000456789\": ["
                + "{\"date\": \"2024-05-01T07:30:00.000\", \"record\": \"a.mp4\", \"type\": 2},"
                + "{\"date\": \"2024-05-02T09:00:00.000\", \"record\": \"b.mp4\", \"type\": 1},"
                + "{\"date\": \"2024-05-02T18:05:09.120\", \"record\": \"c.mp4\", \"type\": 1}]}").getBytes());
        System.setProperty("doorbell.cloud", cloud.getPath());
        CameraData door = garden();
        door.camId = "000456789";
        door.name = "Front door";
        door.model_id = 210;
        open(door);
        tap(R.id.door_layout);
        Activity page = Robolectric.buildActivity(CalendarDoorBellPlaybackZ.class, started()).setup().get();
        assertEquals("Front door", text(page, R.id.cameraName));
        RecyclerView list = page.findViewById(R.id.recordList);
        List<String> rows = new ArrayList<>();
        // Each row is read as its day and time when its day header shows, otherwise as just the
        // time.
        for (int i = 0; i < list.getChildCount(); i++) {
            View day = list.getChildAt(i).findViewById(R.id.dayText);
            rows.add((day.getVisibility() == View.VISIBLE ? text(day, R.id.dayText) + " " : "") + text(list.getChildAt(i), R.id.recordTime));
        }
        // The list is newest first, with the day header only on each day's first row: 18:05:09
        // leads May 2, 09:00:00 follows without a header, and 07:30:00 opens May 1; milliseconds
        // are dropped.
        assertEquals(Arrays.asList("2024-05-02 18:05:09", "09:00:00", "2024-05-01 07:30:00"), rows);
    }

    @Test
    public void theEventsRowListsTheGatewaysEventsNewestFirst() throws Exception {
        String gateway = "000123456";
        long t0 = 1714600800;
        synchronized (NativeGSSc.stateLock()) {
            List<RelayState.Event> events = NativeGSSc.state().find(gateway).events;
            events.clear();
            // 35 events one minute apart; only the last (i = 34) is type 7 with event 0x62, the
            // rest are type 2 with 0x30, and action equals the index so each row can be
            // identified.
            for (int i = 0; i < 35; i++) {
                RelayState.Event e = new RelayState.Event();
                e.type = i == 34 ? 7 : 2;
                e.id = 3;
                e.event = i == 34 ? 0x62 : 0x30;
                e.action = i;
                e.time = t0 + 60 * i;
                events.add(e);
            }
        }
        CameraData cd = garden();
        cd.camId = gateway;
        cd.name = "Home gateway";
        cd.model_id = 40;
        cd.function_bits[2] = 0;
        cd.save_password = AESUtils.encryptDecryptString("admin1234");
        open(cd);
        tap(R.id.event_layout);
        // The event log is built from the intent that the events row started.
        Activity log = Robolectric.buildActivity(GatewayEventHistoryActivity.class, started()).setup().get();
        RecyclerView list = log.findViewById(R.id.eventList);
        // Waits for all 35 events to be in the adapter and for at least one row to be laid out.
        GatewayListSteps.idleUntil(() -> list.getAdapter().getItemCount() == 35 && list.getChildCount() > 0, 15000);
        assertEquals(View.GONE, log.findViewById(R.id.eventMessage).getVisibility());
        View newest = list.getChildAt(0);
        // The newest event, i = 34, is at t0 + 2040 seconds, formatted with the default locale and
        // time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date((t0 + 60 * 34) * 1000)),
                text(newest, R.id.eventTime));
        // Type 7 with id 3 reads "Door lock 3", and the events show in decimal: 0x62 as 98 and
        // 0x30 as 48.
        assertEquals("Door lock 3", text(newest, R.id.eventSource));
        assertEquals("Event 98, action 34", text(newest, R.id.eventDetail));
        assertEquals("Event 48, action 33", text(list.getChildAt(1), R.id.eventDetail));
        // the oldest comes last, from the log's second segment
        list.scrollToPosition(34);
        // Position 34 has no view holder until the list is scrolled there and laid out.
        GatewayListSteps.idleUntil(() -> list.findViewHolderForAdapterPosition(34) != null, 5000);
        View oldest = list.findViewHolderForAdapterPosition(34).itemView;
        // Type 2 reads as "Device 3".
        assertEquals("Device 3", text(oldest, R.id.eventSource));
        assertEquals("Event 48, action 0", text(oldest, R.id.eventDetail));

        // a camera that is no gateway has no log
        page.finish();
        // The garden camera is no gateway, so its log shows the event_log_fail message.
        open(garden());
        tap(R.id.event_layout);
        Activity none = Robolectric.buildActivity(GatewayEventHistoryActivity.class, started()).setup().get();
        GatewayListSteps.idleUntil(() -> app.getString(R.string.event_log_fail).equals(text(none, R.id.eventMessage)), 15000);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the latest alert dialog is showing with exactly this message, failing after 15
     * seconds, and returns it so callers can press its buttons.
     */
    private AlertDialog assertDialog(String message) throws InterruptedException {
        idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog;
    }

    /**
     * Collects the message of every alert dialog still showing, in the order Robolectric recorded
     * them.
     */
    private static List<String> shownMessages() {
        List<String> out = new ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing())
                out.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
        return out;
    }

    /**
     * Runs the main looper's due tasks, sleeps 20 ms so other threads can progress, then checks
     * the condition; it stops on success or after 15 seconds, and the last result decides the
     * assertion.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        boolean ok;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end);
        assertTrue(ok);
    }
}
