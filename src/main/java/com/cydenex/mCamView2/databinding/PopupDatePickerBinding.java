package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of popup_date_picker, which declares no views with ids and no variables.
 */
public abstract class PopupDatePickerBinding extends ViewDataBinding {
    protected PopupDatePickerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
