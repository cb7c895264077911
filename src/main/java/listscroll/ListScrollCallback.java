package listscroll;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll events of a pull-to-refresh content view, whether it is a list (onScroll), a
 * RecyclerView (onScrolled) or another view (onContentScroll); V is the content view's type.
 */
public interface ListScrollCallback<V extends View> {

    /**
     * A RecyclerView content scrolled by dx, dy.
     */
    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    /**
     * An AbsListView content scrolled.
     */
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    /**
     * Any other content view scrolled.
     */
    void onContentScroll(V view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    /**
     * The content's scroll state changed (0 idle, 1 dragging, 2 settling).
     */
    void onScrollStateChanged(V view, int state);

    /**
     * The pull-to-refresh header moved; offset is the indicator's distance at which a release
     * refreshes. Listeners that do not follow the header ignore it.
     */
    default void onRefreshOffset(int offset) {
    }
}
