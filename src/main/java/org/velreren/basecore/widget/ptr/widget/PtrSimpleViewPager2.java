/*
 * Pull-to-refresh layout whose content is a ViewPager2, treating the first and last pages as the
 * top and bottom of the content. A page-change callback registered in createContentView keeps
 * atFirstPage and atLastPage current from onPageScrolled, and isContentAtTop2 and
 * isContentAtBottom2 require both the current item and the matching flag. Scroll callbacks and
 * scroll-by are not wired to the pager, so the base layout's scroll-driven load-more check
 * receives no events from it.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

import media.util.FloatUtils;

import listscroll.ListScrollCallback;

public class PtrSimpleViewPager2 extends PtrSimpleLayout<ViewPager2> {

    /**
     * Set by onPageScrolled; false until the first callback, so pull-down is refused before the
     * pager reports any scroll.
     */
    protected boolean atFirstPage;
    protected boolean atLastPage;

    @Override
    protected boolean isReadyToPullDown() {
        // Unlike the base version there is no fixed-view path and no header offset: the header
        // must sit at or above the pager's top.
        if (mContentView == null || mHeaderView == null || this.isEmpty()) {
            return false;
        }
        if (!mPtrIndicator.isAtStart()) {
            return true;
        }
        boolean contentIsOnTopOfFixed = mHeaderView.getTop() <= mContentView.getTop();
        return mPullDownEnabled && isContentAtTop2() && contentIsOnTopOfFixed;
    }

    @Override
    protected boolean isReadyToPullUp() {
        // Same rules as the base version: either pull-up flag is enough.
        if (mContentView == null || mFooterView == null || this.isEmpty() || !(mPullUpEnabled || loadMoreEnabled)) {
            return false;
        }
        if (!mPtrIndicator.isAtStart()) {
            return true;
        }
        return isContentAtBottom2();
    }

    @Override
    protected boolean isEmpty() {
        return mContentView == null
            || mContentView.getAdapter() == null
            || mContentView.getAdapter().getItemCount() == 0;

    }

    @Override
    public int getLastVisiblePosition() {
        // The current page index stands in for the last visible position.
        return mContentView.getCurrentItem();
    }

    public PtrSimpleViewPager2(Context context) {
        this(context, null);
    }

    public PtrSimpleViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrSimpleViewPager2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        // After the base initialisation, nested scrolling is switched on for this layout.
        super.init(context);
        setNestedScrollEnabled(true);
    }

    @Override
    public void addScrollListener(ListScrollCallback<ViewPager2> listener) {
    }

    @Override
    protected void scrollContentBy(int distance) {
    }

    @Override
    protected boolean isContentAtTop2() {
        // The current item alone is not enough; the pager must also have settled with zero offset
        // on page 0.
        return mContentView != null
            && mContentView.getCurrentItem() == 0
            && atFirstPage;
    }

    @Override
    protected boolean isContentAtBottom2() {
        return mContentView != null
            && mContentView.getAdapter() != null
            && mContentView.getCurrentItem() == mContentView.getAdapter().getItemCount() - 1
            && atLastPage;
    }

    @Override
    protected ViewPager2 createContentView(Context context) {
        ViewPager2 viewPager = new ViewPager2(context);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        viewPager.setLayoutParams(generateDefaultLayoutParams());
        Drawable background = getBackground();
        if (background != null) {
            viewPager.setBackgroundDrawable(background);
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: position 0 with offset 0.0 sets the flag; an offset of 0.3 while
                // swiping away clears it.
                atFirstPage = position == 0 && FloatUtils.floatsEqual(positionOffset, 0f);
                // Compared with -1 when the content view or adapter is not yet available.
                atLastPage = position == (mContentView != null && mContentView.getAdapter() != null ? mContentView.getAdapter().getItemCount() - 1 : -1);
            }
        });
        return viewPager;
    }

}
