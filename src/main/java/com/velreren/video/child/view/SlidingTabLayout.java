/*
 * Horizontal tab strip bound to a ViewPager whose adapter must be a SectionsPagerAdapter, with one
 * equal-width tab per page. The page with the center activity icon gets no tab when
 * AppConfig.centerActivityEnabled is false, so page and child indices can differ, and toChildIndex
 * maps between them. While building tabs it records which pages carry the center, vip and download
 * icons by their icon resource, and the badge methods use those indices. setTabLayoutResource must
 * come before setViewPager, since building the tabs reads the stored layout.
 */
package com.velreren.video.child.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.SectionsPagerAdapter;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.utils.ScreenUtils;

public class SlidingTabLayout extends LinearLayout {


    /**
     * Always this layout itself, set in initView.
     */
    SlidingTabLayout tabStrip;
    ViewPager.OnPageChangeListener pageChangeListener;
    ViewPager viewPager;

    private int tabLayoutRes;
    ObjectAnimator badgeAnimator;
    int selectedIndex = 0;
    /**
     * -1 until populateTabs finds the center activity icon; the same rule holds for vipTabIndex
     * and downloadTabIndex.
     */
    int centerTabIndex = -1;
    private int badgeCount;


    public SlidingTabLayout(Context context) {
        super(context);

        initView();
    }


    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {

        this.setOrientation(HORIZONTAL);
        tabStrip = this;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Stores the layout inflated for each tab icon; when it is 0, no icon view is inflated.
     */
    public void setTabLayoutResource(int customTabLayoutId, int tabTileViewId) {
        tabLayoutRes = customTabLayoutId;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so a null pager leaves the strip empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // Replaces any page change listener already set on the pager with a TabPageListener
            // for this strip.
            this.viewPager.setOnPageChangeListener(new TabPageListener(this));
            populateTabs();
        }

    }

