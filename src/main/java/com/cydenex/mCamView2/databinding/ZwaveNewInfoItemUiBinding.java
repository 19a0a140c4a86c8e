package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of zwave_new_info_item_ui, which declares no views with ids and no variables.
 */
public abstract class ZwaveNewInfoItemUiBinding extends ViewDataBinding {
    protected ZwaveNewInfoItemUiBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
