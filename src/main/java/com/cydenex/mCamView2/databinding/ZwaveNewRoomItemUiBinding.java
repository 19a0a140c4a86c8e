package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of zwave_new_room_item_ui, which declares no views with ids and no variables.
 */
public abstract class ZwaveNewRoomItemUiBinding extends ViewDataBinding {
    protected ZwaveNewRoomItemUiBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
