/*
 * Tab strip whose children are TextView tabs tied to a ViewPager. setupWithViewPager installs a
 * page listener and wires each child to a click handler; clicking a tab sets the pager's item, and
 * the pager's page selection moves the selected state to the matching child and, when the scroll
 * state is idle, scrolls the strip to it. Scroll and selection events are also passed on to
 * pageChangeListener when it is non-null.
 */
package com.velreren.video.child.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SetTabLayout extends RelativeLayout {
    /**
     * Always this view itself; children are read through it.
     */
    private SetTabLayout tabContainer;
    private ViewPager viewPager;
    private int scrollOffset;
    private OnClickListener tabClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Index of the tab currently marked selected, so updateSelectedTab can clear it before marking
     * the next one.
     */
    private int selectedIndex = 0;

    public SetTabLayout(Context context) {
        super(context);
        tabContainer = this;
    }

    public SetTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabContainer = this;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            // This replaces any page change listener already set on the pager; tabs are wired only
            // when a pager is given.
            viewPager.setOnPageChangeListener(new PageChangeListener());

            initTabs();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initTabs() {
        int pageSize = tabContainer != null ? tabContainer.getChildCount() : 0;
        tabClickListener = new TabClickListener();
        TextView tabView;
        for (int i = 0; i < pageSize; i++) {
            // Every child must be a TextView, or this cast throws.
            tabView = (TextView) tabContainer.getChildAt(i);
            // Selects the tab matching the pager's current item at set-up.
            if (i == viewPager.getCurrentItem()) {
                selectedIndex = i;
                tabView.setSelected(true);
            }
            tabView.setOnClickListener(tabClickListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {

        final int tabStripChildCount = getChildCount();
        // Out-of-range indices and an empty strip leave the scroll position unchanged.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        final View selectedChild = getChildAt(tabIndex);
        if (selectedChild != null) {
            // E.g. tab 2 with left 300, no offset and scrollOffset 40 scrolls to x 260; tab 0 with
            // no offset scrolls to its own left.
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= scrollOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private void updateSelectedTab(int position) {
        TextView tv = (TextView) tabContainer.getChildAt(selectedIndex);
        if (tv != null) {
            tv.setSelected(false);
        }
        tv = (TextView) tabContainer.getChildAt(position);
        if (tv != null) {
            tv.setSelected(true);
        }
    }

    void onTabScrolled(final int position, float positionOffset) {
        invalidate();
    }


    private class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // Matches the clicked view by identity against each child; the pager then reports
            // onPageSelected, which updates the tabs.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                if (v == tabContainer.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final int tabStripChildCount = tabContainer.getChildCount();
            // Ignores positions that have no matching tab.
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }
            tabContainer.onTabScrolled(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Must run before selectedIndex is overwritten, since updateSelectedTab clears the tab
            // at the old index.
            updateSelectedTab(position);
            selectedIndex = position;
            // Scrolls the strip only when the last reported scroll state is idle.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabContainer.onTabScrolled(position, 0f);
                scrollToTab(position, 0);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }
}
