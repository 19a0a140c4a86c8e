package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * The QR scanner screen for a camera's ID and password. Scanning needs a camera, which this
 * host lacks: the screen opens and returns nothing.
 */
public class CameraTestActivity extends Activity {
}
