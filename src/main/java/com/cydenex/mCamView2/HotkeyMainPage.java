package com.cydenex.mCamView2;

import android.app.Activity;

/**
 * The page of a hotkey's actions, which the house-mode page opens; its content comes with its own
 * work.
 */
public class HotkeyMainPage extends Activity {
}
