/*
 * Pager adapter that shows one page per CardItem. For each page, instantiateItem asks the item for
 * its view, adds that view to the pager, and builds a holder stored as the view's tag. It then
 * copies the shared adapter config from defaultHolder onto that holder and finally binds the
 * item's data. The page key object is the view itself, which is why isViewFromObject compares by
 * identity and destroyItem removes the key.
 */
package org.velreren.basecore.card.widget;

import android.content.IntentFilter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.velreren.basecore.card.adapter.CardAdapterConfig;
import org.velreren.basecore.card.event.CardEventListener;
import org.velreren.basecore.card.model.CardItem;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class GalleryViewAdapter extends PagerAdapter {

    protected List<CardItem> items;

    protected CardItem.CardItemHolder defaultHolder;

    protected ResourcesToolForPlugin resourcesTool;

    protected CardEventListener listener;

    @Override
    public int getCount() {
        // A null list is treated as an empty pager.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position must lie within items, because get throws otherwise.
        CardItem item = items.get(position);
        View view = item.createView(container, resourcesTool);
        container.addView(view);
        if(view != null){
            CardItem.CardItemHolder holder = item.createViewHolder(view, resourcesTool);
            if(holder != null){
                view.setTag(holder);

                // The config is copied before binding, so the holder already has its managers and
                // receivers when bindViewData runs.
                copyConfig(holder, defaultHolder);

                item.bindViewData(container.getContext(), holder, resourcesTool, listener);
            }
        }
        // The returned view is also the key later passed to isViewFromObject and destroyItem.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 把分页配置复制到单个分页里
     */
    protected final void copyConfig(CardItem.CardItemHolder holder, CardItem.CardItemHolder defaultHolder) {
        // If either holder is null this does nothing, and the page keeps its own defaults.
        if (defaultHolder == null || holder == null) {
            return;
        }
        CardAdapterConfig config = defaultHolder.getAdapterConfig();
        if (config != null) {
            holder.setAdapterConfig(config);
            // Receivers are registered only when the config has a broadcast manager, and each
            // filter set is skipped if the holder returns null for it.
            if (config.getBroadcastManager() != null) {
                IntentFilter[] filters = holder.getReceiverFilters();
                if (filters != null) {
                    config.getBroadcastManager().registerReceiver(holder, filters);
                }
                filters = holder.getLocalReceiverFilters();
                if (filters != null) {
                    config.getBroadcastManager().registerLocalReceiver(holder, filters);
                }
            }
            if (config.getUiManager() != null) {
                holder.setUiManager(config.getUiManager());
            }
            // Unlike the UI manager, these three values are set even when the config holds null
            // for them.
            holder.setViewReuse(config.getViewReuser(), config.getViewCache());
            holder.setRecyclable(config.getRecyclable());
            holder.setOperator(config.getOperator());
        }
    }
}
