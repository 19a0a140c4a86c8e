package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of avir_extender_panel, which declares no views with ids and no variables.
 */
public abstract class AvirExtenderPanelBinding extends ViewDataBinding {
    protected AvirExtenderPanelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
