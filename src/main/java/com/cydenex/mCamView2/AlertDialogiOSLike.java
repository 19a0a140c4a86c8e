package com.cydenex.mCamView2;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert in the iOS look: a plain alert here.
 */
public class AlertDialogiOSLike extends AlertDialog.Builder {
    public AlertDialogiOSLike(Context context) {
        super(context);
    }
}
