package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.velreren.video.child.R;

/**
 * Drags move the content vertically, and releasing springs it back to scroll position 0.
 */
public class ScrollLinearLayout extends LinearLayout {

    private Scroller scroller;


    public ScrollLinearLayout(Context context) {
        super(context);
        initScroller(context);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    @Deprecated
    private void initScroller(Context context) {
        scroller = new Scroller(context);
        this.setBackgroundResource(R.color.common_bg);
        // Reads the static touch slop, which ignores per-device scaling.
        mScaledTouchDistance = ViewConfiguration.getTouchSlop();
        Log.i("SmoothScroll", "init: mScaledTouchDistance =" + mScaledTouchDistance);

    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            scrollTo(x, scroller.getCurrY());
            invalidate();
        }
    }

    private float lastY;
    private float lastX;
    private int mScaledTouchDistance;

    /**
     * Returns true, taking the gesture, unless a move goes right by more than both the slop and
     * 20px, or for down and other events where the superclass interception decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean outerIntercept = true;

        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = ev.getX();
                lastY = ev.getY();
                // The superclass interception result decides whether this layout keeps the
                // gesture.
                outerIntercept = interceptTouchEventSuper(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float offetX = x - lastX;
                float offsety = y - lastY;
                if (offetX > mScaledTouchDistance && offetX >20) {
                    Log.i("SmoothScroll", "ACTION_MOVE: offetX =" + offetX);
                    outerIntercept = interceptTouchEventSuper(ev);
                } else {
                    outerIntercept = true;
                    Log.i("SmoothScroll", "onTouchEvent: offsety=" + offsety);
                }
                break;
            }
            default:
                outerIntercept = interceptTouchEventSuper(ev);
                break;
        }
        return outerIntercept;
    }

    private boolean interceptTouchEventSuper(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        boolean consume=true;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float offetX = x - lastX;
                // The sign of offsety does not matter; both branches scroll opposite to the finger
                // so the content follows it.
                float offsety = (y - lastY)/1.00f;
                Log.i("SmoothScroll", "onTouchEvent: offsety=" + offsety);
                if (offsety>0){
                    this.scrollBy(0, (int) (-offsety));
                }else{
                    this.scrollBy(0, (int) (-offsety));
                }

                // The last position is updated after each move so each scrollBy applies only the
                // change since the previous event.
                lastY = y;
                lastX = x;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Animates from the current offset back to 0; computeScroll applies each animation
                // step.
                scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                invalidate();
                break;
            }

        }

        return consume;
    }
}
