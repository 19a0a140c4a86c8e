package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of ingelec_camera_list_item_ui, which declares no views with ids and no variables.
 */
public abstract class IngelecCameraListItemUiBinding extends ViewDataBinding {
    protected IngelecCameraListItemUiBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
