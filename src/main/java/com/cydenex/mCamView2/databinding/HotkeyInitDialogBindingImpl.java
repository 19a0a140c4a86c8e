/*
 * Fills HotkeyInitDialogBinding's five views from the dialog layout and accepts one variable, the
 * view model, under variable id 11. mDirtyFlags uses two bits: 0x1 marks a new view model and 0x2
 * marks a full invalidation. Either bit makes hasPendingBindings true until executeBindings clears
 * both. Setting the model stores it, ORs in 0x1, notifies listeners of property 11 and asks for a
 * rebind.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class HotkeyInitDialogBindingImpl extends HotkeyInitDialogBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.hotkeyDialogTitle, 1);
        sViewsWithIds.put(R.id.hotkeyDialogSubtitle, 2);
        sViewsWithIds.put(R.id.hotkeyNameEditText, 3);
        sViewsWithIds.put(R.id.colorDisplay, 4);
        sViewsWithIds.put(R.id.colorPicker, 5);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public HotkeyInitDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 and the five ids at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HotkeyInitDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base's alphabetical order, so slots are taken out of sequence:
        // colorDisplay is slot 4, colorPicker 5, the subtitle 2, the title 1 and the edit text 3.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (com.colorpicker.ColorSeekBar) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        // bindings[0] is the root, so the tag cleared just above is the root's own, removed before
        // this binding is stored there.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs, so a pending 0x1 is dropped; 0x2 alone still keeps
            // hasPendingBindings true.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false and leaves the model unchanged.
        if (11 == variableId) {
            setViewModel((com.cydenex.mCamView2.hotkey.HouseModeWithHotkeyViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.cydenex.mCamView2.hotkey.HouseModeWithHotkeyViewModel ViewModel) {
        // The model is assigned outside the lock; only the flag update is synchronized.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Fires after the new model is stored, so listeners of property 11 already see the new
        // value.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expression to the view model.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
