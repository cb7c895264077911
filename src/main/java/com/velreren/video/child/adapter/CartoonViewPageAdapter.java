/*
 * Serves a caller-supplied list of fragments to a view pager through the support library's
 * state-saving pager adapter. The list is held by reference, so later changes to it show up here.
 * destroyItem only logs and never calls the superclass, so the adapter does not remove pages or
 * save their state.
 */
package com.velreren.video.child.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import logging.Logger2;

public class CartoonViewPageAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private List<T> pages;

    public CartoonViewPageAdapter(FragmentManager fm, List<T> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public T getItem(int i) {
        return pages.get(i);
    }


    @Override
    public int getCount() {
        // A null list yields zero pages rather than an exception. getItem still indexes the list
        // directly.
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
