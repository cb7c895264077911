/*
 * Scales a RecyclerView child by how far its centre sits from the list's horizontal centre,
 * shrinking by 0.1% per pixel of offset down to a floor of 85%.
 */
package com.velreren.video.child.elrenia.view;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScaleXViewMode {
    private float distanceScale = 0.001f;

    public void applyToView(View view, RecyclerView recyclerView) {
        float originX = view.getWidth() * 0.5f;
        float targetX = recyclerView.getWidth() * 0.5f;
        // E.g. a 200-pixel view at x 500 in a 1000-pixel list gives 500 - 100 - 500 = -100, so the
        // scale is 0.9.
        float curX = targetX - originX - view.getX();
        float scale = 1 - Math.abs(curX) * distanceScale;
        // Beyond 150 pixels off centre the scale stays at 0.85.
        float finalScale = scale < 0.85f ? 0.85f : scale;
        ViewCompat.setScaleX(view, finalScale);
        ViewCompat.setScaleY(view, finalScale);
    }
}
