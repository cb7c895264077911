/*
 * A ViewPager whose swipe gestures can be switched off with setSwipeEnabled, and whose
 * one-argument setCurrentItem always jumps to the page without the scroll animation.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可设置是否能滚动的{@link ViewPager }
 */
public class CustomViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload is forced to false; the two-argument setCurrentItem still honours its
        // smoothScroll flag.
        super.setCurrentItem(item, false);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is disabled, super never sees the event, so the pager neither intercepts
        // nor consumes touches and they stay with its children.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }


}
