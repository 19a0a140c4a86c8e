package com.cydenex.Confio;

import android.app.Activity;

/**
 * The Confio main page. Only its name is used, as the addressee of the house-mode page's
 * "fullPage" message; nothing in this app opens it.
 */
public class ConfioMainActivity extends Activity {
}
