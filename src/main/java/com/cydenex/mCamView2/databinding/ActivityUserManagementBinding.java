/*
 * Declares the seven views of the user management layout as public final fields, filled once from
 * constructor arguments in argument order. The layout binds no variables, so the class only holds
 * views: the list, the refresh layout, the empty-state layout, the root and three image views.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class ActivityUserManagementBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyAddLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout relayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final ImageView zwaveAdd;
    @NonNull
    public final ImageView zwaveBack;
    @NonNull
    public final ImageView zwaveRemove;

    protected ActivityUserManagementBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout emptyAddLayout
            , RecyclerView recyclerView
            , RelativeLayout relayout
            , SwipeRefreshLayout swipeRefreshLayout
            , ImageView zwaveAdd
            , ImageView zwaveBack
            , ImageView zwaveRemove) {
        // Java requires the superclass call first; the subclass passes 0 as the field count, since
        // nothing is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyAddLayout = emptyAddLayout;
        this.recyclerView = recyclerView;
        this.relayout = relayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.zwaveAdd = zwaveAdd;
        this.zwaveBack = zwaveBack;
        this.zwaveRemove = zwaveRemove;
    }
}
