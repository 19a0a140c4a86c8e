/*
 * Wraps an AlertDialog.Builder: the setters forward to the builder and return this. create adds
 * the automatic Cancel button when it is still wanted and builds the dialog; show, dismiss,
 * isShowing and getButton then act on that dialog. The cancelButton flag carries state from the
 * setters to create, so every setter must run before create.
 */
package com.cydenex.utility.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.cydenex.mCamView2.R;

/**
 * The app's alert: title, message or view, up to three buttons, and a cancel button unless it is
 * taken away, another negative button is set or another button already reads Cancel. Cancelling
 * runs the cancel listener.
 */
public class AlertCustomDialog {
    private final AlertDialog.Builder builder;
    /**
     * Starts true, and the setters can only clear it, never set it back.
     */
    private boolean cancelButton = true;
    private DialogInterface.OnCancelListener cancelListener;
    private AlertDialog dialog;

    public AlertCustomDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public AlertCustomDialog setTitle(int resId) { builder.setTitle(resId); return this; }

    public AlertCustomDialog setTitle(String title) { builder.setTitle(title); return this; }

    public AlertCustomDialog setMessage(int resId) { builder.setMessage(resId); return this; }

    public AlertCustomDialog setMessage(String message) { builder.setMessage(message); return this; }

    public AlertCustomDialog setMessage(CharSequence message) { builder.setMessage(message); return this; }

    /**
     * Needs create first, since dialog is null until then. The platform hands out buttons only
     * after the dialog has been shown.
     */
    public android.widget.Button getButton(int which) { return dialog.getButton(which); }

    public void dismiss() { if (dialog != null) dialog.dismiss(); }

    public AlertCustomDialog setView(View view) { builder.setView(view); return this; }

    public AlertCustomDialog setPositiveButton(int resId, DialogInterface.OnClickListener l) {
        builder.setPositiveButton(resId, l);
        // A positive button labelled with the Cancel string already serves as the cancel button,
        // so no extra one is added.
        cancelButton &= resId != R.string.cancel;
        return this;
    }

    public AlertCustomDialog setNegativeButton(int resId, DialogInterface.OnClickListener l) {
        builder.setNegativeButton(resId, l);
        // The builder holds a single negative button, so an automatic Cancel added in create would
        // replace this one.
        cancelButton = false;
        return this;
    }

    public AlertCustomDialog setNeutralButton(int resId, DialogInterface.OnClickListener l) {
        builder.setNeutralButton(resId, l);
        cancelButton &= resId != R.string.cancel;
        return this;
    }

    public AlertCustomDialog setCancelButtonGone() { cancelButton = false; return this; }

    public AlertCustomDialog setCancelable(boolean cancelable) { builder.setCancelable(cancelable); return this; }

    public AlertCustomDialog overrideCustomCancelListener(DialogInterface.OnCancelListener l) {
        cancelListener = l;
        builder.setOnCancelListener(l);
        return this;
    }

    /** Builds the dialog, not yet shown; the callers keep this object as the dialog. */
    public AlertCustomDialog create() {
        if (cancelButton)
            builder.setNegativeButton(R.string.cancel, (d, w) -> d.cancel());
        dialog = builder.create();
        return this;
    }

    public void show() {
        // Throws unless create was called first.
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public AlertCustomDialog setPositiveButton(String text, DialogInterface.OnClickListener l) {
        // A text label is not compared with Cancel, so the automatic Cancel button is still added.
        builder.setPositiveButton(text, l);
        return this;
    }

    public AlertCustomDialog setNegativeButton(String text, DialogInterface.OnClickListener l) {
        builder.setNegativeButton(text, l);
        cancelButton = false;
        return this;
    }

    /** A button listener by its own name; it is a DialogInterface listener too. */
    public interface positiveClick extends DialogInterface.OnClickListener {
        /**
         * As the only abstract method, this lets a lambda stand wherever an OnClickListener is
         * expected; onClick forwards to it.
         */
        void onPositiveClick(DialogInterface dialog, int which);

        default void onClick(DialogInterface dialog, int which) {
            onPositiveClick(dialog, which);
        }
    }
}
