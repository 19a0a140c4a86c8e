package com.cydenex.mCamView2.EventHistory;

import android.app.Activity;

/**
 * The gateway's event log, which the playback menu opens; its content comes with its own work.
 */
public class GatewayEventHistoryActivity extends Activity {
}
