/*
 * Pull-to-refresh list view that lays a copy of a section row over the top of the list. The row is
 * found by walking up from the first visible position to the nearest item whose view type the
 * adapter marks as pinned. That row is built through the adapter's getView, measured and added as
 * a child. In dispatchTouchEvent, downward finger movement shows the row and upward movement hides
 * it, both through one ValueAnimator whose values are bottom-edge positions. Dragging the refresh
 * header down hides it at once. The internal scroll listener set in the constructor stays
 * installed, and listeners set from outside are kept in userScrollListener instead.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import logging.Logger2;
import org.velreren.basecore.utils.ResourceUtils;
import org.velreren.basecore.widget.ptr.internal.PinnedAdapter;
import org.velreren.basecore.widget.ptr.internal.PinnedAnimationListener;

/**
 * 支持上下拉，顶部Pinned功能的ListView
 *
 */
public class PtrPinnedSectionListView extends PtrSimpleListView {
    private static final String LOG_TAG = "Ptr";
    private String searchTag = "";
    private boolean pinEnabled = false;
    /**
     * Cached result of isPinnedVisible, refreshed in removePinnedView; createPinnedView reads it
     * to place the new row shown or hidden.
     */
    private boolean pinVisible = false;
    PinnedSectionHolder pinnedSection = null;

    /**
     * Data observer.
     */
    private final DataSetObserver dataObserver = new PinnedDataObserver(this);

    /**
     * Shared by show, hide and the lazy setup; animatePinnedSection refuses to start a new run
     * while it is running.
     */
    ValueAnimator animator = null;
    private PinnedAnimationListener animationListener = null;
    /**
     * Holds any listener callers pass to setOnScrollListener, because the internal listener keeps
     * its place on the superclass.
     */
    AbsListView.OnScrollListener userScrollListener = null;

    private final AbsListView.OnScrollListener scrollListener = new PinnedScrollListener(this);

    public PtrPinnedSectionListView(Context context) {
        this(context, null);
    }

