/*
 * Binds one row of the integrated camera list. mapBindings places the root and five views in six
 * slots by the static id table, and the private constructor casts them for the superclass. Three
 * setters, reachable directly or through setVariable with ids 15, 11 and 12, each store a
 * variable, set the shared dirty bit, notify property listeners and request a rebind.
 * executeBindings clears the bit and writes only the camera name, taken from the camera info.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class CameraListItemForPciBindingImpl extends CameraListItemForPciBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, so the ids start at 1, each matching the cast at the same index in
        // the private constructor.
        sViewsWithIds.put(R.id.cameraImage, 1);
        sViewsWithIds.put(R.id.cameraName, 2);
        sViewsWithIds.put(R.id.cameraOnlineStatus, 3);
        sViewsWithIds.put(R.id.cameraPush, 4);
        sViewsWithIds.put(R.id.deleteBtn, 5);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public CameraListItemForPciBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private CameraListItemForPciBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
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
        // An id not listed here returns false, so callers can tell the variable does not belong to
        // this layout.
        if (15 == variableId) {
            setCameraInfo((com.cydenex.viewmodel.models.CameraInfo) variable);
        }
        else if (11 == variableId) {
            setViewModel((com.cydenex.viewmodel.NewCameraListPageViewModel) variable);
        }
        else if (12 == variableId) {
            setCameraIntegrationInfo((com.cydenex.viewmodel.models.CameraIntegrationInfo) variable);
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
            // All three setters and invalidateAll use the same bit, so setting any one variable
            // rebinds the row.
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
    public void setCameraIntegrationInfo(@Nullable com.cydenex.viewmodel.models.CameraIntegrationInfo CameraIntegrationInfo) {
        this.mCameraIntegrationInfo = CameraIntegrationInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property callbacks hear of the change under the same id that setVariable routes here.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the views are touched, so a setter that runs during
            // the update leaves the binding pending again.
            mDirtyFlags = 0;
        }
        com.cydenex.viewmodel.models.CameraInfo cameraInfo = mCameraInfo;
        // A null camera info leaves the name text as it was, since nothing else in this pass
        // writes to the row's views.
        if (cameraInfo != null) {
            // read cameraInfo.name, or the camId for an unnamed camera
            cameraName.setText(cameraInfo.getName() == null ? cameraInfo.getCamId() : cameraInfo.getName());
        }
    }
}
