package threshold;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ad.click.AdEventListener;
import app.threshold.IntListener;

/**
 * Scroll listener for a card list that tells its {@link AdEventListener} what the user sees:
 * <ul>
 * <li>onRangeChanged(first, last) with the visible positions, whenever they change;</li>
 * <li>onIndexChanged(index) when the last visible position changes, i.e. a new card comes in;</li>
 * <li>onCountChanged(count) when the list's item count changes;</li>
 * <li>onVisibilityChanged(true) when the list starts moving, (false) when it comes to rest;</li>
 * <li>onRefresh() when, moving towards the end, the last visible position gets within the
 * threshold (a number of items) of the list's end, so more can be loaded.</li>
 * </ul>
 * The offset listener gets the list's vertical scroll offset in pixels after every scroll step.
 */
public class ThresholdScrollListener extends RecyclerView.OnScrollListener {

    private final int threshold;
    private final AdEventListener listener;
    private final IntListener offsetListener;
    private int firstPosition = RecyclerView.NO_POSITION;
    private int lastPosition = RecyclerView.NO_POSITION;
    private int itemCount = -1;
    private boolean moving;

    public ThresholdScrollListener(int threshold, AdEventListener listener, IntListener offsetListener) {
        this.threshold = Math.max(0, threshold);
        this.listener = listener;
        this.offsetListener = offsetListener;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        boolean nowMoving = newState != RecyclerView.SCROLL_STATE_IDLE;
        if (nowMoving != moving) {
            moving = nowMoving;
            if (!nowMoving) {
                // The positions are brought up to date before the list is reported at rest.
                updatePositions(recyclerView, 0);
            }
            if (listener != null) {
                listener.onVisibilityChanged(nowMoving);
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        updatePositions(recyclerView, dy);
        if (offsetListener != null) {
            offsetListener.onValueChanged(recyclerView.computeVerticalScrollOffset());
        }
    }

    private void updatePositions(RecyclerView recyclerView, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null || listener == null) {
            return;
        }
        int first;
        int last;
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) manager;
            first = min(grid.findFirstVisibleItemPositions(null));
            last = max(grid.findLastVisibleItemPositions(null));
        } else {
            return;
        }
        int count = manager.getItemCount();
        if (count != itemCount) {
            itemCount = count;
            listener.onCountChanged(count);
        }
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return;
        }
        boolean lastChanged = last != lastPosition;
        if (first != firstPosition || lastChanged) {
            firstPosition = first;
            lastPosition = last;
            listener.onRangeChanged(first, last);
            if (lastChanged) {
                listener.onIndexChanged(last);
            }
        }
        if (dy > 0 && count > 0 && last >= count - 1 - threshold) {
            listener.onRefresh();
        }
    }

    private static int min(int[] positions) {
        int result = RecyclerView.NO_POSITION;
        for (int p : positions) {
            if (p != RecyclerView.NO_POSITION && (result == RecyclerView.NO_POSITION || p < result)) {
                result = p;
            }
        }
        return result;
    }

    private static int max(int[] positions) {
        int result = RecyclerView.NO_POSITION;
        for (int p : positions) {
            if (p > result) {
                result = p;
            }
        }
        return result;
    }
}
