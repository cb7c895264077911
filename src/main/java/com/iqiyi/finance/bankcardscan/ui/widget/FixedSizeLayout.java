/*
 * Lays out every child into one shared rectangle centered in this layout, sized through setSize;
 * with no size set, children fill the layout's own measured size. setSize requests a new pass,
 * onMeasure measures the children at exactly that size, and onLayout places them.
 */
package com.iqiyi.finance.bankcardscan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 子View固定大小的布局容器
 */
public class FixedSizeLayout extends ViewGroup {
    /**
     * Zero in either field means the size is unset.
     */
    private int width = 0, height = 0;

    public FixedSizeLayout(Context context) {
        super(context);
        init();
    }

    public FixedSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedSizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = width > 0 ? width : getMeasuredWidth(),
                h = height > 0 ? height : getMeasuredHeight();
        // Centers the box: a 1080x1920 layout with size 720x1280 places children at left 180, top
        // 320, right 900, bottom 1600.
        int top = (b - t - h) / 2, left = (r - l - w) / 2,
                right = left + w, bottom = top + h;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured here only when both dimensions are set; the layout itself always
        // takes its size from the parent's spec.
        if (height != 0 && width != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                );
            }
        }
        this.setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec)
        );
    }
}
