package com.cydenex.mCamView2;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.cydenex.utility.ZwaveDeviceUpdateListener;

/**
 * The house-mode and hotkey page the home lists open (request 17) for a user with hotkey rights
 * only: it hosts HouseModeWithHotkeyFragment, and listens for the device updates that carry the
 * hotkeys' states while it is open.
 */
public class HouseModeWithHotkey extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_house_mode_with_hotkey);
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.house_mode_fragment, new HouseModeWithHotkeyFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        ZwaveDeviceUpdateListener.instance().stopAutoUpdate();
        super.onDestroy();
    }
}
