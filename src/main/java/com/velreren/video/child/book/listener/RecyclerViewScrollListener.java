/*
 * Tracks a RecyclerView's scroll position and scroll state to pause image loading during flings
 * and to request more data when the list reaches its end. onScrolled runs on every scroll or
 * layout change and caches the last visible position, and for linear lists the first as well.
 * onScrollStateChanged reads those cached values along with the new state. The reachedBottom flag
 * is shared by both end-of-list checks, so they do not both fire in one call and do not repeat
 * until an idle state clears it. Load-more requests go to the optional callback and then to the
 * Refreshable given at construction.
 */
package com.velreren.video.child.book.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.video.child.book.load.callback.LoadMoreCallback;
import com.velreren.video.child.imageloader.ImageLoadManager;
import com.velreren.video.child.view.Refreshable;

import org.velreren.android.corejar.log.CoreLogger;

public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    /**
     * Detected from the RecyclerView's layout manager on the first onScrolled call and reused
     * afterwards, so a layout manager swapped in later keeps the first detected type.
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;

    // 用来记录 是否已经滑到底部了。
    private boolean reachedBottom = false;

    //当前滚动状态
    private int scrollState = 0;

    //记录 lastVisible位置
    private int lastPosRecord = -1;

    /**
     * Cached by onScrolled and read by onScrollStateChanged; it stays 0 until the first onScrolled
     * call.
     */
    private int lastVisiblePosition;
    /**
     * Updated only in the LINEAR case and only used for logging.
     */
    private int firstVisiblePosition;
    /**
     * Buffer for the staggered grid case, allocated once and reused on every scroll, then scanned
     * for its largest entry.
     */
    private int[] staggeredPositions;

    private LoadMoreCallback loadMoreCallback;

    /**
     * May be null; loadMore checks for that.
     */
    private Refreshable pageLoader;

    public RecyclerViewScrollListener(Refreshable pageLoader) {
        this.pageLoader = pageLoader;
    }

    /**
     * Callback method to be invoked when the RecyclerView has been scrolled. This will be
     * called after the scroll has completed.
     * <p>
     * This callback will also be called if visible item range changes after a layout
     * calculation. In that case, dx and dy will be 0.
     *
     * @param recyclerView The RecyclerView which scrolled.
     * @param dx           The amount of horizontal scroll.
     * @param dy           The amount of vertical scroll.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // GridLayoutManager must be tested before LinearLayoutManager because GridLayoutManager
        // extends LinearLayoutManager and would otherwise be classified as LINEAR. Any other
        // layout manager throws on the first scroll.
        if (layoutManagerType == null) {
            if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LINEAR:
                LinearLayoutManager llManager = ((LinearLayoutManager) layoutManager);
                lastVisiblePosition = llManager.s();
                firstVisiblePosition = llManager.q();
                break;
            case GRID:
                GridLayoutManager gManager = (GridLayoutManager) layoutManager;
                lastVisiblePosition = gManager.s();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager stManager = (StaggeredGridLayoutManager) layoutManager;
                if (staggeredPositions == null) {
                    staggeredPositions = new int[stManager.i()];
                }
                stManager.c(staggeredPositions);
                lastVisiblePosition = getMaxPosition(staggeredPositions);
                break;
        }

    }


    /**
     * <p>
     * newState code :
     * <p>
     * 状态常量：RecyclerView正处于空闲期
     * @see RecyclerView#SCROLL_STATE_IDLE
     *
     * 状态常量：检测到用户的动作
     * @see RecyclerView#SCROLL_STATE_DRAGGING
     *
     * 状态常量：RecyclerView因惯性fling正在滚动
     * @see RecyclerView#SCROLL_STATE_SETTLING
     *
     * @param recyclerView
     * @param newScrollState
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newScrollState) {
        super.onScrollStateChanged(recyclerView, newScrollState);
        int visibleItemCount = 0;
        scrollState = newScrollState;
        // Image loading is paused only while the list is settling after a fling, and resumed when
        // idle or while the user drags.
        if (newScrollState == RecyclerView.SCROLL_STATE_IDLE
                || newScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ImageLoadManager.resume();
        } else {
            ImageLoadManager.pause();
        }
        // First end check: the view can scroll neither right nor down. It runs in any scroll
        // state, including idle, and needs no cached position.
        if (!reachedBottom && !recyclerView.canScrollHorizontally(1) && !recyclerView.canScrollVertically(1)) {

            reachedBottom = true;
            CoreLogger.info("AlexMorgan", "滑动到底部1");
            loadMore();
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int itemCount = layoutManager.C();
        int lastVisibleItemPosition = lastVisiblePosition;
        int firstVisibleItemPosition = firstVisiblePosition;
        visibleItemCount = layoutManager.I();
        CoreLogger.verbose("RecyclerViewScrollListe",
                "mLastPosRecord=" + lastPosRecord + ",lastVisibleItemPosition=" + lastVisibleItemPosition + " firstVisibleItemPosition=" + firstVisibleItemPosition);

        //判断RecyclerView是否滚动到了底部
        if (itemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_DRAGGING && lastVisibleItemPosition + 1 >= (itemCount - 1) && !reachedBottom) {
            // Second end check, reached only while dragging. With itemCount 20 it fires once the
            // cached last position is 18 or more (18 + 1 >= 19), one item before the final row.
            CoreLogger.info("AlexMorgan", "滑动到底部2");
            loadMore();
            reachedBottom = true;
        }
        // Going idle with a non-empty list clears the flag, so the next gesture that reaches the
        // end requests another page. With itemCount 0 the flag keeps its value.
        if (itemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            reachedBottom = false;
        }
    }

    /**
     * Returns the largest entry. The array must be non-empty because intArrays[0] is read first.
     */
    private int getMaxPosition(int[] intArrays) {
        int maxPosition = intArrays[0];

        for (int i : intArrays) {
            maxPosition = i > maxPosition ? i : maxPosition;
        }

        return maxPosition;
    }

    /**
     * Notifies loadMoreCallback first and then pageLoader, skipping either one if it is null. Both
     * end checks in onScrollStateChanged call it.
     */
    public void loadMore() {
        if (loadMoreCallback != null) {
            loadMoreCallback.onLoadMore();
        }
        if (pageLoader != null) {
            pageLoader.onLoadMore();
        }

    }

}
