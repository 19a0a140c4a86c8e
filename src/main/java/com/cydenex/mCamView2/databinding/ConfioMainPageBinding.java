package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of confio_main_page, which declares no views with ids and no variables.
 */
public abstract class ConfioMainPageBinding extends ViewDataBinding {
    protected ConfioMainPageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
