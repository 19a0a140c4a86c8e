/*
 * Holds two text views, dayText and recordTime, for one playback list entry. Both are set once
 * through the constructor by a subclass and exposed as final fields for callers to fill.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DoorbellPlaybackListLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView dayText;
    @NonNull
    public final TextView recordTime;

    /**
     * No lookup happens in this class; the subclass passes the views in, already found.
     */
    protected DoorbellPlaybackListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView dayText
            , TextView recordTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dayText = dayText;
        this.recordTime = recordTime;
    }
}
