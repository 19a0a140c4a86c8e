package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of abus_scene_if_than_when, which declares no views with ids and no variables.
 */
public abstract class AbusSceneIfThanWhenBinding extends ViewDataBinding {
    protected AbusSceneIfThanWhenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
