/*
 * Exposes the five id views of one association group row, an edit image and four texts, as final
 * fields. A static inflate builds the row and its binding in a single call through the library's
 * default binding component. The fields are set once by the constructor, which receives the views
 * a subclass has mapped from the inflated layout.
 */
package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;

/**
 * The binding of zwave_association_item_layout (one association group row): its views with ids, no variables.
 */
public abstract class ZwaveAssociationItemLayoutBinding extends ViewDataBinding {
    public final android.widget.ImageView editImg;
    public final android.widget.TextView groupIdText;
    public final android.widget.TextView groupNameText;
    public final android.widget.TextView groupNodeIdText;
    public final android.widget.TextView supportCommandText;

    /**
     * Views arrive in alphabetical id order, and a subclass must pass them in that order.
     */
    protected ZwaveAssociationItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView editImg, android.widget.TextView groupIdText, android.widget.TextView groupNameText, android.widget.TextView groupNodeIdText, android.widget.TextView supportCommandText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editImg = editImg;
        this.groupIdText = groupIdText;
        this.groupNameText = groupNameText;
        this.groupNodeIdText = groupNodeIdText;
        this.supportCommandText = supportCommandText;
    }

    /**
     * Inflates zwave_association_item_layout and returns the binding made for it. When
     * attachToRoot is true the row is added to root; otherwise root only supplies layout
     * parameters.
     */
    public static ZwaveAssociationItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.zwave_association_item_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
