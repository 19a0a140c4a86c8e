package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of device_brand, which declares no views with ids and no variables.
 */
public abstract class DeviceBrandBinding extends ViewDataBinding {
    protected DeviceBrandBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
