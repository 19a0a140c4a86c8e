/*
 * Holds the four id views of the association groups page: a back image, the device name and id
 * texts, and the RecyclerView for the group rows. They are set once by a subclass constructor.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of zwave_association_layout (the association groups page): its views with ids, no variables.
 */
public abstract class ZwaveAssociationLayoutBinding extends ViewDataBinding {
    public final android.widget.ImageView backBtn;
    public final android.widget.TextView deviceNameText;
    public final android.widget.TextView deviceRealIdText;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * A subclass must supply the views in this alphabetical order.
     */
    protected ZwaveAssociationLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView backBtn, android.widget.TextView deviceNameText, android.widget.TextView deviceRealIdText, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backBtn = backBtn;
        this.deviceNameText = deviceNameText;
        this.deviceRealIdText = deviceRealIdText;
        this.recyclerView = recyclerView;
    }
}
