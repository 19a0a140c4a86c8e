package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of gateway_event_history_layout, which declares no views with ids and no variables.
 */
public abstract class GatewayEventHistoryLayoutBinding extends ViewDataBinding {
    protected GatewayEventHistoryLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
