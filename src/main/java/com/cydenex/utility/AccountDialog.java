/*
 * Builds an AlertDialog with an account field and a masked password field stacked vertically. On
 * OK it passes the typed text to the callback; on Cancel it reports the cancel. Each createDialog
 * call builds a new dialog, which the caller then shows.
 */
package com.cydenex.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydenex.mCamView2.R;

/**
 * Asks for a gateway's account and password.
 */
public class AccountDialog {
    public interface Callback {
        void onPositiveButton(String account, String password);

        void onNegativeButton();
    }

    private final Context context;
    private final String title;
    private final String message;
    private final Callback callback;

    public AccountDialog(Context context, Callback callback) {
        // The default title is the login string, with an empty message.
        this(context, context.getString(R.string.login), "", callback);
    }

    public AccountDialog(Context context, String title, String message, Callback callback) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.callback = callback;
    }

    public Dialog createDialog() {
        EditText account = new EditText(context);
        account.setHint(R.string.account);
        EditText password = new EditText(context);
        password.setHint(R.string.password);
        // The PASSWORD variation only masks characters when combined with the TEXT class, so both
        // flags are set.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(account);
        fields.addView(password);
        // Because the dialog is not cancelable, Back and outside taps do not close it. The fields
        // are read when OK is clicked, so the callback receives their current text, which may be
        // empty.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(fields)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (d, w) -> callback.onPositiveButton(account.getText().toString(), password.getText().toString()))
                .setNegativeButton(R.string.cancel, (d, w) -> callback.onNegativeButton())
                .create();
    }
}
