package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of room_schedule_page_view, which declares no views with ids and no variables.
 */
public abstract class RoomSchedulePageViewBinding extends ViewDataBinding {
    protected RoomSchedulePageViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
