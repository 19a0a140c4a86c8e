package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of activity_date_range_select, which declares no views with ids and no variables.
 */
public abstract class ActivityDateRangeSelectBinding extends ViewDataBinding {
    protected ActivityDateRangeSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
