/*
 * Exposes the eleven views with ids of a camera list screen as public final fields, six of which
 * are ImageView buttons. The rest are a Button, a TextView for the gateway name, a LinearLayout, a
 * FrameLayout and the RecyclerView. Each field is assigned exactly once in the protected
 * constructor, after _localFieldCount is forwarded to ViewDataBinding, so the references never
 * change for the life of the binding. The @NonNull marks are annotations only; nothing here checks
 * the arguments.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The binding of activity_ingelec_camera_list: its views with ids; it declares no variables.
 */
public abstract class ActivityIngelecCameraListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView addCameraBtn;
    @NonNull
    public final Button camlistFirstAdd;
    @NonNull
    public final LinearLayout functionLayout;
    @NonNull
    public final TextView gatewayNameText;
    @NonNull
    public final ImageView homeTrashBt;
    @NonNull
    public final ImageView informationBtn;
    @NonNull
    public final ImageView logoutBt;
    @NonNull
    public final ImageView nextCamBtn;
    @NonNull
    public final ImageView previousCamBtn;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout recyclerViewLayout;

    /**
     * The parameters follow the fields' alphabetical order. Six of them share the ImageView type,
     * so swapping two still compiles but wires the wrong views.
     */
    protected ActivityIngelecCameraListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView addCameraBtn, Button camlistFirstAdd, LinearLayout functionLayout, TextView gatewayNameText, ImageView homeTrashBt, ImageView informationBtn, ImageView logoutBt, ImageView nextCamBtn, ImageView previousCamBtn, RecyclerView recyclerView, FrameLayout recyclerViewLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addCameraBtn = addCameraBtn;
        this.camlistFirstAdd = camlistFirstAdd;
        this.functionLayout = functionLayout;
        this.gatewayNameText = gatewayNameText;
        this.homeTrashBt = homeTrashBt;
        this.informationBtn = informationBtn;
        this.logoutBt = logoutBt;
        this.nextCamBtn = nextCamBtn;
        this.previousCamBtn = previousCamBtn;
        this.recyclerView = recyclerView;
        this.recyclerViewLayout = recyclerViewLayout;
    }
}
