/*
 * Holds the six views of the scene editor that callers reach directly: three RecyclerViews for the
 * if, then and when lists, and an ImageView add button for each list. The fields are final and the
 * protected constructor sets each of them once. A subclass must follow the constructor's argument
 * order, because the three RecyclerView parameters share a type, and so do the three ImageView
 * parameters.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of abus_zwave_scene_if_than_when (the scene editor): its views with ids, no variables.
 */
public abstract class AbusZwaveSceneIfThanWhenBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recyclerViewIf;
    public final androidx.recyclerview.widget.RecyclerView recyclerViewThen;
    public final androidx.recyclerview.widget.RecyclerView recyclerViewWhen;
    public final android.widget.ImageView sceneAddIf;
    public final android.widget.ImageView sceneAddThen;
    public final android.widget.ImageView sceneAddWhen;

    /**
     * _localFieldCount goes unchanged to ViewDataBinding, which uses it as the number of observed
     * fields.
     */
    protected AbusZwaveSceneIfThanWhenBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerViewIf, androidx.recyclerview.widget.RecyclerView recyclerViewThen, androidx.recyclerview.widget.RecyclerView recyclerViewWhen, android.widget.ImageView sceneAddIf, android.widget.ImageView sceneAddThen, android.widget.ImageView sceneAddWhen) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerViewIf = recyclerViewIf;
        this.recyclerViewThen = recyclerViewThen;
        this.recyclerViewWhen = recyclerViewWhen;
        this.sceneAddIf = sceneAddIf;
        this.sceneAddThen = sceneAddThen;
        this.sceneAddWhen = sceneAddWhen;
    }
}
