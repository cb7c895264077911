/*
 * LinearLayoutManager whose smoothScrollToPosition uses CenterSmoothScroller, so animated scrolls
 * end with the target item centered. Vertical scrolling also requires scrollEnabled, which starts
 * true.
 */
package com.velreren.video.child.children_mall.vertical_tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built on each call and the state argument is unused; startSmoothScroll
        // stops any smooth scroll still running.
        RecyclerView.SmoothScroller smoothScroller=new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
