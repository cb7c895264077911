package com.velreren.video.child.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.video.child.imageloader.ImageLoader;

import app.dialog4.PositionCallback;
import app.dialog4.RefreshListener;
import logging.Logger2;

/**
 * Scroll listener that fires onReachBottom once per gesture, pauses image loading while settling,
 * and triggers a refresh on an upward pull at the top.
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final String TAG = "RecyclerViewScrollListe";
    protected LAYOUT_MANAGER_TYPE layoutManagerType; //当前布局方式
    private int lastVisiblePosition; //最后一个可见position 判断加载更多
    private int firstVisiblePosition = -1; //第一个可见position 判断第一个
    private int mLastPosRecord = -1;
    private int scrollDy = 0; //滑动偏移
    /**
     * Stays true from the bottom callback until the list is next seen idle, which stops repeated
     * callbacks during one fling.
     */
    private boolean reachedBottom = false; //防止滑动到最后父类 多次调用的问题
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;  //滚动状态

    private int orientation = RecyclerView.VERTICAL; //默认布局方式
    private int[] staggeredMaxPositions; //瀑布流max position
    private int[] staggeredMinPositions; //瀑布流 min position
    private RefreshListener loadMoreListener;
    private PositionCallback scrollListener;

    public RecyclerViewScrollListener(PositionCallback listener) {
        super();
        scrollListener = listener;
    }

    //判断最小
    private int minOf(int[] lastPositions) {
        // Both helpers need a non-empty array; an empty array throws on index 0.
        int min = lastPositions[0];
        for (int value : lastPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    //判断最大
    private int maxOf(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * 滑动到底部回调
     */
    public void onReachBottom() {
        if (scrollListener != null) {
            scrollListener.onDismissed();
        }
    }

    public void notifyScrolled(int dy) {
        if (scrollListener != null) {
            scrollListener.onPositionSelected(dy);
        }
    }

    public void setRefreshListener(RefreshListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        // Image requests are paused only while settling and resume on idle or drag.
        if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            ImageLoader.pauseRequests();
        } else {
            ImageLoader.resumeRequests();
        }

        // For horizontal lists this reports the bottom when the list can no longer scroll right,
        // whatever positions were recorded.
        if (!reachedBottom && orientation == RecyclerView.HORIZONTAL
                && !recyclerView.canScrollHorizontally(1)) {
            reachedBottom = true;
            Logger2.debug("ConorLee", "滑动到底部1");
            onReachBottom();
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        Logger2.verbose(TAG,
                "mLastPosRecord=" + mLastPosRecord + ",lastVisibleItemPosition=" + lastVisiblePosition + " firstVisibleItemPosition=" + firstVisiblePosition);
        // Within one item of the end counts as bottom: with 20 items, last visible 18 gives 19 >=
        // 19.
        if (visibleItemCount > 0 && (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_IDLE)
                && lastVisiblePosition + 1 >= totalItemCount - 1 && !reachedBottom) {
            Logger2.debug("ConorLee", "滑动到底部2");
            onReachBottom();
            reachedBottom = true;
        }

        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            reachedBottom = false;
        }

        // Refresh fires only at rest, with the first item at position 0, the list unable to scroll
        // up and the last dy negative. For staggered lists firstVisiblePosition is updated only
        // while dy < 0.
        if (visibleItemCount > 0 && newState != RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_SETTLING
                && firstVisiblePosition == 0 && loadMoreListener != null && !recyclerView.canScrollVertically(-1)) {
            if (scrollDy < 0) {
                loadMoreListener.onRefresh();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollDy = dy;
        notifyScrolled(dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // 判断显示的是什么类型的列表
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
            case STAGGERED_GRID:
                StaggeredGridLayoutManager sgLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The span arrays are sized once, so a change in span count later is not
                // reflected.
                if (staggeredMaxPositions == null) {
                    staggeredMaxPositions = new int[sgLayoutManager.getSpanCount()];
                }
                sgLayoutManager.findLastVisibleItemPositions(staggeredMaxPositions);
                lastVisiblePosition = maxOf(staggeredMaxPositions);

                orientation = sgLayoutManager.getOrientation();

                if (loadMoreListener != null && dy < 0) {
                    if (staggeredMinPositions == null) {
                        staggeredMinPositions = new int[sgLayoutManager.getSpanCount()];
                    }
                    sgLayoutManager.findFirstVisibleItemPositions(staggeredMinPositions);
                    firstVisiblePosition = minOf(staggeredMinPositions);
                    Logger2.debug("ConorLee", "dy 值是 " + dy);
                } else {
                    firstVisiblePosition = -1;
                }
                break;
            case LINEAR:
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = llm.findLastVisibleItemPosition();
                firstVisiblePosition = llm.findFirstVisibleItemPosition();
                orientation = llm.getOrientation();
                break;
            case GRID:
                GridLayoutManager sm = (GridLayoutManager) layoutManager;
                lastVisiblePosition = sm.findLastVisibleItemPosition();
                firstVisiblePosition = sm.findFirstVisibleItemPosition();
                orientation = sm.getOrientation();
                break;
            default:
                break;
        }
    }

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }
}
