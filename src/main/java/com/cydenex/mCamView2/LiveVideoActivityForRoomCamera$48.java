package com.cydenex.mCamView2;

class LiveVideoActivityForRoomCamera$48 implements Runnable{

    final LiveVideoActivityForRoomCamera this$0;

    LiveVideoActivityForRoomCamera$48(LiveVideoActivityForRoomCamera liveVideoActivityForRoomCamera) {
        this.this$0 = liveVideoActivityForRoomCamera;
    }

    /**
     * Calls stopConnection on whichever thread runs this runnable.
     */
    public void run() {
        this.this$0.stopConnection();
    }
}
