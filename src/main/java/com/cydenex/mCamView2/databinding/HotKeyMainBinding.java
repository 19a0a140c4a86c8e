package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of hot_key_main, which declares no views with ids and no variables.
 */
public abstract class HotKeyMainBinding extends ViewDataBinding {
    protected HotKeyMainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
