/*
 * A ListView that leaves mostly horizontal gestures to its children so they can scroll sideways
 * inside the list. onInterceptTouchEvent sums absolute X and Y movement from ACTION_DOWN. While
 * horizontal travel leads, it declines to intercept without consulting the base class; once
 * vertical travel leads, the base ListView decides as usual. layoutChildren wraps the base layout
 * so a failed layout does not propagate.
 */
package com.iqiyi.qyplayercardview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * ListView that automatically adjust to touch event of horizontal movement
 * 
 */
public class HorizontalTouchAdjustListView extends ListView
{
    private float lastX;
    private float lastY;
    /**
     * Total absolute travel on each axis since the last ACTION_DOWN, where both are reset to 0.
     */
    private float accumulatedX;
    private float accumulatedY;

    private float touchSlop;
    
    public HorizontalTouchAdjustListView(Context context)
    {
        super(context);
        initTouchSlop();
    }
    
    public HorizontalTouchAdjustListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initTouchSlop();
    }
    
    public HorizontalTouchAdjustListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initTouchSlop();
    }
    
    private void initTouchSlop()
    {
        ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
        touchSlop = viewConfig.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean ret = false;
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            lastX = ev.getX();
            lastY = ev.getY();
            accumulatedX = 0;
            accumulatedY = 0;
            break;
            
        case MotionEvent.ACTION_MOVE:
            // Once either sum has passed the slop the direction is settled and the sums stop
            // growing. Example: with slop 8, sums of X 12 and Y 3 keep returning false, while X 3
            // and Y 12 hand every later move to the base class.
            if (accumulatedX > touchSlop || accumulatedY > touchSlop) {
                if (accumulatedX > accumulatedY) {
                    return ret;  // mostly horizontal movement: leave it to the children
                }
                break;
            }
            
            float curX = ev.getX();
            float curY = ev.getY();
            
            accumulatedX += Math.abs(curX - lastX);
            accumulatedY += Math.abs(curY - lastY);
            
            lastX = curX;
            lastY = curY;
            
            // Before the slop is reached, a move with more horizontal than vertical travel so far
            // is also declined, for example X 4 against Y 1.
            if (accumulatedX > accumulatedY) {
                return ret;
            }
            
            break;
        }
        
        // DOWN, vertically led moves and all other actions reach the base ListView here.
        ret = super.onInterceptTouchEvent(ev);
        
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void layoutChildren()
    {
        try {
            super.layoutChildren();
        } catch (IllegalStateException e) {
            String msg = e.getMessage();
            // Only an error whose message names notifyDataSetChanged makes the adapter notify
            // again, which leads to a fresh layout; any other IllegalStateException is dropped.
            if (getAdapter() instanceof BaseAdapter && msg.contains("notifyDataSetChanged")) {
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
