package com.cydenex.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages, one at a time: a new one replaces the one showing.
 */
public class ToastUtil {
    private static final ToastUtil instance = new ToastUtil();
    private Toast toast;

    public static ToastUtil getInstance() {
        return instance;
    }

    public void showToast(Context context, String text) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
