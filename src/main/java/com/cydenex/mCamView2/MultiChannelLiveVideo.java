package com.cydenex.mCamView2;

import android.app.Activity;
import android.os.Bundle;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.mCamView2.databinding.LiveVideo2Binding;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraGroupInfo;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * A camera group's live view (the camera lists' group rows, request 31): the group the list
 * selected (SelectCameraGroupInfo), up to four of its cameras, each on its own channel 0-3 in one
 * of live_video2's views with its name and online state. A camera that refuses its stream or is
 * lost (0xF2) is shown offline and its stream stopped; back and disconnect stop every stream and
 * hand back RESULT_OK.
 */
public class MultiChannelLiveVideo extends Activity implements ZwaveDeviceUpdateListener.LiveUpdateListener {
    private final List<CameraData> cameras = new ArrayList<>();
    private final List<LiveVideoChannel> channels = new ArrayList<>();
    private ImageView[] status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveVideo2Binding binding = DataBindingUtil.setContentView(this, R.layout.live_video2);
        TextureView[] views = {binding.liveVideoView, binding.liveVideoView2, binding.liveVideoView3, binding.liveVideoView4};
        TextView[] names = {binding.camera1Name, binding.camera2Name, binding.camera3Name, binding.camera4Name};
        status = new ImageView[]{binding.camera1Status, binding.camera2Status, binding.camera3Status, binding.camera4Status};
        try (Realm realm = Realm.getDefaultInstance()) {
            SelectCameraGroupInfo selected = realm.where(SelectCameraGroupInfo.class).findFirst();
            binding.camname.setText(selected.getSelectCameraGroupInfo().getName());
            for (CameraInfo info : selected.getSelectCameraGroupInfo().getCameraInfos()) {
                if (cameras.size() < views.length) cameras.add(CameraInfoConverter.convertToCameraData(info));
            }
        }
        for (int ch = 0; ch < cameras.size(); ch++) {
            int channel = ch;
            names[ch].setText(cameras.get(ch).name);
            showOnline(ch, cameras.get(ch).camColor == 1);
            channels.add(new LiveVideoChannel(views[ch], cameras.get(ch), ch, () -> lost(channel)));
        }
        binding.disconnect.setOnClickListener(v -> leave());
        binding.disconnectLandspace.setOnClickListener(v -> leave());
        ZwaveDeviceUpdateListener.instance().registerLiveUpdateState(this);
        ZwaveDeviceUpdateListener.instance().startAutoUpdate();
    }

    private void showOnline(int channel, boolean online) {
        status[channel].setBackgroundResource(online ? R.drawable.camera_online_green : R.drawable.camera_offline_red);
    }

    /** The camera of this channel refused its stream or went away. */
    private void lost(int channel) {
        stop(channel);
        showOnline(channel, false);
    }

    private void stop(int channel) {
        if (!channels.get(channel).isPlaying()) return;
        channels.get(channel).stop();
        new StopCameraConnecttion().setStopChannelNum(channel).execute(cameras.get(channel));
    }

    private void leave() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    /** The disconnect push (0xF2) naming one of the group's cameras. */
    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState state, byte[] buffer,
                                   ZwaveDeviceUpdateListener.DeviceType type) {
        if (state != ZwaveDeviceUpdateListener.UpdateState.RECONNECT) return;
        for (TLV t : new GSScMessage(buffer).getTlvs()) {
            for (int ch = 0; ch < cameras.size(); ch++) {
                int channel = ch;
                if (t.getType() == 0x02 && new String(t.getBuffer()).trim().equals(cameras.get(ch).camId))
                    runOnUiThread(() -> lost(channel));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZwaveDeviceUpdateListener.instance().unRegisterLiveUpdateState(this);
        for (int ch = 0; ch < channels.size(); ch++) stop(ch);
    }
}
