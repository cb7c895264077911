/*
 * A ViewPager for episode pages that takes its height from the adapter and takes over only touch
 * streams that move far sideways. onMeasure asks an EpisodeViewPageAdapter for the current item's
 * height and measures with it as an exact size. onInterceptTouchEvent compares each move's X with
 * the X of the down event to decide when to take over, and onTouchEvent then handles the drag and
 * reports every event as consumed. The touch slop is read once at construction from the
 * application context held in PlayerGlobals.
 */
package com.iqiyi.qyplayercardview.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.teldetix.video.mode.PlayerGlobals;

public class EpisodeViewPager extends ViewPager
{
    /**
     * Set once a move passes the threshold and reset on the next ACTION_DOWN; it is returned for
     * every event in between.
     */
    private boolean intercepting;
    /**
     * X of the last ACTION_DOWN; it is not updated on moves, so distance is measured from where
     * the gesture began.
     */
    private float lastTouchX;
    private float touchSlop;

    private void initTouchSlop()
    {
        Context context = PlayerGlobals.appContext;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    public EpisodeViewPager(Context context) {
        super(context);
        initTouchSlop();
    }


    public EpisodeViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initTouchSlop();
    }


    // sizes the pager to the height the adapter reports for the current page
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        PagerAdapter adapter = getAdapter();

        // For any other adapter the parent's specs pass to the base class unchanged.
        if (adapter instanceof EpisodeViewPageAdapter)
        {
            int modeAtMost = MeasureSpec.AT_MOST;
            boolean heightAtMost = MeasureSpec.getMode(heightMeasureSpec) == modeAtMost;
            int width = MeasureSpec.getSize(widthMeasureSpec);

            if (heightAtMost) {
                // Under AT_MOST the width is pinned to the width the parent offers in this pass.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }

            int currentItem = getCurrentItem();
            int height = ((EpisodeViewPageAdapter) adapter).computeHeight(this, currentItem);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    // intercepts once the horizontal drag exceeds six times the touch slop
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // The base class still sees every event so its own drag state stays current, but its
        // return value is ignored.
        super.onInterceptTouchEvent(event);
        
        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                {
                    lastTouchX = event.getX();
                    intercepting = false;
                }
            break;
        
            case MotionEvent.ACTION_MOVE:
                {
                    float actualTouchX = event.getX();
                    float touchMotionX = Math.abs(lastTouchX - actualTouchX);
                    // Example: with a scaled slop of 8 px the threshold is 48 px, so a finger 50
                    // px left of its down point makes the pager intercept.
                    float touchThresholdX = this.touchSlop * 6.0F;
                    if (touchMotionX > touchThresholdX) {
                        intercepting = true;
                    }
                }
            break;
        }
        
        return intercepting;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            super.onTouchEvent(event);
        }

        // errors thrown by the pager while handling touches are ignored
        catch (IllegalArgumentException ignored)
        {
            ;
        }

        catch (IndexOutOfBoundsException ignored)
        {
            ;
        }

        // Every event is reported as handled, including those whose exception was swallowed.
        return true;
    }
}
