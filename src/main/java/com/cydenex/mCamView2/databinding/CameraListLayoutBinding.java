package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of camera_list_layout, which declares no views with ids and no variables.
 */
public abstract class CameraListLayoutBinding extends ViewDataBinding {
    protected CameraListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
