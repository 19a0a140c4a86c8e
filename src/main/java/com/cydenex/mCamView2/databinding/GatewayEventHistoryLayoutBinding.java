/*
 * Holds the event list RecyclerView and the eventMessage TextView of a gateway event history
 * layout as final fields that a subclass constructor sets once.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GatewayEventHistoryLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView eventList;
    @NonNull
    public final TextView eventMessage;

    protected GatewayEventHistoryLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView eventList
            , TextView eventMessage) {
        // The views are assigned in parameter order, list first and message second.
        super(_bindingComponent, _root, _localFieldCount);
        this.eventList = eventList;
        this.eventMessage = eventMessage;
    }
}
