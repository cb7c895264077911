package com.velreren.android.ptr.internal;

/**
 * Implemented by the adapter of a pinned-section list: which view types are section headers that
 * pin to the top.
 */
public interface PinnedItemChecker {
    boolean isItemViewTypePinned(int viewType);
}
