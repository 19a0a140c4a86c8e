/*
 * Builds the scene editor binding from an inflated root. mapBindings fills a seven-slot array
 * using sViewsWithIds. The private constructor casts slots 1 to 6 to three RecyclerViews and three
 * ImageViews and passes them to the base class; the root is then untagged, registered and marked
 * dirty. One dirty bit, guarded by the instance lock, is the only state. With no variables or
 * observed fields, executeBindings just clears it.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class AbusZwaveSceneIfThanWhenBindingImpl extends AbusZwaveSceneIfThanWhenBinding {
    /** Slot 0 is the root; the views with ids follow. */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recyclerViewIf, 1);
        sViewsWithIds.put(R.id.recyclerViewThen, 2);
        sViewsWithIds.put(R.id.recyclerViewWhen, 3);
        sViewsWithIds.put(R.id.sceneAddIf, 4);
        sViewsWithIds.put(R.id.sceneAddThen, 5);
        sViewsWithIds.put(R.id.sceneAddWhen, 6);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public AbusZwaveSceneIfThanWhenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is the root slot plus the six mapped ids; the casts below read slots up to
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private AbusZwaveSceneIfThanWhenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, R.id.sceneAddThen maps to slot 5, so bindings[5] becomes sceneAddThen. A
        // view of a different type under that id fails this cast with a ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]);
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
