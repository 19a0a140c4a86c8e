package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of hotkey_list_item_ui, which declares no views with ids and no variables.
 */
public abstract class HotkeyListItemUiBinding extends ViewDataBinding {
    protected HotkeyListItemUiBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
