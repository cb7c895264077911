/*
 * Makes the list measure to its full content height, so every row is laid out instead of the list
 * scrolling internally.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SearchHotVideoListView extends ListView {

    public SearchHotVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotVideoListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec, and AT_MOST lets the
        // list grow up to it.
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
