package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.velreren.video.child.R;

/**
 * A TabLayout whose tabs are at least minTabHeight tall (attribute minTabHeight; 0 keeps the
 * TabLayout's own height).
 */
public class MinHeightTabLayout extends TabLayout {

    private int minTabHeight;

    public MinHeightTabLayout(Context context) {
        this(context, null);
    }

    public MinHeightTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MinHeightTabLayout);
        minTabHeight = a.getDimensionPixelSize(R.styleable.MinHeightTabLayout_minTabHeight, 0);
        a.recycle();
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        if (minTabHeight > 0) {
            tab.view.setMinimumHeight(minTabHeight);
        }
    }
}
