package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of zwave_new_group_item_ui, which declares no views with ids and no variables.
 */
public abstract class ZwaveNewGroupItemUiBinding extends ViewDataBinding {
    protected ZwaveNewGroupItemUiBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
