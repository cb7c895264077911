package ptrapi;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

/**
 * What a list offers PinnedSectionHelper, list-style: its items, visible range, paddings and a
 * separate copy of a section item to pin.
 */
public interface PinnedSectionView {

    /** Builds a view for the item at position, outside the list's own children. */
    View createPinnedView(int position, View recycledView);

    boolean isItemPinned(int position);

    boolean isPinnedEnabled();

    int getItemCount();

    int getItemViewType(int position);

    long getItemId(int position);

    /** The list's index-th laid-out child (the first visible item is index 0). */
    View getLayoutChildAt(int index);

    int getFirstVisiblePosition();

    int getLastVisiblePosition();

    int getListPaddingLeft();

    int getListPaddingTop();

    int getListPaddingRight();

    int getListPaddingBottom();

    /** The adapter's section index, or null when it has none. */
    SectionIndexer getSectionIndexer();

    boolean isEmpty();

    /** A click on the pinned copy of the item at position. */
    boolean performItemClick(View view, int position, long id);

    /** Hands an event to the list itself, past the helper. */
    void superDispatchTouchEvent(MotionEvent ev);

    ViewGroup.LayoutParams generateDefaultLayoutParams();
}
