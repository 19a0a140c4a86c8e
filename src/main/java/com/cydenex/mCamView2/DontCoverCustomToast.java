package com.cydenex.mCamView2;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast that replaces the one it showed before instead of queueing behind it.
 */
public class DontCoverCustomToast {

    private Toast toast;

    public void showToast(Context context, String text, int duration) {
        cancelToast();
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