    /**
     * The count is kept; it is shown at once on the center tab if one was found.
     */
    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        if (centerTabIndex > -1) {
            refreshBadge(centerTabIndex);
        }
    }

    private int vipTabIndex = -1;
    private int downloadTabIndex = -1;

    /**
     * Shows the download count as a badge: 0 clears the text, 1 to 99 shows the number, and 100 or
     * more shows "99+". With no download tab, toChildIndex gives -1, getChildAt returns null and
     * nothing happens.
     */
    public void updateBadge(int count) {
        ViewGroup btnLayoutView = (ViewGroup) tabStrip.getChildAt(toChildIndex(this.downloadTabIndex));
        if (btnLayoutView != null) {
            NaviUIButton uiButton = (NaviUIButton) btnLayoutView.getChildAt(0);
            if (count == 0) {
                uiButton.updateBadgeView();
                uiButton.setBadgeText(null);
            } else {

                // A badge already shown only gets its text changed; otherwise it is shown first
                // and its view refreshed.
                if (uiButton.isBadgeShown()) {
                    if (count < 100)
                        uiButton.setBadgeText(String.valueOf(count));
                    else
                        uiButton.setBadgeText("99+");
                } else {
                    if (count < 100)
                        uiButton.showBadge(String.valueOf(count), null);
                    else
                        uiButton.showBadge("99+", null);
                    uiButton.updateBadgeView();
                }
            }
        }

    }

    public int getCenterIndex() {
        return centerTabIndex;
    }

    public int getVipIndex() {
        return vipTabIndex;
    }

    public int getDownloadIndex() {
        return downloadTabIndex;
    }

    /**
     * Maps a page index to its tab view index, or -1 when that page has no tab view.
     */
    private int toChildIndex(int pageIndex) {
        // Example with centerTabIndex 2 and the center page disabled: page 2 maps to -1, page 4 to
        // child 3, and page 1 stays 1.
        if (!AppConfig.centerActivityEnabled && centerTabIndex > -1) {
            if (pageIndex == centerTabIndex)
                return -1;
            if (pageIndex > centerTabIndex)
                return pageIndex - 1;
        }
        return pageIndex;
    }

    private void refreshBadge(int index) {
        ViewGroup btnLayoutView = (ViewGroup) tabStrip.getChildAt(toChildIndex(index));
        if (btnLayoutView != null) {
            NaviUIButton uiButton = (NaviUIButton) btnLayoutView.getChildAt(0);
            uiButton.setBadgeCount(badgeCount);
        }
    }

    private void populateTabs() {
        // Needs the pager's adapter to be a SectionsPagerAdapter with at least one page, since the
        // screen width is divided by the page count.
        SectionsPagerAdapter sectionsPagerAdapter = (SectionsPagerAdapter) viewPager.getAdapter();
        TabClickListener tabClickListener = new TabClickListener(this);
        int count = sectionsPagerAdapter.getCount();
        // Example: a 1080 px wide screen and 4 pages give tabs 270 px wide.
        int tabWidth = ScreenUtils.getScreenWidth(getContext()) / count;

        for (int i = 0; i < count; i++) {
            ImageView imageView = null;
            if (tabLayoutRes != 0)
                imageView = (ImageView) LayoutInflater.from(getContext()).inflate(tabLayoutRes, null, false);
            if (imageView != null)
                imageView.setImageResource(sectionsPagerAdapter.getNavigateIconRes(i));

            // when the navi icon is set to center activity icon
            if (R.drawable.navigate_center_activity_selector == sectionsPagerAdapter.getNavigateIconRes(i)) {
                this.centerTabIndex = i;
                if (!AppConfig.centerActivityEnabled)
                    continue;
            }

            // when the navi icon is set to vip icon
            if (R.drawable.navigate_vip_selector == sectionsPagerAdapter.getNavigateIconRes(i)) {
                this.vipTabIndex = i;
            }

            if (R.drawable.navigate_download_selector == sectionsPagerAdapter.getNavigateIconRes(i)) {
                this.downloadTabIndex = i;
            }

            // Each tab is a clickable container with the icon centered in it; the badge code casts
            // the container's first child to NaviUIButton.
            RelativeLayout layout = new RelativeLayout(getContext());
            layout.setOnClickListener(tabClickListener);
            LinearLayout.LayoutParams lp = new LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            this.addView(layout, lp);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(imageView, rp);
        }
        tabStrip.setBackgroundResource(R.drawable.navigate_bg);
        // The first tab starts pressed and selected, matching selectedIndex 0.
        if (tabStrip != null && tabStrip.getChildCount() > 0) {
            View defaultView = tabStrip.getChildAt(0);
            defaultView.setPressed(true);
            defaultView.setSelected(true);
            selectedIndex = 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * Clicking the tab view routes selection through TabClickListener; a page with no tab, such as
     * a hidden center page, is set on the pager directly.
     */
    public void selectTab(int index) {
        if (tabStrip != null) {
            if (tabStrip.getChildAt(toChildIndex(index)) != null)
                tabStrip.getChildAt(toChildIndex(index)).performClick();
            else {
                this.viewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Takes a child index, not a page index, and returns the icon's bounds in its container's
     * coordinates, or null if there is no such child.
     */
    public Rect getTabHitRect(int index) {

        ViewGroup viewGroup = (ViewGroup) getChildAt(index);
        if (viewGroup != null) {
            View view = viewGroup.getChildAt(0);
            if (view != null) {
                Rect rect = new Rect();
                view.getHitRect(rect);
                return rect;
            }
        }

        return null;
    }

    /**
     * Returns 0 when there is no child at that index; before a measure pass the measured width is
     * also 0.
     */
    public int getTabWidth(int index) {
        ViewGroup viewGroup = (ViewGroup) getChildAt(index);
        return viewGroup != null ? viewGroup.getMeasuredWidth() : 0;
    }
}
