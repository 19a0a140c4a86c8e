package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of fragment_s2_adding, which declares no views with ids and no variables.
 */
public abstract class FragmentS2AddingBinding extends ViewDataBinding {
    protected FragmentS2AddingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
