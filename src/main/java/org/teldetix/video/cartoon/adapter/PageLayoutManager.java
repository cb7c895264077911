/*
 * Makes a `RecyclerView` page one item at a time through a `PagerSnapHelper` and reports page
 * changes to a `PageChangeListener`. Three pieces of state decide which callback fires:
 * `currentPosition`, the last vertical scroll delta in `drift`, and the `isDragging` flag. When
 * scrolling goes idle it snaps, then reports a newly settled page, but only if no corrective
 * scroll was started. When the current page's view detaches, it requests the next or previous page
 * based on the sign of `drift`. Snapping and child callbacks work only after `onAttachedToWindow`
 * has run.
 */
package org.teldetix.video.cartoon.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import logging.Logger2;

public class PageLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private static final String TAG = "PageLayoutManager";

    /**
     * True while a corrective smooth scroll from `snapToPage` runs; selection is then left to the
     * idle state that follows that scroll.
     */
    private boolean isSmoothScrolling = false;
    private boolean isDragging = false;
    private PageChangeListener pageListener;

    /**
     * Last page reported or jumped to; starts at 0, so settling on page 0 before any move reports
     * nothing.
     */
    private int currentPosition = 0;
    private boolean verticalScrollEnabled = true;
    private RecyclerView recyclerView;
    private PagerSnapHelper snapHelper;


    public PageLayoutManager(Context context) {
        super(context);
        this.snapHelper = new PagerSnapHelper();
    }

    public PageLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.snapHelper = new PagerSnapHelper();

        Logger2.debug(TAG, "construct ...");
    }

    /**
     * Resets the flag first, so a snap that needs no movement lets the idle handler report
     * selection; distances {0, 40}, for example, start a 40 px scroll and set the flag.
     */
    private void snapToPage() {
        isSmoothScrolling = false;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView != null) {
                    // 计算需要滚动的距离
                    int[] distances = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
                    if (distances != null && distances.length >= 2 && (distances[0] != 0 || distances[1] != 0)) {
                        // 处理吸附滚动
                        isSmoothScrolling = true;
                        recyclerView.smoothScrollBy(distances[0], distances[1]);
                    }
                }
            }
        }
    }

    @Override
    public boolean canScrollVertically() {
        // Reflects `setCanScroll`; horizontal scrolling is left to the superclass.
        return this.verticalScrollEnabled;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        Logger2.debug(TAG, "onAttachedToWindow ...");

        recyclerView = view;
        // Removing before adding keeps a repeated attach from registering this listener twice.
        recyclerView.removeOnChildAttachStateChangeListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);

        super.onAttachedToWindow(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                Logger2.verbose(TAG, "idle...");

                View snapView = snapHelper.findSnapView(this);
                // With no snap view, the method returns before `super.onScrollStateChanged` is
                // called.
                if (snapView == null) {
                    return;
                }

                snapToPage();
                // 获取当前吸附的 item 对应的 position
                int position = getPosition(snapView);
                // `isDragging` is reset only here, and only when a listener is set and no snap
                // scroll is pending.
                if (pageListener != null && !isSmoothScrolling) {
                    isDragging = false;
                    Logger2.verboseJoin(TAG, "onScrollStateChanged, onPageSelected",
                            " mCurrentPosition=", currentPosition,
                            " position", position);
                    // 滑动到同一item中不回调
                    if (currentPosition != position) {
                        // For example, moving from page 2 to page 3 of 4 items stores 3 and
                        // reports `isDown` true, because 3 == 4 - 1.
                        currentPosition = position;
                        boolean isVerticalLast = position == getItemCount() - 1;
                        pageListener.onPageSelected(position, isVerticalLast);
                    }
                }

            }
            break;
            case RecyclerView.SCROLL_STATE_DRAGGING: {
                isDragging = true;
                Logger2.verbose(TAG, "dragging...");
            }
            break;
            case RecyclerView.SCROLL_STATE_SETTLING: {
                Logger2.verbose(TAG, "setting...");
            }
            break;
            default: {
            }
        }

        super.onScrollStateChanged(state);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // Jumps made in code update `currentPosition` without a callback, so the next idle state
        // on that page does not report it again.
        this.currentPosition = position;
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler,
                                  RecyclerView.State state) {
        // Keeps the latest vertical delta passed as `dx`; zero or positive is read on detach as
        // moving to the next page.
        this.drift = dx;
        return super.scrollVerticallyBy(dx, recycler, state);
    }

    private int drift;

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        Logger2.debug(TAG, "onChildViewDetachedFromWindow ...2");
        int position = getPosition(view);
        // Only the current page leaving the window triggers a request; a delta of 0 also counts as
        // moving to the next page.
        if (position == currentPosition) {
            Logger2.verbose(TAG, "onChildViewDetachedFromWindow, position=" + position);
            if (drift >= 0) {
                Logger2.verbose(TAG, "onChildViewDetachedFromWindow, isNext=true, 看下一个, mDrift="
                        + drift);
                if (pageListener != null) {
                    pageListener.onPageRequested(true, position);
                }
            } else {
                Logger2.verbose(TAG, "onChildViewDetachedFromWindow, isNext=false, 看上一个, mDrift="
                        + drift);
                if (pageListener != null) {
                    pageListener.onPageRequested(false, position);
                }
            }
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        Logger2.debug(TAG, "onChildViewAttachedToWindow ...1");
        int position = getPosition(view);
        if (pageListener != null) {
            // Every child attached while no drag is in progress is reported, neighbours included,
            // always with `isDown` false.
            if (!isDragging) {
                Logger2.verbose(TAG, "onChildViewAttachedToWindow, onPageSelected");
                pageListener.onPageSelected(position, false);
            }
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCanScroll(boolean canScroll) {
        this.verticalScrollEnabled = canScroll;
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }
}
