/*
 * Asks the gateway picked in the camera list (ZwaveShareData's cd_for_camList_item) for its event
 * log over UDP and lists each event's time, source and detail. The request runs off the main
 * thread with a 10-second timeout; the reply is checked for a response code, then parsed into the
 * events list that the adapter reads. Any failure, from socket creation to timeout or a nonzero
 * code, shows the same failure text. The pending request is disposed in onDestroy.
 */
package com.cydenex.mCamView2.EventHistory;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.GSSc.GSScSenderObservable;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.EventLogItemBinding;
import com.cydenex.mCamView2.databinding.GatewayEventHistoryLayoutBinding;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.ZwaveLogEventData;
import com.cydenex.utility.ZwaveShareData;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The event log of the gateway whose playback menu opened it (ZwaveShareData's
 * cd_for_camList_item), asked through the relay and read with ZwaveLogEventData, newest first.
 */
public class GatewayEventHistoryActivity extends Activity {
    /**
     * Filled once, from the reply; the adapter reads it directly.
     */
    private final ArrayList<ZwaveLogEventData.ZwaveLogEventObject> events = new ArrayList<>();
    private GatewayEventHistoryLayoutBinding binding;
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.gateway_event_history_layout);
        binding.eventList.setLayoutManager(new LinearLayoutManager(this));
        binding.eventList.setAdapter(new RecyclerView.Adapter<EventHolder>() {
            @NonNull
            @Override
            public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new EventHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.event_log_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull EventHolder holder, int position) {
                ZwaveLogEventData.ZwaveLogEventObject e = events.get(position);
                // e.time is taken as seconds and scaled to milliseconds for Date, then shown in
                // the device's time zone and locale.
                holder.binding.eventTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .format(new Date(e.time * 1000)));
                // The first true flag in the order camera, room, scene, door lock picks the label,
                // and none true falls back to device; the chosen string is formatted with e.id.
                holder.binding.eventSource.setText(getString(e.isCamera ? R.string.event_source_camera
                        : e.isRoom ? R.string.event_source_room : e.isScene ? R.string.event_source_scene
                        : e.isDoorLock ? R.string.event_source_door_lock : R.string.event_source_device, e.id));
                holder.binding.eventDetail.setText(getString(R.string.event_detail, e.event, e.action));
            }

            @Override
            public int getItemCount() {
                return events.size();
            }
        });
        // Must have been set before this page opens; its save_account and save_password
        // authenticate the request.
        CameraData cd = ZwaveShareData.instance().cd_for_camList_item;
        DatagramSocket socket;
        try {
            socket = new DatagramSocket();
        } catch (SocketException e) {
            binding.eventMessage.setText(R.string.event_log_fail);
            // Returning here leaves request null, which onDestroy checks.
            return;
        }
        // Sends the event-log request to port 6037 on an IO thread; with no reply in 10 seconds it
        // errors, and the reply or error is handled on the main thread.
        request = GSScSenderObservable.create(socket, 6037,
                        ZwaveRequestDataFactory.getEventLog(cd.camId, cd.save_account, cd.save_password))
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLog, e -> binding.eventMessage.setText(R.string.event_log_fail));
    }

    private void showLog(byte[] reply) {
        // A nonzero response code means the gateway refused; the list stays empty.
        if (new CameraFailReasonParseData(reply).responseCode != 0) {
            binding.eventMessage.setText(R.string.event_log_fail);
            return;
        }
        // Parses the event records from offset 0 of the same reply.
        events.addAll(new ZwaveLogEventData(reply, 0).logEventObjectArrayList);
        // The text is set to the empty notice but shown only when no events came; otherwise the
        // message view is hidden.
        binding.eventMessage.setText(R.string.event_log_empty);
        binding.eventMessage.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
        binding.eventList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            // Stops a pending request so its callbacks do not touch a destroyed page.
            request.dispose();
        }
        super.onDestroy();
    }

    static class EventHolder extends RecyclerView.ViewHolder {
        final EventLogItemBinding binding;

        EventHolder(EventLogItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
