/*
 * Holds the views of incoming_call_layout and offers static factories that inflate that layout or
 * bind an existing view tree to it. The views are call buttons, a TextureView for live video,
 * loading indicators, a volume SeekBar and a timer text. Every field is final and is set once by
 * the constructor, which IncomingCallLayoutBindingImpl calls, so each field points at the same
 * view for the binding's whole life. The shorter inflate and bind overloads pass DataBindingUtil's
 * default component to the versions that take one.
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

public abstract class IncomingCallLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton callLeave;
    @NonNull
    public final android.widget.ImageButton callMic;
    @NonNull
    public final android.widget.ImageButton callRecording;
    @NonNull
    public final android.widget.ImageButton callSnapshot;
    @NonNull
    public final android.widget.LinearLayout controlPanelLayout;
    @NonNull
    public final android.widget.ImageView deviceLoading;
    @NonNull
    public final android.widget.ImageView doorLockBtn;
    @NonNull
    public final android.widget.FrameLayout fargmentPage;
    @NonNull
    public final android.view.TextureView liveVideoView;
    @NonNull
    public final com.github.ybq.android.spinkit.SpinKitView loading;
    @NonNull
    public final android.widget.RelativeLayout relayout;
    @NonNull
    public final android.widget.TextView showtimer;
    @NonNull
    public final android.widget.SeekBar volumeSeekBar;
    /**
     * _localFieldCount sets how many observable slots ViewDataBinding reserves;
     * IncomingCallLayoutBindingImpl passes 0. Each view is stored as given, with no null check, so
     * the caller's argument order decides which field holds which view.
     */
    protected IncomingCallLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton callLeave, android.widget.ImageButton callMic, android.widget.ImageButton callRecording
        , android.widget.ImageButton callSnapshot, android.widget.LinearLayout controlPanelLayout, android.widget.ImageView deviceLoading
        , android.widget.ImageView doorLockBtn, android.widget.FrameLayout fargmentPage, android.view.TextureView liveVideoView
        , com.github.ybq.android.spinkit.SpinKitView loading, android.widget.RelativeLayout relayout, android.widget.TextView showtimer
        , android.widget.SeekBar volumeSeekBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.callLeave = callLeave;
        this.callMic = callMic;
        this.callRecording = callRecording;
        this.callSnapshot = callSnapshot;
        this.controlPanelLayout = controlPanelLayout;
        this.deviceLoading = deviceLoading;
        this.doorLockBtn = doorLockBtn;
        this.fargmentPage = fargmentPage;
        this.liveVideoView = liveVideoView;
        this.loading = loading;
        this.relayout = relayout;
        this.showtimer = showtimer;
        this.volumeSeekBar = volumeSeekBar;
    }
    /**
     * attachToRoot decides whether the inflated layout is added to root; with root null there is
     * nothing to attach to.
     */
    @NonNull
    public static IncomingCallLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IncomingCallLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout through DataBindingUtil and returns the binding
        // typed as this class.
        return ViewDataBinding.<IncomingCallLayoutBinding>inflateInternal(inflater, R.layout.incoming_call_layout, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
     * tree itself.
     */
    @NonNull
    public static IncomingCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static IncomingCallLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<IncomingCallLayoutBinding>inflateInternal(inflater, R.layout.incoming_call_layout, null, false, component);
    }
    /**
     * Binds a view tree already inflated from incoming_call_layout instead of inflating a new one.
     */
    public static IncomingCallLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static IncomingCallLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (IncomingCallLayoutBinding)bind(component, view, R.layout.incoming_call_layout);
    }
}
