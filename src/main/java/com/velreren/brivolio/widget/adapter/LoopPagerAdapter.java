package com.velreren.brivolio.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Shows the pages of a mix pager adapter over and over: it answers a large page count and maps
 * each page to the real one at (position mod the real count), so a pager started in the middle
 * can be swiped a long way either way. A change of the real adapter's data is passed on.
 */
public class LoopPagerAdapter extends PagerAdapter {

    /** Virtual pages while the real adapter has any; the pager starts at half of it. */
    private static final int LOOP_COUNT = 100000;

    private final BaseMixPagerAdapter realAdapter;

    public LoopPagerAdapter(BaseMixPagerAdapter realAdapter) {
        this.realAdapter = realAdapter;
        realAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    private int realPosition(int position) {
        int realCount = realAdapter.getCount();
        return realCount == 0 ? 0 : position % realCount;
    }

    @Override
    public int getCount() {
        return realAdapter.getCount() == 0 ? 0 : LOOP_COUNT;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return realAdapter.instantiateItem(container, realPosition(position));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        realAdapter.destroyItem(container, realPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return realAdapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return realAdapter.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return realAdapter.getPageTitle(realPosition(position));
    }

    @Override
    public float getPageWidth(int position) {
        return realAdapter.getPageWidth(realPosition(position));
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        realAdapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        realAdapter.setPrimaryItem(container, realPosition(position), object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        realAdapter.finishUpdate(container);
    }
}
