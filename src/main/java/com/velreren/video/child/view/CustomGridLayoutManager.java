/*
 * Grid layout manager that returns the superclass default layout params unchanged, so it behaves
 * as a plain GridLayoutManager with the given span count.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        RecyclerView.LayoutParams params = super.generateDefaultLayoutParams();

        return params;
    }

}
