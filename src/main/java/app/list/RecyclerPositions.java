/*
 * Reports first and last visible item positions for a RecyclerView whatever its layout manager. A
 * LinearLayoutManager, which GridLayoutManager extends, answers directly. A
 * StaggeredGridLayoutManager yields one position per span; first positions are reduced to the
 * smallest and last positions to the largest. Any other manager gets 0 for first and item count
 * minus one for last. getVisibleItemCount combines the two visible-position lookups.
 */
package app.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerPositions {

    public static int getFirstCompletelyVisiblePosition(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return (((LinearLayoutManager) recyclerView.getLayoutManager())).findFirstCompletelyVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // An array sized to the span count receives each span's position, e.g. 4, 3, 5 give 3.
            // A span with none reports RecyclerView.NO_POSITION (-1), which then wins the minimum.
            return minValue(staggeredManager.findFirstCompletelyVisibleItemPositions(new int[staggeredManager.getSpanCount()]));
        } else {
            return 0;
        }
    }

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return (((LinearLayoutManager) recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            return minValue(staggeredManager.findFirstVisibleItemPositions(new int[staggeredManager.getSpanCount()]));
        } else {
            return 0;
        }
    }

    public static int getLastCompletelyVisiblePosition(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return (((LinearLayoutManager) recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // The largest span value wins, e.g. 7, 9, 8 give 9; -1 from an empty span loses unless
            // every span reports it.
            return maxValue(staggeredManager.findLastCompletelyVisibleItemPositions(new int[staggeredManager.getSpanCount()]));
        } else {
            // Both last-position methods require a non-null layout manager here, because
            // getItemCount is called on it directly.
            return recyclerView.getLayoutManager().getItemCount() - 1;
        }
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return (((LinearLayoutManager) recyclerView.getLayoutManager())).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            return maxValue(staggeredManager.findLastVisibleItemPositions(new int[staggeredManager.getSpanCount()]));
        } else {
            return recyclerView.getLayoutManager().getItemCount() - 1;
        }
    }

    /**
     * An empty array yields Integer.MIN_VALUE; minValue likewise yields Integer.MAX_VALUE.
     */
    private static int maxValue(int[] values) {
        int max = Integer.MIN_VALUE;
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    private static int minValue(int[] values) {
        int min = Integer.MAX_VALUE;
        for (int value : values) {
            min = Math.min(min, value);
        }
        return min;
    }

    /**
     * Counts all items known to the layout manager, not just visible ones, and requires that
     * manager to be non-null.
     */
    public static int getItemCount2(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager.getItemCount();
    }

    /**
     * The count is inclusive: first 3 and last 7 give 5, and both -1 (no visible child) give 1.
     */
    public static int getVisibleItemCount(RecyclerView recyclerView) {
        int firstVisible = getFirstVisiblePosition(recyclerView);
        int lastVisible = getLastVisiblePosition(recyclerView);
        return lastVisible - firstVisible + 1;
    }
}
