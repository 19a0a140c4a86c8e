package com.cydenex.utility;

import android.content.res.Resources;

import com.cydenex.mCamView2.R;

/**
 * The text for a gateway's fail code: codes 12 to 17 are login failures, others are shown with
 * their number.
 */
public class FailCodeConverter {
    public static String toString(Resources res, int failCode) {
        if (failCode > 11 && failCode < 18)
            return res.getString(R.string.usernameerror);
        return res.getString(R.string.fail_code, failCode);
    }
}
