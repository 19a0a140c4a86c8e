package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of zmote_air_scene_dialog, which declares no views with ids and no variables.
 */
public abstract class ZmoteAirSceneDialogBinding extends ViewDataBinding {
    protected ZmoteAirSceneDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
