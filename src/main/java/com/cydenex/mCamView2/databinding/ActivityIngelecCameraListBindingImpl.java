/*
 * Connects an inflated camera list tree that has eleven id-bearing views to its base binding
 * class. The public constructor has mapBindings fill a twelve-slot array, with the root at slot 0
 * and each id from sViewsWithIds at its mapped slot. The private constructor casts slots 1 to 11
 * in the base constructor's parameter order, then clears the root tag, registers the binding on
 * the root and marks it dirty. Only one dirty bit is tracked, since the binding has no variables
 * or observed fields.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class ActivityIngelecCameraListBindingImpl extends ActivityIngelecCameraListBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots follow the base constructor's parameter order. For example, R.id.gatewayNameText
        // maps to slot 4, so bindings[4] is cast to TextView and passed fourth; a view of another
        // type under that id would throw a ClassCastException.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.addCameraBtn, 1);
        sViewsWithIds.put(R.id.camlistFirstAdd, 2);
        sViewsWithIds.put(R.id.functionLayout, 3);
        sViewsWithIds.put(R.id.gatewayNameText, 4);
        sViewsWithIds.put(R.id.homeTrashBt, 5);
        sViewsWithIds.put(R.id.informationBtn, 6);
        sViewsWithIds.put(R.id.logoutBt, 7);
        sViewsWithIds.put(R.id.nextCamBtn, 8);
        sViewsWithIds.put(R.id.previousCamBtn, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
        sViewsWithIds.put(R.id.recyclerViewLayout, 11);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityIngelecCameraListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve is the root slot plus the eleven ids, and null means no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private ActivityIngelecCameraListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            );
        ((View) bindings[0]).setTag(null);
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
