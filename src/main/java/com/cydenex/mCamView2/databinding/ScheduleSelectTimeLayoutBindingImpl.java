/*
 * Builds the time-selection binding in two steps: the public constructor has mapBindings fill a
 * 25-slot array from the root using a static table of 24 view ids, and the private constructor
 * casts slots 1 to 24 to their field types and hands them to the base in order. A dirty-flag word
 * under the instance lock then marks one bind pass as pending until executeBindings clears it.
 */
package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class ScheduleSelectTimeLayoutBindingImpl extends ScheduleSelectTimeLayoutBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots start at 1, leaving slot 0 out of the table, and follow the alphabetical order of
        // the base constructor's view parameters.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.awayChecked, 1);
        sViewsWithIds.put(R.id.awayLayouts, 2);
        sViewsWithIds.put(R.id.awayTemperatureValue, 3);
        sViewsWithIds.put(R.id.backBt, 4);
        sViewsWithIds.put(R.id.endTimeLayout, 5);
        sViewsWithIds.put(R.id.endTimeText, 6);
        sViewsWithIds.put(R.id.homeChecked, 7);
        sViewsWithIds.put(R.id.homeLayouts, 8);
        sViewsWithIds.put(R.id.homeTemperatureValue, 9);
        sViewsWithIds.put(R.id.manualChecked, 10);
        // Example: manualLayouts gets slot 11, so bindings[11] is cast to LinearLayout and passed
        // as the eleventh view argument.
        sViewsWithIds.put(R.id.manualLayouts, 11);
        sViewsWithIds.put(R.id.manualTemperatureValue, 12);
        sViewsWithIds.put(R.id.sleepChecked, 13);
        sViewsWithIds.put(R.id.sleepLayouts, 14);
        sViewsWithIds.put(R.id.sleepTemperatureValue, 15);
        sViewsWithIds.put(R.id.startTimeLayout, 16);
        sViewsWithIds.put(R.id.startTimeText, 17);
        sViewsWithIds.put(R.id.temperatureAdd, 18);
        sViewsWithIds.put(R.id.temperatureLess, 19);
        sViewsWithIds.put(R.id.titleTextView, 20);
        sViewsWithIds.put(R.id.updateBtn, 21);
        sViewsWithIds.put(R.id.wakeChecked, 22);
        sViewsWithIds.put(R.id.wakeLayouts, 23);
        sViewsWithIds.put(R.id.wakeTemperatureValue, 24);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public ScheduleSelectTimeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the highest slot, 24, plus one; the mapping call sits inside this(...) because
        // Java allows no statement before a this or super call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, sViewsWithIds));
    }

    private ScheduleSelectTimeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed; a slot holding a different view
        // type makes its cast throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.Button) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[24]
            );
        root.setTag(null);
        // Attaches this binding to the root view after the root's own tag is cleared.
        setRootTag(root);
        // Runs after every field is set, so the rebind it requests never sees a half-built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the -1 from the field initializer; only bit 0 is ever set in this class.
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
        // Returns true for every id and stores nothing, as the layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist, so the pass only clears the flag and touches no view.
            mDirtyFlags = 0;
        }
    }
}
