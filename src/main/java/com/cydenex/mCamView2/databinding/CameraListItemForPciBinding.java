/*
 * Declares the five views of the integrated-list camera row, received in constructor order from
 * the subclass. It also holds three bound variables in protected fields: the camera info, the list
 * page view model and the camera integration info. Each abstract setter is implemented by the
 * subclass, which stores the value and schedules a rebind.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of camera_list_item_for_pci (one camera row of the integrated list) and its variables.
 */
public abstract class CameraListItemForPciBinding extends ViewDataBinding {
    public final android.widget.ImageView cameraImage;
    public final android.widget.TextView cameraName;
    public final android.widget.ImageView cameraOnlineStatus;
    public final android.widget.ImageView cameraPush;
    public final android.widget.ImageView deleteBtn;
    /**
     * Null until setCameraInfo, or setVariable with id 15, supplies it; only a non-null value
     * updates the name view.
     */
    @Nullable
    protected com.cydenex.viewmodel.models.CameraInfo mCameraInfo;
    @Nullable
    protected com.cydenex.viewmodel.NewCameraListPageViewModel mViewModel;
    /**
     * Set through setCameraIntegrationInfo, or through setVariable with id 12.
     */
    @Nullable
    protected com.cydenex.viewmodel.models.CameraIntegrationInfo mCameraIntegrationInfo;

    protected CameraListItemForPciBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView cameraImage
            , android.widget.TextView cameraName
            , android.widget.ImageView cameraOnlineStatus
            , android.widget.ImageView cameraPush
            , android.widget.ImageView deleteBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraImage = cameraImage;
        this.cameraName = cameraName;
        this.cameraOnlineStatus = cameraOnlineStatus;
        this.cameraPush = cameraPush;
        this.deleteBtn = deleteBtn;
    }

    public abstract void setCameraInfo(@Nullable com.cydenex.viewmodel.models.CameraInfo CameraInfo);

    public abstract void setViewModel(@Nullable com.cydenex.viewmodel.NewCameraListPageViewModel ViewModel);

    public abstract void setCameraIntegrationInfo(@Nullable com.cydenex.viewmodel.models.CameraIntegrationInfo CameraIntegrationInfo);
}
