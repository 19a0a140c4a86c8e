/*
 * Builds the schedule-detail binding: a static table gives each view id a slot from 1 to 12,
 * mapBindings fills a 13-slot array from the root, and the private constructor casts each slot to
 * its field type before handing it to the base. The only state is a dirty-flag word kept under the
 * instance lock.
 */
package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class RoomScheduleDetailBindingImpl extends RoomScheduleDetailBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Example: R.id.imageFri maps to slot 3, which the constructor casts to ImageView and
        // passes as the third view argument, imageFri.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.addItem, 1);
        sViewsWithIds.put(R.id.backBt, 2);
        sViewsWithIds.put(R.id.imageFri, 3);
        sViewsWithIds.put(R.id.imageMon, 4);
        sViewsWithIds.put(R.id.imageSat, 5);
        sViewsWithIds.put(R.id.imageSun, 6);
        sViewsWithIds.put(R.id.imageThur, 7);
        sViewsWithIds.put(R.id.imageTues, 8);
        sViewsWithIds.put(R.id.imageWed, 9);
        sViewsWithIds.put(R.id.recyclerList, 10);
        sViewsWithIds.put(R.id.removeItem, 11);
        sViewsWithIds.put(R.id.timelineBar, 12);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public RoomScheduleDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the highest slot, 12, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private RoomScheduleDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A cast throws ClassCastException if the view at a slot is not of the listed type, for
        // example if recyclerList stops being a RecyclerView.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (com.nativ.eric.CustomColorfulBar) bindings[12]
            );
        root.setTag(null);
        setRootTag(root);
        // Called last, once all fields are stored, so the bind pass it schedules sees a complete
        // binding.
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
