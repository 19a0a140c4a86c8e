package com.cydenex.mCamView2;

import com.cydenex.utility.ChannelData;

class LiveVideoActivityForRoomCamera$7 implements VideoChannelManager.OnChannelChangeListener {

    final LiveVideoActivityForRoomCamera this$0;

    LiveVideoActivityForRoomCamera$7(LiveVideoActivityForRoomCamera liveVideoActivityForRoomCamera) {
        this.this$0 = liveVideoActivityForRoomCamera;
    }

    public void onRemove(int position, ChannelData cd) {
        // stopConnection runs on a new thread, so onRemove returns without waiting for it to
        // finish.
        new Thread(new Runnable() {
            public void run() {
                LiveVideoActivityForRoomCamera$7.this.this$0.stopConnection();
            }
        }).start();
    }
}
