/*
 * Builds the room schedule page binding. A static table assigns each of thirty view ids a slot
 * from 1 to 30; the public constructor has mapBindings walk the root and fill a 31-slot array, and
 * the private constructor casts each slot to its field type and passes it to the base in slot
 * order. After that, a dirty-flag word guarded by the instance lock records whether the initial
 * bind pass is pending.
 */
package com.cydenex.mCamView2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class RoomSchedulePageViewBindingImpl extends RoomSchedulePageViewBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the base constructor's parameter order exactly, so slot n becomes
        // the n-th view argument; inserting a view means renumbering every later slot and every
        // later cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.autoHouseMode, 1);
        sViewsWithIds.put(R.id.autoHouseModeText, 2);
        sViewsWithIds.put(R.id.autoSchedule, 3);
        sViewsWithIds.put(R.id.awayAdd, 4);
        sViewsWithIds.put(R.id.awayLess, 5);
        sViewsWithIds.put(R.id.awayTemperatureValue, 6);
        sViewsWithIds.put(R.id.backBt, 7);
        sViewsWithIds.put(R.id.checkAuto, 8);
        sViewsWithIds.put(R.id.checkSchedule, 9);
        sViewsWithIds.put(R.id.controlScheduleLayouts, 10);
        // Example: enableToggleButton gets slot 11, so bindings[11] is cast to ToggleButton and
        // becomes the eleventh view argument, the enableToggleButton field.
        sViewsWithIds.put(R.id.enableToggleButton, 11);
        sViewsWithIds.put(R.id.guideOfHouseMode, 12);
        sViewsWithIds.put(R.id.homeAdd, 13);
        sViewsWithIds.put(R.id.homeLess, 14);
        sViewsWithIds.put(R.id.homeTemperatureValue, 15);
        sViewsWithIds.put(R.id.roomName, 16);
        sViewsWithIds.put(R.id.scheduleSetting, 17);
        sViewsWithIds.put(R.id.scheduleSettingText, 18);
        sViewsWithIds.put(R.id.sleepAdd, 19);
        sViewsWithIds.put(R.id.sleepLess, 20);
        sViewsWithIds.put(R.id.sleepTemperatureValue, 21);
        sViewsWithIds.put(R.id.switchModeLayout, 22);
        sViewsWithIds.put(R.id.temperatureCool, 23);
        sViewsWithIds.put(R.id.temperatureHot, 24);
        sViewsWithIds.put(R.id.temperatureScaleBt, 25);
        sViewsWithIds.put(R.id.timelineTotalLayout, 26);
        sViewsWithIds.put(R.id.updateBt, 27);
        sViewsWithIds.put(R.id.wakeAdd, 28);
        sViewsWithIds.put(R.id.wakeLess, 29);
        sViewsWithIds.put(R.id.wakeTemperatureValue, 30);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public RoomSchedulePageViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the highest slot, 30, plus one; mapBindings sits inside the this(...) argument
        // because Java forbids statements before this or super.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, null, sViewsWithIds));
    }

    private RoomSchedulePageViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count, since nothing here is observed; the casts throw
        // ClassCastException if a slot holds a view of another type.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ToggleButton) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.Button) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            );
        // Clears the root's tag before setRootTag attaches this binding to the root view.
        root.setTag(null);
        setRootTag(root);
        // Runs last so the bind pass it schedules sees every field set; it replaces the initial -1
        // flag with 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag used, since there are no variables to track separately.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock as the writers; Java does not guarantee atomic access to a
        // plain long.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and stores nothing, since the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag: there are no expressions, so no view is updated.
            mDirtyFlags = 0;
        }
    }
}
