package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * The Dropbox recordings, which the playback menu opens; its content comes with its own work.
 */
public class DropBoxStart extends Activity {
}
