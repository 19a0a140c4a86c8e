/*
 * Builds a one-button AlertDialog.Builder at construction and shows it on Show(). Each Show() call
 * creates a new dialog from the same builder. A title of -1 leaves the dialog untitled, and the
 * String-message constructors mirror the resource-message ones.
 */
package com.cydenex.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with one button.
 */
public class MsgDialog {
    private final AlertDialog.Builder builder;

    public MsgDialog(Context context, int titleRes, int msgRes, boolean cancelable, int buttonRes,
                     DialogInterface.OnClickListener listener) {
        builder = new AlertDialog.Builder(context).setMessage(msgRes)
                .setCancelable(cancelable).setPositiveButton(buttonRes, listener);
        // -1: no title
        if (titleRes != -1) builder.setTitle(titleRes);
    }

    public void Show() {
        builder.show();
    }

    /** A message with an OK button and no title. */
    public MsgDialog(Context context, int msgRes) {
        // Passes -1 so no title is set, uses android.R.string.ok for the button, and gives a null
        // listener, so pressing OK only closes the dialog.
        this(context, -1, msgRes, true, android.R.string.ok, null);
    }

    /** A titled message given as text. */
    public MsgDialog(Context context, int titleRes, String msg, boolean cancelable, int buttonRes,
                     DialogInterface.OnClickListener listener) {
        builder = new AlertDialog.Builder(context).setMessage(msg)
                .setCancelable(cancelable).setPositiveButton(buttonRes, listener);
        if (titleRes != -1) builder.setTitle(titleRes);
    }

    /** An untitled message given as text. */
    public MsgDialog(Context context, String msg, boolean cancelable, int buttonRes,
                     DialogInterface.OnClickListener listener) {
        // Delegates to the titled text constructor with -1, so setTitle is never called.
        this(context, -1, msg, cancelable, buttonRes, listener);
    }
}
