package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of event_log_item, which declares no views with ids and no variables.
 */
public abstract class EventLogItemBinding extends ViewDataBinding {
    protected EventLogItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
