package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's directions, shown once after a first install or an update. Its button, and back,
 * open the gateway list and close the page.
 */
public class New_directions extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_directions);
        findViewById(R.id.directions_start).setOnClickListener(v -> openList());
    }

    @Override
    public void onBackPressed() {
        openList();
    }

    private void openList() {
        startActivity(new Intent(this, ZwaveSortCameraListActivity.class));
        finish();
    }
}
