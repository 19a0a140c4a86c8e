package com.cydenex.mCamView2;

import android.os.Handler;
import android.util.Log;

class LiveVideoActivityForRoomCamera$1 implements Runnable{

    final LiveVideoActivityForRoomCamera this$0;

    LiveVideoActivityForRoomCamera$1(LiveVideoActivityForRoomCamera liveVideoActivityForRoomCamera) {
        this.this$0 = liveVideoActivityForRoomCamera;
    }

    public void run() {
        if (this.this$0.push_play_status != null && this.this$0.push_play_status.equals("open")) {
            Log.e("LiveVideoForRoom", "Screen turns ON!");
        }
        if (this.this$0.gen_handler != null) {
            // Clears every pending callback and message on gen_handler so none of them runs after
            // this teardown starts.
            this.this$0.gen_handler.removeCallbacksAndMessages(null);
        }
        try {
            // The static player is released and then nulled, so a second pass skips it.
            if (LiveVideoActivityForRoomCamera.audioPlayer != null) {
                try {
                    LiveVideoActivityForRoomCamera.audioPlayer.flush();
                    LiveVideoActivityForRoomCamera.audioPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                LiveVideoActivityForRoomCamera.audioPlayer.release();
                LiveVideoActivityForRoomCamera.audioPlayer = null;
            }
            if (!(this.this$0.socket_6666 == null || this.this$0.socket_6666.isClosed())) {
                this.this$0.socket_6666.close();
            }
        }
        catch (IllegalStateException e52) {
            e52.printStackTrace();
        }
        catch (Exception e6) {
        }
        // The socket is cleared even if close() threw, because both catches swallow the error.
        this.this$0.socket_6666 = null;
        // A pending recording defers implementBack by 500 ms instead of finishing.
        if (this.this$0.isWaitRecording) {
            this.this$0.disconnect.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Log.e("DevDebug", "*********** ");
                    LiveVideoActivityForRoomCamera$1.this.this$0.implementBack();
                }
            }, 500);
            return;
        }
        this.this$0.finish();
    }
}
