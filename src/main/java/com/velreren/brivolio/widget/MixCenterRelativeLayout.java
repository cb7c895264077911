/*
 * On each touch it looks for the child tagged TAG_CENTER_CONTENT among the direct children until
 * one is found, then caches it. Touches within that child's horizontal span pass through
 * unchanged, as do all touches while no such child exists or while it has no width. Outside
 * touches are re-dispatched as copies whose X is the child's centre. An UP outside the span is
 * consumed without being dispatched, unless the event before it was a MOVE and the finger
 * travelled at least 50px from the down point on some axis.
 */
package com.velreren.brivolio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import logging.Logger2;

/**
 * Redirects touches outside the tagged center content to the content's horizontal center.
 */
public class MixCenterRelativeLayout extends RelativeLayout {

    private View centerContent;

    /**
     * Set only on DOWN events outside the centre span, and used by the 50px tap test.
     */
    private float downX, downY;

    /**
     * True only when the last redirected event was a MOVE.
     */
    private boolean dragging;

    /**
     * Computed the first time it is needed and not recomputed while it stays positive, so later
     * layout changes to the child do not move it.
     */
    private int centerX;

    public MixCenterRelativeLayout(Context context) {
        super(context);
        initView();
    }

    public MixCenterRelativeLayout(Context context,
                                   AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MixCenterRelativeLayout(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Being clickable lets the layout consume touch streams that no child claims.
        setClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Logger2.i("MixCenterRelativeLayout", event);
        if (centerContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if ("TAG_CENTER_CONTENT".equals(getChildAt(i).getTag())) {
                    centerContent = getChildAt(i);
                    break;
                }
            }
        }
        if (centerContent == null || centerContent.getWidth() <= 0 ||
                event.getX() >= centerContent.getLeft() && event.getX() <= centerContent.getRight()) {
            return super.dispatchTouchEvent(event);
        }

        // A tap that ends outside the span has its UP swallowed here, before the redirect step.
        if (event.getAction() == MotionEvent.ACTION_UP
                && (!dragging || Math.abs(event.getX() - downX) < 50 && Math.abs(event.getY() - downY) < 50)) {
            return true;
        }

        if (centerX <= 0) {
            centerX = (centerContent.getLeft() + centerContent.getRight()) / 2;
        }
        dragging = (event.getAction() == MotionEvent.ACTION_MOVE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }

        try {
            // This overload builds a single-pointer event that copies the original except for X.
            // The copy is recycled after dispatch. If building or dispatching it throws, the
            // original event is dispatched instead.
            MotionEvent transGesture = MotionEvent.obtain(event.getDownTime(),
                    event.getEventTime(),
                    event.getAction(),
                    centerX,
                    event.getY(),
                    event.getPressure(),
                    event.getSize(),
                    event.getMetaState(),
                    event.getXPrecision(),
                    event.getYPrecision(),
                    event.getDeviceId(),
                    event.getEdgeFlags());
            boolean handled = super.dispatchTouchEvent(transGesture);
            transGesture.recycle();
            return handled;
        } catch (Exception e) {
        }
        return super.dispatchTouchEvent(event);
    }

}
