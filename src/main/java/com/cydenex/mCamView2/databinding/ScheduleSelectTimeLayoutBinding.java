package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of schedule_select_time_layout, which declares no views with ids and no variables.
 */
public abstract class ScheduleSelectTimeLayoutBinding extends ViewDataBinding {
    protected ScheduleSelectTimeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
