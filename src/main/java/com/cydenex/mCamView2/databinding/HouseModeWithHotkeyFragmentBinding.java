/*
 * Holds twenty-six views of the house-mode screen as public final fields that a subclass
 * constructor sets once. It also keeps a nullable view-model reference that subclasses set through
 * setViewModel. By name, the views fall into groups. Away, home and sleep each have a
 * RelativeLayout, a ProgressBar and a status TextView, plus a Button and a label TextView of their
 * own further down. There are also add, edit, exit and push Buttons, an extra add layout and info
 * text, a ViewPager and a RecyclerView. None of the fields carries a nullness annotation.
 */
package com.cydenex.mCamView2.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views with ids in house_mode_with_hotkey_fragment and its one variable, the view
 * model.
 */
public abstract class HouseModeWithHotkeyFragmentBinding extends ViewDataBinding {
    /**
     * Each field below is final and is assigned exactly once, in the constructor, from the
     * parameter of the same name.
     */
    public final android.widget.TextView addInfoTxt;
    public final android.widget.Button addhotkey;
    /**
     * The away trio of layout, progress bar and status text; home and sleep repeat the same three
     * types further down.
     */
    public final android.widget.RelativeLayout awayLayout;
    public final android.widget.ProgressBar awayModeProgress;
    public final android.widget.TextView awayModeStatus;
    public final android.widget.Button bigAddHotkey;
    public final android.widget.LinearLayout bigAddLayout;
    public final android.widget.Button edithotkey;
    public final android.widget.Button exit;
    public final android.widget.RelativeLayout exitLayout;
    public final android.widget.RelativeLayout homeLayout;
    public final android.widget.ProgressBar homeModeProgress;
    public final android.widget.TextView homeModeStatus;
    /**
     * The only ViewPager in the binding; the RecyclerView below is its only list.
     */
    public final androidx.viewpager.widget.ViewPager hotkeyViewpager;
    /**
     * Away, home and sleep each pair a Button with a TextView here, matched by name to the trios
     * above.
     */
    public final android.widget.Button houseModeAway;
    public final android.widget.TextView houseModeAwayText;
    public final android.widget.Button houseModeHome;
    public final android.widget.TextView houseModeHomeText;
    public final android.widget.LinearLayout houseModeLayout;
    public final android.widget.Button houseModeSleep;
    public final android.widget.TextView houseModeSleepText;
    public final android.widget.Button pushBtn;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.RelativeLayout sleepLayout;
    public final android.widget.ProgressBar sleepModeProgress;
    public final android.widget.TextView sleepModeStatus;
    /**
     * The constructor does not set this field, so it stays null until a subclass assigns it.
     */
    @Nullable
    protected com.cydenex.mCamView2.hotkey.HouseModeWithHotkeyViewModel mViewModel;
    /**
     * View parameters are in alphabetical field order, and a subclass must pass its views in that
     * same order.
     */
    protected HouseModeWithHotkeyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView addInfoTxt, android.widget.Button addhotkey, android.widget.RelativeLayout awayLayout
        , android.widget.ProgressBar awayModeProgress, android.widget.TextView awayModeStatus, android.widget.Button bigAddHotkey
        , android.widget.LinearLayout bigAddLayout, android.widget.Button edithotkey, android.widget.Button exit
        , android.widget.RelativeLayout exitLayout, android.widget.RelativeLayout homeLayout, android.widget.ProgressBar homeModeProgress
        , android.widget.TextView homeModeStatus, androidx.viewpager.widget.ViewPager hotkeyViewpager, android.widget.Button houseModeAway
        , android.widget.TextView houseModeAwayText, android.widget.Button houseModeHome, android.widget.TextView houseModeHomeText
        , android.widget.LinearLayout houseModeLayout, android.widget.Button houseModeSleep, android.widget.TextView houseModeSleepText
        , android.widget.Button pushBtn, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.RelativeLayout sleepLayout
        , android.widget.ProgressBar sleepModeProgress, android.widget.TextView sleepModeStatus
        ) {
        // _localFieldCount tells the base class how many observed fields to track; it is not a
        // count of these views.
        super(_bindingComponent, _root, _localFieldCount);
        // Many parameters share a type, such as the seven Buttons, so two swapped arguments would
        // still compile and put the wrong view in a field.
        this.addInfoTxt = addInfoTxt;
        this.addhotkey = addhotkey;
        this.awayLayout = awayLayout;
        this.awayModeProgress = awayModeProgress;
        this.awayModeStatus = awayModeStatus;
        this.bigAddHotkey = bigAddHotkey;
        this.bigAddLayout = bigAddLayout;
        this.edithotkey = edithotkey;
        this.exit = exit;
        this.exitLayout = exitLayout;
        this.homeLayout = homeLayout;
        this.homeModeProgress = homeModeProgress;
        this.homeModeStatus = homeModeStatus;
        this.hotkeyViewpager = hotkeyViewpager;
        this.houseModeAway = houseModeAway;
        this.houseModeAwayText = houseModeAwayText;
        this.houseModeHome = houseModeHome;
        this.houseModeHomeText = houseModeHomeText;
        this.houseModeLayout = houseModeLayout;
        this.houseModeSleep = houseModeSleep;
        this.houseModeSleepText = houseModeSleepText;
        this.pushBtn = pushBtn;
        this.recyclerView = recyclerView;
        this.sleepLayout = sleepLayout;
        this.sleepModeProgress = sleepModeProgress;
        this.sleepModeStatus = sleepModeStatus;
    }

    /**
     * Abstract here; the concrete subclass decides how a new or null model reaches mViewModel.
     */
    public abstract void setViewModel(@Nullable com.cydenex.mCamView2.hotkey.HouseModeWithHotkeyViewModel ViewModel);
}
