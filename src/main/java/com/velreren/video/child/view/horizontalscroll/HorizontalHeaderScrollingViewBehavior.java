package com.velreren.video.child.view.horizontalscroll;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.math.MathUtils;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/**
 * Behaviour of the scrolling content beside a sideways header: the content is measured to the
 * width left by the header plus the header's scroll range, and laid out to the right of the
 * header, overlapping it by the overlay width as the subclass's ratio says.
 */
public abstract class HorizontalHeaderScrollingViewBehavior extends HorizontalCoordinatorLayout.Behavior<View> {
    final Rect tempRect = new Rect();
    private final Rect outRect = new Rect();
    private int layoutGap = 0;
    private int overlayTop;

    public HorizontalHeaderScrollingViewBehavior() {
    }

    public HorizontalHeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(HorizontalCoordinatorLayout parent, View child, int parentWidthMeasureSpec,
            int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int childLpWidth = child.getLayoutParams().width;
        if (childLpWidth == ViewGroup.LayoutParams.MATCH_PARENT || childLpWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View header = findFirstDependency(parent.getDependencies(child));
            if (header != null) {
                if (ViewCompat.getFitsSystemWindows(header) && !ViewCompat.getFitsSystemWindows(child)) {
                    // The content takes the insets like the header, so it is measured again.
                    ViewCompat.setFitsSystemWindows(child, true);
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        child.requestLayout();
                        return true;
                    }
                }
                int availableWidth = View.MeasureSpec.getSize(parentWidthMeasureSpec);
                if (availableWidth == 0) {
                    availableWidth = parent.getWidth();
                }
                // The content also fills the width the header frees when it scrolls out.
                int width = availableWidth - header.getMeasuredWidth() + getHeaderScrollRange(header);
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,
                        childLpWidth == ViewGroup.LayoutParams.MATCH_PARENT
                                ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
                parent.onMeasureChild(child, widthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onLayoutChild(HorizontalCoordinatorLayout parent, View child, int layoutDirection) {
        View header = findFirstDependency(parent.getDependencies(child));
        if (header == null) {
            parent.onLayoutChild(child, layoutDirection);
            layoutGap = 0;
            return true;
        }
        HorizontalCoordinatorLayout.LayoutParams lp = (HorizontalCoordinatorLayout.LayoutParams) child.getLayoutParams();
        Rect available = tempRect;
        available.set(header.getRight() + lp.leftMargin,
                parent.getPaddingTop() + lp.topMargin,
                parent.getWidth() + header.getRight() - parent.getPaddingRight() - lp.rightMargin,
                parent.getHeight() - parent.getPaddingBottom() - lp.bottomMargin);
        WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
        if (parentInsets != null && ViewCompat.getFitsSystemWindows(parent)
                && !ViewCompat.getFitsSystemWindows(child)) {
            available.top += parentInsets.getSystemWindowInsetTop();
            available.bottom -= parentInsets.getSystemWindowInsetBottom();
        }
        Rect out = outRect;
        int gravity = lp.gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : lp.gravity;
        GravityCompat.apply(gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), available, out,
                layoutDirection);
        int overlap = getOverlapPixelsForOffset(header);
        child.layout(out.left - overlap, out.top, out.right - overlap, out.bottom);
        layoutGap = out.left - header.getRight();
        return true;
    }

    /**
     * How much of the overlay width the content overlaps the header by, from 0 to 1.
     */
    float getOverlapRatioForOffset(View header) {
        return 1f;
    }

    final int getOverlapPixelsForOffset(View header) {
        return overlayTop == 0 ? 0
                : MathUtils.clamp((int) (getOverlapRatioForOffset(header) * overlayTop), 0, overlayTop);
    }

    /**
     * The header among the dependencies, or null.
     */
    abstract View findFirstDependency(List<View> views);

    int getHeaderScrollRange(View header) {
        return header.getMeasuredWidth();
    }

    /**
     * The space between the header's right edge and the content, from the last layout.
     */
    final int getLayoutGap() {
        return layoutGap;
    }

    public final void setOverlayTop(int overlayTop) {
        this.overlayTop = overlayTop;
    }

    public final int getOverlayTop() {
        return overlayTop;
    }
}
