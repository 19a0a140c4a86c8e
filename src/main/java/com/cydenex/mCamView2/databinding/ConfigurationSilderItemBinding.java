package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of configuration_silder_item, which declares no views with ids and no variables.
 */
public abstract class ConfigurationSilderItemBinding extends ViewDataBinding {
    protected ConfigurationSilderItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
