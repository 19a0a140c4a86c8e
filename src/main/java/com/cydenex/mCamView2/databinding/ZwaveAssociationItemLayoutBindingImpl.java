/*
 * Builds the binding for one association group row. The static id table assigns slots, and
 * mapBindings walks the inflated row into a six-slot array. The private constructor then casts
 * slots 1 to 5 into the parent's view fields before tagging the root and invalidating. There are
 * no variables or observed fields, so every later rebind does nothing but clear the dirty flag.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class ZwaveAssociationItemLayoutBindingImpl extends ZwaveAssociationItemLayoutBinding {
    /** Slot 0 is the root; the views with ids follow. */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // For example, groupNameText gets slot 3, which the constructor below casts to a TextView
        // for the parent's groupNameText field.
        sViewsWithIds.put(R.id.editImg, 1);
        sViewsWithIds.put(R.id.groupIdText, 2);
        sViewsWithIds.put(R.id.groupNameText, 3);
        sViewsWithIds.put(R.id.groupNodeIdText, 4);
        sViewsWithIds.put(R.id.supportCommandText, 5);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public ZwaveAssociationItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is the root plus the five ids. The count must reach the highest slot in the
        // table, 5, or supportCommandText has no place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ZwaveAssociationItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]);
        // The root's tag is cleared after mapping has read it. setRootTag then records this
        // binding on the root so the binding can be found again from the view.
        root.setTag(null);
        setRootTag(root);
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
