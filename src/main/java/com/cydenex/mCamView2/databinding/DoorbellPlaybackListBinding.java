/*
 * Holds the camera name label and the record list for doorbell playback. Both are set once by a
 * subclass constructor and exposed as final fields annotated NonNull.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DoorbellPlaybackListBinding extends ViewDataBinding {
    @NonNull
    public final TextView cameraName;
    @NonNull
    public final RecyclerView recordList;

    /**
     * The views come already cast by the subclass, and localFieldCount is passed straight to the
     * library.
     */
    protected DoorbellPlaybackListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView cameraName
            , RecyclerView recordList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraName = cameraName;
        this.recordList = recordList;
    }
}
