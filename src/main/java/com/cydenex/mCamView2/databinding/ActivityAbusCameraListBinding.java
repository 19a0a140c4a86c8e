/*
 * Exposes five id-bearing views of the camera list screen as public final fields: three
 * ImageViews, a Button and a RecyclerView. The protected constructor sets each field once. Three
 * parameters share the ImageView type, so a subclass that passes them out of order still compiles
 * but binds the wrong buttons.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of activity_abus_camera_list: its views with ids; it declares no variables.
 */
public abstract class ActivityAbusCameraListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView addCameraBtn;
    @NonNull
    public final Button camlistFirstAdd;
    @NonNull
    public final ImageView informationBtn;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView settingBtn;

    protected ActivityAbusCameraListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView addCameraBtn, Button camlistFirstAdd, ImageView informationBtn, RecyclerView recyclerView, ImageView settingBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addCameraBtn = addCameraBtn;
        this.camlistFirstAdd = camlistFirstAdd;
        this.informationBtn = informationBtn;
        this.recyclerView = recyclerView;
        this.settingBtn = settingBtn;
    }
}
