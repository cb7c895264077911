/*
 * Adapts a list of Card objects to a RecyclerView, with one header row in front and one footer row
 * behind. Positions are offset by one, so position p binds cards.get(p - 1). getItemViewType turns
 * each card into a numeric view type from whether it has an _id and from its subshow_type.
 * onCreateViewHolder and onBindViewHolder then use that number to choose the layout and the holder
 * class.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import logging.Logger;
import com.velreren.video.child.viewholder.CardItemHolder;
import com.velreren.video.child.viewholder.FootHolder;
import com.velreren.video.child.viewholder.HeaderHolder;
import com.velreren.video.child.viewholder.HomeCardHolder;
import com.velreren.video.child.viewholder.HomeHolderFactory;
import com.velreren.video.child.viewholder.LibraryItemHolder;

import java.util.List;

import org.velreren.android.corejar.model.Card;

public class HomePageRecyclerAdapter extends PopupCallback {

    private List<Card> cards;
    private ArrayMap<String, Object> extraData;
    private int headerSpan;
    private int position = 0;
    private boolean footVisible = false;

    private HomeCardHolder currentHolder;
    private HeaderHolder headerHolder;
    private int itemTotal;

    public HomePageRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * A card counts as empty when it exists but has no _id; empty cards get types 2181 or 2182
     * instead of 2184 to 2186.
     */
    private boolean isEmptyCard(Card card) {
        return card != null && TextUtils.isEmpty(card._id);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.d("HomePageRecyclerAdapter", "-onCreateViewHolder");
        Context context = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        // Header type 2 and footer type 2180 have their own layouts; every other type shares the
        // library item layout, and HomeHolderFactory picks the holder class from viewType.
        if (viewType == 2) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.homepage_head_layout, parent, false);
            viewHolder = new HeaderHolder(headerView, headerSpan);
        } else if (viewType == 2180) {
            View footView = LayoutInflater.from(context).inflate(R.layout.footview, parent, false);
            viewHolder = new FootHolder(footView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.homepage_lib_item_layout, parent, false);
            viewHolder = HomeHolderFactory.create(itemView, viewType);
        }

        return viewHolder;
    }

    /**
     * True for the three types given to cards that have an _id; those rows are bound as
     * LibraryItemHolder.
     */
    public static boolean isCardType(int viewType) {
        return 2184 == viewType ||
                2185 == viewType ||
                2186 == viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.d("HomePageRecyclerAdapter", "-onBindViewHolder position=" + position);

        if (isHeaderPosition(position)) {
            // The header holder is only remembered here, not bound.
            headerHolder = (HeaderHolder) holder;
        } else {
            int itemViewType = holder.getItemViewType();
            if (isCardType(itemViewType)) {
                ((LibraryItemHolder) holder).bind(cards.get(position - 1), extraData);
            } else if (itemViewType == 2180) {
                ((FootHolder) holder).bind(footVisible);
            } else {
                // The remaining types, 2181 and 2182, are bound as CardItemHolder, and the last
                // one bound is kept in currentHolder.
                CardItemHolder cardHolder = (CardItemHolder) holder;
                currentHolder = cardHolder;
                cardHolder.bind(cards.get(position - 1), extraData);
            }
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only a detached CardItemHolder is notified.
        if (holder instanceof CardItemHolder) {
            ((CardItemHolder) holder).onViewDetached();
        }
    }

    public int getCardCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 2;
        } else if (isFooterPosition(position)) {
            return 2180;
        } else {
            Card homeCard = this.cards.get(position - 1);
            if (isEmptyCard(homeCard)) {
                return homeCard.subshow_type == 0 ?
                        2181 :
                        2182;
            } else {
                return homeCard.subshow_type == 0 ? 2184 :
                        homeCard.subshow_type == 1 ? 2185 : 2186;
            }
        }
    }

    @Override
    public int getItemCount() {
        // itemTotal is cached here and read by isFooterPosition, so the footer check depends on
        // getItemCount having run. For example, 3 cards give 5 rows (header 0, cards 1 to 3,
        // footer 4); with no cards there are only header 0 and footer 1.
        itemTotal = getCardCount() + 2;
        return itemTotal;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    private boolean isFooterPosition(int position) {
        return position == itemTotal - 1;
    }
}
