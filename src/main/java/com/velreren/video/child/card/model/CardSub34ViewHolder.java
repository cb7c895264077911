/*
 * Shows the card's items as a grid of BItemViews laid out in two rows. The column count comes from
 * the item count. Item views are created on first need, added to the grid once and kept in a
 * cache, and each bind makes the needed views visible and hides the rest.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;

import java.util.List;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

import androidx.collection.ArrayMap;

@ViewHolder(mLayoutId = R.layout.card_search_blank_body, mType = 34)
public class CardSub34ViewHolder extends BaseNewViewHolder<Card> {

    GridLayout itemGrid;
    /**
     * Item views are created once per position and then reused. Cached views beyond the current
     * card's item count are hidden.
     */
    private ArrayMap<Integer, BItemView> itemViewCache;

    public CardSub34ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemGrid = itemView.findViewById(R.id.grid_item);
        initCache(itemView);
    }


    private void initCache(View itemView) {
        itemViewCache = new ArrayMap<>();
    }

    @Override
    public void sendItemPingback() {
        // Reads the cache by integer key, which reaches every entry because keys are added in
        // order from 0.
        for (int i = 0; i < itemViewCache.size(); i++) {
            BItemView item = itemViewCache.get(i);
            if (item != null) {
                item.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // data.bItems must be non-null.
        List<_B> items = data.bItems;
        int itemCount = items.size();
        int columnCount;
        // Half the item count, rounded up: 4 items give 2 columns and 5 give 3.
        if (itemCount % 2 == 0) {
            columnCount = itemCount / 2;
        } else {
            columnCount = itemCount / 2 + 1;
        }
        itemGrid.setColumnCount(columnCount);
        ViewGroup.LayoutParams layoutParams = itemGrid.getLayoutParams();
        // Columns times the album width, plus one spacing. For example, 3 × 200 + 20 = 620.
        layoutParams.width = columnCount * ScreenUtils.getInstance().getAlbumWidth() + ScreenUtils.getInstance().getDeliverSpace();
        itemGrid.setLayoutParams(layoutParams);
        for (int i = 0; i < itemCount; i++) {
            BItemView itemView = itemViewCache.get(i);
            // A new view gets the click listener and the fixed album size, and it stays in the
            // grid from then on.
            if (itemView == null) {
                itemView = new BItemView(AppContext.getContext());

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = ScreenUtils.getInstance().getAlbumWidth();
                params.height = ScreenUtils.getInstance().getAlbumHeight();
                itemView.setOnClickListener(this);
                itemGrid.addView(itemView, params);
                itemViewCache.put(i, itemView);

            }

            itemView.setVisibility(View.VISIBLE);
            itemView.setStatics(mBabelStatics);
            itemView.bind(items.get(i));
            itemView.setTag(items.get(i));
        }
        // Cached views at positions past the current count stay in the grid but take no space.
        for (int i = itemCount; i < itemViewCache.size(); i++) {
            itemViewCache.get(i).setVisibility(View.GONE);
        }
    }
}
