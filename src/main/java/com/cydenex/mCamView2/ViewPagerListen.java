package com.cydenex.mCamView2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager the app's layouts use for paged screens.
 */
public class ViewPagerListen extends ViewPager {

    public ViewPagerListen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
