package com.cydenex.mCamView2;

class LiveVideoActivityForRoomCamera$49 implements Runnable{
    final LiveVideoActivityForRoomCamera this$0;
    LiveVideoActivityForRoomCamera$49(LiveVideoActivityForRoomCamera liveVideoActivityForRoomCamera){
        this.this$0 = liveVideoActivityForRoomCamera;
    }
    /**
     * Finishes the activity on whichever thread runs this runnable.
     */
    public void run() {
        this.this$0.finish();
    }
}
