package com.cydenex.mCamView2;

class LiveVideoActivityForRoomCamera$47 implements Runnable{
    final LiveVideoActivityForRoomCamera this$0;
    LiveVideoActivityForRoomCamera$47(LiveVideoActivityForRoomCamera liveVideoActivityForRoomCamera){
        this.this$0 = liveVideoActivityForRoomCamera;
    }
    /**
     * Finishes the activity on whichever thread runs this runnable.
     */
    public void run() {
        this.this$0.finish();
    }
}
