package com.cydenex.mCamView2;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * A screen the start and the home lists open; its content comes with its own work.
 */
public class NewHomeMainPage extends Activity {
    /** The home picture NewHomeCropImage hands back. */
    public static Bitmap cropBitmap_new;

    /** The home (gateway) open now; its add screens check new names against it. */
    public static CameraData cd;
}
