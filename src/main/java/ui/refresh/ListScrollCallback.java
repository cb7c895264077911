package ui.refresh;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives scroll and selection events from either an AbsListView or a RecyclerView; V is the view
 * type handed back in onViewScrolled and onItemSelected.
 */
public interface ListScrollCallback<V extends View> {
    /**
     * Invoke when list view has been scrolled.
     */
    @Deprecated
    void onViewScrolled(V view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    /**
     * Invoke when list view has been scrolled.
     *
     * @param dx The amount of horizontal scroll.
     * @param dy The amount of vertical scroll.
     */
    void onRecyclerScrolled(RecyclerView recyclerView, final int dx, final int dy);

    /**
     * Callback method to be invoked when the scroll state changes.
     *
     * @param scrollState The updated scroll state.
     */
    void onScrollStateChanged(int scrollState);

    void onListScrolled(AbsListView view, int visibleCount, int offset, int totalCount);

    void onItemSelected(V adapterView, int index);

}
