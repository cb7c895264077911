/*
 * Pauses image requests while a list settles after a fling and resumes them when it is idle or
 * being dragged. It calls the callback's onDismissed when a state change finds the list unable to
 * scroll further toward its end. edgeNotified limits those calls, and it is reset once the list
 * can scroll forward again or goes idle.
 */
package app.dialog4;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.imageloader.ImageLoader;

public class PageScrollListener extends RecyclerView.OnScrollListener {


    private PositionCallback loadMoreCallback;
    private boolean edgeNotified = false;

    public PageScrollListener(PositionCallback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    public void notifyEdgeReached() {
        if (loadMoreCallback != null) {
            loadMoreCallback.onDismissed();
        }
    }

    LinearLayoutManager layoutManager;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // SETTLING is the remaining state, so requests are paused only while the list coasts.
        if (newState == RecyclerView.SCROLL_STATE_IDLE ||
                newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            ImageLoader.resumeRequests();
        } else {
            ImageLoader.pauseRequests();
        }
        // The first LinearLayoutManager found is cached; any other layout manager leaves this null
        // and skips the edge checks.
        if (layoutManager == null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                layoutManager = (LinearLayoutManager) lm;
            }
        }

        if (layoutManager == null) {
            return;
        }

        // 检查是否到达边缘，只通知一次
        if (!edgeNotified) {
            // 检查水平滚动是否到达边缘
            if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL
                    && !recyclerView.canScrollHorizontally(1)) {
                edgeNotified = true;
                notifyEdgeReached();
            }
            // 检查垂直滚动是否到达边缘
            else if (layoutManager.getOrientation() == RecyclerView.VERTICAL
                    && !recyclerView.canScrollVertically(1)) {
                edgeNotified = true;
                notifyEdgeReached();
            }
        }

        // 检查是否已离开边缘，重置标志
        if (((layoutManager.getOrientation() == RecyclerView.HORIZONTAL
                && recyclerView.canScrollHorizontally(1)) ||
                (layoutManager.getOrientation() == RecyclerView.VERTICAL
                        && recyclerView.canScrollVertically(1)))) {
            edgeNotified = false;
            return;
        }

        // 手势操作结束时重置标志
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            edgeNotified = false;
        }
    }

}
