package com.velreren.brivolio.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velreren.brivolio.widget.base.MixLayoutCallback;

/**
 * Pages of a mix view pager: a subclass makes each page's view and says how many there are; this
 * adds the view to the pager, sized by the layout the adapter is attached to.
 */
public abstract class BaseMixPagerAdapter extends PagerAdapter {

    private MixLayoutCallback layoutCallback;

    /** The layout whose page size every page view takes. */
    public void attachTo(MixLayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    /** A new view for the page at position (0 .. getCount() - 1). */
    protected abstract View createItemView(ViewGroup container, int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = createItemView(container, position);
        if (layoutCallback != null) {
            layoutCallback.setItemViewBound(itemView);
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
