package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of local_playback_fragment, which declares no views with ids and no variables.
 */
public abstract class LocalPlaybackFragmentBinding extends ViewDataBinding {
    protected LocalPlaybackFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
