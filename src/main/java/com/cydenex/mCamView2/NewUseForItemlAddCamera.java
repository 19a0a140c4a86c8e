package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The add chooser for a camera: by ID and password (IdPasswordSettingsCustom) or by Wi-Fi set-up
 * (WifiEasyEasySetup1). Each is opened with the "Home" this page was given (0 when none), and the
 * CameraData it hands back with RESULT_OK goes back to the caller the same way.
 */
public class NewUseForItemlAddCamera extends Activity {
    static final int ADD_BY_ID = 1;
    static final int ADD_BY_WIFI = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_use_for_iteml_add_camera);
        ((TextView) findViewById(R.id.add_title)).setText(titleId());
        findViewById(R.id.Btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.add_by_id).setOnClickListener(v -> open(IdPasswordSettingsCustom.class, ADD_BY_ID));
        findViewById(R.id.add_by_wifi).setOnClickListener(v -> open(WifiEasyEasySetup1.class, ADD_BY_WIFI));
    }

    /** 1 when adding a home to the gateway list, 0 when adding a camera inside the current home. */
    protected int fromHome() {
        return getIntent().getIntExtra("Home", 0);
    }

    protected int titleId() {
        return R.string.add_a_camera;
    }

    private void open(Class<? extends Activity> page, int requestCode) {
        Intent intent = new Intent(this, page);
        intent.putExtra("Home", fromHome());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("CameraData") != null) {
            setResult(RESULT_OK, new Intent().putExtra("CameraData", data.getSerializableExtra("CameraData")));
            finish();
        }
    }
}
