/*
 * A single shared ArrayList of SearchItem, reachable only through INSTANCE. Its Object-typed query
 * and removal methods are final and check the argument type first. A SearchItem is handed to a
 * typed overload that calls the ArrayList method, while any other argument returns false or -1
 * without scanning the list.
 */
package org.velreren.child.data;

import app.child.growth.SearchItem;

import java.util.ArrayList;

public final class ErrorResult extends ArrayList<SearchItem> {
    /**
     * The private constructor makes INSTANCE the only object of this class. It is still a mutable
     * list, so anything added to it is seen by every holder.
     */
    private ErrorResult() {}
    public static final ErrorResult INSTANCE = new ErrorResult();
    @Override
    public final int size() {
        return getSize();
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final boolean contains(Object element) {
        // For example, contains("x") returns false at once, while a SearchItem goes to the typed
        // overload.
        if (element instanceof SearchItem) {
            return contains((SearchItem) element);
        } else {
            return false;
        }
    }

    public boolean contains(SearchItem element) {
        return super.contains(element);
    }

    @Override
    public final int indexOf(Object element) {
        if (element instanceof SearchItem) {
            return indexOf((SearchItem) element);
        } else {
            return -1;
        }
    }

    public int indexOf(SearchItem element) {
        return super.indexOf(element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof SearchItem) {
            return lastIndexOf((SearchItem) element);
        } else {
            return -1;
        }
    }

    public int lastIndexOf(SearchItem element) {
        return super.lastIndexOf(element);
    }

    @Override
    public final boolean remove(Object element) {
        if (element instanceof SearchItem) {
            return remove((SearchItem) element);
        } else {
            return false;
        }
    }

    public boolean remove(SearchItem element) {
        return super.remove(element);
    }

    /**
     * Index removal goes through removeAt to ArrayList.remove(int), which throws
     * IndexOutOfBoundsException for an index outside the list.
     */
    public final SearchItem remove(int index) {
        return removeAt(index);
    }

    public SearchItem removeAt(int index) {
        return super.remove(index);
    }

}
