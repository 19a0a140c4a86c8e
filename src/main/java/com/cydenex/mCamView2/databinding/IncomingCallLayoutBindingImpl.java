/*
 * Binds incoming_call_layout with no variables or observables. The constructor looks up 13 views
 * once and hands them to the base class; after that the binding tracks only one dirty bit.
 * executeBindings clears that bit and updates nothing, so every view keeps whatever state the
 * layout and callers give it.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class IncomingCallLayoutBindingImpl extends IncomingCallLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to array slots 1 to 12. Slot 0, the root RelativeLayout, reaches the array
        // through its binding tag instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.liveVideoView, 1);
        sViewsWithIds.put(R.id.loading, 2);
        sViewsWithIds.put(R.id.control_panel_layout, 3);
        sViewsWithIds.put(R.id.call_recording, 4);
        sViewsWithIds.put(R.id.call_snapshot, 5);
        sViewsWithIds.put(R.id.call_leave, 6);
        sViewsWithIds.put(R.id.call_mic, 7);
        sViewsWithIds.put(R.id.doorLockBtn, 8);
        sViewsWithIds.put(R.id.deviceLoading, 9);
        sViewsWithIds.put(R.id.fargment_page, 10);
        sViewsWithIds.put(R.id.volumeSeekBar, 11);
        sViewsWithIds.put(R.id.showtimer, 12);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * The 13 covers slots 0 to 12, the root plus the twelve ids above.
     */
    public IncomingCallLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private IncomingCallLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots are reserved, because nothing in this layout is watched.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (android.view.TextureView) bindings[1]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[12]
            , (android.widget.SeekBar) bindings[11]
            );
        // Only the root carries a binding tag, so only its tag is cleared before setRootTag stores
        // this binding on it.
        this.relayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x1 is the only bit this binding uses; setting it makes hasPendingBindings true until the
     * next pass clears it.
     */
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variable is declared here, so nothing is stored and every id is reported as set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No field is ever registered, so the switch has no cases and the result is always false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Clearing the flags under the lock is all a pass does, and afterwards hasPendingBindings
     * reports false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
