package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of zwave_new_scene_view, which declares no views with ids and no variables.
 */
public abstract class ZwaveNewSceneViewBinding extends ViewDataBinding {
    protected ZwaveNewSceneViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
