package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of device_brand_model_select_layout, which declares no views with ids and no variables.
 */
public abstract class DeviceBrandModelSelectLayoutBinding extends ViewDataBinding {
    protected DeviceBrandModelSelectLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
