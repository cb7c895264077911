package org.velreren.basecore.widget.ptr.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import org.velreren.basecore.widget.ptr.internal.WrapScrollListener;

/**
 * A RecyclerView scroll listener that reports to a {@link WrapScrollListener} in the ListView
 * manner: on each scroll, the first visible position, the number of visible items and the item
 * count; scroll state changes are passed on as they are.
 */
class ClubRequestCallback extends RecyclerView.OnScrollListener {

    private final WrapScrollListener<RecyclerView> wrapper;

    ClubRequestCallback(WrapScrollListener<RecyclerView> wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (wrapper != null) {
            wrapper.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (wrapper == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int first = 0;
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) manager;
            int[] firsts = staggered.findFirstVisibleItemPositions(null);
            int[] lasts = staggered.findLastVisibleItemPositions(null);
            first = Integer.MAX_VALUE;
            for (int p : firsts) {
                if (p >= 0) {
                    first = Math.min(first, p);
                }
            }
            for (int p : lasts) {
                last = Math.max(last, p);
            }
            if (first == Integer.MAX_VALUE) {
                first = 0;
            }
        }
        int visible = (first >= 0 && last >= first) ? last - first + 1 : 0;
        int total = manager != null ? manager.getItemCount() : 0;
        wrapper.onScroll(recyclerView, Math.max(first, 0), visible, total);
    }
}
