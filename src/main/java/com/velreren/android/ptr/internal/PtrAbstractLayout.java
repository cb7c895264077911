/*
 * Abstract pull-to-refresh frame layout that stacks a header, a content view of type V and a
 * load-more footer. It moves the content and footer by the pull position kept in a shared
 * PtrIndicator, where positive means pulled down and negative pulled up. dispatchTouchEvent
 * records presses and releases. onInterceptTouchEvent claims vertical drags beyond the touch slop
 * when the subclass allows refresh or load more, and onTouchEvent turns moves into movePos. onMove
 * advances the status through prepare, refreshing or loading and complete, notifying the
 * registered PtrUIHandlers, while ScrollController animates snapping back and refreshComplete ends
 * an operation.
 */
package com.velreren.android.ptr.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.android.ptr.footer.FooterViewNew;

import ptrres.PtrStyleable;
import logging.DebugLog;

public abstract class PtrAbstractLayout<V extends View> extends FrameLayout {

    public V contentView;

    protected View headerView;

    public FooterViewNew footerView;

    // config
    public int overrideHeight = -1;
    /**
     * Changed in onMove, performRefresh, performLoadMore, completeRefresh, onReset, autoRefresh
     * and the touch paths that reach them.
     */
    public PtrAbstractLayout$PtrStatus status = PtrAbstractLayout$PtrStatus.PTR_STATUS_INIT;
    protected boolean autoRefresh = false;
    protected boolean refreshEnabled = true;
    public boolean keepHeaderOnComplete = false;
    public boolean loadMoreEnabled = true;
    /**
     * Read by tryReleaseWhenPending, which replays a release only while this is true.
     */
    protected boolean pendingScrollBack = false;

    protected boolean isBeingDragged = false;
    /**
     * Subtracted from the content's bottom edge in layoutChildren, shortening it by that many
     * pixels.
     */
    protected int contentOffsetBottom = 0;
    protected int touchSlop = 0;
    private float downX;
    private float downY;
    /**
     * Removed from the view's message queue on detach.
     */
    private ScrollBackRunnable scrollBackRunnable = new ScrollBackRunnable(this);
    protected RefreshListener listener;
    /**
     * Makes sendCancelEvent fire at most once per gesture; it is cleared on up or cancel.
     */
    private boolean cancelSent = false;

    /**
     * A single indicator is shared with the UI handler holder, so handlers read the same positions
     * the layout uses.
     */
    protected PtrIndicator indicator = new PtrIndicator();
    protected PtrUIHandlerHolder uiHandler = new PtrUIHandlerHolder(indicator);
    private ScrollController scrollController;

    public PtrAbstractLayout(Context context) {
        this(context, null);
    }

    public PtrAbstractLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrAbstractLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reads the three flags from XML; missing attributes keep the defaults true, false and
        // true.
        TypedArray array = context.obtainStyledAttributes(attrs, PtrStyleable.ATTRS, 0, 0);
        if (array != null) {
            loadMoreEnabled = array.getBoolean(PtrStyleable.LOAD_MORE_ENABLED, true);
            keepHeaderOnComplete = array.getBoolean(PtrStyleable.KEEP_HEADER_ON_COMPLETE, false);
            refreshEnabled = array.getBoolean(PtrStyleable.REFRESH_ENABLED, true);
            array.recycle();
        }

