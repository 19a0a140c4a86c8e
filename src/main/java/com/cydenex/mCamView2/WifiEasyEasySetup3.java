package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * The Wi-Fi setup step WifiEasyEasySetup1 opens with SSID_wifi, CameraData and Home; its content
 * comes with its own work.
 */
public class WifiEasyEasySetup3 extends Activity {
}
