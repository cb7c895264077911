/*
 * A RecyclerView that never over-scrolls, declines to intercept clearly horizontal drags, and can
 * jump to the middle of a very large position range. The jump goes through a Handler bound to the
 * looper of the thread that creates the view.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * 实现循环滚动的RecyclerView, 为了知道何时adapter已经设置好了
 */

public class LoopRecyclerView extends RecyclerView {
    /**
     * Stays true until the first setAdapter call, so that first call never triggers the jump to
     * the middle.
     */
    private boolean initialized = true;
    private float lastY;
    private float lastX;
    private final int touchSlop;

    private boolean scrollPending = false;  // 在初始化之后，是否立刻滚到中间的标记

    /**
     * what 0 scrolls to Integer.MAX_VALUE / 2 (1073741823), and what 1 scrolls to the position in
     * arg1. Other codes are ignored.
     */
    private Handler loopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    scrollToPosition(Integer.MAX_VALUE / 2);
                    break;
                case 1:
                    scrollToPosition(msg.arg1);
                    break;
            }
        }
    };

    public LoopRecyclerView(Context context) {
        this(context, null);
    }

    public LoopRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    // 横向滑动超过阈值时不拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currY = e.getY();
                float currX = e.getX();
                float deltaX = Math.abs(currX - lastX);
                float deltaY = Math.abs(currY - lastY);
                // A move counts as horizontal when its X travel since ACTION_DOWN exceeds both the
                // touch slop and its Y travel. For example, slop 16, dx 30 and dy 10 returns false
                // without calling super, so the RecyclerView does not take the gesture; in every
                // other case super decides.
                if (deltaX > touchSlop && deltaX > deltaY) {
                    return false;
                }
                break;
        }
        intercept = super.onInterceptTouchEvent(e);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean rtn = super.onTouchEvent(e);
        return rtn;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Later calls post what 0 only with a non-null adapter and scrollPending set. The scroll
        // then runs from the handler after this call returns.
        if (initialized) {
            initialized = false;
        } else if (adapter != null && scrollPending) {
            // 不是初始化过程，需要时马上滚到中间
            loopHandler.sendEmptyMessage(0);
        }
    }
}
