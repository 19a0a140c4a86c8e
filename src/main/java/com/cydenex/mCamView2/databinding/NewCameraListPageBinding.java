package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of new_camera_list_page, which declares no views with ids and no variables.
 */
public abstract class NewCameraListPageBinding extends ViewDataBinding {
    protected NewCameraListPageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
