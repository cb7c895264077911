/*
 * ViewPager for episode pages whose height follows the current page and which takes horizontal
 * gestures from its children only after a long drag. onMeasure asks an EpisodeViewPageAdapter for
 * the current page's height and imposes it as an exact height. onInterceptTouchEvent remembers the
 * x position of the down event and starts intercepting once the horizontal movement exceeds six
 * touch slops, so shorter moves stay with the child views.
 */
package com.iqiyi.qyplayercardview.portraitv3.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.iqiyi.qyplayercardview.view.EpisodeViewPageAdapter;

import org.teldetix.video.mode.PlayerGlobals;

public class EpisodeViewPager extends ViewPager {

    private float touchSlop;
    private float lastTouchX;
    private boolean isDragging;

    public EpisodeViewPager(Context context) {
        super(context);
        initTouchSlop();
    }

    public EpisodeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    private void initTouchSlop() {
        // The slop is read through the application context and is scaled for screen density.
        touchSlop = ViewConfiguration.get(PlayerGlobals.appContext).getScaledTouchSlop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
        int heightMeasureSpec) {

        // the height is taken from the adapter for the current page
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof EpisodeViewPageAdapter) {
            boolean wrap = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;
            int width = MeasureSpec.getSize(widthMeasureSpec);

            // With a wrapping height the width is fixed to the one the parent offers, so the page
            // height is computed against a stable width.
            if (wrap) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }

            int height = ((EpisodeViewPageAdapter) adapter).computeHeight(this, getCurrentItem());
            // The adapter's height is imposed exactly, whatever mode the parent gave, so the
            // pager's height follows the page shown when it is measured.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base call still runs so the pager keeps its own drag tracking, but its result is
        // ignored in favour of isDragging.
        super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final float deltaX = Math.abs(lastTouchX - ev.getX());
                // Example: with a scaled slop of 8 px, interception starts only after the finger
                // has moved more than 48 px horizontally from the down point; vertical movement is
                // not measured.
                if (deltaX > touchSlop * 6) {
                    isDragging = true;
                }
                break;
        }
        // Once set, isDragging stays true until the next down event, so every later event of the
        // gesture is intercepted.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // IllegalArgumentException and IndexOutOfBoundsException thrown by the base pager are
        // discarded, and the event is always reported as consumed.
        try {
            super.onTouchEvent(event);
        } catch (IllegalArgumentException exception) {
        } catch (IndexOutOfBoundsException exception) {
        }

        return true;
    }

}
