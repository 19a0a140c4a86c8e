package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of fragment_camera_group_list_for_pci, which declares no views with ids and no variables.
 */
public abstract class FragmentCameraGroupListForPciBinding extends ViewDataBinding {
    protected FragmentCameraGroupListForPciBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
