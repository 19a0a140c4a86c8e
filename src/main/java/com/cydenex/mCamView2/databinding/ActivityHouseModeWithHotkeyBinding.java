package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of activity_house_mode_with_hotkey, which declares no views with ids and no variables.
 */
public abstract class ActivityHouseModeWithHotkeyBinding extends ViewDataBinding {
    protected ActivityHouseModeWithHotkeyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
