package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.mCamView2.databinding.IncomingCallLayoutBinding;
import com.cydenex.mCamView2.databinding.IncomingCallRingingBinding;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveDeviceUpdateListener;

/**
 * A doorbell's call page (the integrated camera list's doorbell picture, request 2, with its
 * "CameraData"): it rings with the doorbell's name (incoming_call_ringing); accept answers and
 * shows the doorbell's live video on channel 0 (incoming_call_layout), decline closes the page.
 * Leaving the call closes it; a doorbell that refuses its stream or is lost (0xF2) says it is
 * disconnected, then the page closes with result 1 and the doorbell's "CameraData", as the list
 * reads it.
 */
public class IncomingCallPage extends Activity implements ZwaveDeviceUpdateListener.LiveUpdateListener {
    private CameraData cd;
    private LiveVideoChannel live;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        IncomingCallRingingBinding ringing = DataBindingUtil.setContentView(this, R.layout.incoming_call_ringing);
        ringing.camNameText.setText(cd.name);
        ringing.cancel.setOnClickListener(v -> finish());
        ringing.accept.setOnClickListener(v -> answer());
    }

    private void answer() {
        IncomingCallLayoutBinding call = DataBindingUtil.setContentView(this, R.layout.incoming_call_layout);
        call.callLeave.setOnClickListener(v -> finish());
        live = new LiveVideoChannel(call.liveVideoView, cd, 0, this::disconnected);
        ZwaveDeviceUpdateListener.instance().registerLiveUpdateState(this);
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();
    }

    private void disconnected() {
        if (!live.isPlaying()) return;
        stopCall();
        new MsgDialog(this, -1, R.string.lvideo_disconnected, false, R.string.ok, (d, i) -> {
            setResult(1, new Intent().putExtra("CameraData", cd));
            finish();
        }).Show();
    }

    private void stopCall() {
        live.stop();
        new StopCameraConnecttion().setStopChannelNum(0).execute(cd);
    }

    /** The disconnect push (0xF2) naming the doorbell. */
    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState state, byte[] buffer,
                                   ZwaveDeviceUpdateListener.DeviceType type) {
        if (state != ZwaveDeviceUpdateListener.UpdateState.RECONNECT) return;
        for (TLV t : new GSScMessage(buffer).getTlvs()) {
            if (t.getType() == 0x02 && new String(t.getBuffer()).trim().equals(cd.camId))
                runOnUiThread(this::disconnected);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZwaveDeviceUpdateListener.instance().unRegisterLiveUpdateState(this);
        if (live != null && live.isPlaying()) stopCall();
    }
}
