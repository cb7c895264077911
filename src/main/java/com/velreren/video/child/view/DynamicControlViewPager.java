/*
 * A ViewPager whose swiping can be switched off, and which absorbs pointer errors from its
 * parent's touch handling. Both touch hooks return false when touch is disabled. They also return
 * false, after logging a warning, when the parent throws IllegalArgumentException or
 * ArrayIndexOutOfBoundsException.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import logging.Logger;

public class DynamicControlViewPager extends ViewPager {

    public DynamicControlViewPager(Context context) {
        super(context);
    }

    public DynamicControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to true, so the pager acts as a plain ViewPager until setTouchEnabled(false) is
     * called.
     */
    private boolean touchEnabled = true;

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager neither intercepts nor consumes the gesture, so touches
        // reach its children and page swipes stop.
        if (!touchEnabled) {
            return false;
        }
        try{
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Logger.w("DynamicControlViewPager", "onInterceptTouchEvent pointer error: " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Logger.w("DynamicControlViewPager", "onTouchEvent pointer error: " + e.getMessage());
        }
        return false;
    }
}
