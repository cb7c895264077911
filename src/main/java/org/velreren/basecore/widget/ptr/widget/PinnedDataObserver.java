package org.velreren.basecore.widget.ptr.widget;

import android.database.DataSetObserver;

/**
 * Rebuilds the pinned section when the adapter's data changes, so it shows the current row.
 */
class PinnedDataObserver extends DataSetObserver {
    private final PtrPinnedSectionListView listView;

    PinnedDataObserver(PtrPinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.updatePinnedSection();
    }

    @Override
    public void onInvalidated() {
        listView.updatePinnedSection();
    }
}
