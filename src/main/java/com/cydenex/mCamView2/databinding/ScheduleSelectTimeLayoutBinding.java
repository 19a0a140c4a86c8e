/*
 * Exposes the twenty-four id'd views of the schedule time-selection screen as final fields, each
 * stored once by the protected constructor from a matching parameter. Five modes, away, home,
 * manual, sleep and wake, each contribute a Checked ImageView, a Layouts LinearLayout and a
 * TemperatureValue TextView. The remaining nine views are the start and end time rows, one
 * add/less pair, the title, and the back and update controls.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ScheduleSelectTimeLayoutBinding extends ViewDataBinding {
    /**
     * Nothing here links the five Checked ImageViews, so marking one does not clear the others.
     */
    @NonNull
    public final ImageView awayChecked;
    @NonNull
    public final LinearLayout awayLayouts;
    @NonNull
    public final TextView awayTemperatureValue;
    @NonNull
    public final ImageView backBt;
    /**
     * endTimeLayout and startTimeLayout are LinearLayouts, each with a TextView, endTimeText or
     * startTimeText, beside it in field order.
     */
    @NonNull
    public final LinearLayout endTimeLayout;
    @NonNull
    public final TextView endTimeText;
    @NonNull
    public final ImageView homeChecked;
    @NonNull
    public final LinearLayout homeLayouts;
    @NonNull
    public final TextView homeTemperatureValue;
    @NonNull
    public final ImageView manualChecked;
    @NonNull
    public final LinearLayout manualLayouts;
    @NonNull
    public final TextView manualTemperatureValue;
    @NonNull
    public final ImageView sleepChecked;
    @NonNull
    public final LinearLayout sleepLayouts;
    @NonNull
    public final TextView sleepTemperatureValue;
    @NonNull
    public final LinearLayout startTimeLayout;
    @NonNull
    public final TextView startTimeText;
    /**
     * Unlike the room schedule page binding, no mode here has its own Add or Less image;
     * temperatureAdd and temperatureLess are the single pair.
     */
    @NonNull
    public final ImageView temperatureAdd;
    @NonNull
    public final ImageView temperatureLess;
    @NonNull
    public final TextView titleTextView;
    /**
     * Named updateBtn here and updateBt in the room schedule page binding; the two fields belong
     * to different classes.
     */
    @NonNull
    public final Button updateBtn;
    @NonNull
    public final ImageView wakeChecked;
    @NonNull
    public final LinearLayout wakeLayouts;
    @NonNull
    public final TextView wakeTemperatureValue;

    /**
     * There are eight ImageView, eight TextView and seven LinearLayout parameters, so swapping two
     * of one type compiles and binds the wrong view.
     */
    protected ScheduleSelectTimeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView awayChecked
            , LinearLayout awayLayouts
            , TextView awayTemperatureValue
            , ImageView backBt
            , LinearLayout endTimeLayout
            , TextView endTimeText
            , ImageView homeChecked
            , LinearLayout homeLayouts
            , TextView homeTemperatureValue
            , ImageView manualChecked
            , LinearLayout manualLayouts
            , TextView manualTemperatureValue
            , ImageView sleepChecked
            , LinearLayout sleepLayouts
            , TextView sleepTemperatureValue
            , LinearLayout startTimeLayout
            , TextView startTimeText
            , ImageView temperatureAdd
            , ImageView temperatureLess
            , TextView titleTextView
            , Button updateBtn
            , ImageView wakeChecked
            , LinearLayout wakeLayouts
            , TextView wakeTemperatureValue) {
        // Java requires the base constructor first; the final fields below are then each assigned
        // exactly once.
        super(_bindingComponent, _root, _localFieldCount);
        this.awayChecked = awayChecked;
        this.awayLayouts = awayLayouts;
        this.awayTemperatureValue = awayTemperatureValue;
        this.backBt = backBt;
        this.endTimeLayout = endTimeLayout;
        this.endTimeText = endTimeText;
        this.homeChecked = homeChecked;
        this.homeLayouts = homeLayouts;
        this.homeTemperatureValue = homeTemperatureValue;
        this.manualChecked = manualChecked;
        this.manualLayouts = manualLayouts;
        this.manualTemperatureValue = manualTemperatureValue;
        this.sleepChecked = sleepChecked;
        this.sleepLayouts = sleepLayouts;
        this.sleepTemperatureValue = sleepTemperatureValue;
        this.startTimeLayout = startTimeLayout;
        this.startTimeText = startTimeText;
        this.temperatureAdd = temperatureAdd;
        this.temperatureLess = temperatureLess;
        this.titleTextView = titleTextView;
        this.updateBtn = updateBtn;
        this.wakeChecked = wakeChecked;
        this.wakeLayouts = wakeLayouts;
        // Last of the twenty-four assignments; the binding is complete once it runs.
        this.wakeTemperatureValue = wakeTemperatureValue;
    }
}
