package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of other_settings_privacy_setting, which declares no views with ids and no variables.
 */
public abstract class OtherSettingsPrivacySettingBinding extends ViewDataBinding {
    protected OtherSettingsPrivacySettingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
