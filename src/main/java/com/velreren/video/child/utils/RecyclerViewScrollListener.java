/*
 * Watches a RecyclerView so it can request more data near the end and a refresh at the top.
 * onScrolled caches the last scroll dy and the visible positions for a linear, grid or staggered
 * layout manager. onScrollStateChanged then acts on those cached values each time the scroll state
 * changes. The reachedEnd flag stops the load-more callback from firing more than once until the
 * list returns to idle, and image loading is paused while the list is settling and resumed
 * otherwise.
 */
package com.velreren.video.child.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.video.child.imageloader.ImageLoader;

import logging.DebugLog;

/**
 * 滑动到底部时通知加载更多，额外增加了一个下拉刷新的功能
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    /**
     * 触发刷新功能的 view 滑到底部
     */
    private boolean reachedEnd = false;
    /**
     * Receives onLoadMore through notifyBottom; it may be null, in which case bottom events are
     * ignored.
     */
    private com.velreren.video.child.view.LoadMoreListener bottomListener;
    /**
     * Optional; without it neither the top refresh nor the staggered first-position lookup runs.
     */
    private com.velreren.video.child.view.TopRefreshListener topListener;
    /**
     * Chosen on the first onScrolled call and cached, so later calls do not re-detect the layout
     * manager.
     */
    protected LAYOUT_MANAGER_TYPE layoutType;
    /**
     * Reused buffers for the staggered manager's per-span positions, each allocated once on first
     * use.
     */
    private int[] lastPositions;
    private int[] firstPositions;
    private int lastVisiblePosition;
    int firstCompletelyVisiblePosition = 0;
    /**
     * -1 means unknown; only the value 0 can trigger the top refresh.
     */
    private int firstVisiblePosition = -1;
    private int scrollState = 0;
    private int mLastPosRecord = -1;
    /**
     * Last dy from onScrolled; a negative value means the last step moved toward the start of the
     * list.
     */
    private int scrollDy = 0;

    public RecyclerViewScrollListener(com.velreren.video.child.view.LoadMoreListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    /**
     * Assumes a non-empty array, because an empty one throws ArrayIndexOutOfBoundsException.
     * Example: {4, 2, 6} returns 2.
     */
    private int findMin(int[] firstVisibleItemPositions) {
        int min = firstVisibleItemPositions[0];
        for (int value : firstVisibleItemPositions) {
            if (value < min) {
                min = value;
            }
        }

        return min;
    }

    /**
     * Same precondition as findMin; {4, 2, 6} returns 6.
     */
    private int findMax(int[] lastVisibleItemPositions) {
        int max = lastVisibleItemPositions[0];
        for (int value : lastVisibleItemPositions) {
            if (value > max) {
                max = value;
            }
        }

        return max;
    }

    public void notifyBottom() {
        if (bottomListener != null){
            bottomListener.onLoadMore();
        }
    }

    public void setTopListener(com.velreren.video.child.view.TopRefreshListener topListener) {
        this.topListener = topListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        scrollState = newState;

        // Only SETTLING reaches the pause branch; IDLE and DRAGGING resume requests, so images
        // keep loading while a finger is on the list.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
            ImageLoader.pauseRequests();//惯性滑动时暂停图片加载
        } else {
            ImageLoader.resumeRequests();
        }

        // Horizontal end check: the first item is fully visible and the list cannot scroll right or down.
        // reachedEnd keeps it from firing twice before an idle reset.
        if (!reachedEnd && firstCompletelyVisiblePosition == 0 && !recyclerView.canScrollHorizontally(1)
                && !recyclerView.canScrollVertically(1)) {
            reachedEnd = true;
            DebugLog.d("MaxStone", "滑动到底部1");
            notifyBottom();
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The list must have a layout manager attached, or these calls throw; a visible count of
        // zero skips every check below.
        int visibleItemCount = layoutManager.V();
        int totalItemCount = layoutManager.k0();
        DebugLog.v("RecyclerViewScrollListe", "mLastPosRecord=" + mLastPosRecord + ",lastVisibleItemPosition="
                + lastVisiblePosition + " firstVisibleItemPosition=" + firstVisiblePosition);
        // Second end check, used while dragging or idle: it fires when lastVisiblePosition + 1 >=
        // totalItemCount - 1. Example: with 20 items and last visible index 18, 19 >= 19 holds, so
        // load-more runs once.
        if (visibleItemCount > 0 && (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_IDLE)
                && lastVisiblePosition + 1 >= totalItemCount - 1 && !reachedEnd) {
            DebugLog.d("MaxStone", "滑动到底部2");
            notifyBottom();
            reachedEnd = true;

        }

        // Runs after both end checks, so on an idle event the flag is set and then cleared in the
        // same call, which re-arms load-more for the next event; while dragging the flag stays
        // set.
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE ) {
            reachedEnd = false;
        }

        // newState can only be IDLE here. The refresh fires when the top item is the first visible
        // one, the list cannot scroll further up and the last scroll moved upward.
        if (visibleItemCount > 0 && newState != RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_SETTLING) {
            if (firstVisiblePosition == 0 && topListener != null && !recyclerView.canScrollVertically(-1) && scrollDy < 0) {
                topListener.onRefresh();
            }
        }
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollDy = dy;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutType == null) {
            // GridLayoutManager is tested before LinearLayoutManager because it is a subclass and
            // would otherwise be taken as LINEAR.
            if (layoutManager instanceof GridLayoutManager) {
                layoutType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                // Any other layout manager type throws on the first scroll.
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutType) {
            case LINEAR:
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = linearLayoutManager.p2();
                // The linear and grid cases update firstVisiblePosition from the layout manager.
                firstVisiblePosition = linearLayoutManager.m2();
                firstCompletelyVisiblePosition = linearLayoutManager.A2();

                break;
            case GRID:
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                lastVisiblePosition = gridLayoutManager.p2();
                firstVisiblePosition = gridLayoutManager.m2();
                firstCompletelyVisiblePosition = gridLayoutManager.A2();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.I2()];
                }
                staggeredGridLayoutManager.x2(lastPositions);
                // The largest per-span last position stands for the whole staggered grid.
                lastVisiblePosition = findMax(lastPositions);
                firstCompletelyVisiblePosition = staggeredGridLayoutManager.H2();
                // First positions are computed only while a top listener exists and the list is
                // moving up; otherwise -1 stops the top refresh from firing.
                if (topListener != null && dy < 0) {
                    if (firstPositions == null){
                        firstPositions = new int[staggeredGridLayoutManager.I2()];
                    }
                    staggeredGridLayoutManager.p2(firstPositions);

                    firstVisiblePosition = findMin(firstPositions);
                    DebugLog.d("MaxStone", "dy 值是 " + dy);
                } else {
                    firstVisiblePosition = -1;
                }
                break;
        }

    }
}
