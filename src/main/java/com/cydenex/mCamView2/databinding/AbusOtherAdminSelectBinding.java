package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of abus_other_admin_select, which declares no views with ids and no variables.
 */
public abstract class AbusOtherAdminSelectBinding extends ViewDataBinding {
    protected AbusOtherAdminSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
