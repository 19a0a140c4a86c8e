package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * A camera's wired network settings page, opened from AbusOtherNetworkSelect; its content comes with its own work.
 */
public class OtherSettingsnetworkWired extends Activity {
}
