/*
 * Hosts one scrollable content view between a pull-down header and a pull-up footer, and turns
 * drags or nested scrolls into a signed position kept in a PtrIndicator, positive when pulled down
 * and negative when pulled up. Touch input goes from dispatchTouchEvent through
 * onInterceptTouchEvent to onTouchEvent, while nested scrolls enter through onNestedPreScroll;
 * both reach moveByDelta, which clamps the position and hands the step to moveContent. moveContent
 * shifts the child views and advances the PtrStatus state machine, which notifies the
 * PtrUIHandlerHolder and the RefreshListener. ScrollRunner animates settling by feeding per-frame
 * deltas into the same moveByDelta path. A refresh or load ends through stopDelayed or
 * stopImmediately, which call complete, then scrollBack, then a reset once the position is back at
 * start.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import media.util.FloatUtils;
import vl0.ScrollChecker;
import vl0.ViewAttachListener;
import org.velreren.widget.R;
import logging.Logger2;

/**
 * Subclasses supply isReadyToPullDown and isReadyToPullUp, which gate every pull; the two
 * PtrStatus checks in refresh, loadMore, stopDelayed and stopImmediately compare ordinals, so the
 * enum's declaration order is part of the logic.
 */
public abstract class PtrAbstractLayout<V extends View> extends FrameLayout implements NestedScrollingParent, ViewLayouter {

    // status enum
    protected PtrStatus mStatus = PtrStatus.PTR_STATUS_INIT;
    /**
     * Set by autoRefresh and cleared by releaseWhenAutoRefresh, onDetachedFromWindow, so the end
     * of the automatic scroll is treated like a finger release.
     */
    protected boolean mIsAutoRefreshing = false;
    /**
     * Raised by autoRefresh and lowered by tryNotifyReset and on detach.
     */
    protected boolean mAutoRefreshPending = false;
    protected PtrIndicator mPtrIndicator;
    // config
    protected boolean mPullDownEnabled = true;
    /**
     * Read from the ptr_keep_position attribute, default false.
     */
    protected boolean mKeepPosition = false;
    protected boolean mPullUpEnabled = true;
    // working parameters
    protected boolean isMoving = false;
    /**
     * When false, content stays still while pulling down and fixedView travels instead; see
     * moveContent and the fixedView branch of layoutChildren.
     */
    protected boolean mContentMoves = true;

    /**
     * Pixels taken off the bottom of the content view in layoutChildren, so the footer, placed at
     * the content's bottom, moves up by the same amount.
     */
    protected int contentBottomInset = 0;

    /**
     * Lets the pulled-up position stop at offsetToLoad + 1 in moveByDelta, keeps an animation
     * running on a new touch while away from start, and lets complete scroll back even while a
     * finger is down.
     */
    protected boolean overScrollEnabled = false;
    /**
     * Makes scrollBack settle at the refresh offset instead of 0 whenever the position is not
     * below start.
     */
    protected boolean stayAtRefresh = false;
    /**
     * Caps pulling at the refresh offset instead of the header height in moveByDelta.
     */
    protected boolean useRefreshHeight = false;
    /**
     * While set, the NO_MORE_DATA state is not reset at start, and a pull-down past the refresh
     * trigger leaves it through onRelease.
     */
    protected boolean noMoreDataFlag = false;
    protected RefreshListener mRefreshListener;
    protected PtrUIHandlerHolder mEventHandler;

    protected View mHeaderView;
    protected View mFooterView;
    protected View topView;
    protected View fixedView;
    protected LottieAnimationView lottieView;

    protected QYBackTopButton backTopButton;
    /**
     * Scaled from ViewConfiguration in init; the maximum caps the velocity computed on ACTION_UP.
     */
    protected int minFlingVelocity;
    protected int maxFlingVelocity;
    protected VelocityTracker velocityTracker;
    /**
     * Vertical speed in pixels per second from the last ACTION_UP, cleared to 0 on every down.
     */
    protected int flingVelocity;

    protected boolean nestedScrollEnabled = false;
    /**
     * Scratch array for offsets reported back by the outer nested-scrolling parent; zeroed before
     * each dispatch.
     */
    protected int[] nestedScrollConsumed = new int[2];
    /**
     * Forwards nested scroll and fling events from this layout up to its own nested-scrolling
     * parent.
     */
    protected NestedScrollingChildHelper nestedChildHelper = new NestedScrollingChildHelper(this);
    protected NestedScrollingParentHelper nestedParentHelper = new NestedScrollingParentHelper(this);

    /**
     * Y where the current intercept gesture started; moved to the current Y once interception
     * begins, so the first stolen move does not jump by the slop.
     */
    private float mInitialTouchY;
    private PtrAbstractLayout.ScrollRunner mScrollRunner;
    /**
     * Pointer whose Y drives moves; replaced on each down or pointer-down, and -1 until the first
     * one.
     */
    private int mActivePointerId = -1;

    /**
     * A single reusable task for stopDelayed; its reason and flag are overwritten on every call.
     */
    private PtrAbstractLayout.StopTask mStopDelayTask = new StopTask();
    private int mTouchSlop = 0;
    /**
     * Ensures the content receives only one synthetic ACTION_CANCEL per gesture; reset on up,
     * cancel and detach.
     */
    private boolean mCancelDispatched = false;
    /**
     * When non-null, receives every touch event before the normal dispatch and is laid out without
     * the header offset.
     */
    private View mChildTouchView;
    protected V mContentView;
    /**
     * Children added through layoutHeaderView; they are laid out at the top, shifted by
     * mHeaderOffset, and never moved by pulling.
     */
    private List<View> mNonScrollViews = new ArrayList<>();

