/*
 * Tracks a RecyclerView's scrolling to keep the first and last visible adapter positions, pause or
 * resume image loading, and report range, index, visibility and load-more events to an
 * AdEventListener. onScrolled updates the stored positions according to layoutManagerType (1
 * linear, 2 grid, 3 staggered). onScrollStateChanged then reads those stored positions, so its
 * reports and its load-more check use the values from the latest onScrolled call. Both methods
 * share isScrolling: a horizontal scroll in onScrolled or a settling state sets it, and the idle
 * state clears it.
 */
package com.velreren.video.child.listener;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util6.ParamBuilder;
import app.util6.EventBusUtils;

import ad.click.AdEventListener;

import com.velreren.video.child.imageloader.ImageLoader;

public class BaseRecyclerViewScrollListener extends RecyclerView.OnScrollListener{

    /**
     * Smooth scroller whose target item ends aligned with the start edge of the list, vertically
     * and horizontally, instead of being scrolled only until it becomes visible.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {
        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }
    /**
     * Minimum gap between two onRefresh calls; a second end-of-list state change within 250 ms of
     * the last one is ignored.
     */
    private long loadMoreIntervalMs = 250L;
    private long lastLoadMoreTime = 0;//上次上拉加载开始的时间

    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private boolean isScrolling;
    /**
     * Grid或List类型
     */
    private int layoutManagerType;
    /**
     * 瀑布流每列显示的Item位置坐标
     */
    private int[] spanPositions;
    /**
     * Holder whose value is replaced with the new first visible position and posted through
     * EventBusUtils each time that position changes in linear mode.
     */
    private ParamBuilder itemTagCache = new ParamBuilder<>().setLimit(4105);
    private int lastScrollDy = 0;
    private AdEventListener scrollCallback;

    public BaseRecyclerViewScrollListener(int layoutManagerType, AdEventListener scrollCallback) {
        this.layoutManagerType = layoutManagerType;
        this.scrollCallback = scrollCallback;
    }

    /**
     * Returns the largest entry, used to turn per-span last positions into one last position, for
     * example {7, 9, 8} gives 9. The array must hold at least one element.
     */
    private int findMaxValue(int[] array) {
        int nMax = array[0];
        for (int value : array) {
            if (value > nMax) {
                nMax = value;
            }
        }
        return nMax;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public int getLastVisiblePosition() {
        return lastVisiblePosition;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Idle and dragging both resume image requests and report the visible range; only settling
        // (a fling) pauses loading. NO_POSITION (-1) as first position suppresses the range
        // report.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING){
            ImageLoader.resumeRequests();
            if (scrollCallback != null && firstVisiblePosition > -1) {
                scrollCallback.onRangeChanged(firstVisiblePosition, lastVisiblePosition);
            }
        }else {
            ImageLoader.pauseRequests();
            isScrolling = true;
        }
        // 0 is SCROLL_STATE_IDLE, so reaching idle ends the scrolling phase and tells the callback
        // that visibility is off.
        if (newState == 0) {
            isScrolling = false;
            if (scrollCallback != null) {
                scrollCallback.onVisibilityChanged(false);
            }
        }

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        int visibleItemCount = manager.getChildCount();
        int totalItemCount = manager.getItemCount();

        // Returning here on dragging limits the load-more check to idle and settling states.
        if (visibleItemCount <= 0 || newState == RecyclerView.SCROLL_STATE_DRAGGING){
            return;
        }

        // Triggers when the last visible index is at most two short of the final item: with 20
        // items, last position 18 gives 19 >= 19 and fires, while 17 gives 18 < 19 and does not.
        if (lastVisiblePosition > 0 && lastVisiblePosition + 1 >= totalItemCount - 1) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastLoadMoreTime > loadMoreIntervalMs) {
                lastLoadMoreTime = currentTime;
                if (scrollCallback != null) {
                    scrollCallback.onRefresh();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastScrollDy = dy;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only horizontal movement (dx) starts the scrolling phase here; a purely vertical scroll
        // does not call onVisibilityChanged(true).
        if (!isScrolling && dx != 0) {
            isScrolling = true;
            if (scrollCallback != null) {
                scrollCallback.onVisibilityChanged(true);
            }
        }
        if (layoutManagerType == 1) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            int newFirstVisiblePosition = linearManager.findFirstVisibleItemPosition();
            // The event post and onIndexChanged fire only when the first visible position differs
            // from the stored one, while onCountChanged below runs on every scroll callback.
            if (firstVisiblePosition != newFirstVisiblePosition) {
                firstVisiblePosition = newFirstVisiblePosition;
                EventBusUtils.post(itemTagCache.setValue(firstVisiblePosition));
                if (scrollCallback != null) {
                    scrollCallback.onIndexChanged(firstVisiblePosition);
                }
            }
            lastVisiblePosition = linearManager.findLastVisibleItemPosition();
            if (scrollCallback != null) {
                scrollCallback.onCountChanged(lastVisiblePosition);
            }
        } else if (layoutManagerType == 2) {
            // Grid mode only refreshes the stored positions and sends no callbacks.
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            firstVisiblePosition = gridManager.findFirstVisibleItemPosition();
            lastVisiblePosition = gridManager.findLastVisibleItemPosition();
        } else if (layoutManagerType == 3) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
            // The span array is allocated once, sized to the span count at the first scroll, and
            // reused on later calls.
            if(spanPositions == null) {
                spanPositions =  new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastVisibleItemPositions(spanPositions);
            lastVisiblePosition = findMaxValue(spanPositions);
        }
    }
}
