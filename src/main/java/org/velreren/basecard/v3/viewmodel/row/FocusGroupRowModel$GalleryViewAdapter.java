/*
 * Pager adapter that shows one card block view per page for the focus-group row and recycles
 * detached page views by view type. Callers set the view holder, items and event binder first.
 * instantiateItem then reuses a cached view of the item's type if that view has no parent, and
 * otherwise creates a view and holder through the item. The view is added at the container's
 * measured width and the item's data is bound. destroyItem puts the removed view back into the
 * cache for the next page of that type.
 */
package org.velreren.basecard.v3.viewmodel.row;

import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.velreren.basecard.v3.event.EventBinder;
import org.velreren.basecard.v3.viewholder.BlockViewHolder;
import org.velreren.basecard.v3.viewmodel.block.CardViewModel;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class FocusGroupRowModel$GalleryViewAdapter extends PagerAdapter {
    protected List<CardViewModel> items;
    protected ResourcesToolForPlugin resourceTool;
    protected EventBinder cardContext;
    /**
     * Holds at most one spare view per block view type; a later destroyItem of the same type
     * overwrites the earlier entry.
     */
    private SparseArrayCompat<View> viewCache;
    private FocusGroupViewHolder viewHolder;

    public FocusGroupRowModel$GalleryViewAdapter(ResourcesToolForPlugin resourcesToolForPlugin) {
        resourceTool = resourcesToolForPlugin;
        viewCache = new SparseArrayCompat<>(3);
    }

    public void setCardContext(EventBinder cardContext) {
        this.cardContext = cardContext;
    }

    public void setItems(List<CardViewModel> items) {
        this.items = items;
        // Cached views were built for the previous list, so they are dropped along with it.
        viewCache.clear();
    }

    public void setViewHolder(FocusGroupViewHolder vh) {
        viewHolder = vh;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public CardViewModel getItem(int index) {
        return items.get(index);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        CardViewModel item = getItem(position);
        // Parks the removed page under its item's view type for the next instantiateItem of that
        // type.
        viewCache.put(item.getViewType(), (View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardViewModel item = getItem(position);
        View convertView = viewCache.get(item.getViewType());
        // A cached view that is still attached to a parent cannot be added to the container again,
        // so a fresh one is built instead.
        if (convertView != null && convertView.getParent() != null) {
            convertView = null;
        }
        return obtainItemView(container, convertView, item);
    }

    @Nullable
    private View obtainItemView(ViewGroup container, View convertView, CardViewModel item) {
        BlockViewHolder vh;
        if (convertView == null) {
            convertView = item.createView(container, resourceTool);
            vh = item.createViewHolder(convertView, resourceTool);
            if (vh != null) {
                convertView.setTag(vh);
            }
        } else {
            vh = (BlockViewHolder) convertView.getTag();
        }
        container.addView(convertView);
        // Every page is forced to the container's measured width, which is 0 if the container has
        // not been measured yet.
        convertView.getLayoutParams().width = container.getMeasuredWidth();
        if (vh != null) {
            // viewHolder must be set through setViewHolder before any page is instantiated,
            // because its card adapter is read here.
            vh.setParentHolder(viewHolder);
            vh.setCardAdapter(viewHolder.getCardAdapter());
            item.bindViewData(viewHolder, vh, cardContext);
        }

        return convertView;
    }
}
