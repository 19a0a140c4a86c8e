/*
 * Binds the live video layout: a static map gives each of 69 id views a slot, mapBindings fills a
 * 70-slot array from the root's tree, and the private constructor casts each slot to its view type
 * and hands all of them, with the root, to the base class. The constructor then clears the root's
 * tag, tags the root with this binding and calls invalidateAll. Since the binding has no variables
 * and no observables, the pass this triggers changes no view; the single dirty bit only drives
 * hasPendingBindings.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

/**
 * Declares no variables and tracks no observables. A pass only clears the flags.
 */
public class LiveVideo2BindingImpl extends LiveVideo2Binding {

    /**
     * No included layouts are passed to mapBindings, so only the id map decides which views get
     * slots.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keyed by view id, valued by slot index in the bindings array; views without an entry, other
     * than the root, get no slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 69 are id-only views; slot 0 is the root, relayout.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the id names in character order, capitals before lower case and
        // liveVideoView before live_video_view2, so a new id in the middle shifts every later slot
        // and the casts in the constructor must shift with it.
        sViewsWithIds.put(R.id.Celsius_Fahrenheit_Landspace, 1);
        sViewsWithIds.put(R.id.Live_View, 2);
        sViewsWithIds.put(R.id.Live_View_Landspace, 3);
        sViewsWithIds.put(R.id.Temperature_Support_Live_Video_Landspace, 4);
        sViewsWithIds.put(R.id.alarm, 5);
        sViewsWithIds.put(R.id.alarm_landspace, 6);
        sViewsWithIds.put(R.id.anim_pan_tilt, 7);
        sViewsWithIds.put(R.id.buttonlayout, 8);
        sViewsWithIds.put(R.id.buttonlayout_landspace, 9);
        sViewsWithIds.put(R.id.camera1_name, 10);
        sViewsWithIds.put(R.id.camera1_relayout, 11);
        sViewsWithIds.put(R.id.camera1_select, 12);
        sViewsWithIds.put(R.id.camera1_status, 13);
        sViewsWithIds.put(R.id.camera2_name, 14);
        sViewsWithIds.put(R.id.camera2_relayout, 15);
        sViewsWithIds.put(R.id.camera2_select, 16);
        sViewsWithIds.put(R.id.camera2_status, 17);
        sViewsWithIds.put(R.id.camera3_name, 18);
        sViewsWithIds.put(R.id.camera3_relayout, 19);
        sViewsWithIds.put(R.id.camera3_select, 20);
        sViewsWithIds.put(R.id.camera3_status, 21);
        sViewsWithIds.put(R.id.camera4_name, 22);
        sViewsWithIds.put(R.id.camera4_relayout, 23);
        sViewsWithIds.put(R.id.camera4_select, 24);
        sViewsWithIds.put(R.id.camera4_status, 25);
        sViewsWithIds.put(R.id.camname, 26);
        sViewsWithIds.put(R.id.camname_landspace, 27);
        sViewsWithIds.put(R.id.center_layout, 28);
        sViewsWithIds.put(R.id.disconnect, 29);
        sViewsWithIds.put(R.id.disconnect_landspace, 30);
        sViewsWithIds.put(R.id.dot_layout, 31);
        sViewsWithIds.put(R.id.fps_number, 32);
        sViewsWithIds.put(R.id.goto_sd_playback, 33);
        sViewsWithIds.put(R.id.goto_sd_playback_landspace, 34);
        sViewsWithIds.put(R.id.icon_and_seekbar_layout, 35);
        sViewsWithIds.put(R.id.icon_and_seekbar_layout_landspace, 36);
        sViewsWithIds.put(R.id.icon_layout, 37);
        sViewsWithIds.put(R.id.icon_layout_landspace, 38);
        sViewsWithIds.put(R.id.left_layout, 39);
        sViewsWithIds.put(R.id.live1disconnect, 40);
        sViewsWithIds.put(R.id.live2disconnect, 41);
        sViewsWithIds.put(R.id.live3disconnect, 42);
        sViewsWithIds.put(R.id.live4disconnect, 43);
        // Slots 44 to 47 are cast to TextureView in the constructor.
        sViewsWithIds.put(R.id.liveVideoView, 44);
        sViewsWithIds.put(R.id.live_video_view2, 45);
        sViewsWithIds.put(R.id.live_video_view3, 46);
        sViewsWithIds.put(R.id.live_video_view4, 47);
        sViewsWithIds.put(R.id.main_layout_sub_live, 48);
        sViewsWithIds.put(R.id.mic, 49);
        sViewsWithIds.put(R.id.mic_landspace, 50);
        sViewsWithIds.put(R.id.mute, 51);
        sViewsWithIds.put(R.id.mute_landspace, 52);
        sViewsWithIds.put(R.id.recording_normal, 53);
        sViewsWithIds.put(R.id.recording_normal_landspace, 54);
        sViewsWithIds.put(R.id.right_layout, 55);
        sViewsWithIds.put(R.id.seekbar_layout, 56);
        sViewsWithIds.put(R.id.seekbar_layout_landspace, 57);
        sViewsWithIds.put(R.id.showtimer, 58);
        sViewsWithIds.put(R.id.showtimer2, 59);
        sViewsWithIds.put(R.id.showtimer3, 60);
        sViewsWithIds.put(R.id.showtimer4, 61);
        sViewsWithIds.put(R.id.snapshot_live_video, 62);
        sViewsWithIds.put(R.id.snapshot_live_video_landspace, 63);
        sViewsWithIds.put(R.id.split_view, 64);
        // Cast to the app's ViewPagerListen class, the only slot not of a platform view type.
        sViewsWithIds.put(R.id.viewpager, 65);
        sViewsWithIds.put(R.id.viewpager_layout, 66);
        sViewsWithIds.put(R.id.volumeSeekBar, 67);
        sViewsWithIds.put(R.id.volume_seek_bar_landspace, 68);
        // The highest slot, 69, which is why mapBindings is asked for 70 entries.
        sViewsWithIds.put(R.id.zoom_inout_landspace, 69);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings must run before the private constructor because the views it finds are arguments
     * to super, and nothing may come before super in a constructor.
     */
    public LiveVideo2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 70 is one root slot plus 69 id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 70, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast throws ClassCastException if the view found at that id has another type; the root,
     * bindings[0], is passed between slots 54 and 55 because that is where its parameter sits, and
     * it fills the field relayout.
     */
    private LiveVideo2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 tracked observables. Arguments follow the superclass parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.Button) bindings[29]
            , (android.widget.Button) bindings[30]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.view.TextureView) bindings[44]
            , (android.view.TextureView) bindings[45]
            , (android.view.TextureView) bindings[46]
            , (android.view.TextureView) bindings[47]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.RelativeLayout) bindings[56]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[61]
            , (android.widget.ImageView) bindings[62]
            , (android.widget.ImageView) bindings[63]
            , (android.view.View) bindings[64]
            , (com.cydenex.mCamView2.ViewPagerListen) bindings[65]
            , (android.widget.RelativeLayout) bindings[66]
            , (android.widget.SeekBar) bindings[67]
            , (android.widget.SeekBar) bindings[68]
            , (android.widget.ImageView) bindings[69]
            );
        // relayout is the root view from slot 0, so this clears the root's tag before setRootTag
        // records this binding on the root.
        this.relayout.setTag(null);
        // Lets the binding be found later from the root view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass after all views are stored.
        invalidateAll();
    }

    /**
     * Sets the flags to bit 0 alone, replacing the all-ones start value of -1L, then schedules a
     * pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the lock so a thread calling hasPendingBindings sees the new
                // value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings, and again after each invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts; with -1L every bit is set, with 0x1L only the lowest.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when the flags are zero, after a pass has cleared them.
        return false;
    }

    /**
     * Accepts any id and value and stores nothing, so a caller setting a variable is told it was
     * set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is tracked, so a change reported here never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to update. Clearing the flags is what makes hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
