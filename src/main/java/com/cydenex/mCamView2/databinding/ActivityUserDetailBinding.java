/*
 * Exposes the ten id-bearing views of a user detail screen as public final fields. They include
 * four authority CheckBoxes, EditTexts for the user name and password, two TextViews, the relayout
 * LinearLayout and the zwaveBack ImageView. The protected constructor passes _localFieldCount to
 * ViewDataBinding and then assigns each field once. Subclasses must supply every view up front,
 * and the references stay fixed after that.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityUserDetailBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox authorityAdmin;
    @NonNull
    public final CheckBox authorityHotkey;
    @NonNull
    public final CheckBox authorityOperation;
    @NonNull
    public final CheckBox authoritySetting;
    @NonNull
    public final LinearLayout relayout;
    @NonNull
    public final TextView userDetailTitle;
    @NonNull
    public final EditText userName;
    @NonNull
    public final EditText userPassword;
    @NonNull
    public final TextView userSave;
    @NonNull
    public final ImageView zwaveBack;

    /**
     * The parameters share types: four CheckBoxes, two EditTexts and two TextViews. A subclass
     * must therefore keep this alphabetical order; swapping authorityAdmin and authoritySetting,
     * for example, would still compile but bind each box to the other's field.
     */
    protected ActivityUserDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CheckBox authorityAdmin
            , CheckBox authorityHotkey
            , CheckBox authorityOperation
            , CheckBox authoritySetting
            , LinearLayout relayout
            , TextView userDetailTitle
            , EditText userName
            , EditText userPassword
            , TextView userSave
            , ImageView zwaveBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.authorityAdmin = authorityAdmin;
        this.authorityHotkey = authorityHotkey;
        this.authorityOperation = authorityOperation;
        this.authoritySetting = authoritySetting;
        this.relayout = relayout;
        this.userDetailTitle = userDetailTitle;
        this.userName = userName;
        this.userPassword = userPassword;
        this.userSave = userSave;
        this.zwaveBack = zwaveBack;
    }
}
