/*
 * Shows a calendar month and the recordings of one day, all read from the shared
 * RemotePlaybackGetter, with each row's thumbnail loaded from a file named after the recording.
 * Tapping a day makes the getter switch its current list, and the adapter then rebinds from that
 * list. Tapping a row sets the view model's onItemClick, and its observer places a
 * RemotePlaybackFragment over the content on the back stack. The leave-player event pops that
 * entry, and a back-stack listener shows the calendar again only when the stack is empty. While
 * any thumbnail file is missing, a handler rebinds the list once a second.
 */
package com.cydenex.mCamView2.RemotePlayback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.CalendarzNewBinding;
import com.cydenex.mCamView2.databinding.RemotePlaybackListLayoutBinding;
import com.cydenex.viewmodel.CalendarRemotePlaybackZViewModel;

import java.io.File;

import sun.bob.mcalendarview.vo.DateData;

/**
 * A camera's recordings of one source (extras CameraData and playback_status), as
 * RemotePlaybackGetter fetched them: the month with the recording days marked, the chosen day's
 * recordings with their thumbnails, and choosing one (the view model's onItemClick) plays it in a
 * RemotePlaybackFragment; leaving the player comes back here. Closing ends the getter's session.
 */
public class CalendarRemotePlaybackZ extends FragmentActivity {
    /**
     * The adapter keeps no copy of the recordings; its size and rows are read from this getter on
     * every call, so any change to the getter's list needs notifyDataSetChanged.
     */
    private final RemotePlaybackGetter getter = RemotePlaybackGetter.getInstance();
    /** Rebinds the day's rows while thumbnails are still being downloaded. */
    private final Handler iconHandler = new Handler();
    private CalendarzNewBinding binding;
    private CalendarRemotePlaybackZViewModel viewModel;
    private final RecyclerView.Adapter<RecordingHolder> adapter = new RecyclerView.Adapter<RecordingHolder>() {
        @NonNull
        @Override
        public RecordingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.remote_playback_list_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordingHolder holder, int position) {
            // position indexes the getter's current list, so that list must not shrink between
            // getItemCount and binding unless the adapter is notified.
            RemotePlaybackGetter.PlaybackData data = getter.getCurrentPlayFileListArray().get(position);
            holder.binding.recordTime.setText(data.recordFileTitle);
            // The thumbnail file is the playback path followed by the recording's time and ".jpg";
            // for a path "/p/" and a time 1234 it is "/p/1234.jpg".
            File file = new File(getter.getPlaybackfilePath() + data.time + ".jpg");
            // length() is 0 for a missing file, so missing and empty files are not decoded.
            // decodeFile can still give null for data it cannot read, which takes the same
            // placeholder path.
            Bitmap icon = file.length() > 0 ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (icon != null) {
                holder.binding.thumbnail.setImageBitmap(icon);
            } else {
                holder.binding.thumbnail.setImageResource(R.drawable.empty_icon);
                // Dropping the pending refresh first means any number of missing thumbnails
                // schedule only one rebind, 1 s later. That rebind binds every row again, which
                // schedules another while any thumbnail is still missing.
                iconHandler.removeCallbacksAndMessages(null);
                iconHandler.postDelayed(this::notifyDataSetChanged, 1000);
            }
            // The row's recording goes into the view model's LiveData, and the observer set in
            // onCreate opens the player.
            holder.itemView.setOnClickListener(v -> viewModel.onItemClick.setValue(data));
        }

        @Override
        public int getItemCount() {
            return getter.getCurrentPlayFileListArray().size();
        }
    };

    static class RecordingHolder extends RecyclerView.ViewHolder {
        final RemotePlaybackListLayoutBinding binding;

        RecordingHolder(RemotePlaybackListLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a CameraData extra; its camId and name set up the page.
        CameraData cd = (CameraData) getIntent().getSerializableExtra("CameraData");
        // The view model is scoped to this activity, so it outlives configuration changes.
        viewModel = ViewModelProviders.of(this).get(CalendarRemotePlaybackZViewModel.class);
        viewModel.setCamId(cd.camId);
        binding = DataBindingUtil.setContentView(this, R.layout.calendarz_new);
        binding.cameraName.setText(cd.name);
        binding.playbackList.setLayoutManager(new LinearLayoutManager(this));
        binding.playbackList.setAdapter(adapter);
        // A day tap only changes the list; days without recordings are tapped through the same
        // path.
        binding.calendar.setOnDateClickListener((view, date) -> showDay(date));
        // The getter has already chosen the newest day.
        if (!getter.getCurrentPlayFileListArray().isEmpty()) {
            DateData newest = getter.getCurrentPlayFileListArray().get(0).recordDateData;
            binding.calendar.travelTo(newest);
            // The label shows the date the list already holds, without waiting for a tap.
            binding.selectedDate.setText(newest.getDateDataDate());
        }
        // The new fragment replaces everything under android.R.id.content. Its Bundle is empty,
        // and the chosen recording stays as the value of onItemClick. addToBackStack lets back or
        // the leave event return to the calendar.
        viewModel.onItemClick.observe(this, item -> getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, RemotePlaybackFragment.newInstance(new Bundle()))
                .addToBackStack(null).commit());
        // The pop removes the player entry, and the back-stack listener below then makes the
        // calendar visible again.
        viewModel.getLeavePlayerEvent().observe(this, v -> getSupportFragmentManager().popBackStack());
        // The calendar is hidden while the player is shown over it.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> binding.calendarLayout.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));
    }

    /** Lists the recordings of the chosen day; their thumbnails are fetched first. */
    private void showDay(DateData date) {
        // The getter must switch lists before notifyDataSetChanged, because the adapter reads the
        // getter's list while rebinding.
        getter.updateCurrentPlayFileListArray(date);
        binding.selectedDate.setText(date.getDateDataDate());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending thumbnail refresh so it does not rebind after the page is gone.
        iconHandler.removeCallbacksAndMessages(null);
        RemotePlaybackGetter.getInstance().unRegisterLiveUpdateState();
        super.onDestroy();
    }
}
