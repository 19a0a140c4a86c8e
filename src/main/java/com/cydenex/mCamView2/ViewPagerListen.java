package com.cydenex.mCamView2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager the app's layouts use for paged screens.
 */
public class ViewPagerListen extends ViewPager {

    public ViewPagerListen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean scrollble = true;

    /** With false, swiping does not change the page (only setCurrentItem does). */
    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
