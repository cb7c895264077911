/*
 * Supplies a fixed 240 pager positions whose ARListFragments cycle through the category pages, so
 * the pager can loop. getItem reuses the fragment cached for a position and gives it the page at
 * position modulo the page count. getCenterPosition returns a middle position that maps to the
 * first page.
 */
package com.velreren.video.child.cocosar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velreren.video.child.cocosar.model.ARPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ARListFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<ARPage> pages;
    private long timeNow;
    /**
     * One fragment per pager position, created on first request and reused afterwards.
     */
    public Map<Integer, ARListFragment> fragments;

    public ARListFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        pages = new ArrayList<>();
        fragments = new HashMap<>();
    }

    public void setPages(List<ARPage> pages, long timeNow) {
        // Stores the list but neither notifies the pager nor updates existing fragments; they get
        // the new data the next time getItem runs for their position.
        if(pages == null){
            this.pages = new ArrayList<>();
        }else{
            this.pages = pages;
        }
        this.timeNow = timeNow;
    }


    @Override
    public Fragment getItem(int position) {
        ARListFragment fragment;
        if (fragments.get(position) == null) {
            fragment = new ARListFragment();
        } else {
            fragment = fragments.get(position);
        }

        // Maps a page to its category; with 6 categories, page 13 shows category 1. An empty list
        // leaves the fragment without page data.
        if (!pages.isEmpty()) {
            int pagePosToPageListPos = position % pages.size();
            fragment.setPageData(pagePosToPageListPos, pages.get(pagePosToPageListPos), timeNow);
        }
        if (fragments.get(position) == null) {
            fragments.put(position, fragment);
        }
        return fragment;

    }

    /**
     * Rounds the middle of 240 down to a multiple of the page count: 6 pages give 120 and 7 pages
     * give 119. With no pages, the modulo divides by zero and throws ArithmeticException.
     */
    public int getCenterPosition() {
        int center = getCount() >> 1;
        return center - center % pages.size();
    }

    //固定页数，用于循环翻页
    @Override
    public int getCount() {
        return 240;
    }
}
