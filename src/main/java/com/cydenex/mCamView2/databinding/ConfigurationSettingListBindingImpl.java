/*
 * Binds configuration_setting_list. A static table of id-to-slot entries lets mapBindings collect
 * the root and three views with ids into a four-slot array, which the private constructor casts
 * into the base class fields. After that only a single dirty bit is tracked between invalidateAll
 * and executeBindings.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class ConfigurationSettingListBindingImpl extends ConfigurationSettingListBinding {
    /** Slot 0 is the root; the views with ids follow. */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers must match the casts in the private constructor: R.id.cancel lands in
        // bindings[1] and is cast to Button. Changing a number or a view type here without
        // changing the matching cast makes construction fail.
        sViewsWithIds.put(R.id.cancel, 1);
        sViewsWithIds.put(R.id.configurationBtn, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public ConfigurationSettingListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is the root plus the three mapped views. mapBindings has to run before
        // super, so it is called inside the this(...) argument list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ConfigurationSettingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]);
        // Cleared before setRootTag so that clearing the plain tag cannot remove the binding that
        // setRootTag attaches.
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
