/*
 * Serves a caller-supplied list of fragments to a view pager through the support library's
 * FragmentPagerAdapter, which keeps fragment instances in the manager instead of saving their
 * state. destroyItem only logs and skips the superclass, so fragments are not detached when their
 * page scrolls away.
 */
package com.velreren.video.child.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import logging.Logger2;

public class NoStateViewPageAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> pages;

    public NoStateViewPageAdapter(FragmentManager fm, List<T> pages) {
        super(fm);
        this.pages = pages;
    }
    @Override
    public T getItem(int i) {
        return pages.get(i);
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return pages == null ? 0: pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger2.d("destroyItem:", position);
        // 重写此方法可以防止内容被移除
    }
}
