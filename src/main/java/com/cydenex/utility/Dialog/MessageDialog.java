/*
 * Wraps one AlertDialog.Builder. setCallback swaps the OK listener, and show builds and shows a
 * fresh dialog from the builder each time.
 */
package com.cydenex.utility.Dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.cydenex.mCamView2.R;

/**
 * A titled message with OK; the callback gets the button pressed.
 */
public class MessageDialog {
    public interface Callback {
        void onClick(int which);
    }

    private final AlertDialog.Builder builder;

    public MessageDialog(Context context, String title, String message) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null);
    }

    public MessageDialog setCallback(Callback callback) {
        // Replaces the plain OK set in the constructor; which is DialogInterface.BUTTON_POSITIVE.
        builder.setPositiveButton(R.string.ok, (d, which) -> callback.onClick(which));
        return this;
    }

    public void show() {
        builder.show();
    }
}
