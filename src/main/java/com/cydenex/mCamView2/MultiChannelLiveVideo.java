package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * A screen the camera list pages open; its content comes with its own work.
 */
public class MultiChannelLiveVideo extends Activity {
}
