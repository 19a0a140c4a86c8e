/*
 * Base binding for the other-network selection layout. It exposes the cancel button and three
 * linear layouts as final fields, set once by the constructor.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of abus_other_network_select: its views with ids; it declares no variables.
 */
public abstract class AbusOtherNetworkSelectBinding extends ViewDataBinding {
    @NonNull
    public final Button cancelBt;
    @NonNull
    public final LinearLayout networkAdvancedLayout;
    @NonNull
    public final LinearLayout networkWiredNetworkLayout;
    @NonNull
    public final LinearLayout relayout;

    protected AbusOtherNetworkSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, Button cancelBt, LinearLayout networkAdvancedLayout, LinearLayout networkWiredNetworkLayout, LinearLayout relayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBt = cancelBt;
        this.networkAdvancedLayout = networkAdvancedLayout;
        this.networkWiredNetworkLayout = networkWiredNetworkLayout;
        this.relayout = relayout;
    }
}
