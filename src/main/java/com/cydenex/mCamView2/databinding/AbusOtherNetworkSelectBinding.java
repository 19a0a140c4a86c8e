package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of abus_other_network_select, which declares no views with ids and no variables.
 */
public abstract class AbusOtherNetworkSelectBinding extends ViewDataBinding {
    protected AbusOtherNetworkSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
