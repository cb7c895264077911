package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scroll state like a list does: 1 while the finger drags
 * it, 2 while it flings on after the finger left, 0 once it has come to rest.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    /** How long the position must stay put to count as rest. */
    private static final long IDLE_CHECK_MS = 80;

    public interface ScrollListener {
        void onScrollStateChanged(int scrollState);
    }

    private ScrollListener mScrollListener;
    private int mState = SCROLL_STATE_IDLE;
    private boolean mTouching;
    private int mLastCheckedX;

    private final Runnable mIdleCheck = new Runnable() {
        @Override
        public void run() {
            if (mTouching) {
                return;
            }
            int x = getScrollX();
            if (x == mLastCheckedX) {
                setState(SCROLL_STATE_IDLE);
            } else {
                mLastCheckedX = x;
                postDelayed(this, IDLE_CHECK_MS);
            }
        }
    };

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(state);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mTouching = true;
                removeCallbacks(mIdleCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                if (mState == SCROLL_STATE_TOUCH_SCROLL) {
                    setState(SCROLL_STATE_FLING);
                }
                mLastCheckedX = getScrollX();
                removeCallbacks(mIdleCheck);
                postDelayed(mIdleCheck, IDLE_CHECK_MS);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mTouching) {
            setState(SCROLL_STATE_TOUCH_SCROLL);
        } else if (mState == SCROLL_STATE_IDLE) {
            // moved by code (smoothScrollTo) or a fling: watch for rest
            removeCallbacks(mIdleCheck);
            mLastCheckedX = l;
            postDelayed(mIdleCheck, IDLE_CHECK_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mIdleCheck);
        super.onDetachedFromWindow();
    }
}
