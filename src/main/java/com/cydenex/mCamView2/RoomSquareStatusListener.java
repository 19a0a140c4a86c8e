package com.cydenex.mCamView2;

import android.view.View;

import com.cydenex.utility.ZwaveRoomInfoData;

/**
 * Told of the taps on a room tile: the tile itself, its power toggle and its alarm toggle.
 */
public interface RoomSquareStatusListener {
    void onItemClick(ZwaveRoomInfoData item);

    void onPowerChange(ZwaveRoomInfoData item, View view);

    void onAlarmChange(ZwaveRoomInfoData item, View view);
}
