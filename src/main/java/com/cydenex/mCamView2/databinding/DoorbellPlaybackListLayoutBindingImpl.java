/*
 * Binds the two TextViews that have ids in this layout, dayText and recordTime, to fields so
 * callers can reach them without lookups. The public constructor walks the root once with
 * mapBindings. That call returns a slot array with the root at index 0 and the later slots placed
 * as sViewsWithIds says. The private constructor then casts those slots into the fields. A
 * dirty-flag word, read and written under the instance lock, marks a pending rebind until
 * executeBindings clears it.
 */
package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class DoorbellPlaybackListLayoutBindingImpl extends DoorbellPlaybackListLayoutBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 holds the root,
     * so these ids start at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dayText, 1);
        sViewsWithIds.put(R.id.recordTime, 2);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public DoorbellPlaybackListLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DoorbellPlaybackListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root's tag before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is a plain assignment rather than an OR, because 0x1 is the only flag this
            // class uses.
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
        // Stores nothing and reports every id as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is updated here; clearing the flags is what makes hasPendingBindings return
            // false.
            mDirtyFlags = 0;
        }
    }
}
