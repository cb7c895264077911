/*
 * A ViewPager with swipe paging turned off: both touch hooks return false unless scrollEnabled is
 * true, and it starts false. Pages can still be changed programmatically.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class VipViewPager extends ViewPager {

    private  boolean scrollEnabled = false;

    public VipViewPager(Context context) {
        super(context);
    }

    public VipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return  scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return  scrollEnabled && super.onTouchEvent(ev);
    }
}
