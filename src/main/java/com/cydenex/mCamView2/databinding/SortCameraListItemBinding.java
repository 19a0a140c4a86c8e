/*
 * Gives callers direct, typed access to the five id views of a sort_camera_list_item row: two
 * buttons, the name text, a loading image and a status view. A subclass fills them once in its
 * constructor, so no view lookup is needed afterwards.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of sort_camera_list_item: its views with ids; it declares no variables.
 */
public abstract class SortCameraListItemBinding extends ViewDataBinding {
    @NonNull
    public final Button deleteBtn;
    @NonNull
    public final TextView homeName;
    @NonNull
    public final ImageView loadingWheel;
    @NonNull
    public final Button logoutBtn;
    @NonNull
    public final View onlineStatus;

    /**
     * The parameters are in alphabetical id order. A subclass must cast its mapped slots into them
     * in exactly this order.
     */
    protected SortCameraListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, Button deleteBtn, TextView homeName, ImageView loadingWheel, Button logoutBtn, View onlineStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteBtn = deleteBtn;
        this.homeName = homeName;
        this.loadingWheel = loadingWheel;
        this.logoutBtn = logoutBtn;
        this.onlineStatus = onlineStatus;
    }
}
