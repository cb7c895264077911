package card.diff;

import androidx.recyclerview.widget.com5;

import java.util.List;

public abstract class ListDiffCallback<T> extends com5.con {
    protected List<T> newList;
    protected List<T> oldList;

    public ListDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int e() {
        // A null list counts as empty, so a diff against null reports zero items instead of
        // failing.
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int d() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public Object c(int oldItemPosition, int newItemPosition) {
        // No change payload is supplied, so changed items rebind fully.
        return null;
    }
}
