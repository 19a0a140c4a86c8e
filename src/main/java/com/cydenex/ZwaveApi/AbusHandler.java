package com.cydenex.ZwaveApi;

import android.content.Context;

import com.cydenex.viewmodel.models.CameraInfo;

/**
 * The ABUS gateway test request of the brand picker's test button. The first commit holds neither
 * the request nor its reply, so sending reports a failure to the callback.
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
