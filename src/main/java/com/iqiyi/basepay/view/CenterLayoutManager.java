/*
 * A LinearLayoutManager whose smooth scroll brings the target item to the center of the
 * RecyclerView instead of just into view. It uses its own scroller, which aligns centers and also
 * sets a slower scroll speed.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager
{
    
    public CenterLayoutManager(Context context)
    {
        super(context);
    }
    
    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        // A new scroller is built for each request and bound to the requested position.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
    
    static private class CenterSmoothScroller extends LinearSmoothScroller
    {
        
        public CenterSmoothScroller(Context context)
        {
            super(context);
        }
        
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference)
        {
            // The snap preference is ignored and centers are aligned; for a box of 0 to 1000 and a
            // view of 100 to 200 this gives 500 - 150 = 350.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
        
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
        {
            // Milliseconds per pixel equal to 180 ms per inch, e.g. 0.5 ms per pixel at 360 dpi.
            return 180f / displayMetrics.densityDpi;
        }
    }
}
