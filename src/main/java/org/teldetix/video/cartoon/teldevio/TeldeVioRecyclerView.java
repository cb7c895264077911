/*
 * Paging list that keeps one child in the middle, snapping with a PagerSnapHelper and insetting
 * its content by half its width on each side. Scroll-state changes drive centering: when scrolling
 * goes idle with forced centering on, the middle child is queued for a smooth scroll to the
 * centre, and the idle state that ends that scroll reports the snapped position to the
 * ScrollListener. Any touch cancels a queued centering, and a short tap on the left-edge or
 * right-edge child scrolls that neighbour in. An optional ViewScaleCallback restyles every child
 * on scroll and around item-animator callbacks, and it supplies the progress values sent to the
 * listener. The flags pendingCenter, scrolling and firstCenter are shared between these callbacks,
 * so the order in which they run matters.
 */
package org.teldetix.video.cartoon.teldevio;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import java.lang.ref.WeakReference;

import org.teldetix.video.view.ViewScaleCallback;

/**
 * Acts as its own child attach-state listener; only the c callback does work, passing the listener
 * the value p0 returns for the attached child.
 */
public class TeldeVioRecyclerView extends RecyclerView implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Child found at the middle of the view by the last centering step; its p0 value becomes
     * currentPosition, and onScrolled reports progress for it.
     */
    private View centerView;
    ScrollListener scrollListener;

    /**
     * Set once a centering pass has been queued, so the next idle state reports the snap instead
     * of queuing another pass; touches and smoothScrollToCenter clear it.
     */
    private boolean pendingCenter;
    /**
     * True from any non-idle scroll state or a requested smoothScrollToCenter until the next idle
     * state; centerView does nothing while it is set.
     */
    private boolean scrolling;
    /**
     * Stays true until centerView computes a shift for a non-null view; while true, onLayout keeps
     * trying to center and the shift gets one extra item width.
     */
    private boolean firstCenter = true;
    private boolean centerForce;
    /**
     * Set by the animator's O override and cleared by its K override, so K's padding restore and
     * snap report run once per O.
     */
    private boolean layoutPending;
    private boolean itemFullscreen;

    /**
     * Sum of dx since the last snap; for example, scrolls of 30 then -10 leave 20, and every snap
     * resets it to 0.
     */
    private int scrollOffset;
    /**
     * Stays -1 until the first snap; tapping an edge child targets this value minus or plus one.
     */
    private int currentPosition = -1;
    private int touchSlop;
    private float downX;
    private float downY;

    private PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ViewScaleCallback viewMode;

    /**
     * A single reusable task, so removeCallbacks in onTouchEvent can cancel the one that is
     * queued.
     */
    private final CenterRunnable centerTask = new CenterRunnable();

    public TeldeVioRecyclerView(Context context) {
        this(context, null);
    }

    public TeldeVioRecyclerView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TeldeVioRecyclerView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        snapHelper.attachToRecyclerView(this);
        setOverScrollMode(OVER_SCROLL_NEVER);

        ViewConfiguration vCon = ViewConfiguration.get(context);
        // Distance in pixels that separates a tap from a drag in dispatchTouchEvent.
        touchSlop = vCon.getScaledTouchSlop();

        // The animator overrides tie the padding, the child transforms and the snap report to
        // animation callbacks.
        setItemAnimator(new DefaultItemAnimator() {
            @Override
            public void K(RecyclerView.ViewHolder oldHolder, boolean moved) {
                super.K(oldHolder, moved);
                if (layoutPending) {
                    setUsePadding(true);
                    if (viewMode != null) {
                        int count = getChildCount();
                        for (int i = 0; i < count; i++) {
                            View v = getChildAt(i);
                            viewMode.applyTransform(v, TeldeVioRecyclerView.this);
                        }
                    }
                    layoutPending = false;
                    // Re-find the middle child after the change and report it with layout=true,
                    // resetting the offset so progress starts again from zero.
                    centerView = findCenterView();
                    LayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                    if (layoutManager != null && centerView != null) {
                        int p0 = layoutManager.p0(centerView);
                        currentPosition = p0;
                        scrollOffset = 0;
                        if (scrollListener != null) {
                            scrollListener.onSnapped(p0, true);
                        }
                    }
                }
            }

            @Override
            public void O(RecyclerView.ViewHolder oldHolder) {
                super.O(oldHolder);
                layoutPending = true;
                if (viewMode != null) {
                    int count = getChildCount();
                    for (int i = 0; i < count; i++) {
                        View v = getChildAt(i);
                        viewMode.applyTransform(v, TeldeVioRecyclerView.this);
                    }
                }
            }

            // The empty body means the superclass's r never runs for this animator.
            @Override
            public void r(RecyclerView.ViewHolder oldHolder) {

            }
        });
    }

    /**
     * getWidth is 0 before the first layout, so an earlier call gives no padding; with a width of
     * 1080 each side gets 540.
     */
    public void setUsePadding(boolean p) {
        if (p) {
            setPadding(getWidth() / 2, 0, getWidth() / 2, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Holds the target weakly, so a dropped child can be collected; run then passes null, which
     * centerView ignores.
     */
    public class CenterRunnable implements Runnable {
        private WeakReference<View> viewRef;

        public void setView(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            centerView(viewRef.get());
            // Marks the centering as in flight, so the idle state that ends the resulting scroll
            // reports onSnapped instead of queuing again.
            if (centerForce) {
                pendingCenter = true;
            }
        }
    }

    public void setNeedCenterForce(boolean need) {
        this.centerForce = need;
    }

    public static RectF getViewRect(View v) {
        int[] coor = new int[2];
        v.getLocationOnScreen(coor);
        // Keeps the top-left corner and scales the size by 0.85; a view at screen (100,200) that
        // is 400x300 gives the rect (100,200,440,455).
        return new RectF(coor[0], coor[1], coor[0] + v.getWidth() * 0.85f, coor[1] + v.getHeight() * 0.85f);
    }

    private boolean isClickWithinSlop(float downX, float upX, float downY, float upY) {
        // Both deltas must be at most touchSlop; with a slop of 8, moves of 5 and 9 count as a
        // drag.
        return !(Math.abs(downX - upX) > touchSlop || Math.abs(downY - upY) > touchSlop);
    }

    /**
     * Bounds are in parent coordinates with inclusive edges, and the first child in index order
     * wins, so at a shared edge the earlier child is returned.
     */
    public View findChildAt(int cx, int cy) {
        int count = getChildCount();
        View view;
        int x; // 转化成view_x
        int y; // 转化成view-y
        int left;
        int right;
        int top;
        int bottom;

        for (int i = 0; i < count; i++) {
            view = getChildAt(i);
            x = view.getLeft();
            y = view.getTop();
            left = x;
            right = x + view.getWidth();
            top = y;
            bottom = y + view.getHeight();

            // 判断触摸点在哪个子控件的范围内
            if (cx >= left & cx <= right & cy >= top & cy <= bottom) {
                return view;
            }
        }
        return null; // 如果没找到就返回null
    }

    @Override
    public void e(View view) {

    }

    @Override
    public void c(View view) {
        if (scrollListener != null) {
            LayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager != null) {
                int pos = layoutManager.p0(view);
                scrollListener.onChildAttached(pos);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Any touch that reaches the list cancels a queued centering, so the next idle state
        // starts a fresh pass.
        removeCallbacks(centerTask);
        pendingCenter = false;
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // In fullscreen mode tap handling is skipped and every event goes straight to the
        // superclass.
        if (!isItemFullscreen()) {
            int actionType = event.getAction();
            if (actionType == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (actionType == MotionEvent.ACTION_UP) {
                float upX = event.getX();
                float upY = event.getY();
                // a tap on the item at the left or right edge scrolls that item to the center
                if (isClickWithinSlop(downX, upX, downY, upY)) {
                    // The probes at x=0 and x=width on the middle row pick the edge children; a
                    // hit consumes the UP event, so the superclass never sees it.
                    View leftView = findChildAt(0, getHeight() / 2);
                    if (leftView != null && getViewRect(leftView).contains((int) event.getRawX(), (int) event.getRawY())) {
                        smoothScrollToCenter(currentPosition - 1);
                        return true;
                    }
                    View rightView = findChildAt(getWidth(), getHeight() / 2);
                    if (rightView != null && getViewRect(rightView).contains((int) event.getRawX(), (int) event.getRawY())) {
                        smoothScrollToCenter(currentPosition + 1);
                        return true;
                    }
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Re-applies the scale transform to every child each time the scroll position changes.
        if (viewMode != null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View v = getChildAt(i);
                viewMode.applyTransform(v, this);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false;
            if (centerForce) {
                // First idle state after a drag or fling: queue a pass that centers the middle
                // child on the next animation frame.
                if (!pendingCenter) {
                    pendingCenter = true;
                    centerView = findCenterView();
                    centerTask.setView(centerView);
                    androidx.core.view.ViewCompat.postOnAnimation(this, centerTask);
                } else {
                    // Idle state that ends the centering scroll: report the snap with
                    // layout=false.
                    scrollOffset = 0;
                    if (scrollListener != null) {
                        LayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                        if (layoutManager != null && centerView != null) {
                            int pos = layoutManager.p0(centerView);
                            currentPosition = pos;
                            scrollListener.onSnapped(pos, false);
                        }
                    }
                }

            }
        } else {
            scrolling = true;
        }
    }

    public void smoothScrollToCenter(int pos) {
        // Setting scrolling makes a queued centerView call return early, and clearing
        // pendingCenter lets the idle state after this scroll queue a new centering pass.
        scrolling = true;
        pendingCenter = false;
        androidx.core.view.ViewCompat.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                if (getLayoutManager() == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

                View view = layoutManager.findViewByPosition(pos);
                // If no child is laid out at pos, nothing scrolls.
                if (view != null) {
                    int[] out = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                    // Only the x distance is used; 0 means the child is already snapped.
                    if (out[0] != 0) {
                        smoothScrollBy(out[0], 0);
                    }
                }
            }
        });
    }

    @Override
    public void onScrolled(int dx, int dy) {
        scrollOffset += dx;
        // Progress is sent only when the listener, viewMode and centerView are all set.
        if (scrollListener != null && viewMode != null) {
            if (centerView != null) {
                scrollListener.onProgress(currentPosition, viewMode.getProgress(centerView, this));
            }
        }
        super.onScrolled(dx, dy);
    }

    /**
     * Both branches probe the same middle point; the result is null with no layout manager, when
     * neither x() nor w() is true, or when no child covers the middle.
     */
    public View findCenterView() {
        if (getLayoutManager() == null) {
            return null;
        }
        if (getLayoutManager().x()) {
            return findChildAt(getWidth() / 2, getHeight() / 2);
        } else if (getLayoutManager().w()) {
            return findChildAt(getWidth() / 2, getHeight() / 2);
        }
        return null;
    }

    public void setViewMode(ViewScaleCallback viewMode) {
        this.viewMode = viewMode;
    }

    public void centerView(View v) {
        if (v == null) {
            return;
        }
        if (scrolling) {
            return;
        }
        // A null layout manager also fails this check, so it throws as well.
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("TeldeVioRecyclerView just support T extend LinearLayoutManager!");
        }
        int scrollBy = 0;
        if (getLayoutManager().x()) {
            float vy = v.getY();
            float vh = v.getHeight();
            float center = vy + vh * 0.5f;
            // Example: a view with getY 600 and height 400 has its center at 800; with a list
            // height of 1080 the shift is 800-540=260.
            scrollBy = (int) (center - getHeight() * 0.5f);
        } else if (getLayoutManager().w()) {
            float vx = v.getX();
            float vw = v.getWidth();
            float center = vx + vw * 0.5f;
            scrollBy = (int) (center - getWidth() * 0.5f);
        }
        // the first centering also shifts by one item width
        if (firstCenter) {
            scrollBy += v.getWidth();
            firstCenter = false;
        }
        // Already centered: record the snap straight away, using the centerView field rather than
        // v.
        if (scrollBy == 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            if (centerView == null) {
                return;
            }
            int pos = layoutManager.p0(centerView);
            currentPosition = pos;
            scrollOffset = 0;
            if (scrollListener != null) {
                scrollListener.onSnapped(pos, false);
            }
        }
        smoothScrollBy(scrollBy, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only while firstCenter is still true; a layout with no middle child leaves it true, so
        // the next layout tries again.
        if (centerForce) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            if (!firstCenter) {
                return;
            }
            setUsePadding(true);
            centerView = findCenterView();
            centerView(centerView);
        }
    }

    /**
     * onSnapped gets layout=true from the item-animator path and false from the scroll-and-center
     * path.
     */
    public interface ScrollListener {
        void onSnapped(int pos, boolean layout);

        void onChildAttached(int pos);

        void onProgress(int pos, float progress);
    }

    public void setScrolledListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * While true, dispatchTouchEvent skips the edge-tap handling.
     */
    public void setItemFullscreen(boolean fullscreen) {
        itemFullscreen = fullscreen;
    }

    public boolean isItemFullscreen() {
        return itemFullscreen;
    }
}
