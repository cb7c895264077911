/*
 * Scrolls a RelativeLayout horizontally so that the child at a given tab index lines up with its
 * left edge, shifted back by scrollOffset for any tab but the first at rest. Scrolling happens
 * only when the view is attached to a window and a ViewPager is held. In that case the pager's
 * current item is the index and there is no position offset.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

public class QidouSetTabLayout extends RelativeLayout {
    private ViewPager viewPager;
    private int selectedPosition = 0;
    private int scrollOffset;
    private QidouSetTabLayout self = this;

    public QidouSetTabLayout(Context context) {
        super(context);
    }

    public QidouSetTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * An index outside the children returns without scrolling; with 3 children, index -1 or 3 does
     * nothing, and so does any index when there are no children.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = this.getChildCount();
        if ((tabStripChildCount == 0) || (tabIndex < 0) || (tabIndex >= tabStripChildCount)) {
            return;
        }

        View child = this.getChildAt(tabIndex);
        if (child != null) {
            // Example: at index 2, with a child left of 200, positionOffset 0 and scrollOffset 50,
            // sx becomes 150 and the view scrolls to (150, 0); index 0 with offset 0 scrolls to
            // the child's left unchanged.
            int sx = child.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the
                // offset
                sx -= scrollOffset;
            }
            scrollTo(sx, 0);

        }
    }

}
