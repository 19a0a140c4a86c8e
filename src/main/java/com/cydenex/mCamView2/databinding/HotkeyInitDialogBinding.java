/*
 * Holds the five views of a hotkey dialog (a colour swatch View, a ColorSeekBar, two TextViews and
 * an EditText) as final fields. It also keeps a nullable view-model reference that
 * HotkeyInitDialogBindingImpl sets through setViewModel.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views with ids in hotkey_init_dialog (the hotkey name and colour dialog) and its one
 * variable, the house-mode view model.
 */
public abstract class HotkeyInitDialogBinding extends ViewDataBinding {
    public final android.view.View colorDisplay;
    public final com.colorpicker.ColorSeekBar colorPicker;
    public final android.widget.TextView hotkeyDialogSubtitle;
    public final android.widget.TextView hotkeyDialogTitle;
    public final android.widget.EditText hotkeyNameEditText;
    /**
     * Starts null and is assigned only in HotkeyInitDialogBindingImpl.setViewModel.
     */
    @Nullable
    protected com.cydenex.mCamView2.hotkey.HouseModeWithHotkeyViewModel mViewModel;

    protected HotkeyInitDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View colorDisplay, com.colorpicker.ColorSeekBar colorPicker, android.widget.TextView hotkeyDialogSubtitle
        , android.widget.TextView hotkeyDialogTitle, android.widget.EditText hotkeyNameEditText
        ) {
        // Views are assigned from parameters in alphabetical order of name, so a subclass must
        // pass them in that order.
        super(_bindingComponent, _root, _localFieldCount);
        this.colorDisplay = colorDisplay;
        this.colorPicker = colorPicker;
        this.hotkeyDialogSubtitle = hotkeyDialogSubtitle;
        this.hotkeyDialogTitle = hotkeyDialogTitle;
        this.hotkeyNameEditText = hotkeyNameEditText;
    }

    /**
     * HotkeyInitDialogBindingImpl stores the model, sets its dirty bit and requests a rebind; null
     * is accepted.
     */
    public abstract void setViewModel(@Nullable com.cydenex.mCamView2.hotkey.HouseModeWithHotkeyViewModel ViewModel);
}
