package com.cydenex.mCamView2;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's iOS-styled alert builder: the platform AlertDialog builder.
 */
public class AlertDialogiOSLike extends AlertDialog.Builder {
    public AlertDialogiOSLike(Context context) {
        super(context);
    }
}
