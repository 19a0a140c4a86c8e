/*
 * Binds the house-mode-with-hotkey layout to a HouseModeWithHotkeyViewModel. The constructor maps
 * 27 views, wraps six numbered click callbacks and marks everything dirty, so the first
 * executeBindings pass attaches them. Setting the view model, or a change in its
 * isHouseModeLoading flag, sets a dirty bit and schedules another pass. That pass re-attaches the
 * add and edit listeners only on a full invalidation. The home, away and sleep buttons are
 * re-bound on any dirty bit and are clickable only while loading is false. Clicks come back
 * through _internalCallbackOnClick, which calls view-model methods.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.cydenex.mCamView2.R;

public class HouseModeWithHotkeyFragmentBindingImpl extends HouseModeWithHotkeyFragmentBinding implements com.cydenex.mCamView2.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are mapped, so mapBindings uses only the id table below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 7 to 26 of the bindings array. Slots 0 to 6 are not listed here
        // and are filled from the views' binding tags; slot 0 is the root LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.exit_layout, 7);
        sViewsWithIds.put(R.id.exit, 8);
        sViewsWithIds.put(R.id.pushBtn, 9);
        sViewsWithIds.put(R.id.house_mode_layout, 10);
        sViewsWithIds.put(R.id.home_layout, 11);
        sViewsWithIds.put(R.id.home_mode_progress, 12);
        sViewsWithIds.put(R.id.house_mode_home_text, 13);
        sViewsWithIds.put(R.id.away_layout, 14);
        sViewsWithIds.put(R.id.away_mode_progress, 15);
        sViewsWithIds.put(R.id.house_mode_away_text, 16);
        sViewsWithIds.put(R.id.sleep_layout, 17);
        sViewsWithIds.put(R.id.sleep_mode_progress, 18);
        sViewsWithIds.put(R.id.house_mode_sleep_text, 19);
        sViewsWithIds.put(R.id.recycler_view, 20);
        sViewsWithIds.put(R.id.hotkey_viewpager, 21);
        sViewsWithIds.put(R.id.bigAddLayout, 22);
        sViewsWithIds.put(R.id.add_info_txt, 23);
        sViewsWithIds.put(R.id.home_mode_status, 24);
        sViewsWithIds.put(R.id.away_mode_status, 25);
        sViewsWithIds.put(R.id.sleep_mode_status, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Each callback hands its own number (1 to 6) back to _internalCallbackOnClick, which picks
     * the view-model action by that number.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view once and fills a 27-slot array, one entry for each index 0
     * to 26 used by the private constructor.
     */
    public HouseModeWithHotkeyFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private HouseModeWithHotkeyFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots this binding can watch. Only local field 0, the
        // view model's isHouseModeLoading, is ever registered.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[23]
            , (android.widget.Button) bindings[4]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.TextView) bindings[25]
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[24]
            , (androidx.viewpager.widget.ViewPager) bindings[21]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.Button) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.TextView) bindings[26]
            );
        // The views mapped by tag have their tags cleared, and setRootTag then records this
        // binding on the root view.
        this.addhotkey.setTag(null);
        this.bigAddHotkey.setTag(null);
        this.edithotkey.setTag(null);
        this.houseModeAway.setTag(null);
        this.houseModeHome.setTag(null);
        this.houseModeSleep.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.cydenex.mCamView2.generated.callback.OnClickListener(this, 1);
        // Starts with bit 0x4, so the scheduled pass attaches all six callbacks, which exist by
        // this point.
        invalidateAll();
    }

    /**
     * Bit 0x4 means a full rebind and is the only bit that re-attaches the add and edit listeners.
     * Assigning instead of OR-ing drops bits 0x1 and 0x2, but 0x4 alone still passes the 0x7
     * checks, so every binding runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending, including the -1 held before the constructor's invalidateAll.
     */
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
     * Only id 11 is accepted, and it goes through setViewModel so the dirty bit and the
     * notification happen. Any other id returns false, and a non-view-model object for id 11
     * throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setViewModel((com.cydenex.mCamView2.hotkey.HouseModeWithHotkeyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 marks a new model. The scheduled pass re-reads isHouseModeLoading from it and moves
     * the registration there; a null model leaves the mode buttons clickable and makes clicks do
     * nothing.
     */
    @Override
    public void setViewModel(@Nullable com.cydenex.mCamView2.hotkey.HouseModeWithHotkeyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Called when a registered observable changes; a true result makes the base class request a
     * rebind. Local field 0 is the only slot ever registered, so any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsHouseModeLoading(((androidx.databinding.ObservableBoolean) object), fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets bit 0x1; any other field id leaves the flags alone and returns false.
     */
    private boolean onChangeViewModelIsHouseModeLoading(androidx.databinding.ObservableBoolean ViewModelIsHouseModeLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change that arrives while views
        // are being updated sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsHouseModeLoadingInverse = false;
        androidx.databinding.ObservableBoolean viewModelIsHouseModeLoading = null;
        com.cydenex.mCamView2.hotkey.HouseModeWithHotkeyViewModel viewModel = mViewModel;

        // Any of the three bits can change the loading value: 0x2 brings a new model, 0x1 a new
        // value, and 0x4 redoes everything.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isHouseModeLoading
                    viewModelIsHouseModeLoading = viewModel.isHouseModeLoading;
                }
                // Points the watch for local field 0 at the current observable, or drops it when
                // the model or its field is null.
                updateRegistration(0, viewModelIsHouseModeLoading);


                // With no model or no observable the value stays false, so the inverse becomes
                // true and the buttons stay clickable. Example: loading true gives an inverse of
                // false, so home, away and sleep stop taking clicks until loading turns false and
                // bit 0x1 brings another pass.
                if (viewModelIsHouseModeLoading != null) {
                    // read viewModel.isHouseModeLoading.get()
                    viewModelIsHouseModeLoadingInverse = viewModelIsHouseModeLoading.get();
                }
                // read !viewModel.isHouseModeLoading.get()
                viewModelIsHouseModeLoadingInverse = !viewModelIsHouseModeLoadingInverse;
        }
        // These listeners do not depend on the model, because their callbacks read mViewModel at
        // click time, so a model change or loading change skips this block.
        if ((dirtyFlags & 0x4L) != 0) {

            this.addhotkey.setOnClickListener(mCallback4);
            this.bigAddHotkey.setOnClickListener(mCallback6);
            this.edithotkey.setOnClickListener(mCallback5);
        }
        // Each adapter call sets both the listener and the clickable state, using the inverse of
        // loading as that state.
        if ((dirtyFlags & 0x7L) != 0) {

            ViewBindingAdapter.setOnClick(this.houseModeAway, mCallback2, viewModelIsHouseModeLoadingInverse);
            ViewBindingAdapter.setOnClick(this.houseModeHome, mCallback1, viewModelIsHouseModeLoadingInverse);
            ViewBindingAdapter.setOnClick(this.houseModeSleep, mCallback3, viewModelIsHouseModeLoadingInverse);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.cydenex.mCamView2.hotkey.HouseModeWithHotkeyViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Each case matches the number its callback was built with. 1, 2 and 3 switch the house
        // mode to HOME, AWAY and SLEEP; 4 and 6 both add a hotkey item; 5 enables edit mode. With
        // no view model set every click is ignored, and an unknown number does nothing.
        switch(sourceId) {
            case 6: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.addHotKeyItem();
                }
                break;
            }
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.addHotKeyItem();
                }
                break;
            }
            case 2: {
                com.cydenex.mCamView2.hotkey.HouseMode viewModelHouseModeAway = com.cydenex.mCamView2.hotkey.HouseMode.AWAY;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.changeHouseMode(viewModelHouseModeAway);
                }
                break;
            }
            case 5: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.enableEditMode();
                }
                break;
            }
            case 3: {
                com.cydenex.mCamView2.hotkey.HouseMode viewModelHouseModeSleep = com.cydenex.mCamView2.hotkey.HouseMode.SLEEP;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.changeHouseMode(viewModelHouseModeSleep);
                }
                break;
            }
            case 1: {
                com.cydenex.mCamView2.hotkey.HouseMode viewModelHouseModeHome = com.cydenex.mCamView2.hotkey.HouseMode.HOME;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.changeHouseMode(viewModelHouseModeHome);
                }
                break;
            }
        }
    }
}
