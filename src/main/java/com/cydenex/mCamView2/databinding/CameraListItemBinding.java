/*
 * Declares the camera row's eight views, received in constructor order from the subclass, and two
 * bound variables held in protected fields: a camera info and a list page view model. The abstract
 * setters let callers set each variable directly; the subclass stores the value, marks the binding
 * dirty and schedules executeBindings.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of camera_list_item (one camera row) and its variables.
 */
public abstract class CameraListItemBinding extends ViewDataBinding {
    public final android.widget.ImageView adminBtn;
    public final android.widget.ImageView cameraImage;
    public final android.widget.TextView cameraName;
    public final android.widget.TextView cameraNasStatus;
    public final android.widget.ImageView cameraOnlineStatus;
    public final android.widget.ImageView cameraPush;
    public final android.widget.TextView cameraSdStatus;
    public final android.widget.ImageView deleteBtn;
    /**
     * Null until setCameraInfo is called; the subclass fills the views only from a non-null value.
     */
    @Nullable
    protected com.cydenex.viewmodel.models.CameraInfo mCameraInfo;
    /**
     * Set through setViewModel, or through setVariable with id 11.
     */
    @Nullable
    protected com.cydenex.viewmodel.NewCameraListPageViewModel mViewModel;

    protected CameraListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView adminBtn
            , android.widget.ImageView cameraImage
            , android.widget.TextView cameraName
            , android.widget.TextView cameraNasStatus
            , android.widget.ImageView cameraOnlineStatus
            , android.widget.ImageView cameraPush
            , android.widget.TextView cameraSdStatus
            , android.widget.ImageView deleteBtn) {
        // The views are stored after the superclass call, which Java requires first.
        super(_bindingComponent, _root, _localFieldCount);
        this.adminBtn = adminBtn;
        this.cameraImage = cameraImage;
        this.cameraName = cameraName;
        this.cameraNasStatus = cameraNasStatus;
        this.cameraOnlineStatus = cameraOnlineStatus;
        this.cameraPush = cameraPush;
        this.cameraSdStatus = cameraSdStatus;
        this.deleteBtn = deleteBtn;
    }

    public abstract void setCameraInfo(@Nullable com.cydenex.viewmodel.models.CameraInfo CameraInfo);

    public abstract void setViewModel(@Nullable com.cydenex.viewmodel.NewCameraListPageViewModel ViewModel);
}
