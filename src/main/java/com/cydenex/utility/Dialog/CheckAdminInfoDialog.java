/*
 * The constructor inflates the form, shows the camera id, and builds and shows the dialog at once.
 * OK writes the two entries into the matching Realm CameraInfo inside one transaction.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

/**
 * Asks for a doorbell's admin account and password and stores them, encoded, with the camera. It
 * shows itself when made; onDismiss runs when it closes.
 */
public class CheckAdminInfoDialog {

    public CheckAdminInfoDialog(Context context, String camId, Runnable onDismiss) {
        View v = LayoutInflater.from(context).inflate(R.layout.authentication_dialog, null);
        ((TextView) v.findViewById(R.id.caminfo_tv)).setText(camId);
        EditText user = v.findViewById(R.id.username_edit);
        EditText pw = v.findViewById(R.id.password_edit);
        new AlertDialogiOSLike(context).setTitle(R.string.authentication).setView(v).setCancelable(false)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    // An empty account leaves the stored login as it was; the password may be
                    // empty.
                    if (user.getText().length() == 0) return;
                    // try-with-resources closes this Realm instance once the synchronous
                    // transaction has committed.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> {
                            CameraInfo info = r.where(CameraInfo.class).equalTo("camId", camId).findFirst();
                            // If no camera has this id, nothing is written.
                            if (info != null) {
                                info.setSave_account(AESUtils.encryptDecryptString(user.getText().toString()));
                                info.setSave_password(AESUtils.encryptDecryptString(pw.getText().toString()));
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(d -> onDismiss.run())
                .create().show();
    }
}
