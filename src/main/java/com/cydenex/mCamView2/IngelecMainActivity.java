package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * The Ingelec home page, opened from IngelecCameraListActivity; its content comes with its own work.
 */
public class IngelecMainActivity extends Activity {
}
