package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of hotkey_init_dialog, which declares no views with ids and no variables.
 */
public abstract class HotkeyInitDialogBinding extends ViewDataBinding {
    protected HotkeyInitDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
