package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * A page that MyApplication names among those for which it does not start the GSS client; nothing
 * in this app opens it.
 */
public class CameraListActivity extends Activity {
}
