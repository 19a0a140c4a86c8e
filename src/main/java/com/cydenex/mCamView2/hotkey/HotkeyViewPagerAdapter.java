/*
 * Pages through a fixed list of ready-made views. Each page adds its view to the pager and returns
 * that same view as the page key, which isViewFromObject then matches by identity.
 */
package com.cydenex.mCamView2.hotkey;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The hotkey pages: one given view per page.
 */
public class HotkeyViewPagerAdapter extends PagerAdapter {
    private final List<View> views;

    public HotkeyViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view can have only one parent, so the pager must destroy a page before it instantiates
        // that page again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page key is the view itself, so this cast returns the view added in instantiateItem.
        container.removeView((View) object);
    }
}
