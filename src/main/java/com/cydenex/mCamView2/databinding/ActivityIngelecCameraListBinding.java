package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of activity_ingelec_camera_list, which declares no views with ids and no variables.
 */
public abstract class ActivityIngelecCameraListBinding extends ViewDataBinding {
    protected ActivityIngelecCameraListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
