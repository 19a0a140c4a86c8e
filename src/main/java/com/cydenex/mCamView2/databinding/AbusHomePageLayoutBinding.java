package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of abus_home_page_layout, which declares no views with ids and no variables.
 */
public abstract class AbusHomePageLayoutBinding extends ViewDataBinding {
    protected AbusHomePageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
