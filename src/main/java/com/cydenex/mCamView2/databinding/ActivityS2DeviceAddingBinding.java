package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of activity_s2_device_adding, which declares no views with ids and no variables.
 */
public abstract class ActivityS2DeviceAddingBinding extends ViewDataBinding {
    protected ActivityS2DeviceAddingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
