/*
 * ViewPager whose swipe paging can be switched off with setScanScroll(false), which makes both
 * touch methods return false without calling the superclass. setCurrentItem(int) always jumps
 * straight to the page, without the smooth-scroll animation.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

	/**
	 * Defaults to true, so paging works until it is disabled.
	 */
	private boolean scanScrollEnabled = true;

	public CustomViewPager(Context context) {
		super(context);
	}
	
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scanScrollEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scanScrollEnabled && super.onTouchEvent(event);
	}
	
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);
	}

	public void setScanScroll(boolean scanScrollEnabled) {
		this.scanScrollEnabled = scanScrollEnabled;
	}

}
