package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of calendarz_new, which declares no views with ids and no variables.
 */
public abstract class CalendarzNewBinding extends ViewDataBinding {
    protected CalendarzNewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
