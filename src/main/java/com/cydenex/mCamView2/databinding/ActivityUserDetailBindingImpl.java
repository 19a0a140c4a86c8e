/*
 * Binds the user detail layout. A static id-to-slot table lets mapBindings collect the root, four
 * check boxes, two text views, two edit texts and an image view in one tree walk. The constructor
 * then hands these views to the superclass in slot order. The layout has no variables, so the
 * cycle of invalidateAll, requestRebind and executeBindings only clears the dirty flags.
 */
package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class ActivityUserDetailBindingImpl extends ActivityUserDetailBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots start at 1 because slot 0 is the root layout, which the private constructor reads
        // from bindings[0]; each number here must match the cast at the same index there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.authorityAdmin, 1);
        sViewsWithIds.put(R.id.authorityHotkey, 2);
        sViewsWithIds.put(R.id.authorityOperation, 3);
        sViewsWithIds.put(R.id.authoritySetting, 4);
        sViewsWithIds.put(R.id.userDetailTitle, 5);
        sViewsWithIds.put(R.id.userName, 6);
        sViewsWithIds.put(R.id.userPassword, 7);
        sViewsWithIds.put(R.id.userSave, 8);
        sViewsWithIds.put(R.id.zwaveBack, 9);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityUserDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the view tree once into a 10-element array, one slot per id above plus the root,
        // before the private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityUserDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            );
        // Clears the layout tag that mapBindings read, then setRootTag records this binding on the
        // root view.
        root.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts at -1 (all bits set); this sets it to 1 and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        // Accepts any id and returns true without storing anything, as the layout declares no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
