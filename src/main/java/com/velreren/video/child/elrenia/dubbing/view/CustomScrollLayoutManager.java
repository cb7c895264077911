/*
 * A linear layout manager whose scrolling can be switched off. While scrollEnabled is true, each
 * scroll check allows only the axis that matches the orientation; setScrollEnabled(false) makes
 * both checks return false.
 */
package com.velreren.video.child.elrenia.dubbing.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class CustomScrollLayoutManager extends LinearLayoutManager {
    /**
     * 列表控件禁止滑动
     */

    private boolean scrollEnabled = true;

    @Override
    public boolean canScrollHorizontally() {
        // LinearLayoutManager uses orientation 0 for horizontal and 1 for vertical.
        return this.scrollEnabled && getOrientation() == 0;
    }

    @Override
    public boolean canScrollVertically() {
        return this.scrollEnabled && getOrientation() == 1;
    }

    public CustomScrollLayoutManager(Context context, int i, boolean z) {
        super(context, i, z);
    }

    public final void setScrollEnabled(boolean z) {
        this.scrollEnabled = z;
    }
}