    public PtrPinnedSectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrPinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Installs the internal listener directly on the superclass; the override below forwards
        // only this exact instance.
        super.setOnScrollListener(scrollListener);
    }

    public boolean isPinnedViewType(ListAdapter adapter, int viewType) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // The unwrapped adapter must implement PinnedAdapter, otherwise this cast throws
        // ClassCastException.
        return ((PinnedAdapter) adapter).isItemViewTypePinned(viewType);
    }

    public void removePinnedView() {
        if (pinnedSection != null) {
            removeView(pinnedSection.view);
            // Removing the child does not move it, so pinVisible keeps the old row's shown or
            // hidden state for its replacement.
            pinVisible = isPinnedVisible();
        }
    }

    /**
     * Builds the row and its animator lazily, the first time a gesture needs them; if no pinned
     * position is found the holder stays empty and later calls try again.
     */
    private void ensurePinnedView() {
        if (pinnedSection == null || pinnedSection.view == null) {
            Logger2.log(LOG_TAG, "create pin section from ensure.");
            updatePinnedSection();
            initAnimator();
        }
    }

    private void createPinnedView(int position) {
        if (mContentView != null && mContentView.getAdapter() != null) {
            if (pinnedSection == null) {
                pinnedSection = new PinnedSectionHolder();
            }
            // A null convertView asks for a fresh view, so the overlay never reuses a row the list
            // is showing.
            View pinnedView = mContentView.getAdapter().getView(position, null, mContentView);

            TextView textView = (TextView) pinnedView.findViewById(ResourceUtils.getIdByName("txt_left"));
            if (textView != null) {
                Logger2.log(LOG_TAG, "search text: " + textView.getText() + " from: " + searchTag);
            }
            ViewGroup.LayoutParams params = pinnedView.getLayoutParams();

            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                pinnedView.setLayoutParams(params);
            }

            // A fixed height such as 120 px carries no mode bits, so it reads as UNSPECIFIED with
            // size 120; it is then measured as EXACTLY 120, cut to the list's inner height if
            // larger.
            int heightMode = MeasureSpec.getMode(params.height);
            int heightSize = MeasureSpec.getSize(params.height);

            if (heightMode == MeasureSpec.UNSPECIFIED) {
                heightMode = MeasureSpec.EXACTLY;
            }

            final int maxHeight = getHeight() - mContentView.getListPaddingTop() - mContentView.getListPaddingBottom();
            if (heightSize > maxHeight) {
                heightSize = maxHeight;
            }

            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getWidth() - mContentView.getListPaddingLeft() - mContentView.getListPaddingRight(),
                    MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
            addView(pinnedView);
            pinnedView.measure(widthMeasureSpec, heightMeasureSpec);
            // A hidden row is laid out shifted up by its own height, so its bottom sits at 0 and
            // isPinnedVisible reports false.
            if (pinVisible) {
                pinnedView.layout(0, 0, mContentView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            } else {
                pinnedView.layout(0, -pinnedView.getMeasuredHeight(), mContentView.getMeasuredWidth(), 0);
            }
            pinnedSection.view = pinnedView;
            pinnedSection.position = position;
        }
    }

    /**
     * 找到需要悬浮的View并重新创建
     */
    public void updatePinnedSection() {
        // Does nothing until the list has a width and adapter items, since the measuring below
        // depends on both.
        if (pinEnabled && mContentView != null && mContentView.getAdapter() != null && mContentView.getWidth() != 0 && mContentView.getAdapter().getCount() > 0) {
            int pinnedPosition = findPinnedPosition(mContentView.getFirstVisiblePosition());
            if (pinnedPosition != -1) {
                removePinnedView();
                createPinnedView(pinnedPosition);
            }
        }
    }

    /**
     * 根据可见项的起始位置向上遍历寻找悬浮View既View的Type在聚合的视图类型中
     *
     * @param position 可见第一项的position
     * @return 悬浮View的position
     */
    private int findPinnedPosition(int position) {
        if (mContentView == null || mContentView.getAdapter() == null) {
            return -1;
        }

        ListAdapter adapter = mContentView.getAdapter();
        if (adapter.getCount() <= position) {
            return -1;
        }
        // Walks upward, so the section row at or above the first visible item is chosen; for
        // example, with pinned types at 0 and 5 and first visible 8, it returns 5.
        for (int p = position; p >= 0; p--) {
            int itemViewType = adapter.getItemViewType(p);
            if (isPinnedViewType(adapter, itemViewType)) {
                return p;
            }
        }
        return -1;
    }

    private boolean isPinnedTouched(float x, float y) {
        return pinnedSection != null && pinnedSection.view != null
                && x >= pinnedSection.view.getLeft() && x <= pinnedSection.view.getRight()
                && y >= pinnedSection.view.getTop() && y <= pinnedSection.view.getBottom();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Only the internal listener reaches the superclass; any other is stored so it cannot
        // replace the internal one.
        if (l == scrollListener) {
            super.setOnScrollListener(l);
        } else {
            userScrollListener = l;
        }
    }

    private int downY;
    private int lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch inside the overlay is also sent to the overlay row, and then still dispatched to
        // the list below.
        if (isPinnedTouched(ev.getX(), ev.getY())) {
            Log.i(LOG_TAG, "pinned touched");
            pinnedSection.view.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                lastY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int curY = (int) ev.getY();
                int dy = 0;
                // A step of at least 10 px since the last event decides direction; otherwise a
                // drift of 50 px from the anchor does, so moves of 4 px each trigger once the
                // total reaches 50. The anchor downY then resets to the current position.
                if (Math.abs(curY - lastY) >= 10) {
                    dy = curY - lastY;
                } else if (Math.abs(curY - downY) >= 50) {
                    dy = curY - downY;
                }
                if (dy != 0) {
                    if (dy > 0) {
                        showPinnedSection();
                    } else {
                        hidePinnedSection();
                    }
                    downY = curY;
                }
                lastY = (int) ev.getY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void moveByDelta(float deltaY) {
        // While the finger drags the refresh header down, the overlay is removed at once instead
        // of being animated.
        if (mPtrIndicator.isTouching() && deltaY > 0) {
            hidePinnedImmediately();
        }
        super.moveByDelta(deltaY);
    }

    private void showPinnedSection() {
        ensurePinnedView();
        // Shown only past the first item, while hidden and with no animation running; gestures
        // during an animation are dropped, not queued.
        if (shouldShowPinned() && !isPinnedVisible() && (animator == null || !animator.isRunning())) {
            Logger2.log(LOG_TAG, "show pin section");
            animatePinnedSection(true);
        }
    }

    private boolean shouldShowPinned() {
        return pinEnabled && !isPinnedEmpty() && mContentView.getFirstVisiblePosition() > 0;
    }

    private void hidePinnedSection() {
        ensurePinnedView();
        if (pinEnabled && isPinnedVisible() && (animator == null || !animator.isRunning())) {
            Logger2.log(LOG_TAG, "hide pin section");
            animatePinnedSection(false);
        }
    }

    private void animatePinnedSection(boolean in) {
        if (pinnedSection == null || pinnedSection.view == null) {
            return;
        }
        if (animator == null) {
            initAnimator();
        } else {
            if (animator.isRunning()) {
                return;
            }
        }
        if (in) {
            // Values are bottom-edge positions: showing runs to the measured height and hiding
            // runs to 0; for example, a hidden 60 px row shows with values 0 to 60 over 200 ms.
            animator.setIntValues(pinnedSection.view.getBottom(), pinnedSection.view.getMeasuredHeight());
        } else {
            animator.setIntValues(pinnedSection.view.getBottom(), 0);
        }
        if (animationListener != null) {
            animationListener.onPinnedAnimationStart(in);
        }
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * pinned is hided immediately even if it is animating.
     */
    final void hidePinnedImmediately() {
        Logger2.log(LOG_TAG, "hide pinned section immediatelly");
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (pinnedSection == null || pinnedSection.view == null) {
            return;
        }
        // Shifting up by the bottom puts the bottom at 0, so a row at bottom 60 moves by -60 and
        // isPinnedVisible turns false.
        pinnedSection.view.offsetTopAndBottom(-pinnedSection.view.getBottom());
        invalidate();
    }

    private boolean isPinnedVisible() {
        // Counts as visible while any part of the row is below this view's top edge.
        return !isPinnedEmpty() && pinnedSection.view.getBottom() > 0;
    }

    private void initAnimator() {
        if (isPinnedEmpty()) {
            return;
        }
        if (animator != null) {
            // Listeners are detached from the old animator before a new one is built for the
            // current row's height.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }
        animator = ValueAnimator.ofInt(0, pinnedSection.view.getMeasuredHeight());
        animator.addUpdateListener(new PinnedAnimatorUpdater(this));
        animator.setDuration(200L);
    }

    final boolean isPinnedEmpty() {
        // True when there is no overlay row, no adapter, or no items; visibility checks call it
        // before touching pinnedSection.view.
        return pinnedSection == null || pinnedSection.view == null || mContentView == null || mContentView.getAdapter() == null ||
                mContentView.getAdapter().getCount() == 0;
    }

    final boolean isFirstChildCoveringPinned() {
        // True only at the very top of the list, when the first child reaches below the overlay's
        // bottom; pinnedSection.view must be non-null because it is read without a check.
        return mContentView.getFirstVisiblePosition() == 0 && mContentView.getChildCount() > 0 && mContentView.getChildAt(0).getBottom() > pinnedSection.view.getBottom();
    }
}
