package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of ingelec_camera_list_item_ui: its views with ids; it declares no variables.
 */
public abstract class IngelecCameraListItemUiBinding extends ViewDataBinding {
    @NonNull
    public final TextView homeName;

    protected IngelecCameraListItemUiBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView homeName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.homeName = homeName;
    }
}
