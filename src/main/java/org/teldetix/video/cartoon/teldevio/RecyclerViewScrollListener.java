/*
 * Scroll listener that pauses image loading while a list settles, asks for more data near the end,
 * and reports whether a linear list has scrolled past its top rows. onScrolled records the visible
 * positions for the current layout manager, and onScrollStateChanged later uses the last visible
 * position for the load-more check. The loadingMore flag stops repeated requests until the list is
 * idle again.
 */
package org.teldetix.video.cartoon.teldevio;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.dialog4.PositionCallback;
import logging.Logger2;
import app.voice.AsrState;

import com.velreren.video.child.imageloader.ImageLoader;

@Deprecated
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private boolean loadingMore = false;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private int lastRecordPos = -1;
    private int lastVisiblePosition, firstVisiblePosition;
    private int[] spanPositions;
    protected LAYOUT_MANAGER_TYPE layoutType;
    private PositionCallback listener;

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    public RecyclerViewScrollListener(PositionCallback listener) {
        this.listener = listener;
    }


    /**
     * Largest value of a non-empty array, for example [3, 7, 5] gives 7; used for the per-span
     * last positions of a staggered grid.
     */
    private int maxOf(int[] arr) {
        int n = arr[0];
        for (int i : arr) {
            if (i > n) n = i;
        }
        return n;
    }

    /**
     * Load-more requests go out through the callback's onDismissed.
     */
    public void triggerLoadMore() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public void notifyPosition(int pos) {
        if (listener != null) {
            listener.onPositionSelected(pos);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        // Images load while the list is dragged or idle and pause while it settles after a fling.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
            ImageLoader.resumeRequests();
        } else {
            ImageLoader.pauseRequests();
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int itemCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        Logger2.trace("RecyclerViewScrollListe", "mLastPosRecord=" + lastRecordPos + ",lastVisibleItemPosition=" + lastVisiblePosition + " firstVisibleItemPosition=" + firstVisiblePosition);

        // Uses the last visible position from the most recent onScrolled. Example: 20 items with
        // last visible 18 give 19 >= 19, so more data is requested.
        if (itemCount > 0 && lastVisiblePosition + 1 >= totalCount - 1 && !loadingMore) {
            triggerLoadMore();
            loadingMore = true;
        }
        // Runs after the check above, so an idle change can trigger and reset in one call, while a
        // trigger during dragging or settling holds until the list is idle.
        if (itemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            loadingMore = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so it must be tested first.
        if (layoutManager instanceof GridLayoutManager) {
            layoutType = LAYOUT_MANAGER_TYPE.GRID;
        } else if (layoutManager instanceof LinearLayoutManager) {
            layoutType = LAYOUT_MANAGER_TYPE.LINEAR;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            layoutType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
        } else {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }

        switch (layoutType) {
            case LINEAR:
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                // The threshold is 1 when AsrState.asrNotDone is false, else 0; beyond it 100 is
                // reported, otherwise 101. With threshold 1, first visible 2 sends 100 and first
                // visible 1 sends 101.
                if (firstVisiblePosition > (!AsrState.asrNotDone ? 1 : 0)) {
                    notifyPosition(100);
                } else {
                    notifyPosition(101);
                }
                break;
            // Grid and staggered layouts update only the last visible position and send no
            // position report.
            case GRID:
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // Sized once from the span count at the first staggered scroll and reused
                // afterwards.
                if (spanPositions == null) {
                    spanPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(spanPositions);
                lastVisiblePosition = maxOf(spanPositions);
                break;
        }

    }
}
