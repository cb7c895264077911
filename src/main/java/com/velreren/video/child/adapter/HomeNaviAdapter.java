/*
 * Shows the items of one Card in a RecyclerView, last item first. setData pulls the card and its
 * bItems from the map. Every row shares one view type hashed from the card's show types. Binding
 * hands each holder the card plus its item.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;

import com.facebook.common.util.HashCodeUtil;
import com.velreren.video.child.card.model.BaseItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class HomeNaviAdapter extends ChildBaseAdapter {
    private Card card;
    private List<_B> items;

    public HomeNaviAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void setData(SimpleArrayMap data, boolean invalidate) {
        List<_B> items = null;
        if (data != null) {
            // A non-null map must hold a Card at key 0. A null map keeps the old card but empties
            // the list.
            this.card = (Card) data.get(Integer.valueOf(0));
            items = this.card.bItems;
        }
        int size = items != null ? items.size() : 0;
        // items are kept in reverse order of the card's list
        this.items = new ArrayList();
        for (int i = size - 1; i >= 0; i--) {
            this.items.add((_B) items.get(i));
        }
        notifyDataChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.card == null) {
            return position;
        }
        // The same show_type and subshow_type always give the same hash, so all rows of the card
        // share one view type.
        int hashcode = HashCodeUtil.hashCode(Integer.valueOf(this.card.show_type), Integer.valueOf(this.card.subshow_type));
        viewTypeCards.put(hashcode, this.card);
        return hashcode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            BaseItemViewHolder iViewHolder = (BaseItemViewHolder) holder;
            iViewHolder.bindCard(this.card);
            _B item = (_B) this.items.get(position);
            // Maps back to the item's index in the card's own list: with 3 items, position 0 gets
            // order 2.
            item.order = (getItemCount() - position) - 1;
            iViewHolder.bindItem(item);
        }
    }
}
