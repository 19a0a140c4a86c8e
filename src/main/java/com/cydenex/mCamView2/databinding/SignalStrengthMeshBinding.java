package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of signal_strength_mesh, which declares no views with ids and no variables.
 */
public abstract class SignalStrengthMeshBinding extends ViewDataBinding {
    protected SignalStrengthMeshBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
