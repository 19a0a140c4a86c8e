package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of abus_direction_page6, which declares no views with ids and no variables.
 */
public abstract class AbusDirectionPage6Binding extends ViewDataBinding {
    protected AbusDirectionPage6Binding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
