package com.cydenex.utility.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert dialog builder. It shows a Cancel button (which only closes the dialog)
 * unless setNegativeButton replaces it or setCancelButtonGone removes it.
 */
public class AlertCustomDialog {
    private final AlertDialog.Builder builder;
    private boolean cancelButton = true;

    public AlertCustomDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(android.R.string.cancel, null);
    }

    public AlertCustomDialog setTitle(int titleId) { builder.setTitle(titleId); return this; }
    public AlertCustomDialog setTitle(String title) { builder.setTitle(title); return this; }
    public AlertCustomDialog setMessage(int messageId) { builder.setMessage(messageId); return this; }
    public AlertCustomDialog setMessage(CharSequence message) { builder.setMessage(message); return this; }
    public AlertCustomDialog setView(View view) { builder.setView(view); return this; }
    public AlertCustomDialog setCancelable(boolean cancelable) { builder.setCancelable(cancelable); return this; }

    public AlertCustomDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public AlertCustomDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertCustomDialog setCancelButtonGone() {
        cancelButton = false;
        return this;
    }

    public AlertDialog create() {
        if (!cancelButton) {
            builder.setNegativeButton(null, null);
        }
        return builder.create();
    }
}
