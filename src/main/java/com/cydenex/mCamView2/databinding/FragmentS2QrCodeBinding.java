package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of fragment_s2_qr_code, which declares no views with ids and no variables.
 */
public abstract class FragmentS2QrCodeBinding extends ViewDataBinding {
    protected FragmentS2QrCodeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
