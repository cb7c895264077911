/*
 * Base DiffUtil callback that holds the old and new lists and reports their sizes. Subclasses
 * supply the item and content comparisons.
 */
package card.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public abstract class ListDiffCallback<T> extends DiffUtil.Callback {
    protected List<T> newList;
    protected List<T> oldList;

    public ListDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so diffing against a missing list yields pure inserts or
        // removals.
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Returning null gives no partial payload, so changed items are fully rebound.
        return null;
    }
}