    /**
     * When true, any move is intercepted while the position is away from start.
     */
    private boolean interceptWhileBusy = true;

    /**
     * When true, lifting the finger does not settle the position; handlers only get a position
     * update.
     */
    private boolean keepRefreshing = false;

    private ScrollChecker mScrollChecker = null;

    /**
     * Vertical shift added to the header, topView and the non-scroll views in layoutChildren.
     */
    protected int mHeaderOffset = 0;

    private boolean mReservedFlag = false;
    private int mReservedCount = 0;

    public PtrAbstractLayout(Context context) {
        this(context, null);
    }

    public PtrAbstractLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Indicator, handler holder and scroller are built before attributes are read, so the
     * attribute values override the field defaults.
     */
    public PtrAbstractLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        readAttributes(context, attrs, defStyle, 0);
    }

    /**
     * Sends one ACTION_CANCEL at the last touch point to the content view, so it drops its own
     * press or scroll once this layout starts moving it.
     */
    private void sendCancelEvent(MotionEvent last) {
        float x = last.getX();
        float y = last.getY();

        if (!mCancelDispatched) {
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0);
            mContentView.dispatchTouchEvent(e);
            mCancelDispatched = true;
        }
    }

    /**
     * Snaps a released pull to the position that keeps the header or footer showing, over 500 ms.
     * It returns false in COMPLETE and INIT, and also when the position has not passed the needed
     * offset, so callers can fall back to scrollBack.
     */
    private boolean autoScrollToRefresh() {
        if (mStatus == PtrStatus.PTR_STATUS_COMPLETE
                || mStatus == PtrStatus.PTR_STATUS_INIT)
            return false;
        if (mPtrIndicator.isOverRefreshOffset() && mPtrIndicator.isAboveStart() && mPullDownEnabled) {
            mScrollRunner.startScroll(mPtrIndicator.getOffsetToRefresh(), 500);
            return true;
        } else if (mPtrIndicator.isOverLoadOffset() && mPtrIndicator.isBelowStart() && mPullUpEnabled) {
            mScrollRunner.startScroll(-mPtrIndicator.getOffsetToLoad(), 500);
            return true;
        }
        return false;
    }

    /**
     * Applies a position change already recorded in the indicator: it first moves the status
     * machine, then offsets the views by the same pixel count, and last tells the handlers.
     * isTouching is read before the switch, and that value is the one sent to onPositionChanged.
     */
    private void moveContent(int offset) {
        if (offset == 0) {
            return;
        }

        final boolean isTouching = mPtrIndicator.isTouching();

        switch (mStatus) {
            // The first step away from start begins a gesture, so handlers see onPrepare before
            // any position update.
            case PTR_STATUS_INIT: 
                if (mPtrIndicator.hasJustLeftStart()) {
                    mStatus = PtrStatus.PTR_STATUS_PREPARE;
                    mEventHandler.onPrepare();
                }
                break;

            case PTR_STATUS_PREPARE: 
                // Only an animated move, with no finger down, can start a refresh or load; so the
                // release animation from onRelease is what fires the listener when it crosses the
                // trigger.
                if (!mPtrIndicator.isTouching()) { 
                    if (mPullDownEnabled && mPtrIndicator.isAboveStart() && mPtrIndicator.shouldTriggerRefresh()) {
                        refresh();
                    } else if (mPullUpEnabled && mPtrIndicator.isBelowStart() && mPtrIndicator.shouldTriggerLoad()) {
                        loadMore();
                    }
                }
                if (mPtrIndicator.isAtStart())
                    tryNotifyReset();
                break;

            case PTR_STATUS_LOADING:
            case PTR_STATUS_REFRESHING:
                // A finger pushing the view back to start during a refresh or load cancels the
                // visible state and returns to INIT at once.
                if (mPtrIndicator.isAtStart() && mPtrIndicator.isTouching()) {
                    mEventHandler.onReset();
                    mStatus = PtrStatus.PTR_STATUS_INIT;
                }
                break;
            // After complete, the reset waits until the scroll-back animation reaches start.
            case PTR_STATUS_COMPLETE:
                if (mPtrIndicator.isAtStart())
                    tryNotifyReset();
                break;
            case PTR_STATUS_NO_MORE_DATA:
                if (!noMoreDataFlag && mPtrIndicator.isAtStart())
                    tryNotifyReset();
                break;
        }

        // With content fixed, a pull-up still moves the content, while a pull-down moves fixedView
        // in its place.
        if (!mContentMoves && fixedView != null && mContentView != null) {
            if (mPtrIndicator.isBelowStart())
                mContentView.offsetTopAndBottom(offset);
            else
                fixedView.offsetTopAndBottom(offset);
        }

        if (mContentMoves) {
            if (mContentView != null && (isHeaderMovable() || mPtrIndicator.isBelowStart()))
                mContentView.offsetTopAndBottom(offset);
        }

        // The footer follows pull-ups and, when the indicator asks for it, pull-downs too.
        if (mFooterView != null && (mPtrIndicator.isBelowStart() || mPtrIndicator.shouldMoveFooter())) {
            mFooterView.offsetTopAndBottom(offset);
        }

        invalidate();

        mEventHandler.onPositionChanged(isTouching, mStatus);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p != null && p instanceof PtrAbstractLayout.LayoutParams;
    }

    @Override
    protected PtrAbstractLayout.LayoutParams generateDefaultLayoutParams() {
        return new PtrAbstractLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new PtrAbstractLayout.LayoutParams(lp);
    }

    @Override
    public PtrAbstractLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PtrAbstractLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * ViewConfiguration supplies fling limits and the touch slop used in onInterceptTouchEvent;
     * the VelocityTracker obtained here is kept for the view's lifetime.
     */
    protected void init(Context context) {
        mPtrIndicator = new PtrIndicator();
        mEventHandler = new PtrUIHandlerHolder();
        mEventHandler.onAttach(this, mPtrIndicator);
        mScrollRunner = new ScrollRunner(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        velocityTracker = VelocityTracker.obtain();

        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Pull-up and pull-down default to enabled, keep-position to disabled, when the attributes are
     * absent.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Load the styles attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.PtrAbstractLayout,
                defStyle, defStyleRes);

        if (a != null) {
            mPullUpEnabled = a.getBoolean(R.styleable.PtrAbstractLayout_ptr_pull_up_enabled, true);
            mKeepPosition = a.getBoolean(R.styleable.PtrAbstractLayout_ptr_keep_position, false);
            mPullDownEnabled = a.getBoolean(R.styleable.PtrAbstractLayout_ptr_pull_down_enabled, true);
            a.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Stops the animation and the pending delayed stop, then forces everything back to INIT, so a
     * reattached layout starts from rest and a stopDelayed posted before detach never runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mScrollRunner != null) {
            mScrollRunner.stopScrolling();
        }
        if (mStopDelayTask != null) {
            removeCallbacks(mStopDelayTask);
        }
        mIsAutoRefreshing = false;
        mPtrIndicator.setKeepHeader(false);
        mAutoRefreshPending = false;
        isMoving = false;
        mInitialTouchY = 0;
        mCancelDispatched = false;
        mEventHandler.onReset();
        mStatus = PtrStatus.PTR_STATUS_INIT;
        mPtrIndicator.reset();
    }

    /**
     * Rebuilds child positions from the indicator's current position, so a relayout during a pull
     * keeps what moveContent applied with offsetTopAndBottom.
     */
    private void layoutChildren(int l, int t, int r, int b) {
        int curPos = mPtrIndicator.getCurPos();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int top = paddingTop + lp.topMargin + mHeaderOffset;
            final int right = left + mHeaderView.getMeasuredWidth();
            final int bottom = top + mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, top, right, bottom);
        }

        if (topView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) topView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int top = paddingTop + lp.topMargin + mHeaderOffset;
            final int right = left + topView.getMeasuredWidth();
            final int bottom = top + topView.getMeasuredHeight();
            topView.layout(left, top, right, bottom);
        }

        if (mContentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int top;
            // Content sits at curPos when it moves with the header or when pulled up; for example,
            // curPos 120 with zero padding and margin gives top 120, while curPos 120 with content
            // fixed gives top 0.
            if ((isHeaderMovable() && mContentMoves) || curPos <= 0) {
                top = curPos;
            } else {
                top = 0;
            }
            final int right = left + mContentView.getMeasuredWidth();
            // Bottom skips the bottom margin and subtracts contentBottomInset; adding top keeps
            // the height unchanged when shifted.
            final int bottom = paddingTop + lp.topMargin + mContentView.getMeasuredHeight() - contentBottomInset;
            mContentView.layout(left, top + lp.topMargin + paddingTop, right, bottom + top);
        }

        // The footer is placed just under the content's bottom, using the content's margins, so it
        // appears as the content is pulled up.
        if (mFooterView != null && mContentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int top;
            top = mContentView.getBottom() + lp.topMargin;
            final int right = left + mFooterView.getMeasuredWidth();
            final int bottom = top + mFooterView.getMeasuredHeight();
            mFooterView.layout(left, top, right, bottom);
        }

        if (lottieView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) lottieView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int top = paddingTop + lp.topMargin;
            final int right = left + lottieView.getMeasuredWidth();
            final int bottom = top + lottieView.getMeasuredHeight();
            lottieView.layout(left, top, right, bottom);
        }

        if (fixedView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) fixedView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            // With content fixed, fixedView takes over the pulled offset.
            final int top = paddingTop + lp.topMargin + (mContentMoves ? 0 : curPos);
            final int right = left + fixedView.getMeasuredWidth();
            final int bottom = top + fixedView.getMeasuredHeight();
            fixedView.layout(left, top, right, bottom);
        }
        if (mContentView != null) {
            for (View view : mNonScrollViews) {
                boolean moveWithHeader = view != mChildTouchView;
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                final int left = paddingLeft + lp.leftMargin;
                final int top = paddingTop + lp.topMargin + (moveWithHeader ? mHeaderOffset : 0);
                final int right = left + view.getMeasuredWidth();
                final int bottom = top + view.getMeasuredHeight();
                view.layout(left, top, right, bottom);
            }
            // Anchored to the bottom-right corner using this layout's own size (r - l, b - t) and
            // the button's bottom and right margins.
            if (backTopButton != null) {
                int paddingBottom = getPaddingBottom();
                int paddingRight = getPaddingRight();
                MarginLayoutParams lp = (MarginLayoutParams) backTopButton.getLayoutParams();
                final int btnWidth = backTopButton.getMeasuredWidth();
                final int top = b - t - paddingBottom - backTopButton.getMeasuredHeight() - lp.bottomMargin;
                final int bottom = top + backTopButton.getMeasuredHeight();
                final int left = r - l - paddingRight - btnWidth - lp.rightMargin;
                final int right = left + btnWidth;
                backTopButton.layout(left, top, right, bottom);
            }
        }
    }

    /**
     * After layout, the maximum pull distance is stored as the indicator's header height, which
     * moveByDelta uses as its clamp.
     */
    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        layoutChildren(i, j, k, l);
        float offsetToKeepHeaderWhileLoading = getMaxPullDistance();
        mPtrIndicator.setHeaderHeight(offsetToKeepHeaderWhileLoading);
    }

    /**
     * Uses the indicator's header height, or the whole view height when that is zero or less,
     * raised to at least one pixel beyond both trigger offsets. Example: header height 120, load
     * offset 100, refresh offset 150 gives 151.
     */
    protected float getMaxPullDistance() {
        float distance = mPtrIndicator.getHeaderHeight() > 0 ? mPtrIndicator.getHeaderHeight() : getHeight();
        if (distance < mPtrIndicator.getOffsetToLoad() + 1)
            distance = mPtrIndicator.getOffsetToLoad() + 1;
        if (distance < mPtrIndicator.getOffsetToRefresh() + 1)
            distance = mPtrIndicator.getOffsetToRefresh() + 1;
        return distance;
    }

    /**
     * Called when every ScrollRunner animation ends; for an auto-refresh still away from start it
     * acts as a finger release and clears the auto flags.
     */
    protected void releaseWhenAutoRefresh() {
        // after auto refresh, we should change to true,
        // when is not refreshing, we should call
        // {@link onRelease} and set mIsAutoRefreshing false
        if (mPtrIndicator.isAwayFromStart() && mIsAutoRefreshing) {
            onRelease();
            mIsAutoRefreshing = false;
            mPtrIndicator.setKeepHeader(false);
        } else {
            Logger2.warn("PtrAbstract", "releaseWhenAutoRefresh not fit isAutoRefreshing = " + mIsAutoRefreshing);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null)
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        if (mContentView != null) {
            measureChild2(mContentView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mFooterView != null)
            measureChild(mFooterView, widthMeasureSpec, heightMeasureSpec);
        if (lottieView != null)
            measureChildWithMargins(lottieView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        if (fixedView != null) {
            measureChildWithMargins(fixedView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /**
     * Like measureChild but with left, right and top margins; the bottom margin is left out of the
     * height spec.
     */
    private void measureChild2(View child, int parentWidthSms, int parentHeightSpec) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int childWidthSpec = getChildMeasureSpec(parentWidthSms, getPaddingLeft() +
                getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        final int childHeightSpec = getChildMeasureSpec(parentHeightSpec, getPaddingTop() +
                getPaddingBottom() + lp.topMargin, lp.height);
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * if deltaY > 0, move the content down
     */
    protected void moveByDelta(float rawDelta) {
        // Zero moves return early, so moveContent never runs with no change.
        if (FloatUtils.floatsEqual(rawDelta, 0)) {
            return;
        }
        float newPos = mPtrIndicator.getCurPos() + rawDelta;
        // A single move cannot cross start: at curPos 50, a delta of -80 gives -30, which becomes
        // 0.
        if ((mPtrIndicator.isBelowStart() && newPos > 0.f)
                    || (mPtrIndicator.isAboveStart() && newPos < 0.f)) newPos = 0.f;
        float maxPos;
        if (useRefreshHeight) {
            maxPos = mPtrIndicator.getOffsetToRefresh();
        } else
            maxPos = mPtrIndicator.getHeaderHeight();
        float maxOverScrollPos = mPtrIndicator.getOffsetToLoad() + 1;
        // Example: maxPos 300, curPos 280, delta +50 gives 330, clamped to 300; the same limit
        // applies to pull-ups as -300.
        if (newPos > 0.f && newPos > maxPos) {
            newPos = maxPos;
        } else if (newPos < 0.f && -newPos > maxPos)
            newPos = -maxPos;
        // With over-scroll on and load offset 100, a target of -250 is clamped to -101.
        if (newPos < 0.f && overScrollEnabled && -newPos >= maxOverScrollPos)
            newPos = -maxOverScrollPos;
        // Delta is recomputed after clamping, so views move only by the allowed amount, truncated
        // to whole pixels.
        float deltaY = newPos - mPtrIndicator.getCurPos();
        mPtrIndicator.setCurPos((int) newPos);
        mPtrIndicator.setMoveOffset((int) deltaY);
        moveContent((int) deltaY);
    }

    /**
     * Replaces any earlier header, then brings the content, then the back-to-top button, to the
     * front so they draw over the header. A header that is a PtrUIHandler also gets refresh
     * callbacks.
     */
    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }

        mHeaderView = header;
        addView(header);
        if (mContentView != null) {
            mContentView.bringToFront();
        }
        if (backTopButton != null)
            backTopButton.bringToFront();
        if (header instanceof PtrUIHandler) {
            mEventHandler.setRefreshHandler((PtrUIHandler) header);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    protected void setContentView(V content) {
        if (mContentView != null && content != null && mContentView != content) {
            removeView(mContentView);
        }
        mContentView = content;
        addView(mContentView);
    }

    public V getContentView() {
        return mContentView;
    }

    public int getHeaderOffset() {
        return mHeaderOffset;
    }

    public void setNestedScrollEnabled(boolean enabled) {
        nestedScrollEnabled = enabled;
    }

    /**
     * Same replace-and-reorder as setHeaderView; a footer that is a PtrUIHandler becomes the
     * load-more handler.
     */
    public void setFooterView(View footer) {
        if (mFooterView != null && footer != null && mFooterView != footer) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        addView(footer);
        if (mContentView != null) {
            mContentView.bringToFront();
        }
        if (backTopButton != null)
            backTopButton.bringToFront();

        if (footer instanceof PtrUIHandler) {
            mEventHandler.setLoadMoreHandler((PtrUIHandler) footer);
        }
    }


    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setPullUpEnabled(boolean enable) {
        mPullUpEnabled = enable;
    }

    public void setPullDownEnabled(boolean enable) {
        mPullDownEnabled = enable;
    }

    abstract protected boolean isReadyToPullUp();

    abstract protected boolean isReadyToPullDown();

    public boolean isHeaderMovable() {
        return true;
    }

    /**
     * Asks mScrollChecker first, then the Context if it implements ScrollChecker; with neither,
     * the content counts as at top. isContentAtBottom resolves the same way.
     */
    public boolean isContentAtTop() {
        ScrollChecker checker = mScrollChecker;
        if (checker != null) {
            return checker.isContentAtTop();
        }
        Context context = getContext();
        if (context instanceof ScrollChecker) {
            return ((ScrollChecker) context).isContentAtTop();
        }
        return true;
    }

    public boolean isContentAtBottom() {
        ScrollChecker checker = mScrollChecker;
        if (checker != null) {
            return checker.isContentAtBottom();
        }
        Context context = getContext();
        if (context instanceof ScrollChecker) {
            return ((ScrollChecker) context).isContentAtBottom();
        }
        return true;
    }

    /**
     * Runs for every event before interception. It tracks velocity, and on up or cancel releases
     * the indicator and, unless keepRefreshing, settles through onRelease when away from start.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        final int index = e.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Velocity is computed in pixels per second (units 1000) and capped at
                // maxFlingVelocity; a cancel throws the samples away.
                if (action == MotionEvent.ACTION_UP) {
                    velocityTracker.addMovement(e);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    flingVelocity = (int) velocityTracker.getYVelocity();
                } else {
                    velocityTracker.clear();
                }
                mCancelDispatched = false;
                isMoving = false;
                mPtrIndicator.release();
                if (!keepRefreshing) {
                    if (mPtrIndicator.isAwayFromStart()) {
                        onRelease();
                    }
                }
                if (keepRefreshing) {
                    mEventHandler.onPositionChanged(mPtrIndicator.isTouching(), mStatus);
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                mActivePointerId = e.getPointerId(index);
                mPtrIndicator.press();
                // A new touch stops a running animation, unless over-scroll is on and the position
                // is away from start.
                if (!overScrollEnabled || mPtrIndicator.isAtStart()) {
                    mScrollRunner.abortScroll();
                }
                flingVelocity = 0;
                velocityTracker.addMovement(e);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                velocityTracker.addMovement(e);
                break;
            }
        }

        // mChildTouchView gets every event first; when it handles a move, the event stops here,
        // but down, up and cancel still reach the normal children.
        if (mChildTouchView != null) {
            if (mChildTouchView.dispatchTouchEvent(e)) {
                if (e.getAction() != MotionEvent.ACTION_DOWN && e.getAction() != MotionEvent.ACTION_UP && e.getAction() != MotionEvent.ACTION_CANCEL) {
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(e);
    }

    /**
     * Moves the content once this layout owns the gesture. It does nothing without content or,
     * with content fixed, without fixedView. In nested mode it only claims the events, and
     * movement comes through onNestedPreScroll instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mContentMoves && fixedView == null) {
            return false;
        }
        if (mContentView == null)
            return false;
        if (nestedScrollEnabled)
            return true;
        final int action = e.getActionMasked();
        final int index = e.getActionIndex();
        switch (action) {

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (e.getPointerCount() == 1) {
                    mPtrIndicator.resetPressPos();
                }
                return false;

            case MotionEvent.ACTION_DOWN:
                return true;

            case MotionEvent.ACTION_MOVE:
                final int moveI = e.findPointerIndex(mActivePointerId);
                if (moveI < e.getPointerCount() && moveI >= 0) {
                    mPtrIndicator.setPressPos((int) e.getY(moveI));
                    mPtrIndicator.onMove((int) e.getY(moveI));
                    float opY = mPtrIndicator.getMoveOffset();
                    boolean moveDw = opY > 0;

                    // Pulling down is allowed at the top edge or when returning from a pull-up;
                    // pulling up is allowed at the bottom edge or when returning from a pull-down,
                    // but not during COMPLETE.
                    boolean canMoveUp = isReadyToPullDown() || mPtrIndicator.isBelowStart();
                    boolean canMoveDw = isReadyToPullUp() || mPtrIndicator.isAboveStart();
                    boolean canMove = (moveDw && canMoveUp) || (!moveDw && canMoveDw && mStatus != PtrStatus.PTR_STATUS_COMPLETE);
                    if (canMove) {
                        sendCancelEvent(e);
                        moveByDelta(opY);
                        return true;
                    }
                }

                return false;
            // A second finger takes over: its Y becomes the new press position, so the switch does
            // not jump.
            case MotionEvent.ACTION_POINTER_DOWN:
                mActivePointerId = e.getPointerId(index);
                final int rawP = e.findPointerIndex(mActivePointerId);
                if (rawP < e.getPointerCount() && rawP >= 0) {
                    mPtrIndicator.resetPressPos();
                    mPtrIndicator.setPressPos((int) (e.getY(rawP)));
                    return true;
                }
                return false;
        }

        return false;
    }

    public void scrollToOffset(int offset, int duration) {
        mScrollRunner.startScroll(offset, duration);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedParentHelper.getNestedScrollAxes();
    }

    /**
     * Hook for subclasses to veto a nested pre-scroll; the base class never skips.
     */
    protected boolean shouldSkipNestedScroll(int target, int dyPullDown) {
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {
        nestedScrollConsumed[0] = 0;
        nestedScrollConsumed[1] = 0;
        nestedChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, nestedScrollConsumed);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return nestedChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * While the position is away from start, the fling is claimed here so the content does not
     * fling during a pull.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (!mPtrIndicator.isAtStart())
            return true;
        return nestedChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Nested path for pulling. Negative dy is a finger moving down. The whole dy is consumed and
     * the view moves by -dy divided by the resistance; for example, with resistance 2, dy -30
     * moves +15 and reports 30 pixels consumed. Any remainder is offered to this layout's own
     * parent.
     */
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        int scrolledY = consumed[1];

        boolean canPullDown = dy < 0 && isReadyToPullDown();
        boolean canPullUp = dy > 0 && isReadyToPullUp();
        // Both the at-start edge case and the returning case are covered, so a pull can start and
        // also be undone through nested scrolling.
        boolean invertMove = (mPtrIndicator.isAtStart() && (canPullDown || canPullUp));
        boolean pullDownEdge = dy < 0 && (isReadyToPullDown() || mPtrIndicator.isBelowStart());
        boolean pullUpEdge = dy > 0 && (isReadyToPullUp() || mPtrIndicator.isAboveStart());
        boolean notInvert = pullUpEdge || pullDownEdge;

        if ((invertMove || notInvert) && !shouldSkipNestedScroll(dy, type)) {
            isMoving = true;
            moveByDelta(-(int) (dy / mPtrIndicator.getResistance()));
            scrolledY += dy;
            consumed[1] = scrolledY;
        }
        nestedScrollConsumed[0] = 0;
        nestedScrollConsumed[1] = 0;
        nestedChildHelper.dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], consumed, nestedScrollConsumed);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only vertical nested scrolls, and only while enabled with nested mode on.
        boolean b = isEnabled() && (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
        return nestedScrollEnabled && b;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        nestedParentHelper.onNestedScrollAccepted(child, target, axes);
        // Dispatch up to the nested parent
        nestedChildHelper.startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    /**
     * In nested mode the framework's normal interception is used. Otherwise a move is stolen once
     * it passes the touch slop toward an edge the subclass reports ready, or at once while the
     * position is away from start.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        final int index = ev.getActionIndex();
        if (nestedScrollEnabled)
            return super.onInterceptTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mActivePointerId = ev.getPointerId(index);
                boolean canMoveBot = isReadyToPullUp();
                boolean canMoveTop = isReadyToPullDown();

                // The start Y is recorded only when a pull is possible at either edge.
                if (canMoveBot || canMoveTop) {
                    mInitialTouchY = ev.getY(index);
                    isMoving = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                final int curY = ev.findPointerIndex(mActivePointerId);
                if (curY >= ev.getPointerCount() || curY < 0) {
                    return isMoving;
                }
                if (interceptWhileBusy) {
                    if (!mPtrIndicator.isAtStart()) return true;
                }
                float y = ev.getY(curY);
                float diffY = y - mInitialTouchY;
                boolean isReadyInTop = isContentAtTop();
                // Example: slop 16, start Y 400, current 420 gives diffY 20, a pull-down if
                // content is at top and ready.
                boolean pullDown = diffY > mTouchSlop && isReadyToPullDown() && isReadyInTop;
                boolean pullUp = diffY < -mTouchSlop && isReadyToPullUp() && isContentAtBottom();
                if (mPtrIndicator.isAtStart() && (pullDown || pullUp)) {
                    mInitialTouchY = y;
                    isMoving = true;
                    // Once pulling, the outer parent is told not to steal the rest of the gesture.
                    ViewParent parent = getParent();
                    if (parent != null)
                        parent.requestDisallowInterceptTouchEvent(true);
                }
                return isMoving;


        }
        return isMoving;
    }


    @Override
    public void onStopNestedScroll(View target) {
        nestedParentHelper.onStopNestedScroll(target);

        // Dispatch up our nested parent
        nestedChildHelper.stopNestedScroll();

    }

    /**
     * Starts an automatic pull only from INIT, animating to the negated load offset over 200 ms.
     * When the animation ends, releaseWhenAutoRefresh calls onRelease as if a finger let go.
     */
    public void autoRefresh() {
        if (mStatus != PtrStatus.PTR_STATUS_INIT) {
            return;
        }
        mStatus = PtrStatus.PTR_STATUS_PREPARE;
        mAutoRefreshPending = true;
        mIsAutoRefreshing = true;
        mPtrIndicator.reset();
        mEventHandler.onPrepare();
        mScrollRunner.startScroll(-mPtrIndicator.getOffsetToLoad(), 200);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }


    // 手指松开时触发
    protected void onRelease() {
        switch (mStatus) {
            // Preparing to pull: settle at the trigger offset if passed, otherwise return to start
            // without the instant pull-up case.
            case PTR_STATUS_PREPARE: {
                // 准备下拉
                if (!autoScrollToRefresh()) {
                    scrollBack(false);
                }
                break;
            }
            case PTR_STATUS_REFRESHING:
            case PTR_STATUS_LOADING: {
                // Already refreshing or loading: re-snap to the holding offset if pulled beyond
                // it.
                autoScrollToRefresh();
                break;
            }
            case PTR_STATUS_NO_MORE_DATA: {
                if (!noMoreDataFlag)
                    scrollBack(true);
                else if (!mPtrIndicator.isTouching() && mPullDownEnabled && mPtrIndicator.isAboveStart()
                            && mPtrIndicator.shouldTriggerRefresh()) {
                    mEventHandler.onNoMoreData();
                    mStatus = PtrStatus.PTR_STATUS_PREPARE;
                    autoScrollToRefresh();
                }
                break;
            }
            default: {
                scrollBack(true);
            }
        }
    }

    /**
     * Scrolls to 0, or to the refresh offset when stayAtRefresh and not pulled up, returning early
     * if already there. A pulled-up layout with pull-up enabled and completeTop jumps back in 1
     * ms; every other case takes 500 ms.
     */
    protected void scrollBack(boolean completeTop) {
        int to = 0;
        if (stayAtRefresh && !mPtrIndicator.isBelowStart()) {
            // 下拉刷新
            if (mPtrIndicator.getCurPos() == mPtrIndicator.getOffsetToRefresh()) {
                return;
            }
            to = mPtrIndicator.getOffsetToRefresh();
        }
        if (mPtrIndicator.isBelowStart() && mPullUpEnabled && completeTop) {
            mScrollRunner.startScroll(to > 0 ? to : 0, 1);
        } else
            mScrollRunner.startScroll(to > 0 ? to : 0, 500);
    }

    /**
     * Ends a refresh, load or no-more-data phase; no-more-data keeps its status. The scroll back
     * is skipped while a finger still holds the view unless over-scroll is on. tryNotifyReset
     * resets only if already at start; otherwise moveContent resets when the animation reaches
     * start.
     */
    protected void complete(boolean completeTop) {
        if (mStatus != PtrStatus.PTR_STATUS_LOADING
                && mStatus != PtrStatus.PTR_STATUS_REFRESHING
                && mStatus != PtrStatus.PTR_STATUS_NO_MORE_DATA) return;
        if (mStatus != PtrStatus.PTR_STATUS_NO_MORE_DATA) {
            mStatus = PtrStatus.PTR_STATUS_COMPLETE;
        }
        if (!mPtrIndicator.isAtStart()) {
            if (overScrollEnabled || !mPtrIndicator.isTouching()) {
                scrollBack(completeTop);
            }
        }
        tryNotifyReset();
    }

    /**
     * Resets to INIT only at start; otherwise it logs and changes nothing.
     */
    public void tryNotifyReset() {
        if (mPtrIndicator.isAtStart()) {
            mEventHandler.onReset();
            mStatus = PtrStatus.PTR_STATUS_INIT;
            mAutoRefreshPending = false;
            isMoving = false;
        } else {
            Logger2.warn("PtrAbstract", "tryToNotifyReset not fit");
        }
    }

    /**
     * Refuses in REFRESHING or any later status by ordinal, so it can start only from INIT or
     * PREPARE.
     */
    protected void refresh() {
        if (mStatus.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal()) {
            Logger2.warn("PtrAbstract", "refresh failed because loading");
            return;
        }
        mStatus = PtrStatus.PTR_STATUS_REFRESHING;
        mEventHandler.onBeginRefresh();
        if (mRefreshListener != null)
            mRefreshListener.onRefresh();
    }

    /**
     * Refuses in LOADING, COMPLETE and NO_MORE_DATA by ordinal, so unlike refresh it can start
     * from REFRESHING. Handlers get onBeginRefresh here too.
     */
    protected void loadMore() {
        if (mStatus.ordinal() >= PtrStatus.PTR_STATUS_LOADING.ordinal()) {
            Logger2.warn("PtrAbstract", "load more failed because loading");
            return;
        }
        mStatus = PtrStatus.PTR_STATUS_LOADING;
        mEventHandler.onBeginRefresh();
        if (mRefreshListener != null)
            mRefreshListener.onLoadMore();
    }


    /**
     * Handlers that also implement ViewAttachListener are told which layout they joined;
     * removeUIHandler mirrors this.
     */
    public void addUIHandler(PtrUIHandler ptrUIHandler) {
        if (mEventHandler != null) {
            mEventHandler.addUIHandler(ptrUIHandler);
            if (ptrUIHandler instanceof ViewAttachListener)
                ((ViewAttachListener) ptrUIHandler).onAttachLayout(this);
        }
    }


    public void removeUIHandler(PtrUIHandler ptrUIHandler) {
        if (mEventHandler != null) {
            mEventHandler.removeUIHandler(ptrUIHandler);
            if (ptrUIHandler instanceof ViewAttachListener)
                ((ViewAttachListener) ptrUIHandler).onDetachLayout(this);
        }
    }

    public PtrStatus getStatus() {
        return mStatus;
    }

    /**
     * Undoes layoutHeaderView: drops the child from the non-scroll list and from this layout.
     */
    @Override
    public void addHeaderView(View child) {
        mNonScrollViews.remove(child);
        removeView(child);
    }

    @Override
    public void layoutHeaderView(View child, LayoutParams params) {
        mNonScrollViews.add(child);
        addView(child, params);
    }


    /**
     * Does nothing in INIT or PREPARE when already at start. Otherwise handlers get onComplete
     * with the delay at once, and the shared StopTask runs stopImmediately after the delay. Each
     * call posts the shared task again, so any earlier pending post runs with the latest reason
     * and flag.
     */
    public final void stopDelayed(final String msg, final int delay, final boolean smooth) {
        if (mStatus.ordinal() < PtrStatus.PTR_STATUS_REFRESHING.ordinal()) {
            if (mPtrIndicator.isAtStart())
                return;
        }
        Logger2.info("PtrAbstract", "stop delay ", delay, "ms in ", mStatus.name());
        if (mStopDelayTask == null)
            mStopDelayTask = new StopTask();
        mStopDelayTask.reason = msg;
        mStopDelayTask.fastScroll = smooth;
        mEventHandler.onComplete(msg, delay);
        postDelayed(mStopDelayTask, delay);
    }

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public enum PtrStatus {
        PTR_STATUS_INIT, PTR_STATUS_PREPARE, PTR_STATUS_REFRESHING, PTR_STATUS_LOADING,
        PTR_STATUS_COMPLETE, PTR_STATUS_NO_MORE_DATA
    }

    private class StopTask implements Runnable {

        public String reason;
        public boolean fastScroll;

        @Override
        public void run() {
            stopImmediately(reason, fastScroll);
        }
    }

    /**
     * Same guard as stopDelayed. Handlers get onComplete with delay 0, then complete takes smooth
     * as its completeTop flag.
     */
    public final void stopImmediately(final String msg, final boolean smooth) {
        if (mStatus.ordinal() < PtrStatus.PTR_STATUS_REFRESHING.ordinal()) {
            if (mPtrIndicator.isAtStart())
                return;
        }
        Logger2.info("PtrAbstract", "stop immediately in ", mStatus.name());
        mEventHandler.onComplete(msg, 0);
        complete(smooth);
    }


    /**
     * Animates the position by posting itself to the view each frame; the Scroller counts from 0
     * to the distance, and each frame feeds the change since the last frame into moveByDelta.
     */
    private class ScrollRunner implements Runnable {

        private boolean scrolling = false;
        private int lastScrollY;
        private Scroller scroller;

        ScrollRunner(Context context) {
            scroller = new Scroller(context);
        }

        /**
         * Stops without calling releaseWhenAutoRefresh, unlike finishScrolling.
         */
        private void stopScrolling() {
            resetState();
            if (!scroller.isFinished())
                scroller.forceFinished(true);
        }

        private void finishScrolling() {
            resetState();
            releaseWhenAutoRefresh();
        }

        private void resetState() {
            scrolling = false;
            lastScrollY = 0;
            removeCallbacks(this);
            Logger2.warn("PtrAbstract", "call reset");
        }

        /**
         * A touch that cuts an animation short still ends it through finishScrolling, so a pending
         * auto-refresh release still runs.
         */
        void abortScroll() {
            if (scrolling) {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                finishScrolling();
            }
        }

        /**
         * Does nothing if already at the target. Example: from 120 to 0 gives distance -120, and
         * frames at -40, -90, -120 feed deltas -40, -50, -30.
         */
        void startScroll(int to, int duration) {
            if (mPtrIndicator.isAt(to)) {
                return;
            }
            int from = mPtrIndicator.getCurPos();
            int distance = to - from;
            removeCallbacks(this);

            lastScrollY = 0;
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                scroller.forceFinished(true);
            }
            Logger2.debug("PtrAbstract", "startScroll: to ", to, " distance: ", distance, " ", duration);
            scroller.startScroll(0, 0, 0, distance, duration);
            post(this);
            scrolling = true;
        }

        @Override
        public void run() {

            // The frame is applied even when finished, so the last partial step is not lost before
            // finishScrolling runs.
            boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();

            int curY = scroller.getCurrY();
            int deltaY = curY - lastScrollY;
            lastScrollY = curY;
            moveByDelta(deltaY);

            if (!finish) {
                post(this);
            } else {
                finishScrolling();
            }
        }
    }

    /**
     * Specific layout params for  Layout
     * extends from {@link FrameLayout.LayoutParams}.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }
}
