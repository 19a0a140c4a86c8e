package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of configuration_setting_list, which declares no views with ids and no variables.
 */
public abstract class ConfigurationSettingListBinding extends ViewDataBinding {
    protected ConfigurationSettingListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
