/*
 * A horizontal list that can scroll on its own toward its far end at a speed taken from a
 * dimension resource. It also finds the item nearest its horizontal center so that item's cover
 * can be animated and its position read back. startAutoScrollWithDirection sets the direction and
 * enables auto-scroll. The scroll itself only starts once the view was inflated from XML, an
 * adapter has been set and a size change arrives. While auto-scroll is enabled, lifting a finger
 * restarts the scroll. A call to fadeOutCenterChild or playSlideUpAnimation records the centered
 * position, and consumePendingPosition maps it through the adapter and clears it.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.video.child.R;
import com.velreren.video.child.catchdoll.ToyListAdapter;

public class AutoScrollRecyclerView extends RecyclerView {
    /**
     * Set by startAutoScrollWithDirection. While it is true, tryAutoScroll may start a scroll, and
     * touch-up or cancel restarts the scroll to the end.
     */
    private boolean autoScrollEnabled;
    /**
     * Starts false. While false, touches are never intercepted, and every touch that reaches this
     * view is consumed without scrolling the list.
     */
    private boolean touchEnabled = false;
    SmoothLinearLayoutManager layoutManager;
    private boolean reverseLayout;
    /**
     * Set only in onFinishInflate, so it stays false for instances built in code, and
     * tryAutoScroll then never scrolls.
     */
    private boolean attached;
    /**
     * Guards startAutoScroll against repeat calls and is cleared by stopScroll.
     */
    private boolean started = false;
    public AutoScrollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The adapter position last chosen by findCenterChild, or -1 when none qualified.
     */
    private int pendingPosition = -1;

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutManager = new SmoothLinearLayoutManager(context);
        // The speed factor is computed before the manager is installed, so the first smooth scroll
        // already uses it.
        layoutManager.updateSpeedFactor();
        setLayoutManager(layoutManager);

    }

    /**
     * Scans the visible positions. It keeps the closest child whose center lies right of the
     * view's center and the closest one at or left of it. A child only qualifies if its distance
     * is below centerRatio times its own width. The closer side is tried first. Example: center
     * 540, child centers 520 and 900, width 400: prev diff 20, next diff 360, limit 80, so prev
     * wins. The result is the child's cover view, and the choice is stored in pendingPosition.
     */
    private View findCenterChild() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int centerX = getMeasuredWidth() / 2;
        int nextDiff = -1;
        View nextChild = null;
        int nextPosition = -1;
        int prevDiff = -1;
        View prevChild = null;
        int prevPosition = -1;
        for (int i = first; i <= last; i++) {
            View child = layoutManager.findViewByPosition(i);
            if (child == null) {
                continue;
            }
            int childCenterX = getViewCenterX(child);
            // 找到离中心点最近的child
            // 首先比较-child在中心点的左边还是右边; 其次比较-和中心点的距离
            if (childCenterX > centerX) {
                if (nextDiff == -1 || (childCenterX - centerX) < nextDiff) {
                    nextDiff = childCenterX - centerX;
                    nextChild = child;
                    nextPosition = i;
                    continue;
                }
            } else {
                if (prevDiff == -1 || (centerX - childCenterX) < prevDiff) {
                    prevDiff = centerX - childCenterX;
                    prevChild = child;
                    prevPosition = i;
                    continue;
                }
            }
        }
        // Only children right of center were found.
        if (prevPosition == -1) {
            if (nextChild != null) {
                if (nextDiff < nextChild.getWidth() * centerRatio) {
                    pendingPosition = nextPosition;
                    return nextChild.findViewById(R.id.cover);
                }
            }
        } else {
            if (nextPosition == -1) {
                if (prevChild != null) {
                    if (prevDiff < prevChild.getWidth() * centerRatio) {
                        // make prev as target
                        pendingPosition = prevPosition;
                        return prevChild.findViewById(R.id.cover);
                    }
                }
            } else {
                // Prev is tried only when it is strictly closer. If it fails its own width limit,
                // next is still checked against its limit.
                if (prevChild != null && nextDiff > prevDiff) {
                    if (prevDiff < prevChild.getWidth() * centerRatio) {
                        // make prev as target
                        pendingPosition = prevPosition;
                        return prevChild.findViewById(R.id.cover);
                    }
                }
                if (nextChild != null) {
                    if (nextDiff < nextChild.getWidth() * centerRatio) {
                        // make next as target
                        pendingPosition = nextPosition;
                        return nextChild.findViewById(R.id.cover);
                    }
                }
            }
        }
        // No child was close enough, so any earlier choice is cleared as well.
        pendingPosition = -1;
        return null;
    }

    private int getViewCenterX(View child) {
        // Uses the child's left edge in parent coordinates, so translation and running animations
        // do not move the center.
        return child.getLeft() + child.getWidth() / 2;
    }

    /**
     * A manager that is not a LinearLayoutManager is cast to StaggeredGridLayoutManager.
     */
    private void applyReverseLayout() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setReverseLayout(reverseLayout);
        } else {
            ((StaggeredGridLayoutManager) layoutManager).setReverseLayout(reverseLayout);
        }
    }

    private void scrollToEnd() {
        // Targets Integer.MAX_VALUE so the scroller keeps moving toward the far end at the
        // manager's speed rather than stopping at a nearby item.
        smoothScrollToPosition(Integer.MAX_VALUE);
    }

    private void tryAutoScroll() {
        // Skips while a scroll is already settling so a running auto-scroll is not replaced.
        if (autoScrollEnabled && getScrollState() != SCROLL_STATE_SETTLING && attached && adapterSet) {
            scrollToEnd();
        }
    }

    /**
     * Returns -1 if no layout manager is present.
     */
    public int getFirstVisiblePosition() {
        return this.layoutManager != null ? this.layoutManager.findFirstVisibleItemPosition() : -1;
    }
    public int getLastVisiblePosition() {
        return this.layoutManager != null ? this.layoutManager.findLastVisibleItemPosition() : -1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Reached only for XML inflation, which is what makes auto-scroll possible.
        attached = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change is the point where auto-scroll, if already requested, actually begins.
        tryAutoScroll();
    }

    /**
     * The fraction of a child's width its center may be off from this view's center and still
     * count as centered. For example, 0.2 × 400 px = 80 px.
     */
    private float centerRatio = 0.2f;

    public void fadeOutCenterChild() {
        // Also records or clears pendingPosition as a side effect.
        View centerChild = findCenterChild();
        if (centerChild == null) {
            return;
        }
        // Fades the cover fully out over 500 ms, and fill-after keeps it invisible once the
        // animation ends.
        AlphaAnimation translateAnimation = new AlphaAnimation(1.0f, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        centerChild.startAnimation(translateAnimation);
    }

    public void playSlideUpAnimation() {
        View centerChild = findCenterChild();
        if (centerChild == null) {
            return;
        }
        int offset = getResources().getDimensionPixelOffset(2131165775);
        // Moves only vertically, by the dimension's pixel offset upward over 1500 ms, and holds
        // the end position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.RELATIVE_TO_SELF,
                0,
                TranslateAnimation.ABSOLUTE,
                0,
                TranslateAnimation.ABSOLUTE,
                -offset);
        translateAnimation.setDuration(1500);
        translateAnimation.setFillAfter(true);
        centerChild.startAnimation(translateAnimation);
    }

    /**
     * An inner class, so getResources here resolves to the enclosing view's resources.
     */
    private class SmoothLinearLayoutManager extends LinearLayoutManager {

        private Context context;

        public SmoothLinearLayoutManager(Context context) {
            super(context);
            this.context = context;
            setOrientation(HORIZONTAL);
        }

        /**
         * Milliseconds per pixel, returned by calculateSpeedPerPixel. Larger values scroll more
         * slowly. 0.03 applies only until updateSpeedFactor runs.
         */
        private float speedFactor = 0.03f;

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Direction comes from the manager, which compares the target with the current
                    // children, so a far target keeps a steady direction.
                    return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return SmoothLinearLayoutManager.this.speedFactor;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        public void updateSpeedFactor() {
            // Sets 4000 ms per dimension length, so scrolling one dimension length takes four
            // seconds. For example, a dimension of 400 px gives 10 ms per pixel.
            this.speedFactor = 4000f / (float) (getResources().getDimensionPixelSize(2131165561));
        }

    }

    /**
     * Requires the adapter to be a ToyListAdapter. Returns the mapped position once, then clears
     * it, so a second call returns -1 until a new center is found.
     */
    public int consumePendingPosition() {
        if (pendingPosition == -1) {
            return -1;
        }
        int result = ((ToyListAdapter) getAdapter()).getRealPosition(pendingPosition);
        pendingPosition = -1;
        return result;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (touchEnabled) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // With auto-scroll on, a lifted finger is always intercepted so onTouchEvent
                    // can resume scrolling.
                    return autoScrollEnabled || super.onInterceptTouchEvent(e);
                }
                default:
                    return super.onInterceptTouchEvent(e);
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (touchEnabled) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (autoScrollEnabled) {
                        scrollToEnd();
                        return true;
                    }
                    return super.onTouchEvent(e);
                }
                default:
                    return super.onTouchEvent(e);
            }
        } else {
            // With touch disabled, every event is swallowed so the user cannot drag the list.
            return true;
        }
    }

    /**
     * Set by any setAdapter call, including one with null.
     */
    private boolean adapterSet = false;

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        adapterSet = true;
    }

    @Override
    public void onScrolled(int dx, int dy) {

    }

    /**
     * Has an effect only once per start/stop cycle, and always scrolls in the forward direction.
     */
    public void startAutoScroll() {
        if (started) {
            return;
        }
        started = true;
        startAutoScrollWithDirection(false);
    }

    @Override
    public void stopScroll() {
        super.stopScroll();
        // Clears started, but autoScrollEnabled stays true, so a later size change or touch-up can
        // start scrolling again.
        started = false;
    }

    /**
     * Reversing the layout before scrolling to the highest position makes the list move the other
     * way on screen.
     */
    public void startAutoScrollWithDirection(boolean reverse) {
        this.reverseLayout = reverse;
        autoScrollEnabled = true;
        applyReverseLayout();
        tryAutoScroll();
    }
}
