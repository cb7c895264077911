/*
 * Pages a fixed list of prebuilt views, adding each one to the container when shown and removing
 * it when destroyed. measureItemHeight measures a page with unbounded height and caches the result
 * per position. The cache is created lazily in getCount, so getCount must have run before heights
 * are asked for. getItemPosition always reports POSITION_NONE, so every notifyDataSetChanged makes
 * the pager rebuild all its pages.
 */
package org.velreren.basecore.card.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Card内有viewpager结构时使用的adapter
 */
public class CardViewPagerAdapter extends PagerAdapter {

    /**
     * ViewPager内的item view集合
     */
    private LinkedList<View> views;

    /**
     * 用于缓存指定位置的view的高度
     */
    private SparseIntArray heightCache;

    /**
     * 获得当前viewpager的view个数
     */
    @Override
    public int getCount() {
        // The cache is created here only; measureItemHeight reads it without a null check.
        if (heightCache == null) {
            heightCache = new SparseIntArray(views == null ? 0 : views.size());
        }
        return views != null ? views.size() : 0;
    }

    /**
     * 返回指定位置的view view需要事先初始化好
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        try {
            // addView throws when the view still has a parent, so the catch removes it from the
            // container and adds it again.
            container.addView(view);
        } catch (Exception e) {
            container.removeView(view);
            container.addView(view);
        }
        return view;
    }

    /**
     * 移除指定位置的view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View)object;
    }


    /**
     * 获得指定位置view的高度，内含缓存机制
     * @param parent 父控件
     * @param position 控件位置
     * @param widthMeasureSpec 宽度的MeasureSpec
     * @param viewMaxHeight view最大高度
     * @return view height
     */
    public int measureItemHeight(ViewGroup parent, int position, int widthMeasureSpec, int viewMaxHeight) {
        int viewHeight = 0;
        // SparseIntArray returns 0 for missing keys, so any height of 0 or less counts as not
        // cached and is measured again.
        if (heightCache.get(position) > 0) {
            viewHeight = heightCache.get(position);
        } else {
            int count = getCount();
            // With no views, the height stays 0 and nothing is cached.
            if (count > 0) {
                View view = views.get(position);
                int measureWidth = widthMeasureSpec;
                int measureHeight = viewMaxHeight;
                // viewMaxHeight is only the size of an UNSPECIFIED spec, so it does not cap the
                // measured height.
                measureHeight = View.MeasureSpec.makeMeasureSpec(measureHeight, View.MeasureSpec.UNSPECIFIED);
                view.measure(measureWidth, measureHeight);
                // Padding is added on top of the measured height, and the sum is cached for later
                // calls.
                viewHeight = view.getMeasuredHeight() + view.getPaddingTop() + view.getPaddingBottom();
                heightCache.put(position, viewHeight);
            }
        }
        return viewHeight;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
