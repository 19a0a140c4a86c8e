/*
 * Binds each room in the caller's list to a live_room_item_layout tile. It sets the name and both
 * toggles directly, then hands the room, listener, adapter and sensor data to the binding. Each
 * binding receives this adapter, so every tile sees the same clickable flag.
 */
package com.cydenex.mCamView2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.databinding.LiveRoomItemLayoutBinding;
import com.cydenex.utility.ZwaveRoomInfoData;

import java.util.List;

/**
 * The adapter of the room grid: one tile (live_room_item_layout) per room, telling the listener of
 * its taps. Its tiles take taps only while it is clickable.
 */
public class RoomGridViewAdapter extends RecyclerView.Adapter<RoomGridViewAdapter.TileHolder> {
    /**
     * One flag shared by every tile through setAdapter; changing it reaches all bound tiles
     * through data binding.
     */
    private final ObservableBoolean clickable = new ObservableBoolean(true);
    /**
     * The caller's list itself, not a copy; changes to it need a notify call on this adapter.
     */
    private final List<ZwaveRoomInfoData> rooms;
    private final RoomSquareStatusListener listener;

    public RoomGridViewAdapter(List<ZwaveRoomInfoData> rooms, RoomSquareStatusListener listener) {
        this.rooms = rooms;
        this.listener = listener;
    }

    public ObservableBoolean getClickable() {
        return clickable;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LiveRoomItemLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.live_room_item_layout, parent, false);
        return new TileHolder(binding);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        ZwaveRoomInfoData room = rooms.get(position);
        holder.binding.roomName.setText(room.roomName);
        // The toggles are set from the room on every bind, so a recycled tile does not keep the
        // previous room's state.
        holder.binding.RoomPowerButton1.setChecked(room.power);
        holder.binding.RoomAlarmButton1.setChecked(room.alarm);
        holder.binding.setItem(room);
        holder.binding.setListener(listener);
        holder.binding.setAdapter(this);
        // sensor can be null; the binding receives it as it is.
        holder.binding.setSensor(room.sensor);
        // Applies the bindings now instead of on the next frame, so a recycled tile never shows
        // the previous room.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final LiveRoomItemLayoutBinding binding;

        TileHolder(LiveRoomItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
