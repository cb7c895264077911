/*
 * Allows drag-to-dismiss only for gestures that start inside titleView. isTouchInTitle records on
 * ACTION_DOWN whether the touch is inside the title. A downward move past the touch slop captures
 * the child only if that flag is set, and the scrollable view is not consulted. Events outside the
 * title are neither intercepted nor passed to ViewDragHelper here.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import logging.LogHolder;

public class SlidingTitleOffLayout extends SlidingOffLayout {
    public SlidingTitleOffLayout(Context context) {
        this(context, null);
    }

    public SlidingTitleOffLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTitleOffLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * On down, this stores whether the point is inside titleView and also records downY.
     * ACTION_MOVE returns the stored flag, and up or cancel clear it and return false. With no
     * titleView the result is false.
     */
    protected boolean isTouchInTitle(MotionEvent event) {
        if (titleView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                titleTouched = false;
                downY = event.getY();
                // Top and bottom are shifted down by the layout's top padding; left and right are
                // compared without any shift.
                int top = titleView.getTop() + getPaddingTop();
                int bottom = titleView.getBottom() + getPaddingTop();
                if (titleView != null && top < event.getY() && bottom > event.getY() &&
                        titleView.getLeft() < event.getX() && titleView.getRight() > event.getX()) {
                    titleTouched = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                titleTouched = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return titleTouched;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        LogHolder.d("SlidingTitleOffLayout", "onInterceptTouchEvent " + event.getActionMasked());
        if (!slideEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            resetTouchState();
        }
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                downY = event.getY();
                activePointerId = event.getPointerId(0);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (event.getPointerId(i) == activePointerId) {
                        float offsetY = event.getY(i) - downY;
                        // On ACTION_MOVE this call only returns the flag stored at ACTION_DOWN, so
                        // a touch that began outside the title never starts a drag.
                        if (offsetY > touchSlop && isTouchInTitle(event)) {
                            interceptState = NESTED_SCROLLING_ENABLED;
                            LogHolder.d("SlidingTitleOffLayout", "captureChildView");
                            viewDragHelper.captureChildView(childView, activePointerId);
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
            default:
                break;
        }
        // On ACTION_DOWN this call performs the hit test that sets titleTouched. Up and cancel
        // always return false here, because isTouchInTitle clears the flag first.
        if (isTouchInTitle(event)) {
            viewDragHelper.shouldInterceptTouchEvent(event);
            LogHolder.d("SlidingTitleOffLayout", "onInterceptTouchEvent isInScrollView " + (interceptState == NESTED_SCROLLING_ENABLED));
            return interceptState == NESTED_SCROLLING_ENABLED;
        } else {
            return false;
        }
    }
}
