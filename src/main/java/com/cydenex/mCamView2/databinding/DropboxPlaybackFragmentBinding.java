package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of dropbox_playback_fragment, which declares no views with ids and no variables.
 */
public abstract class DropboxPlaybackFragmentBinding extends ViewDataBinding {
    protected DropboxPlaybackFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
