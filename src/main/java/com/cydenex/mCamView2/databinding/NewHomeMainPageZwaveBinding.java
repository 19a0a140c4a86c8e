package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of new_home_main_page_zwave, which declares no views with ids and no variables.
 */
public abstract class NewHomeMainPageZwaveBinding extends ViewDataBinding {
    protected NewHomeMainPageZwaveBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
