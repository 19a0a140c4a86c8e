package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * The doorbell's cloud (AWS) setting, which the playback menu opens; its content comes with its own work.
 */
public class OtherSettingsAwsSetting extends Activity {
}
