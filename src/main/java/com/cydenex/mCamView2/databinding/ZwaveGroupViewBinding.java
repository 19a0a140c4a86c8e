package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of zwave_group_view, which declares no views with ids and no variables.
 */
public abstract class ZwaveGroupViewBinding extends ViewDataBinding {
    protected ZwaveGroupViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
