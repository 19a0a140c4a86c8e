package com.cydenex.mCamView2.hotkey;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The state behind the house-mode and hotkey screen (HouseModeWithHotkeyFragment): the mode
 * buttons, the hotkey add button and the hotkey edit mode.
 */
public class HouseModeWithHotkeyViewModel extends ViewModel {
    /** True while a house-mode change is under way; the mode buttons take no taps then. */
    public ObservableBoolean isHouseModeLoading = new ObservableBoolean(false);
    /** True while the hotkeys are shown for editing. */
    public ObservableBoolean isEditMode = new ObservableBoolean(false);
    private final MutableLiveData<HouseMode> houseModeAnimationStartEvent = new MutableLiveData<>();
    private final MutableLiveData<Void> addHotkeyEvent = new MutableLiveData<>();

    /** Starts switching the house to {@code mode}; its button shows progress meanwhile. */
    public void changeHouseMode(HouseMode mode) {
        isHouseModeLoading.set(true);
        houseModeAnimationStartEvent.setValue(mode);
    }

    /** Asks the screen for a new hotkey (it opens the add dialog). */
    public void addHotKeyItem() {
        addHotkeyEvent.setValue(null);
    }

    public void enableEditMode() {
        isEditMode.set(true);
    }

    public LiveData<HouseMode> getHouseModeAnimationStartEvent() {
        return houseModeAnimationStartEvent;
    }

    public LiveData<Void> getAddHotkeyEvent() {
        return addHotkeyEvent;
    }
}
