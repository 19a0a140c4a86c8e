package com.cydenex.mCamView2;

class LiveVideoActivityForRoomCamera$46 implements Runnable{

    final LiveVideoActivityForRoomCamera this$0;

    LiveVideoActivityForRoomCamera$46(LiveVideoActivityForRoomCamera liveVideoActivityForRoomCamera) {
        this.this$0 = liveVideoActivityForRoomCamera;
    }

    /**
     * Calls stopConnection on whichever thread runs this runnable.
     */
    public void run() {
        this.this$0.stopConnection();
    }
}
