/*
 * Binds one camera row. mapBindings fills nine slots (the root plus eight views) through the
 * static id table, and the private constructor casts them for the superclass. Setting the camera
 * info or the view model, directly or through setVariable, stores the value, sets the single dirty
 * bit, notifies property listeners and requests a rebind. executeBindings then clears the bit and,
 * for a non-null camera info, writes the name text and the admin button's visibility.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class CameraListItemBindingImpl extends CameraListItemBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.adminBtn, 1);
        sViewsWithIds.put(R.id.cameraImage, 2);
        sViewsWithIds.put(R.id.cameraName, 3);
        sViewsWithIds.put(R.id.cameraNasStatus, 4);
        sViewsWithIds.put(R.id.cameraOnlineStatus, 5);
        sViewsWithIds.put(R.id.cameraPush, 6);
        sViewsWithIds.put(R.id.cameraSdStatus, 7);
        sViewsWithIds.put(R.id.deleteBtn, 8);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public CameraListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is eight ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private CameraListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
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
        // Ids 15 and 11 are the ones each setter notifies; any other id returns false, so the
        // caller knows the variable was not applied.
        if (15 == variableId) {
            setCameraInfo((com.cydenex.viewmodel.models.CameraInfo) variable);
        }
        else if (11 == variableId) {
            setViewModel((com.cydenex.viewmodel.NewCameraListPageViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setCameraInfo(@Nullable com.cydenex.viewmodel.models.CameraInfo CameraInfo) {
        this.mCameraInfo = CameraInfo;
        synchronized(this) {
            // Both variables share bit 0x1, as does invalidateAll, so any change rebinds the whole
            // row.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.cydenex.viewmodel.NewCameraListPageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared first, under the same lock as the setters, so a value set while
        // the views update marks the binding dirty again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass uses one object even if a setter replaces the
        // field meanwhile.
        com.cydenex.viewmodel.models.CameraInfo cameraInfo = mCameraInfo;
        // With a null camera info, the views keep whatever they last showed. For example, a saved
        // account with a null password leaves adminBtn VISIBLE, while both saved set it to GONE.
        if (cameraInfo != null) {
            // read cameraInfo.name, or the camId for an unnamed camera
            cameraName.setText(cameraInfo.getName() == null ? cameraInfo.getCamId() : cameraInfo.getName());
            // the admin button is for a camera without saved credentials
            adminBtn.setVisibility(cameraInfo.getSave_account() == null || cameraInfo.getSave_password() == null ? View.VISIBLE : View.GONE);
        }
    }
}
