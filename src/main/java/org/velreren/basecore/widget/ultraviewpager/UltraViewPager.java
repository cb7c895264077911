package org.velreren.basecore.widget.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the card widgets: it can take its height from its tallest page (auto measure
 * height), and it is told by LoopPagerAdapter when the data set changed and when an update pass
 * has finished, so that a changed page set is measured again.
 */
public class UltraViewPager extends ViewPager {

    private boolean autoMeasureHeight;

    /**
     * Set when the adapter's data changed; the next finished update measures the pages again.
     */
    private boolean dataChanged;

    public UltraViewPager(Context context) {
        super(context);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * With true, a height that is not given exactly is the tallest page's height plus the
     * vertical padding.
     */
    public void setAutoMeasureHeight(boolean autoMeasureHeight) {
        if (this.autoMeasureHeight != autoMeasureHeight) {
            this.autoMeasureHeight = autoMeasureHeight;
            requestLayout();
        }
    }

    public boolean isAutoMeasureHeight() {
        return autoMeasureHeight;
    }

    void onAdapterDataChanged() {
        dataChanged = true;
    }

    void onAdapterUpdateFinished() {
        if (dataChanged) {
            dataChanged = false;
            if (autoMeasureHeight) {
                requestLayout();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoMeasureHeight && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()),
                    MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                            ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                if (child.getLayoutParams() != null && child.getLayoutParams().height > 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY);
                }
                child.measure(childWidthSpec, childHeightSpec);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
            int height = maxHeight + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
