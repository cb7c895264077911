/*
 * PagerAdapter whose pages are a list of prebuilt views; each view is its own page key, added to
 * the container when instantiated and removed when destroyed.
 */
package com.iqiyi.basepay.view;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A simple pager adapter backed by a list of views
 */
public class FocusPagerAdapter extends PagerAdapter {
    List<View> pages;

    /**
     * Leaves pages null, so setPages must be called before getCount or any page is used.
     */
    public FocusPagerAdapter() {
    }

    public FocusPagerAdapter(@NonNull List<View> pages) {
        this.pages = pages;
    }

    public void setPages(@NonNull List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions beyond the list fall through to the superclass.
        if (this.pages.size() > position) {
            container.addView(this.pages.get(position));
            return this.pages.get(position);
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.pages.size() > position) {
            container.removeView(this.pages.get(position));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop every page on notifyDataSetChanged and rebuild them
        // from the current list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
