/*
 * Smooth scroller that aligns the target view's center with the list's center, at a fixed time per
 * pixel scaled by screen density.
 */
package com.velreren.video.child.children_mall.vertical_tab;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenterSmoothScroller extends LinearSmoothScroller {
    public CenterSmoothScroller(Context context) {
        super(context);
    }


    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // snapPreference is ignored; a view at 100..200 in a box at 0..600 gives 300 - 150 = 150.
        int viewCenter = viewStart + (viewEnd - viewStart) / 2;
        int boxCenter = boxStart + (boxEnd - boxStart) / 2;
        return boxCenter - viewCenter;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: at 480 dpi this is about 0.167, so 600 px take about 100 ms.
        return 80f / displayMetrics.densityDpi;
    }
}
