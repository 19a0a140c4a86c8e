package com.cydenex.mCamView2;

import android.os.Bundle;

/**
 * The Wi-Fi set-up's QR step after WifiEasyEasySetup1: the set-up page opened on its QR code,
 * drawn from the string step 1 built ("SSID_wifi"). The device's call-back, the naming and the
 * online check follow as on the set-up page, which hands the CameraData back.
 */
public class WifiEasyEasySetup3 extends WifiEasyEasySetupCustom {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String setup = getIntent().getStringExtra("SSID_wifi");
        if (setup == null)
            return;
        add_cam_show = false;
        mViewPager.setCurrentItem(3);
        random_char = Character.toChars(setup.charAt(0));
        showQrCode(setup);
    }
}
