/*
 * Binds device_model. mapBindings fills a three-slot array using the static id table; slot 0 is
 * the root, which becomes the deviceModelLayout field, and slots 1 and 2 become the image and the
 * button. The constructor then clears the root tag, attaches this binding and schedules a pass;
 * afterwards only one dirty bit is tracked.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class DeviceModelBindingImpl extends DeviceModelBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The root has no entry because it is always slot 0. deviceModel and name take slots 1 and
        // 2, which gives mapBindings a count of 3.
        sViewsWithIds.put(R.id.deviceModel, 1);
        sViewsWithIds.put(R.id.name, 2);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public DeviceModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DeviceModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order: first slot 1 as deviceModel, then the
        // root in slot 0 as deviceModelLayout, then slot 2 as name. So the ImageView comes first
        // even though it is not slot 0.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Button) bindings[2]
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
