package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of new_home_control_info, which declares no views with ids and no variables.
 */
public abstract class NewHomeControlInfoBinding extends ViewDataBinding {
    protected NewHomeControlInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
