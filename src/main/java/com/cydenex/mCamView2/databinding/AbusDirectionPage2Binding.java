package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of abus_direction_page2, which declares no views with ids and no variables.
 */
public abstract class AbusDirectionPage2Binding extends ViewDataBinding {
    protected AbusDirectionPage2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
