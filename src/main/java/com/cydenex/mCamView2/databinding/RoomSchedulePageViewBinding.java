/*
 * Exposes the thirty id'd views of the room schedule page as final fields, set once by the
 * protected constructor in the alphabetical order of its parameters. Four temperature groups,
 * away, home, sleep and wake, each contribute an Add ImageView, a Less ImageView and a
 * TemperatureValue TextView; the rest are layouts, text views, images and two buttons. There is no
 * state beyond these references and no behaviour of its own.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RoomSchedulePageViewBinding extends ViewDataBinding {
    /**
     * A LinearLayout, as are autoSchedule, controlScheduleLayouts, scheduleSetting,
     * switchModeLayout and timelineTotalLayout, six in all.
     */
    @NonNull
    public final LinearLayout autoHouseMode;
    @NonNull
    public final TextView autoHouseModeText;
    @NonNull
    public final LinearLayout autoSchedule;
    /**
     * awayAdd, awayLess and awayTemperatureValue sit together, and home, sleep and wake follow the
     * same three-field pattern.
     */
    @NonNull
    public final ImageView awayAdd;
    @NonNull
    public final ImageView awayLess;
    @NonNull
    public final TextView awayTemperatureValue;
    @NonNull
    public final ImageView backBt;
    /**
     * ImageViews have no checked state of their own, so whether checkAuto or checkSchedule looks
     * selected depends only on the image or visibility that code assigns to them.
     */
    @NonNull
    public final ImageView checkAuto;
    @NonNull
    public final ImageView checkSchedule;
    @NonNull
    public final LinearLayout controlScheduleLayouts;
    /**
     * The only ToggleButton; its checked state lives in the view, and the binding neither reads
     * nor observes it.
     */
    @NonNull
    public final ToggleButton enableToggleButton;
    @NonNull
    public final TextView guideOfHouseMode;
    @NonNull
    public final ImageView homeAdd;
    @NonNull
    public final ImageView homeLess;
    @NonNull
    public final TextView homeTemperatureValue;
    @NonNull
    public final TextView roomName;
    @NonNull
    public final LinearLayout scheduleSetting;
    @NonNull
    public final TextView scheduleSettingText;
    @NonNull
    public final ImageView sleepAdd;
    @NonNull
    public final ImageView sleepLess;
    @NonNull
    public final TextView sleepTemperatureValue;
    @NonNull
    public final LinearLayout switchModeLayout;
    /**
     * temperatureCool, temperatureHot and temperatureScaleBt are three separate ImageViews, not a
     * linked group.
     */
    @NonNull
    public final ImageView temperatureCool;
    @NonNull
    public final ImageView temperatureHot;
    @NonNull
    public final ImageView temperatureScaleBt;
    @NonNull
    public final LinearLayout timelineTotalLayout;
    /**
     * The one plain Button, typed Button rather than ImageView.
     */
    @NonNull
    public final Button updateBt;
    @NonNull
    public final ImageView wakeAdd;
    @NonNull
    public final ImageView wakeLess;
    @NonNull
    public final TextView wakeTemperatureValue;

    /**
     * Fourteen of the thirty view parameters are ImageViews and eight are TextViews, so two
     * swapped arguments of one type compile and bind the wrong view.
     */
    protected RoomSchedulePageViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout autoHouseMode
            , TextView autoHouseModeText
            , LinearLayout autoSchedule
            , ImageView awayAdd
            , ImageView awayLess
            , TextView awayTemperatureValue
            , ImageView backBt
            , ImageView checkAuto
            , ImageView checkSchedule
            , LinearLayout controlScheduleLayouts
            , ToggleButton enableToggleButton
            , TextView guideOfHouseMode
            , ImageView homeAdd
            , ImageView homeLess
            , TextView homeTemperatureValue
            , TextView roomName
            , LinearLayout scheduleSetting
            , TextView scheduleSettingText
            , ImageView sleepAdd
            , ImageView sleepLess
            , TextView sleepTemperatureValue
            , LinearLayout switchModeLayout
            , ImageView temperatureCool
            , ImageView temperatureHot
            , ImageView temperatureScaleBt
            , LinearLayout timelineTotalLayout
            , Button updateBt
            , ImageView wakeAdd
            , ImageView wakeLess
            , TextView wakeTemperatureValue) {
        // Runs before any field is assigned, as Java requires; the fields are final, so these
        // assignments are the only ones.
        super(_bindingComponent, _root, _localFieldCount);
        this.autoHouseMode = autoHouseMode;
        this.autoHouseModeText = autoHouseModeText;
        this.autoSchedule = autoSchedule;
        this.awayAdd = awayAdd;
        this.awayLess = awayLess;
        this.awayTemperatureValue = awayTemperatureValue;
        this.backBt = backBt;
        this.checkAuto = checkAuto;
        this.checkSchedule = checkSchedule;
        this.controlScheduleLayouts = controlScheduleLayouts;
        this.enableToggleButton = enableToggleButton;
        this.guideOfHouseMode = guideOfHouseMode;
        this.homeAdd = homeAdd;
        this.homeLess = homeLess;
        this.homeTemperatureValue = homeTemperatureValue;
        // roomName is an ordinary TextView; nothing here fills in its text.
        this.roomName = roomName;
        this.scheduleSetting = scheduleSetting;
        this.scheduleSettingText = scheduleSettingText;
        this.sleepAdd = sleepAdd;
        this.sleepLess = sleepLess;
        this.sleepTemperatureValue = sleepTemperatureValue;
        this.switchModeLayout = switchModeLayout;
        this.temperatureCool = temperatureCool;
        this.temperatureHot = temperatureHot;
        this.temperatureScaleBt = temperatureScaleBt;
        this.timelineTotalLayout = timelineTotalLayout;
        this.updateBt = updateBt;
        this.wakeAdd = wakeAdd;
        this.wakeLess = wakeLess;
        // The last assignment; after it, every one of the thirty fields refers to the view passed
        // in.
        this.wakeTemperatureValue = wakeTemperatureValue;
    }
}
