/*
 * Base binding for a room tile: it keeps final references to twelve views passed in by a subclass
 * and declares four nullable variables whose setters are abstract. A subclass maps the views,
 * passes them to the constructor and implements the four setters; this class itself never reads
 * the variable fields.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of one room tile (live_room_item_layout) and its variables: the room, the
 * listener told of taps, the grid adapter and the room's sensor readings.
 */
public abstract class LiveRoomItemLayoutBinding extends ViewDataBinding {
    /**
     * Fields are final and assigned once in the constructor, so each keeps the view passed in for
     * the binding's life.
     */
    public final android.widget.ToggleButton RoomAlarmButton1;
    public final android.widget.Button RoomHumidityScale1;
    public final android.widget.TextView RoomHumidityText1;
    public final android.widget.RelativeLayout RoomItem1;
    public final android.widget.Button RoomLuminanceScale1;
    public final android.widget.TextView RoomLuminanceText1;
    public final android.widget.Button RoomMainButton1;
    public final android.widget.Button RoomMainProgressButton1;
    public final android.widget.ToggleButton RoomPowerButton1;
    public final android.widget.Button RoomTemperatureScale1;
    public final android.widget.TextView RoomTemperatureText1;
    public final android.widget.TextView roomName;
    /**
     * The four variable fields start null, and their setters accept null.
     */
    @Nullable
    protected com.cydenex.utility.ZwaveRoomInfoData mItem;
    @Nullable
    protected com.cydenex.mCamView2.RoomSquareStatusListener mListener;
    @Nullable
    protected com.cydenex.mCamView2.RoomGridViewAdapter mAdapter;
    @Nullable
    protected com.cydenex.mCamView2.RoomSensorData mSensor;
    /**
     * View parameters are in alphabetical field order, and a subclass must pass its views in that
     * same order.
     */
    protected LiveRoomItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ToggleButton RoomAlarmButton1, android.widget.Button RoomHumidityScale1, android.widget.TextView RoomHumidityText1
        , android.widget.RelativeLayout RoomItem1, android.widget.Button RoomLuminanceScale1, android.widget.TextView RoomLuminanceText1
        , android.widget.Button RoomMainButton1, android.widget.Button RoomMainProgressButton1, android.widget.ToggleButton RoomPowerButton1
        , android.widget.Button RoomTemperatureScale1, android.widget.TextView RoomTemperatureText1, android.widget.TextView roomName
        ) {
        // The local field count sizes the base class's tracking of observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Assignments mirror the parameter list one to one; a swapped argument compiles whenever
        // the passed view is a subtype of the parameter, as a ToggleButton is of Button and a
        // Button is of TextView, so most swaps here would store a view under the wrong name
        // unnoticed.
        this.RoomAlarmButton1 = RoomAlarmButton1;
        this.RoomHumidityScale1 = RoomHumidityScale1;
        this.RoomHumidityText1 = RoomHumidityText1;
        this.RoomItem1 = RoomItem1;
        this.RoomLuminanceScale1 = RoomLuminanceScale1;
        this.RoomLuminanceText1 = RoomLuminanceText1;
        this.RoomMainButton1 = RoomMainButton1;
        this.RoomMainProgressButton1 = RoomMainProgressButton1;
        this.RoomPowerButton1 = RoomPowerButton1;
        this.RoomTemperatureScale1 = RoomTemperatureScale1;
        this.RoomTemperatureText1 = RoomTemperatureText1;
        this.roomName = roomName;
    }

    /**
     * Abstract; the subclass decides how the value is stored and whether a rebind is requested.
     */
    public abstract void setItem(@Nullable com.cydenex.utility.ZwaveRoomInfoData Item);

    public abstract void setListener(@Nullable com.cydenex.mCamView2.RoomSquareStatusListener Listener);

    public abstract void setAdapter(@Nullable com.cydenex.mCamView2.RoomGridViewAdapter Adapter);

    public abstract void setSensor(@Nullable com.cydenex.mCamView2.RoomSensorData Sensor);
}
