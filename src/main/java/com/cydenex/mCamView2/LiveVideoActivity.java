package com.cydenex.mCamView2;

/**
 * The camera lists' live view of one camera (NewCameraListPage, NewCameraListIntegrationPage,
 * request 2): the room camera's live page, started with the camera's "CameraData". When the
 * camera is lost it hands back result 1 with its "CameraData", which the lists store and ask
 * about again.
 */
public class LiveVideoActivity extends LiveVideoActivityForRoomCamera {
}
