package com.cydenex.mCamView2.RemotePlayback;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.viewmodel.CalendarRemotePlaybackZViewModel;

/**
 * A camera's recordings of one source (extras CameraData and playback_status), as
 * RemotePlaybackGetter fetched them: choosing one (the view model's onItemClick) plays it in a
 * RemotePlaybackFragment, and leaving the player comes back here. Closing ends the getter's
 * session.
 */
public class CalendarRemotePlaybackZ extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraData cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        CalendarRemotePlaybackZViewModel viewModel = ViewModelProviders.of(this).get(CalendarRemotePlaybackZViewModel.class);
        viewModel.setCamId(cd.camId);
        viewModel.onItemClick.observe(this, item -> getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, RemotePlaybackFragment.newInstance(new Bundle()))
                .addToBackStack(null).commit());
        viewModel.getLeavePlayerEvent().observe(this, v -> getSupportFragmentManager().popBackStack());
    }

    @Override
    protected void onDestroy() {
        RemotePlaybackGetter.getInstance().unRegisterLiveUpdateState();
        super.onDestroy();
    }
}
