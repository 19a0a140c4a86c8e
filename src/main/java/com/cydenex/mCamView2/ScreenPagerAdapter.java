package com.cydenex.mCamView2;

import android.view.View;

import com.cydenex.mCamView2.hotkey.HotkeyViewPagerAdapter;

import java.util.List;

/**
 * The pages of a paged screen: one given view per page.
 */
public class ScreenPagerAdapter extends HotkeyViewPagerAdapter {

    public ScreenPagerAdapter(List<View> views) {
        super(views);
    }
}
