/*
 * Exposes the root RelativeLayout of device_model plus an ImageView and a Button, each assigned
 * once in the constructor. A static inflate builds the tree through the library with the default
 * component and returns the binding mapped to this layout, so callers get the views and typed
 * fields in one step.
 */
package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

/**
 * The binding of device_model: its views with ids; it declares no variables.
 */
public abstract class DeviceModelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView deviceModel;
    @NonNull
    public final RelativeLayout deviceModelLayout;
    @NonNull
    public final Button name;

    /**
     * The parameter order is deviceModel, deviceModelLayout, name, which is not the slot order the
     * subclass reads them in; callers must pass the views in this order.
     */
    protected DeviceModelBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView deviceModel, RelativeLayout deviceModelLayout, Button name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceModel = deviceModel;
        this.deviceModelLayout = deviceModelLayout;
        this.name = name;
    }

    @NonNull
    public static DeviceModelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.device_model, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
