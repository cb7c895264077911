/*
 * Pages a `RecyclerView` one item at a time with a `PagerSnapHelper`, using the same idle snapping
 * and `drift` tracking as `PageLayoutManager`, but it gates selection on attach. A child attach
 * reports selection only when `consumePendingSelect` allows it (first attach, or once after a
 * caller sets `pendingSelect`) and the attached position equals `currentPosition`. When the
 * current page detaches, the next page is requested if `pendingSelect` or `pendingNext` is set;
 * otherwise the sign of `drift` picks the direction. There is no drag flag and no scroll setter
 * here, so `canScrollVertically` returns true.
 */
package org.teldetix.video.cartoon.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import logging.Logger2;

public class RecommendLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private static final String TAG = "RecommendLayoutManager";

    private PageChangeListener pageListener;

    /**
     * Public flags callers can set: `firstAttach` is used up by the first child attach,
     * `pendingSelect` allows one later attach report, and `pendingNext` forces one next-page
     * request.
     */
    public boolean firstAttach = true;
    public boolean pendingSelect = false;
    public boolean pendingNext = false;
    private boolean isSmoothScrolling = false;

    /**
     * Updated only when an attach uses up a pending select; it holds the position of that attach.
     */
    private int lastAttachedPosition = -1;
    private int currentPosition = 0;
    private boolean verticalScrollEnabled = true;
    private RecyclerView recyclerView;
    private PagerSnapHelper snapHelper;

    /**
     * `firstAttach` is checked first: if both flags are set, the first attach clears only
     * `firstAttach`, and `pendingSelect` waits for the next attach.
     */
    private boolean consumePendingSelect() {
        if (firstAttach) {
            firstAttach = false;
            return true;
        } else if (pendingSelect) {
            pendingSelect = false;
            return true;
        }
        return false;
    }

    public RecommendLayoutManager(Context context) {
        super(context);
        this.snapHelper = new PagerSnapHelper();
    }

    private void snapToPage() {
        // Cleared first, so a snap that needs no movement lets the idle handler report selection
        // right away.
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
                if (snapView == null) {
                    // With no snap view, `super.onScrollStateChanged` is skipped.
                    return;
                }
                snapToPage();

                // 获取当前吸附的 item 对应的 position
                int position = getPosition(snapView);
                if (pageListener != null && !isSmoothScrolling) {
                    Logger2.verboseJoin(TAG, "onScrollStateChanged, onPageSelected",
                            " mCurrentPosition=", currentPosition,
                            " position", position);
                    // 滑动到同一item中不回调
                    if (currentPosition != position) {
                        // For example, settling on page 4 of 5 stores 4 and reports `isDown` true,
                        // because 4 == 5 - 1.
                        currentPosition = position;
                        boolean isVerticalLast = position == getItemCount() - 1;
                        pageListener.onPageSelected(position, isVerticalLast);
                    }
                }

            }
            break;
            case RecyclerView.SCROLL_STATE_DRAGGING: {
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
        // Jumps made in code update `currentPosition` silently, which sets the position the next
        // gated attach must match.
        this.currentPosition = position;
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler,
                                  RecyclerView.State state) {
        // Latest vertical delta passed as `dx`; detach reads zero or positive as moving to the
        // next page.
        this.drift = dx;
        return super.scrollVerticallyBy(dx, recycler, state);
    }

    private int drift;

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        Logger2.debug(TAG, "onChildViewDetachedFromWindow ...2");
        int position = getPosition(view);
        if (position == currentPosition) {
            Logger2.verbose(TAG, "onChildViewDetachedFromWindow, position=" + position);
            // `pendingSelect` is not cleared here, only by the next attach, so several detaches
            // before that attach all request the next page.
            if (pendingSelect) {
                if (pageListener != null) {
                    pageListener.onPageRequested(true, position);
                }
            } else if (pendingNext) {
                // `pendingNext` is one-shot: it is cleared before its single next-page request.
                pendingNext = false;
                if (pageListener != null) {
                    pageListener.onPageRequested(true, position);
                }
            } else if (drift >= 0) {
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
        // For example, a caller sets `pendingSelect` and calls `scrollToPosition(5)`; if the next
        // child to attach is at 5, `onPageSelected(5, false)` fires, but if it is at 4 the flag is
        // used up and nothing is reported.
        if (consumePendingSelect()) {
            if (lastAttachedPosition != position) {
                lastAttachedPosition = position;
            }
            if (pageListener != null) {
                if (lastAttachedPosition == currentPosition) {
                    Logger2.verbose(TAG, "onChildViewAttachedToWindow, onPageSelected");
                    pageListener.onPageSelected(position, false);
                }
            }
        }
    }
}
