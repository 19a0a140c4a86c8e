/*
 * Adds a user to the selected gateway, or edits the user picked on the list page, by sending a
 * request to port 6037. The gateway comes from Realm and the user from the view model's static
 * selection, where null means a new user. save checks the fields, builds the authority mask from
 * four check boxes, and sends an add (item 252) or edit (item 253) request. The reply is searched
 * for a one-byte 0 under that item; success ends the page with RESULT_OK, and failure or a 10 s
 * timeout shows a message. Save is disabled while a request is pending.
 */
package com.cydenex.mCamView2.UserManagement;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.GSSc.TLV;
import com.cydenex.UserAccountApi.UserAccountRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ActivityUserDetailBinding;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.UserManagementActivityViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;
import com.cydenex.viewmodel.models.useraccount.UserAccountInfo;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

/**
 * The page that adds a user account to the selected gateway (name, password, authority) or, when
 * the user list selected one, changes that user's password and authority. The gateway saves it;
 * then the page ends with RESULT_OK so that the list reloads.
 */
public class UserDetailActivity extends FragmentActivity {

    /** The authority bits (AuthorityUtils) in the order of the page's check boxes. */
    private static final int[] AUTHORITY_BITS = {0x01, 0x02, 0x04, 0x08};

    private ActivityUserDetailBinding databinding;
    /**
     * Opened with the activity and closed in onDestroy, so every Realm read here happens between
     * those two points.
     */
    private final Realm realm = Realm.getDefaultInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CameraInfo gateway;
    /** The user being edited; null when one is added. */
    private UserAccountInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        databinding = (ActivityUserDetailBinding) DataBindingUtil.setContentView(this, R.layout.activity_user_detail);
        ZwaveShareData.instance().setFont(databinding.relayout, AppUtils.getTypefaceByCustom(getAssets()));
        // The first SelectCameraInfo row must exist; it holds the gateway and its saved account
        // and password.
        gateway = realm.where(SelectCameraInfo.class).findFirst().getCameraInfo();
        // A static value set by the list page; null means this page adds a user.
        user = UserManagementActivityViewModel.getSelectedUserAccountInfo();

        databinding.userDetailTitle.setText(user == null ? R.string.add_user : R.string.edit_user);
        if (user != null) {
            databinding.userName.setText(user.getUserName());
            // The name cannot change while editing, since the edit request names the user by id
            // and not by name.
            databinding.userName.setEnabled(false);
            CheckBox[] boxes = authorityBoxes();
            for (int i = 0; i < boxes.length; i++) {
                // Each box shows its bit, so authority 0x05 checks admin and operation.
                boxes[i].setChecked((user.getAuthority() & AUTHORITY_BITS[i]) != 0);
            }
        }
        databinding.zwaveBack.setOnClickListener(view -> finish());
        databinding.userSave.setOnClickListener(view -> save());
    }

    private CheckBox[] authorityBoxes() {
        return new CheckBox[]{databinding.authorityAdmin, databinding.authoritySetting,
                databinding.authorityOperation, databinding.authorityHotkey};
    }

    /** Sends the user to the gateway: item 252 adds, 253 edits; its result 0 means saved. */
    private void save() {
        // The name is trimmed and the password is not, so a password of spaces still counts as
        // filled.
        String name = databinding.userName.getText().toString().trim();
        String password = databinding.userPassword.getText().toString();
        if (name.isEmpty() || password.isEmpty()) {
            showMessage(R.string.user_name_password_empty);
            return;
        }
        int authority = 0;
        CheckBox[] boxes = authorityBoxes();
        // For example, admin and hotkey checked give 0x01 | 0x08 = 0x09.
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                authority |= AUTHORITY_BITS[i];
            }
        }
        int item = user == null ? 252 : 253;
        // Both requests carry the gateway's camId, saved account and saved password; the edit
        // request names the user by its account id.
        byte[] request = user == null
                ? UserAccountRequestDataFactory.addUserAccount(gateway.getCamId(), gateway.getSave_account(), gateway.getSave_password(), name, password, authority)
                : UserAccountRequestDataFactory.editUserAccount(gateway.getCamId(), gateway.getSave_account(), gateway.getSave_password(), user.getUserAccountId(), password, authority);
        // Stops a second send while one is pending; the callback turns the button back on whatever
        // the outcome.
        databinding.userSave.setEnabled(false);
        send(request, item, saved -> {
            databinding.userSave.setEnabled(true);
            if (saved) {
                setResult(RESULT_OK);
                finish();
            } else {
                showMessage(R.string.user_not_saved);
            }
        });
    }

    private void showMessage(int message) {
        new AlertCustomDialog(this).setMessage(message)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                })
                .create().show();
    }

    /** Sends a request; {@code then} learns on the main thread whether the reply's item holds result 0 (false after 10 s without one). */
    private void send(byte[] request, int item, java.util.function.Consumer<Boolean> then) {
        DatagramSocket sock;
        try {
            // Each send uses a new socket.
            sock = new DatagramSocket();
        } catch (SocketException e) {
            // If no socket can be made, the caller hears false at once, on the calling thread.
            then.accept(false);
            return;
        }
        disposables.add(GSScSenderObservable.create(sock, 6037, request)
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .map(reply -> {
                    boolean done = false;
                    for (TLV t : UserManagementActivityViewModel.replyItems(reply)) {
                        // Any reply item of the expected type holding one byte 0 counts as saved;
                        // other items are ignored.
                        done |= t.getType() == item && t.getLength() == 1 && t.getBuffer()[0] == 0;
                    }
                    return done;
                })
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(then::accept));
    }

    @Override
    protected void onDestroy() {
        // Drops a pending send so its callback does not run after the page is gone.
        disposables.clear();
        realm.close();
        super.onDestroy();
    }
}
