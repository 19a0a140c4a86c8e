package com.cydenex.ZwaveApi;

import android.content.Context;

import com.cydenex.viewmodel.models.CameraInfo;

/**
 * The ABUS gateway test request of the brand picker's test button. This app has no such request
 * or reply, so sending reports a failure (-1) to the callback.
 */
public class AbusHandler {
    public interface Callback {
        void onAckRecevice();

        void onFail(int err_code);

        void onSucess(String macId);
    }

    private final Callback callback;

    public AbusHandler(Context context, CameraInfo cameraInfo, Callback callback) {
        this.callback = callback;
    }

    public void sendReq() {
        callback.onFail(-1);
    }
}
