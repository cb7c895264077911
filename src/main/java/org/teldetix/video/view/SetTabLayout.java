/*
 * Scrolls its own content horizontally so that a chosen child's left edge sits at the start of the
 * view. It does this for the pager's current item when the layout is attached to a window.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

public class SetTabLayout extends RelativeLayout{
    private int currentIndex = 0;
    private SetTabLayout self = this;
    private ViewPager viewPager;
    private int scrollOffset;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(viewPager != null){
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int position, int positionOffset) {
        final int tabStripChildCount = getChildCount();
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        View selectedChild = getChildAt(position);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // The first child with no offset scrolls to its exact left edge. Every other case
            // pulls back by scrollOffset, leaving that much space before the target.
            if (position > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset

                targetScrollX -= scrollOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    public SetTabLayout(Context context) {
        super(context);
    }

    public SetTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
