package com.cydenex.mCamView2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cydenex.utility.MsgDialog;

class LiveVideoActivityForRoomCamera$5 extends Handler{

    final LiveVideoActivityForRoomCamera this$0;

    LiveVideoActivityForRoomCamera$5(LiveVideoActivityForRoomCamera liveVideoActivityForRoomCamera) {
        this.this$0 = liveVideoActivityForRoomCamera;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 242 acts, and only while neither dialog flag is set; every message still
        // reaches super.
        if (msg.what == 242 && !this.this$0.show_disconnect_dialog && !this.this$0.show_change_pw) {
            if (1 == this.this$0.record_status) {
                // Reset before the task starts, so a later 242 cannot launch a second
                // support_recording.
                this.this$0.record_status = 0;
                this.this$0.path = this.this$0.getFileStreamPath(this.this$0.cd.camId).toString();
                this.this$0.new support_recording().execute(new String[]{this.this$0.cd.camId});
                this.this$0.isWaitRecording = true;
            }
            if (LiveVideoActivityForRoomCamera.isRecording) {
                LiveVideoActivityForRoomCamera.stopRecording();
            }
            this.this$0.md = new MsgDialog(this.this$0, -1, R.string.lvideo_disconnected, false, R.string.ok, (di, i) -> {
                // Result code is 1 only when closed_channel_number is 0; otherwise 0.
                if (this.this$0.closed_channel_number == 0) {
                    this.this$0.resultCode = 1;
                } else {
                    this.this$0.resultCode = 0;
                }
                this.this$0.unRegisterUpdateListener();
                this.this$0.end_6666 = true;
                this.this$0.end = true;
                this.this$0.bundle = new Bundle();
                this.this$0.intent = new Intent();
                this.this$0.bundle.putSerializable("zwave_control_Camera", this.this$0.zwave_control_Camera);
                this.this$0.bundle.putSerializable("CameraData", this.this$0.cd);
                this.this$0.intent.putExtras(this.this$0.bundle);
                this.this$0.setResult(this.this$0.resultCode, this.this$0.intent);
                // While a recording is pending, finish waits 200 ms after setResult.
                if (this.this$0.isWaitRecording) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            LiveVideoActivityForRoomCamera$5.this.this$0.finish();
                        }
                    }, 200);
                } else {
                    this.this$0.finish();
                }
            });

            this.this$0.md.Show();
        }
        super.handleMessage(msg);
    }
}
