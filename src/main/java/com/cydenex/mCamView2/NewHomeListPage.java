package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * The older home list page. Only its flags are used so far.
 */
public class NewHomeListPage extends Activity {
    /** Z-Wave support is derived from the function bits only while this is set. */
    public static boolean support_Zwave = true;
    /** Set once the splash has asked the GSS client to update its network interfaces. */
    public static boolean skip_check_network;
    /** Set by the camera list pages when they come to the front: the next upgrade checks may run. */
    public static boolean upgrade_config_status;
    public static boolean upgrade_fm_status;
}
