/*
 * Keeps a list row's two views, the recordTime TextView and the thumbnail ImageView, as
 * @NonNull-annotated final fields that a subclass supplies once through the protected constructor;
 * nothing else is stored.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RemotePlaybackListLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView recordTime;
    @NonNull
    public final ImageView thumbnail;

    protected RemotePlaybackListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView recordTime
            , ImageView thumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recordTime = recordTime;
        this.thumbnail = thumbnail;
    }
}
