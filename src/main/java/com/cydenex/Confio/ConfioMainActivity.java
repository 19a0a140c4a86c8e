package com.cydenex.Confio;

import android.app.Activity;

/**
 * The Confio main page. So far only its name is used, as the addressee of the house-mode page's
 * "fullPage" message.
 */
public class ConfioMainActivity extends Activity {
}
