/*
 * Holds the six views of incoming_call_ringing: accept and cancel buttons, an app icon, the app
 * and camera name texts, and the root RelativeLayout. Static inflate and bind methods either
 * create the layout or attach to an existing view tree, and the shorter overloads fill in
 * DataBindingUtil's default component. The constructor stores each view in a final field exactly
 * once.
 */
package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

public abstract class IncomingCallRingingBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button accept;
    @NonNull
    public final android.widget.TextView appNameText;
    @NonNull
    public final android.widget.ImageView appicon;
    @NonNull
    public final android.widget.TextView camNameText;
    @NonNull
    public final android.widget.Button cancel;
    @NonNull
    public final android.widget.RelativeLayout relayout;
    /**
     * accept and cancel are both Buttons, so swapping those arguments would still compile but wire
     * each field to the other view.
     */
    protected IncomingCallRingingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button accept, android.widget.TextView appNameText, android.widget.ImageView appicon
        , android.widget.TextView camNameText, android.widget.Button cancel, android.widget.RelativeLayout relayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accept = accept;
        this.appNameText = appNameText;
        this.appicon = appicon;
        this.camNameText = camNameText;
        this.cancel = cancel;
        this.relayout = relayout;
    }
    /**
     * Wraps the four-argument form with the default component; root may be null when attachToRoot
     * is false.
     */
    @NonNull
    public static IncomingCallRingingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IncomingCallRingingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<IncomingCallRingingBinding>inflateInternal(inflater, R.layout.incoming_call_ringing, root, attachToRoot, component);
    }
    /**
     * Returns a detached binding, since root is null and attachToRoot is false.
     */
    @NonNull
    public static IncomingCallRingingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IncomingCallRingingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<IncomingCallRingingBinding>inflateInternal(inflater, R.layout.incoming_call_ringing, null, false, component);
    }
    /**
     * Attaches to a view tree already inflated from incoming_call_ringing instead of inflating
     * one.
     */
    public static IncomingCallRingingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static IncomingCallRingingBinding bind(@NonNull View view, @Nullable Object component) {
        return (IncomingCallRingingBinding)bind(component, view, R.layout.incoming_call_ringing);
    }
}
