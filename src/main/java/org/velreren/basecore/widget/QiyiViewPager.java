package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.NoCacheViewPager;

import logging.Logger2;

/**
 * the view pager support left and right swiping, but will catch the error
 */
public class QiyiViewPager extends NoCacheViewPager {
    /**
     * Options about support swiping left and right in the viewpager
     */
    protected boolean swipeEnabled = true;

    public QiyiViewPager(Context context) {
        super(context);
    }

    public QiyiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns false while swiping is disabled, so touches fall through to child views. An
     * exception thrown by the pager is logged and treated as not intercepted, never rethrown.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return this.swipeEnabled && super.onInterceptTouchEvent(ev);
        } catch (Exception ex) {
            Logger2.t("QiyiViewPager", "onInterceptTouchEvent error ", ex);
            return false;
        }
    }

    /**
     * When swiping is disabled, or the pager throws, the event is reported as not consumed and the
     * exception is only logged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return this.swipeEnabled && super.onTouchEvent(ev);
        } catch (Exception ex) {
            Logger2.t("QiyiViewPager", "onTouchEvent error ", ex);
            return false;
        }
    }
}
