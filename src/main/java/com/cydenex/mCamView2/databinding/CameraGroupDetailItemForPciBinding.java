package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of camera_group_detail_item_for_pci, which declares no views with ids and no variables.
 */
public abstract class CameraGroupDetailItemForPciBinding extends ViewDataBinding {
    protected CameraGroupDetailItemForPciBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
