/*
 * Adapts a ListScrollCallback to ListView scrolling, RecyclerView scrolling and pull-to-refresh
 * callbacks. Both scroll adapters call the callback's primary scroll method. If the callback's
 * class lacks that method at run time (AbstractMethodError), they log the failure once per process
 * through the shared flag and fall back to onContentScroll with the first visible position, the
 * visible count and the total count. Scroll-state changes are forwarded as they are, and the
 * refresh handler passes the indicator's refresh offset on each position change.
 */
package app.list;

import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.velreren.basecore.widget.ptr.internal.BasePtrUICallback;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrUIHandler;

import app.utils.CommonInteractFallback;

import listscroll.ListScrollCallback;

public class ScrollListeners {

    /**
     * Shared by both adapters, so only the first AbstractMethodError from either one is logged.
     */
    private static boolean loggedScrollError = false;

    public static AbsListView.OnScrollListener createListViewScrollListener(final ListScrollCallback<ListView> callback, final ListView listView) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {
                    // Reports the ListView captured at creation, while the fallback below uses the
                    // event's view, and only when that view is a ListView.
                    callback.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
                } catch (AbstractMethodError ame) {
                    if (!loggedScrollError) {
                        CommonInteractFallback.logCommonInteractNull(ame, "qypage", "wrapScrollListener", "3", null);
                        loggedScrollError = true;
                    }
                    if (view instanceof ListView) {
                        callback.onContentScroll((ListView) view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }

                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                callback.onScrollStateChanged(listView, scrollState);
            }
        };
    }

    public static PtrUIHandler createPtrRefreshHandler(final ListScrollCallback<RecyclerView> callback) {
        return new BasePtrUICallback() {
            @Override
            public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
                // The superclass runs before the offset is read from the inherited indicator
                // field.
                super.onPositionChanged(isUnderTouch, status);
                int offsetToRefresh = indicator.getOffsetToRefresh();
                callback.onRefreshOffset(offsetToRefresh);
            }
        };
    }

    public static RecyclerView.OnScrollListener createRecyclerScrollListener(final ListScrollCallback<RecyclerView> callback) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                callback.onScrollStateChanged(recyclerView, scrollState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    callback.onScrolled(recyclerView, dx, dy);
                } catch (AbstractMethodError ame) {
                    if (!loggedScrollError) {
                        CommonInteractFallback.logCommonInteractNull(ame, "qypage", "wrapScrollListener", "3", null);
                        loggedScrollError = true;
                    }
                    // Recomputed from the layout manager, since onScrolled supplies only deltas;
                    // the three values mirror what AbsListView.onScroll passes.
                    int firstVisibleItemPosition = RecyclerPositions.getFirstVisiblePosition(recyclerView);
                    int visibleItemCount = RecyclerPositions.getVisibleItemCount(recyclerView);
                    int totalItemCount = RecyclerPositions.getItemCount2(recyclerView);
                    callback.onContentScroll(recyclerView, firstVisibleItemPosition, visibleItemCount, totalItemCount);
                }
            }
        };
    }
}
