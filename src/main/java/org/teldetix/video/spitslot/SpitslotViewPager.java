/*
 * A ViewPager that, while interceptEnabled is true, also claims any move that has drifted more
 * than 30 pixels horizontally from the down point. Otherwise it intercepts exactly as ViewPager
 * does.
 */
package org.teldetix.video.spitslot;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SpitslotViewPager extends ViewPager {
    private boolean interceptEnabled = false;
    private float lastTouchX;


    public SpitslotViewPager(Context context) {
        super(context);
    }

    public SpitslotViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!interceptEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // The superclass runs first for every event, so ViewPager keeps tracking the gesture even
        // when this method overrides its answer.
        boolean canScroll =  super.onInterceptTouchEvent(ev);
        float touchX = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = touchX;
                break;
            case MotionEvent.ACTION_UP:
                lastTouchX = 0;
                break;

            case MotionEvent.ACTION_MOVE:
            	// take over horizontal drags longer than 30px
            	float offset = touchX - lastTouchX;
            	// For example, down at x=100 and a move to x=135 gives offset 35, so the pager
            	// takes the gesture. A move to x=125 keeps ViewPager's own answer.
            	if (Math.abs(offset) > 30 ) {
            		return true;
            	}
            	break;
        }

        return canScroll;
    }


}
