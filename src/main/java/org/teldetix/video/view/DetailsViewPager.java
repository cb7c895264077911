/*
 * ViewPager whose paging can be switched off with swipeEnabled; while it is off, the pager neither
 * intercepts nor consumes touches, so its children receive them.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DetailsViewPager extends ViewPager {
	// 是否可以左右滑动
	private boolean swipeEnabled = true;

	public DetailsViewPager(Context context) {
		super(context);
	}

	public DetailsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture to child views instead of starting a page drag.
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            // Any exception from the pager's touch handling is logged and the event is reported as
            // not consumed, instead of propagating to the caller.
            try {
                return super.onTouchEvent(event);
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }
	
}
