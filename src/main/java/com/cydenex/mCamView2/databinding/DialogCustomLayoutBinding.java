package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of dialog_custom_layout, which declares no views with ids and no variables.
 */
public abstract class DialogCustomLayoutBinding extends ViewDataBinding {
    protected DialogCustomLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
