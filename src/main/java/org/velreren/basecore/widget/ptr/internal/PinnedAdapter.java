package org.velreren.basecore.widget.ptr.internal;

/**
 * A list adapter whose rows of some view types are section headers that the pull-to-refresh list
 * keeps pinned at its top while the list scrolls past them.
 */
public interface PinnedAdapter {

    boolean isItemViewTypePinned(int viewType);
}
