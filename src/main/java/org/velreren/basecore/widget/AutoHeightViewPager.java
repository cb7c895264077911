package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * ViewPager whose height can be dictated by its adapter, with a switch to ignore touch input.
 */
public class AutoHeightViewPager extends ViewPager {
    private boolean touchEnabled = true;

    public interface HeightCalculator {
        int computeHeight(ViewGroup container, int currentItem, int widthMeasureSpec, int heightMeasureSpec);
    }

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When touch is disabled the pager never intercepts, so children still receive events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * Only adapters that implement HeightCalculator change measuring; any other adapter gets the
     * stock ViewPager behaviour.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        androidx.viewpager.widget.PagerAdapter adapter = getAdapter();
        if (adapter instanceof HeightCalculator) {
            // The adapter decides the exact height of the pager
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            boolean atMostHeight = heightMode == MeasureSpec.AT_MOST;
            // This is the width offered by the parent in the current measure pass.
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // Under an AT_MOST height the width is pinned to that offered width before the adapter
            // is asked for a height.
            widthMeasureSpec = atMostHeight ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec;
            // Whatever height the adapter returns becomes an EXACTLY spec, so the parent's height
            // limit is not applied to it.
            int tmpHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    ((HeightCalculator) adapter).computeHeight(this, getCurrentItem(), widthMeasureSpec, heightMeasureSpec),
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, tmpHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
