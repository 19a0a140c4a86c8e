package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of ingelec_main_page_layout, which declares no views with ids and no variables.
 */
public abstract class IngelecMainPageLayoutBinding extends ViewDataBinding {
    protected IngelecMainPageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
