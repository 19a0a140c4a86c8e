/*
 * Binds the remote playback fragment layout, which has no data variables. The static table gives
 * 41 view ids their slots in a 42-entry array filled by mapBindings. The constructor casts each
 * slot to its view type and hands them to the superclass in parameter order. There are no
 * variables or observed fields, so the dirty flag only records that a rebind is pending, and
 * executeBindings clears it without touching any view.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydenex.mCamView2.R;

public class RemotePlaybackFragmentBindingImpl extends RemotePlaybackFragmentBinding {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view resource ids and values are indexes into the bindings array. No id takes
        // index 0, which the constructor reads as the root LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topFilenameLayout, 1);
        sViewsWithIds.put(R.id.filename_layout, 2);
        sViewsWithIds.put(R.id.disconnect, 3);
        sViewsWithIds.put(R.id.filename_text, 4);
        sViewsWithIds.put(R.id.player_snapshot, 5);
        sViewsWithIds.put(R.id.topView, 6);
        sViewsWithIds.put(R.id.localPlayer, 7);
        sViewsWithIds.put(R.id.lap_filename_layout, 8);
        sViewsWithIds.put(R.id.lap_disconnect, 9);
        sViewsWithIds.put(R.id.lap_filename_text, 10);
        sViewsWithIds.put(R.id.lap_player_snapshot, 11);
        sViewsWithIds.put(R.id.snapImage, 12);
        sViewsWithIds.put(R.id.loadingImage, 13);
        sViewsWithIds.put(R.id.lap_mainControlLayout, 14);
        sViewsWithIds.put(R.id.lap_playerTimeLayout, 15);
        sViewsWithIds.put(R.id.lap_playTime, 16);
        sViewsWithIds.put(R.id.lap_playerProgressBar, 17);
        sViewsWithIds.put(R.id.lap_remainTime, 18);
        sViewsWithIds.put(R.id.lap_controlsLayout, 19);
        sViewsWithIds.put(R.id.lap_player_prev, 20);
        sViewsWithIds.put(R.id.lap_player_play, 21);
        sViewsWithIds.put(R.id.lap_player_next, 22);
        sViewsWithIds.put(R.id.lap_player_fast, 23);
        sViewsWithIds.put(R.id.lap_player_rewind, 24);
        sViewsWithIds.put(R.id.lapFastForwardLayout, 25);
        sViewsWithIds.put(R.id.lapFastModeText, 26);
        sViewsWithIds.put(R.id.bottomView, 27);
        sViewsWithIds.put(R.id.bottomControlLayout, 28);
        sViewsWithIds.put(R.id.mainControlLayout, 29);
        sViewsWithIds.put(R.id.playerTimeLayout, 30);
        sViewsWithIds.put(R.id.playTime, 31);
        sViewsWithIds.put(R.id.playerProgressBar, 32);
        sViewsWithIds.put(R.id.remainTime, 33);
        sViewsWithIds.put(R.id.controlsLayout, 34);
        sViewsWithIds.put(R.id.player_prev, 35);
        sViewsWithIds.put(R.id.player_play, 36);
        sViewsWithIds.put(R.id.player_next, 37);
        sViewsWithIds.put(R.id.player_fast, 38);
        sViewsWithIds.put(R.id.player_rewind, 39);
        sViewsWithIds.put(R.id.fastForwardLayout, 40);
        sViewsWithIds.put(R.id.fastModeText, 41);
    }

    public RemotePlaybackFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 42 is the array size: index 0 plus the 41 id slots from sViewsWithIds, so adding an id
        // means growing this number too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private RemotePlaybackFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches. The casts must follow the
        // superclass parameter order exactly, and a view whose type no longer matches its cast
        // fails here with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[28]
            , (android.view.View) bindings[27]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.Button) bindings[3]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.Button) bindings[9]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[22]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.SeekBar) bindings[17]
            , (android.widget.ImageButton) bindings[24]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ProgressBar) bindings[13]
            , (com.cydenex.svplayer.SVRemotePlaybackPlayer) bindings[7]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageButton) bindings[38]
            , (android.widget.ImageButton) bindings[37]
            , (android.widget.ImageButton) bindings[36]
            , (android.widget.ImageButton) bindings[35]
            , (android.widget.SeekBar) bindings[32]
            , (android.widget.ImageButton) bindings[39]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.TextView) bindings[33]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.view.View) bindings[6]
            );
        // Clears the tag that marked the view for mapBindings once the view has been found.
        this.mainlayout.setTag(null);
        // Ties the root view to this binding so later lookups on the root return this instance.
        setRootTag(root);
        // Schedules the first rebind so that hasPendingBindings reports true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because rebinds can be requested from a thread other than the one running
        // executeBindings.
        synchronized(this) {
                // Assigns rather than ORs, since flag 0x1 is the only flag this binding has.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings zeroes the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so no id is stored, and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock is the whole effect: it clears the pending
        // state and binds nothing.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is ever registered, so this never asks for a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
