package com.velreren.android.ptr.widget;

import android.database.DataSetObserver;

/**
 * When the list's data changes the pinned header is made again from the current first section;
 * when the data is gone the pinned view is removed.
 */
class PinnedDataObserver extends DataSetObserver {
    private final PtrPinnedSectionListView layout;

    PinnedDataObserver(PtrPinnedSectionListView layout) {
        this.layout = layout;
    }

    @Override
    public void onChanged() {
        layout.scrollBackIfNeeded();
    }

    @Override
    public void onInvalidated() {
        layout.layoutChildren();
    }
}
