package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of device_model, which declares no views with ids and no variables.
 */
public abstract class DeviceModelBinding extends ViewDataBinding {
    protected DeviceModelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
