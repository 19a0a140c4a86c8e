/*
 * Holds the camera list fragment's two views, the list and its pull-to-refresh container, stored
 * once from the subclass's constructor arguments.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of camera_list_fragment_layout (a camera list fragment: the pull-to-refresh list).
 */
public abstract class CameraListFragmentLayoutBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

    protected CameraListFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.recyclerview.widget.RecyclerView recyclerView
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout) {
        // The subclass passes 0 as the local field count, so nothing is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
