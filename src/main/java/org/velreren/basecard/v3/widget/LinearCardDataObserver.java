package org.velreren.basecard.v3.widget;

import android.database.DataSetObserver;

/**
 * Data observer of a LinearCardLayout: when its data changes or goes away, the layout drops its
 * card views so they are built again.
 */
final class LinearCardDataObserver extends DataSetObserver {
    private final LinearCardLayout layout;

    LinearCardDataObserver(LinearCardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onChanged() {
        layout.reset();
    }

    @Override
    public void onInvalidated() {
        layout.reset();
    }
}
