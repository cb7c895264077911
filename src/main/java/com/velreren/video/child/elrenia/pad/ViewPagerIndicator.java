/*
 * The base for a horizontal row of page-indicator dots. Every constructor chains to the
 * three-argument form, which fixes the orientation to horizontal and reads the dot size in pixels
 * from a dimension resource.
 */
package com.velreren.video.child.elrenia.pad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.ArrayList;
import java.util.List;

import app.resources6.DrawableResourceIds;

import com.velreren.video.child.R;

public class ViewPagerIndicator extends LinearLayoutCompat {
    /**
     * This starts at 1.0, which means no scaling.
     */
    protected float dotScale = 1.0f;
    protected int dotSize;
    protected static final int DEFAULT_DOT_RES = R.drawable.indicator_dot;
    /**
     * The list starts empty and is shared with subclasses through protected access.
     */
    protected final List<ImageView> dots = new ArrayList<>();

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.setOrientation(HORIZONTAL);
        this.dotSize = this.getResources().getDimensionPixelSize(R.dimen.indicator_dot_size);
    }

}
