package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * The screen the brand picker opens with selectBrand and modelName; its content comes with its own work.
 */
public class AllNewAddDeviceSetting extends Activity {
}
