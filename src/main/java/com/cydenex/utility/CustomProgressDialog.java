package com.cydenex.utility;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner that blocks the screen while a request runs.
 */
public class CustomProgressDialog extends Dialog {
    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog d = new CustomProgressDialog(context);
        d.setContentView(new ProgressBar(context));
        d.setCancelable(false);
        return d;
    }

    /** Callers reach createDialog through this field; it is never set (the method is static). */
    public static CustomProgressDialog customProgressDialog;

    /** A see-through dark screen that takes the taps while a request runs. */
    public static CustomProgressDialog transparentBlackDialog(Context context) {
        CustomProgressDialog d = new CustomProgressDialog(context);
        d.setContentView(new android.view.View(context));
        d.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0x80000000));
        d.setCancelable(false);
        return d;
    }

    /** The text shown with the spinner. */
    public void setMessage(String message) {
        setTitle(message);
    }
}
