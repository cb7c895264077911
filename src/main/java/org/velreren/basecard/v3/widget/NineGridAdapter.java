package org.velreren.basecard.v3.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a nine-grid layout's cells: how many items there are, the item of each cell, and how an
 * item is shown in its cell's view. Binding is done on every layout pass, so it must be cheap and
 * safe to repeat.
 */
public abstract class NineGridAdapter<T> {

    private ViewGroup layout;

    /** Called by the layout the adapter is set on. */
    public void attach(ViewGroup layout) {
        this.layout = layout;
    }

    /** The layout this adapter is set on, or null before it is set on one. */
    protected ViewGroup getLayout() {
        return layout;
    }

    public abstract int getCount();

    public abstract T getItem(int position);

    public abstract void bindView(View view, T item);
}
