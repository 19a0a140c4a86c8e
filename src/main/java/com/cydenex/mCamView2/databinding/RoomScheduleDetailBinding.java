/*
 * Stores the twelve id'd views of the schedule-detail screen, ten ImageViews plus a RecyclerView
 * and a CustomColorfulBar, as final fields set once by the protected constructor, which takes them
 * in the same alphabetical order.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nativ.eric.CustomColorfulBar;

public abstract class RoomScheduleDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView addItem;
    @NonNull
    public final ImageView backBt;
    /**
     * The day images run Fri, Mon, Sat, Sun, Thur, Tues, Wed, in name order rather than weekday
     * order, so code that indexes them by day needs its own mapping.
     */
    @NonNull
    public final ImageView imageFri;
    @NonNull
    public final ImageView imageMon;
    @NonNull
    public final ImageView imageSat;
    @NonNull
    public final ImageView imageSun;
    @NonNull
    public final ImageView imageThur;
    @NonNull
    public final ImageView imageTues;
    @NonNull
    public final ImageView imageWed;
    @NonNull
    public final RecyclerView recyclerList;
    @NonNull
    public final ImageView removeItem;
    @NonNull
    public final CustomColorfulBar timelineBar;

    /**
     * Ten of the twelve view parameters are ImageViews, so passing two of them in the wrong order
     * still compiles and binds the wrong view.
     */
    protected RoomScheduleDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView addItem
            , ImageView backBt
            , ImageView imageFri
            , ImageView imageMon
            , ImageView imageSat
            , ImageView imageSun
            , ImageView imageThur
            , ImageView imageTues
            , ImageView imageWed
            , RecyclerView recyclerList
            , ImageView removeItem
            , CustomColorfulBar timelineBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addItem = addItem;
        this.backBt = backBt;
        this.imageFri = imageFri;
        this.imageMon = imageMon;
        this.imageSat = imageSat;
        this.imageSun = imageSun;
        this.imageThur = imageThur;
        this.imageTues = imageTues;
        this.imageWed = imageWed;
        this.recyclerList = recyclerList;
        this.removeItem = removeItem;
        this.timelineBar = timelineBar;
    }
}