        scrollController = new ScrollController(this);
        // Minimum movement in pixels before onInterceptTouchEvent claims a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollController != null) {
            // Stops scrolling and pending scroll-back callbacks, so none run after the view leaves
            // the window.
            scrollController.destroy();
        }
        if (scrollBackRunnable != null) {
            removeCallbacks(scrollBackRunnable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first, then re-measures the three known children: the header with
        // margins, the content through measureChild2 and the footer without margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (contentView != null) {
            measureChild2(contentView, widthMeasureSpec, heightMeasureSpec);
        }
        if (footerView != null) {
            measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
        }

        // An override of the pull limit lasts only until the next measure pass, after which
        // getMaxPullDistance falls back to the height-based limit.
        overrideHeight = -1;
    }

    private void measureChild2(View child, int parentWidthMeasureSpec,
            int parentHeightMeasureSpec) {
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

        final int childWidthSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight()
                + lp.leftMargin + lp.rightMargin, lp.width);
        // Unlike the width, only the top margin reduces the height available to the content; the
        // bottom margin is not subtracted.
        final int childHeightSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom()
                + lp.topMargin, lp.height);

        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        // The content is laid out shifted by the current pull position, so a relayout keeps it
        // where onMove has already offset it.
        int refreshOffset = indicator.getCurrentPos();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        if (headerView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int top = paddingTop + lp.topMargin;
            final int right = left + headerView.getMeasuredWidth();
            final int bottom = top + headerView.getMeasuredHeight();
            headerView.layout(left, top, right, bottom);
        }

        if (contentView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int top = paddingTop + lp.topMargin + refreshOffset;
            final int right = left + contentView.getMeasuredWidth();
            // contentOffsetBottom trims the content's bottom edge.
            final int bottom = top + contentView.getMeasuredHeight() - contentOffsetBottom;
            contentView.layout(left, top, right, bottom);
        }

        // The footer is placed directly below the content's current bottom, using the content's
        // margins, so it follows the content when pulled up.
        if (footerView != null && contentView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int contentBottom = contentView.getBottom();
            final int top = contentBottom + lp.topMargin;
            final int right = left + footerView.getMeasuredWidth();
            final int bottom = top + footerView.getMeasuredHeight();
            footerView.layout(left, top, right, bottom);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the press point and aborts any running snap-back, so the finger takes
                // over from the animation.
                indicator.onPressDown((int) e.getY());
                scrollController.abortScroll();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clears per-gesture flags at the end of every gesture, whether or not this layout
                // consumed it.
                cancelSent = false;
                isBeingDragged = false;
                indicator.onRelease();
                // Release handling runs only if the gesture moved the content away from the start
                // position.
                if (indicator.hasLeftStartPosition()) {
                	onRelease();
                }
                break;
        }
        // Always forwards to the normal dispatch, so children still receive events unless
        // interception takes them.
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded only if refresh or load more could start; otherwise
                // downX and downY keep their previous values.
                if (checkCanDoLoadMore() || checkCanDoRefresh()) {
                    downY = ev.getY();
                    downX = ev.getX();
                    isBeingDragged = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (indicator.isInStartPosition()) {
                    float y = ev.getY();
                    float x = ev.getX();
                    float diffY = y - downY;
                    float diffX = x - downX;
                    boolean canDoRefresh = false;
                    boolean canDoLoadMore = false;
                    // Direction picks the action: moving down past the slop may start a refresh,
                    // moving up past it may start load more. For example, with a slop of 8, a 10px
                    // downward move qualifies for refresh.
                    if (diffY > touchSlop && checkCanDoRefresh()) {
                        canDoRefresh = true;
                    } else if (diffY < -touchSlop && checkCanDoLoadMore()) {
                        canDoLoadMore = true;
                    }

                    boolean toCheckMove = indicator.isInStartPosition() && (canDoRefresh || canDoLoadMore);
                    if (toCheckMove) {
                        // Claims the gesture only when it is more vertical than horizontal, and
                        // moves the reference point here.
                        if (Math.abs(diffY) > Math.abs(diffX)) {
                            downX = x;
                            downY = y;
                            isBeingDragged = true;
                        }
                    }
                } else {
                    // already moved away from the start position: keep the gesture here
                    return true;
                }
                break;
        }
        // Returning true once a drag is claimed routes the rest of the gesture to onTouchEvent.
        return isBeingDragged;
    }

    /**
     * Subclasses report whether a pull-down refresh may start in the current content state; this
     * is also checked on every move.
     */
    protected abstract boolean checkCanDoRefresh();

    /**
     * Subclasses report whether a pull-up load more may start; this is also checked on every move.
     */
    protected abstract boolean checkCanDoLoadMore();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView == null) {
            return false;
        }

        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event ensures the following moves are delivered here.
                handled = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // offsetY is read from the indicator after feeding it the new Y; a positive value
                // is treated as a downward pull.
                indicator.onMove((int) event.getY());
                float offsetY = indicator.getOffsetY();
                boolean isPullDown = offsetY > 0;
                // Pulling down is allowed to start a refresh or to undo a load-more pull; pulling
                // up is allowed to start load more or to undo a refresh pull.
                boolean canPullDown = checkCanDoRefresh() || indicator.isInLoadMorePosition();
                boolean canPullUp = checkCanDoLoadMore() || indicator.isInRefreshPosition();
                boolean can = isPullDown && canPullDown || !isPullDown && canPullUp;
                if (can) {
                    // Cancels the content's own touch handling once, so it stops reacting while
                    // the layout moves it.
                    sendCancelEvent(event);
                    movePos(offsetY);
                    handled = true;
                }

                break;
        }
        return handled;
    }

    protected void movePos(float deltaY) {
        if (deltaY == 0) return;

        // A move that would cross zero is clamped below. For example, at load-more position -30, a
        // +50 delta would reach +20, so the target becomes 0 and the delta becomes +30.
        int to = (int) (indicator.getCurrentPos() + deltaY);
        // over top
        if (indicator.isInLoadMorePosition() && to > 0 || indicator.isInRefreshPosition() && to < 0) {
            to = 0;
            deltaY = 0 - indicator.getCurrentPos();
        }

        // Moves past the maximum pull distance are dropped entirely rather than clamped.
        if (Math.abs(to) > getMaxPullDistance()) return;

        indicator.setCurrentPos(to);
        // The stored delta is the clamped one, matching the offset onMove applies.
        indicator.setLastDelta((int) deltaY);
        onMove((int) deltaY);
    }

    private void sendCancelEvent(MotionEvent ev) {
        float eventX = ev.getX();
        float eventY = ev.getY();

        if (cancelSent) return;
        // The synthetic cancel carries only the current coordinates and no meta state.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, eventX, eventY, 0);
        contentView.dispatchTouchEvent(e);
        cancelSent = true;
    }

    public int getMaxPullDistance() {
        int distance;
        // A 900px tall layout gives 300, which is raised to either trigger offset if that is
        // larger, so both trigger offsets stay within reach.
        if (overrideHeight != -1) {
            distance = overrideHeight;
        } else {
            distance = getHeight() / 3;
            if (distance < indicator.getLoadMoreOffset()) {
                distance = indicator.getLoadMoreOffset();
            }
            if (distance < indicator.getRefreshOffset()) {
                distance = indicator.getRefreshOffset();
            }
        }
        return distance;
    }

    private void onMove(int deltaY) {
        if (deltaY == 0) return;
        // Captured before the status switch and passed to the handlers after the move.
        boolean underTouch = indicator.isUnderTouch();
        switch (status) {
            case PTR_STATUS_INIT:
                // The first move off the start position enters prepare and notifies the handlers.
                if (indicator.hasJustLeftStartPosition()) {
                    status = PtrAbstractLayout$PtrStatus.PTR_STATUS_PREPARE;
                    uiHandler.onUIRefreshPrepare(this, indicator);
                }
                break;

            case PTR_STATUS_PREPARE:

                // Only a move made without a finger on screen can trigger refresh or load more,
                // and only past that side's trigger position.
                if (!indicator.isUnderTouch()) {
                    if (refreshEnabled && indicator.isInRefreshPosition() && indicator.isOverRefreshTriggerPosition()) {
                        performRefresh();
                    } else if (loadMoreEnabled && indicator.isInLoadMorePosition() && indicator.isOverLoadMoreTriggerPosition()) {
                        performLoadMore();
                    }
                }
                // Returning to the start position during prepare goes back to init.
                if (indicator.isInStartPosition()) {
                    onReset();
                }
                break;

            case PTR_STATUS_LOADING:
            case PTR_STATUS_REFRESHING:
                // While refreshing or loading, a finger dragging back to the start drops to init
                // without a completion callback.
                if (indicator.isInStartPosition() && indicator.isUnderTouch()) {
                    uiHandler.onUIReset(this, indicator);
                    status = PtrAbstractLayout$PtrStatus.PTR_STATUS_INIT;
                }
                break;

            case PTR_STATUS_COMPLETE:
                if (indicator.isInStartPosition()) {
                    onReset();
                }
                break;

        }

        if (contentView != null) {
            // Views are shifted by the delta directly instead of a relayout; layoutChildren
            // derives the same positions from the indicator.
            contentView.offsetTopAndBottom(deltaY);
        }

        // The footer moves only on the load-more side, including the step that leaves it, so it
        // ends back under the content.
        if (footerView != null && (indicator.isInLoadMorePosition() || indicator.wasInLoadMorePosition())) {
            footerView.offsetTopAndBottom(deltaY);
        }

        invalidate();
        // Handlers receive the status after any transition made above.
        uiHandler.onUIPositionChange(underTouch, status, indicator);
    }

    protected void scrollBackToTop() {
        DebugLog.log("Ptr", "try scroll back.");
        // Animates the position back to 0 over 500 ms.
        scrollController.scrollTo(0, 500);
    }

    protected void performRefresh() {
        // The ordinal check blocks a refresh while refreshing, loading or complete.
        if (status.ordinal() >= PtrAbstractLayout$PtrStatus.PTR_STATUS_REFRESHING.ordinal()) {
        	DebugLog.log("Ptr", "refresh failed because loading");
            return;
        }
        status = PtrAbstractLayout$PtrStatus.PTR_STATUS_REFRESHING;
        uiHandler.onUIRefreshBegin(this, indicator);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    protected void performLoadMore() {
        // Only loading and complete block this; refreshing has a lower ordinal, so load more can
        // start during a refresh.
        if (status.ordinal() >= PtrAbstractLayout$PtrStatus.PTR_STATUS_LOADING.ordinal()) {
        	DebugLog.log("Ptr", "load more failed because loading");
            return;
        }
        status = PtrAbstractLayout$PtrStatus.PTR_STATUS_LOADING;
        // Load more reports through the same onUIRefreshBegin callback as refresh.
        uiHandler.onUIRefreshBegin(this, indicator);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    protected void onReset() {
        // Resets only at the start position; elsewhere the status is kept until the content
        // returns.
        if (indicator.isInStartPosition()) {
            uiHandler.onUIReset(this, indicator);
            status = PtrAbstractLayout$PtrStatus.PTR_STATUS_INIT;
            autoRefresh = false;
            isBeingDragged = false;
        }
    }

    protected void tryReleaseWhenPending() {
        // Replays release handling only when a scroll-back was deferred and the content is still
        // off the start position.
        if (indicator.hasLeftStartPosition() && pendingScrollBack) {
            onRelease();
        }
    }

    public final void refreshComplete(String semsg) {
        // Acts while refreshing, loading or complete, or whenever the content is off the start
        // position; the handlers get the message even when completeRefresh then changes nothing.
        if (status.ordinal() >= PtrAbstractLayout$PtrStatus.PTR_STATUS_REFRESHING.ordinal() || !indicator.isInStartPosition()) {
        	DebugLog.log("Ptr", "stop immediately in " + status.name());
            uiHandler.onUIRefreshComplete(this, semsg, indicator);
            completeRefresh();
        }
    }

    protected void completeRefresh() {
        // Only an active refresh or load moves to complete. The content scrolls back unless a
        // finger holds it, and onReset returns to init only if it is already at the start.
        if (status == PtrAbstractLayout$PtrStatus.PTR_STATUS_LOADING || status == PtrAbstractLayout$PtrStatus.PTR_STATUS_REFRESHING) {
            status = PtrAbstractLayout$PtrStatus.PTR_STATUS_COMPLETE;
            if (!indicator.isUnderTouch() && !indicator.isInStartPosition()) {
                scrollBackToTop();
            }
            onReset();
        }
        
    }

    public void autoRefresh() {
        // Works only from init: it enters prepare and animates over 200 ms toward minus the
        // load-more offset.
        if (status == PtrAbstractLayout$PtrStatus.PTR_STATUS_INIT) {
            status = PtrAbstractLayout$PtrStatus.PTR_STATUS_PREPARE;
            autoRefresh = true;
            uiHandler.onUIRefreshPrepare(this, indicator);
            scrollController.scrollTo(-indicator.getLoadMoreOffset(), 200);
        }
    }


    protected void setHeaderView(View header) {
        // The previous header is removed only when a different, non-null one is given.
        if (headerView != null && header != null && headerView != header) {
            removeView(headerView);
        }

        headerView = header;
        addView(header);
        if (contentView != null) {
            // Keeps the content above the header in drawing order, so the header shows only where
            // the content has moved away.
            contentView.bringToFront();
        }

        // A header that implements PtrUIHandler is registered for the pull callbacks.
        if (header instanceof PtrUIHandler) {
            uiHandler.addHandler(((PtrUIHandler) header));
        }
    }

    protected void setContentView(V view) {
        if (contentView != null && view != null && contentView != view) {
            removeView(contentView);
        }
        contentView = view;
        addView(view);
    }

    private boolean scrollBackIfNeeded() {
        // Init and complete never hold a position; false lets the caller decide whether to scroll
        // to the top.
        if (status == PtrAbstractLayout$PtrStatus.PTR_STATUS_COMPLETE || status == PtrAbstractLayout$PtrStatus.PTR_STATUS_INIT) {
            return false;
        } else {
            // Once past a side's keep position, snaps over 500 ms to that side's offset: the
            // refresh offset when pulled down, minus the load-more offset when pulled up.
            if (indicator.isOverRefreshKeepPosition() && indicator.isInRefreshPosition()) {
                scrollController.scrollTo(indicator.getRefreshOffset(), 500);
                return true;
            } else if (indicator.isOverLoadMoreKeepPosition() && indicator.isInLoadMorePosition()) {
                scrollController.scrollTo(-indicator.getLoadMoreOffset(), 500);
                return true;
            }
        }
        return false;
    }

    protected void onRelease() {
        // Prepare snaps to a keep position or back to 0. An active refresh or load snaps only to
        // its keep position. Init and complete return to 0.
        switch (status) {
            case PTR_STATUS_PREPARE:
                if (!scrollBackIfNeeded()) {
                    scrollBackToTop();
                }
                break;

            case PTR_STATUS_LOADING:
            case PTR_STATUS_REFRESHING:
                scrollBackIfNeeded();
                break;

            default:
                scrollBackToTop();
                break;
        }
    }


    // ******************* 下面是VIEWGROUP继承才有的参数 ****************************** //
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only PtrAbstractLayout$LayoutParams pass, so other params are converted through
        // generateLayoutParams when a child is added.
        return p != null && p instanceof PtrAbstractLayout$LayoutParams;
    }

    @Override
    protected PtrAbstractLayout$LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout in both directions.
        return new PtrAbstractLayout$LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new PtrAbstractLayout$LayoutParams(p);
    }

    @Override
    public PtrAbstractLayout$LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PtrAbstractLayout$LayoutParams(getContext(), attrs);
    }

    public PtrAbstractLayout$PtrStatus getStatus() {
        return status;
    }

}
