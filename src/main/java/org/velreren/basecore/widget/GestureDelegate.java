/*
 * Forwards every SimpleOnGestureListener callback to a replaceable delegate and returns the
 * delegate's result, so the object handed out as a listener stays the same while the handling
 * behind it can be swapped at any time.
 */
package org.velreren.basecore.widget;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

/**
 * 代理器
 */
class GestureDelegate extends SimpleOnGestureListener
{

    /**
     * Starts as a plain SimpleOnGestureListener, whose callbacks do nothing and return false, so
     * events are ignored until a delegate is set.
     */
    private SimpleOnGestureListener delegate = new SimpleOnGestureListener();

    public GestureDelegate()
    {
    }

    public void setDelegate(SimpleOnGestureListener delegate)
    {
        // There is no null check: after passing null, the next forwarded callback throws
        // NullPointerException.
        this.delegate = delegate;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        return delegate.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e)
    {
        return delegate.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return delegate.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return delegate.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        delegate.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return delegate.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
        delegate.onShowPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        return delegate.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return delegate.onSingleTapUp(e);
    }

}
