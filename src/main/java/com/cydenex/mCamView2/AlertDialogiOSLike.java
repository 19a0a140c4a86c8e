package com.cydenex.mCamView2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert builder (an appcompat AlertDialog.Builder).
 */
public class AlertDialogiOSLike extends AlertDialog.Builder {
    public AlertDialogiOSLike(Context context) {
        super(context);
    }
}
