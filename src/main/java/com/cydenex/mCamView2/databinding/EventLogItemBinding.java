/*
 * Holds the three TextViews of an event log item, eventDetail, eventSource and eventTime, as final
 * fields that a subclass fills once through this constructor.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EventLogItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView eventDetail;
    @NonNull
    public final TextView eventSource;
    @NonNull
    public final TextView eventTime;

    protected EventLogItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView eventDetail
            , TextView eventSource
            , TextView eventTime) {
        // The views are assigned in parameter order, so a subclass must pass them as detail, then
        // source, then time.
        super(_bindingComponent, _root, _localFieldCount);
        this.eventDetail = eventDetail;
        this.eventSource = eventSource;
        this.eventTime = eventTime;
    }
}
