/*
 * Lets paging by touch be switched off. When swipeEnabled is false, both touch hooks return false
 * without passing the event to ViewPager, so it neither intercepts its children's touches nor
 * scrolls.
 */
package com.velreren.video.child.cocosar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager behaves like a plain ViewPager until setSwipeEnabled(false)
     * is called.
     */
    private boolean swipeEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean value) {
        this.swipeEnabled = value;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onTouchEvent(event);
    }

}
