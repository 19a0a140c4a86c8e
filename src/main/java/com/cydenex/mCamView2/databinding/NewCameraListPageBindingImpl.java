/*
 * Maps nine id views of the camera list page into a ten-slot array, casts slots 1 to 9 into the
 * base class's fields and tags the root. It has no variables, so the pass that invalidateAll
 * schedules only clears the dirty flag; unlike the other bindings here, setVariable reports every
 * variable as not set.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class NewCameraListPageBindingImpl extends NewCameraListPageBinding {

    /**
     * Maps each view id to its slot; the slot order matches the superclass parameter order, so
     * each cast below lines up with one field.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.addCameraBtn, 1);
        sViewsWithIds.put(R.id.cameraList, 2);
        sViewsWithIds.put(R.id.cameraListTitle, 3);
        // Slot 4 becomes the FrameLayout fargmentPage.
        sViewsWithIds.put(R.id.fargment_page, 4);
        sViewsWithIds.put(R.id.groupList, 5);
        sViewsWithIds.put(R.id.infoBtn, 6);
        sViewsWithIds.put(R.id.removeCameraBtn, 7);
        sViewsWithIds.put(R.id.selectFunction, 8);
        sViewsWithIds.put(R.id.space, 9);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public NewCameraListPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0 and the nine views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private NewCameraListPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0; each cast throws ClassCastException if the view at that id is of
        // another type.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[9]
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
        // Returns false for every id, so a caller is told no variable was accepted.
        return false;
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
