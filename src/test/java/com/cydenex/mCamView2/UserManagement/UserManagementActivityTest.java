/*
 * Drives the user-management list and its detail page under Robolectric against the relay state
 * that GSScNativeManager serves for gateway 000123456. setUp stores that gateway in Realm with
 * encrypted admin credentials and marks it selected. It then starts the relay, builds the activity
 * and waits for three users to load. Each test changes relay users directly or through the UI,
 * then checks the list, the Realm records and the relay's own users. Relay state is touched only
 * under NativeGSSc.stateLock(). tearDown puts the seed devices back so every test starts from the
 * same users.
 */
package com.cydenex.mCamView2.UserManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.GSSc.RelayState;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.RoomGroupImagePath;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.useraccount.UserAccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

/**
 * Every test starts from the list setUp leaves: three rows, with Anna at position 1 and Ben right
 * after her.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagementActivityTest {

    /** The picker's images: one row whose DATA column is the file that stands for the picture. */
    public static class Images extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; a test sets it before
         * registering the provider, and every query then returns this one path.
         */
        static String path;

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever URI or projection is asked for, the cursor has only the DATA column and one
            // row, so resolving the picked image always yields path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) { return "image/png"; }

        /**
         * The picker flow only queries, so writes change nothing and report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Set by setUp before each test and used by the row helpers below.
     */
    private UserManagementActivity page;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The activity finds the selected gateway and its saved account in Realm, so both must
        // exist before it is built; the credentials are stored in the form
        // AESUtils.encryptDecryptString returns.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                CameraInfo gateway = r.createObject(CameraInfo.class);
                gateway.setCamId("000123456");
                gateway.setSave_account(AESUtils.encryptDecryptString("admin"));
                gateway.setSave_password(AESUtils.encryptDecryptString("admin1234"));
                r.createObject(SelectCameraInfo.class).setCameraInfo(gateway);
            });
        }
        // Started before the activity is built so its first load of the user list gets an answer.
        GSScNativeManager.getInstance().startGSSc();
        page = Robolectric.buildActivity(UserManagementActivity.class).setup().get();
        list = page.findViewById(R.id.recyclerView);
        // The list loads asynchronously, so this waits until the adapter holds the three seeded
        // users.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @After
    public void tearDown() {
        // Stops the relay, then swaps the seed devices back in so users added or deleted here do
        // not carry over; the lock keeps relay threads from reading the list during the swap.
        GSScNativeManager.getInstance().stopGSSc();
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().devices = RelayState.load(RelayState.seedFile()).devices;
        }
    }

    /**
     * Runs queued main-looper work, then sleeps 20 ms so background threads can post results, for
     * up to 15 s. The condition is evaluated once more in the assert, so a success that arrives
     * just at the deadline still passes, and a condition that never held fails the test.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        assertTrue(done.getAsBoolean());
    }

    /**
     * Flushes pending UI work, then forces a 1000 by 2000 pixel layout so the RecyclerView binds
     * its view holders; a row that has never been laid out has no holder, and the lookup would
     * return null.
     */
    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.userName)).getText().toString();
    }

    /**
     * Changes only the relay's copy of the gateway; the app shows the new user only after it
     * reloads the list.
     */
    private static void addUser(int id, String name) {
        RelayState.User user = new RelayState.User();
        user.id = id;
        user.name = name;
        synchronized (NativeGSSc.stateLock()) {
            NativeGSSc.state().find("000123456").users.add(user);
        }
    }

    @Test
    public void theListComesFromTheGatewayAndRefreshes() throws Exception {
        assertEquals("Anna", name(1));
        addUser(4, "Cara");
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called the way a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Cara", name(3));
        // The spinner must be stopped once the reload has finished.
        assertTrue(!((SwipeRefreshLayout) page.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        // Add opens the user page; its OK reloads the list.
        page.findViewById(R.id.zwaveAdd).performClick();
        ShadowActivity.IntentForResult add = shadowOf(page).getNextStartedActivityForResult();
        // 29 is the request code for an add; the row edit further down uses 30.
        assertEquals(29, add.requestCode);
        assertEquals(UserDetailActivity.class.getName(), add.intent.getComponent().getClassName());
        addUser(5, "Dan");
        // Dan exists on the relay before the result arrives, so the count reaching 5 shows that
        // RESULT_OK triggered a reload.
        shadowOf(page).receiveResult(add.intent, Activity.RESULT_OK, null);
        idleUntil(() -> list.getAdapter().getItemCount() == 5);

        // A row tap edits that user.
        row(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(30, edit.requestCode);
        assertEquals(UserDetailActivity.class.getName(), edit.intent.getComponent().getClassName());
    }

    @Test
    public void deleteAsksThenRemovesTheUserOnTheGateway() throws Exception {
        // Remove mode shows a delete button on each row.
        page.findViewById(R.id.zwaveRemove).performClick();
        View delete = row(1).findViewById(R.id.deleteBtn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the user taken from the tapped row.
        assertEquals("Remove the user account Anna ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button deletes the user on the gateway; the list then reloads to two rows,
        // and the relay's user list shrinks to two as well.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        synchronized (NativeGSSc.stateLock()) {
            assertEquals(2, NativeGSSc.state().find("000123456").users.size());
        }
        // Ben moves up into Anna's position, and delete buttons are hidden again after the delete.
        assertEquals("Ben", name(1));
        assertEquals(View.GONE, row(1).findViewById(R.id.deleteBtn).getVisibility());
    }

    @Test
    public void aRowsPictureIsSetFromAChosenImageOrRemoved() throws Exception {
        // A real 4 by 4 PNG is written so the activity has an actual file to decode into a bitmap.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "anna.png");
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        Images.path = picture.getPath();
        // Registers Images under the test.images authority that the result URI below points to.
        Robolectric.setupContentProvider(Images.class, "test.images");
        // Granted so the activity may read the picked image's file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // Tapping the picture opens a context menu. Its items are then chosen by id: 21 starts an
        // ACTION_PICK, and 22 removes the picture.
        row(1).findViewById(R.id.userImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.onContextItemSelected(new RoboMenuItem(21));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The activity resolves the returned content URI through Images to the PNG path, shows the
        // bitmap and saves that path in Realm as a RoomGroupImagePath.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.images/1")));
        assertTrue(((ImageView) row(1).findViewById(R.id.userImage)).getDrawable() instanceof BitmapDrawable);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(picture.getPath(), realm.where(RoomGroupImagePath.class).findFirst().getPath());
        }

        row(1).findViewById(R.id.userImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.onContextItemSelected(new RoboMenuItem(22));
        // After item 22 the row no longer shows a bitmap.
        assertTrue(!(((ImageView) row(1).findViewById(R.id.userImage)).getDrawable() instanceof BitmapDrawable));
    }

    /** The user page the list opened for {@code requestCode}, its fields typed and saved. */
    private UserDetailActivity saveOnUserPage(int requestCode, String name, String password, int... authorityBoxes) {
        // Builds the detail page from the intent the list started and checks the request code. A
        // null name leaves the name field as the page filled it. Each id in authorityBoxes is
        // toggled from its current state, not set, before Save is pressed.
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(requestCode, opened.requestCode);
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, opened.intent).setup().get();
        if (name != null)
            ((EditText) detail.findViewById(R.id.userName)).setText(name);
        ((EditText) detail.findViewById(R.id.userPassword)).setText(password);
        for (int box : authorityBoxes)
            ((CheckBox) detail.findViewById(box)).toggle();
        detail.findViewById(R.id.userSave).performClick();
        return detail;
    }

    /**
     * Searches the relay's users on the gateway for an exact name match, and returns null when
     * none matches.
     */
    private static RelayState.User relayUser(String name) {
        synchronized (NativeGSSc.stateLock()) {
            for (RelayState.User u : NativeGSSc.state().find("000123456").users)
                if (u.name.equals(name))
                    return u;
        }
        return null;
    }

    /**
     * Reads the authority the app saved in Realm for that user name; findFirst gives null when no
     * record has the name, so this throws rather than returning a value.
     */
    private static int storedAuthority(String name) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(UserAccountInfo.class).equalTo("userName", name).findFirst().getAuthority();
        }
    }

    @Test
    public void anAddedUserIsSavedOnTheGatewayAndTheListReloadsWithItsAuthority() throws Exception {
        page.findViewById(R.id.zwaveAdd).performClick();
        // On a new user, ticking Setting and Operation must give authority 6 on the relay.
        UserDetailActivity detail = saveOnUserPage(29, "Cara", "cara55", R.id.authoritySetting, R.id.authorityOperation);
        idleUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("cara55", relayUser("Cara").password);
        assertEquals(6, relayUser("Cara").authority);
        // The list reloads only when it receives a result, so the detail page's RESULT_OK is
        // handed over here.
        shadowOf(page).receiveResult(new Intent(page, UserDetailActivity.class), Activity.RESULT_OK, null);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Cara", name(3));
        assertEquals(6, storedAuthority("Cara"));
    }

    @Test
    public void anEditedUserGetsItsNewPasswordAndAuthorityOnTheGateway() throws Exception {
        row(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null name keeps the name the edit intent filled in, which is checked as Anna below.
        UserDetailActivity detail = saveOnUserPage(30, null, "anna99", R.id.authorityAdmin, R.id.authorityHotkey);
        assertEquals("Anna", ((EditText) detail.findViewById(R.id.userName)).getText().toString());
        idleUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("anna99", relayUser("Anna").password);
        // Toggling Admin and Hotkey from Anna's current boxes must give authority 8 on the relay.
        assertEquals(8, relayUser("Anna").authority);
        shadowOf(page).receiveResult(new Intent(page, UserDetailActivity.class), Activity.RESULT_OK, null);
        // Realm is updated only by the reload, so this waits for the new authority instead of
        // reading it at once.
        idleUntil(() -> storedAuthority("Anna") == 8);
    }

    @Test
    public void aUserWithoutANameIsRefusedWithAMessage() throws Exception {
        page.findViewById(R.id.zwaveAdd).performClick();
        // An empty name with a non-empty password is refused before anything reaches the gateway.
        UserDetailActivity detail = saveOnUserPage(29, "", "secret1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.user_name_password_empty),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The page stays open, and the relay still holds exactly the three seed users.
        assertTrue(!detail.isFinishing());
        synchronized (NativeGSSc.stateLock()) {
            assertEquals(3, NativeGSSc.state().find("000123456").users.size());
        }
    }
}
