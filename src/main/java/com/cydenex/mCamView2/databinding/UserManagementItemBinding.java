/*
 * Exposes the six views with ids in one user row as final fields, set once in the constructor. It
 * also holds two nullable layout variables: the account the row shows and the view model shared by
 * the list. Both setters are abstract, so a concrete subclass decides how a new account or view
 * model reaches the row's views.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of one user row (user_management_item) and its variables: the user account and
 * the list's view model.
 */
public abstract class UserManagementItemBinding extends ViewDataBinding {
    public final android.widget.Button deleteBtn;
    public final android.widget.TextView timeRange;
    public final android.widget.RelativeLayout transitionsContainer;
    public final android.widget.ImageView userImage;
    public final android.widget.ImageView userItemArrow;
    public final android.widget.TextView userName;
    /**
     * The constructor leaves this null; a subclass's setItem is what supplies the account.
     */
    @Nullable
    protected com.cydenex.viewmodel.models.useraccount.UserAccountInfo mItem;
    @Nullable
    protected com.cydenex.viewmodel.UserManagementActivityViewModel mViewModel;
    protected UserManagementItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button deleteBtn, android.widget.TextView timeRange, android.widget.RelativeLayout transitionsContainer
        , android.widget.ImageView userImage, android.widget.ImageView userItemArrow, android.widget.TextView userName
        ) {
        // The views arrive already found in the inflated row, and the constructor only keeps them.
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteBtn = deleteBtn;
        this.timeRange = timeRange;
        this.transitionsContainer = transitionsContainer;
        this.userImage = userImage;
        this.userItemArrow = userItemArrow;
        this.userName = userName;
    }

    public abstract void setItem(@Nullable com.cydenex.viewmodel.models.useraccount.UserAccountInfo Item);

    public abstract void setViewModel(@Nullable com.cydenex.viewmodel.UserManagementActivityViewModel ViewModel);
}
