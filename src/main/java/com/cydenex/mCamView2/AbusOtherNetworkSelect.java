/*
 * Lets the user pick either the wired or the advanced network settings screen for one camera. The
 * camera arrives as a serializable "CameraData" extra. Its saved account and password are copied
 * into a two-slot array, and the camera plus those credentials are forwarded unchanged to
 * whichever screen is chosen. Cancel closes the screen without starting anything.
 */
package com.cydenex.mCamView2;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.cydenex.mCamView2.databinding.AbusOtherNetworkSelectBinding;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ZwaveShareData;

public class AbusOtherNetworkSelect extends FragmentActivity {
    private static final String _TAG = "AbusOtherNetworkSelect";

    AbusOtherNetworkSelectBinding binding;

    /**
     * Slot 0 holds the saved account and slot 1 the saved password, both filled in getIntentData.
     */
    String[] Admin_data = new String[2];

    CameraData cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.abus_other_network_select);
        ZwaveShareData.instance().setFont(binding.relayout, AppUtils.getTypefaceByCustom(getAssets()));
        getIntentData();
        setListener();
    }

    private void getIntentData() {
        // The launching intent must carry extras containing a "CameraData" entry. The listeners
        // set up afterwards read cd and Admin_data only when tapped.
        cd = (CameraData) getIntent().getExtras().getSerializable("CameraData");
        Admin_data[0] = cd.save_account;
        Admin_data[1] = cd.save_password;
    }

    private void setListener() {
        binding.networkWiredNetworkLayout.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(AbusOtherNetworkSelect.this, OtherSettingsnetworkWired.class);
            Bundle event_b1 = new Bundle();
            event_b1.putSerializable("CameraData", cd);
            // Both branches put the same three extras under the same keys and differ only in the
            // target class.
            event_b1.putSerializable("admin_account", Admin_data[0]);
            event_b1.putSerializable("admin_pw", Admin_data[1]);
            intent.putExtras(event_b1);
            startActivity(intent);
        });
        binding.networkAdvancedLayout.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(AbusOtherNetworkSelect.this, OtherSettingsnetworkAdv.class);
            Bundle event_b1 = new Bundle();
            event_b1.putSerializable("CameraData", cd);
            event_b1.putSerializable("admin_account", Admin_data[0]);
            event_b1.putSerializable("admin_pw", Admin_data[1]);
            intent.putExtras(event_b1);
            startActivity(intent);
        });
        binding.cancelBt.setOnClickListener(v -> {
            finish();
        });
    }
}
