/*
 * Lists the doorbell's cloud recordings from DoorBellInfoList.pbDataArray, sorted descending, with
 * a date header above the first record of each day. The page title comes from the cameraName
 * extra. The list is read once in onCreate, so recordings fetched after the page opens are not
 * shown.
 */
package com.cydenex.mCamView2.DoorbellUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.DoorbellPlaybackListBinding;
import com.cydenex.mCamView2.databinding.DoorbellPlaybackListLayoutBinding;
import com.cydenex.utility.playbackData;

import java.util.ArrayList;

/**
 * The doorbell's cloud recordings (extra cameraName), as the playback menu fetched them into
 * DoorBellInfoList.pbDataArray: newest day first, each day headed by its date.
 */
public class CalendarDoorBellPlaybackZ extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoorbellPlaybackListBinding binding = DataBindingUtil.setContentView(this, R.layout.doorbell_playback_list);
        binding.cameraName.setText(getIntent().getStringExtra("cameraName"));
        // A copy, so sorting here does not reorder the shared static list.
        ArrayList<playbackData> records = new ArrayList<>(DoorBellInfoList.pbDataArray);
        // Compares date followed by file name as plain strings, descending, so records of one date
        // end up next to each other, which the header test at bind time relies on.
        records.sort((a, b) -> (b.date + b.file_name).compareTo(a.date + a.file_name));
        binding.recordList.setLayoutManager(new LinearLayoutManager(this));
        binding.recordList.setAdapter(new RecyclerView.Adapter<RecordHolder>() {
            @NonNull
            @Override
            public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecordHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.doorbell_playback_list_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
                playbackData data = records.get(position);
                // A header shows at position 0 or where the date differs from the record above;
                // for dates A, A, B, headers show at positions 0 and 2.
                boolean newDay = position == 0 || !records.get(position - 1).date.equals(data.date);
                // Set both ways because a recycled holder keeps the visibility it had for its last
                // row.
                holder.binding.dayText.setVisibility(newDay ? View.VISIBLE : View.GONE);
                holder.binding.dayText.setText(data.date);
                // The file name is what the row shows as the record's time.
                holder.binding.recordTime.setText(data.file_name);
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        });
    }

    /**
     * Keeps the row binding so each bind needs no view lookups.
     */
    static class RecordHolder extends RecyclerView.ViewHolder {
        final DoorbellPlaybackListLayoutBinding binding;

        RecordHolder(DoorbellPlaybackListLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
