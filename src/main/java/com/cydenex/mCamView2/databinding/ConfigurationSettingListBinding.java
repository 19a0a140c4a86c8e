/*
 * Holds the three views of configuration_setting_list that a subclass pulls out of the inflated
 * tree: two buttons and a recycler view. Each is assigned once in the constructor and exposed as a
 * final field for callers to wire up.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The binding of configuration_setting_list (the configuration parameters page): its views with ids, no variables.
 */
public abstract class ConfigurationSettingListBinding extends ViewDataBinding {
    public final android.widget.Button cancel;
    public final android.widget.Button configurationBtn;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * The views arrive already looked up and cast by the subclass; none is checked for null here.
     */
    protected ConfigurationSettingListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button cancel, android.widget.Button configurationBtn, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.configurationBtn = configurationBtn;
        this.recyclerView = recyclerView;
    }
}
