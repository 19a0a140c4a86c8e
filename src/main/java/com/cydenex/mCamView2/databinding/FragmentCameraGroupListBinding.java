/*
 * Holds the single RecyclerView of the camera group list layout as a final field that a subclass
 * constructor sets once.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of fragment_camera_group_list (the camera group list fragment).
 */
public abstract class FragmentCameraGroupListBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected FragmentCameraGroupListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        // Assigned once here from whichever view the subclass passes; it cannot change afterwards.
        this.recyclerView = recyclerView;
    }
}
