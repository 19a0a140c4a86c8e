package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * The scene editor, opened with the scene's "position", "sData_key" and "CameraData"; its content
 * comes with its own work.
 */
public class ZwaveSceneIfThenWhen extends Activity {
}
