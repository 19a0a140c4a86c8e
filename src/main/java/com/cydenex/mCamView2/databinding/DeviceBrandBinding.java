/*
 * Exposes the root RelativeLayout and a Button named name from device_brand, each assigned once in
 * the constructor. A static inflate builds the tree with the default binding component and returns
 * the binding the library creates for it.
 */
package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

/**
 * The binding of device_brand: its views with ids; it declares no variables.
 */
public abstract class DeviceBrandBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout RelativeLayout1;
    @NonNull
    public final Button name;

    protected DeviceBrandBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout RelativeLayout1, Button name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.RelativeLayout1 = RelativeLayout1;
        this.name = name;
    }

    /**
     * Follows LayoutInflater rules: with attachToRoot false and a non-null root, the row gets the
     * parent's layout params but is not added to it.
     */
    @NonNull
    public static DeviceBrandBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.device_brand, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
