/*
 * Shows up to two asset items in fixed AssetsItemView slots, filled in order from the card's
 * items. Each view's tag holds its item, and clicks go to the base handler. The attach and detach
 * callbacks do nothing.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.AssetsItemView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558760, mType = 671)
public class CardSub671ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    /**
     * The two slots, found by raw view ids, in that order.
     */
    List<AssetsItemView> assetItems;

    public CardSub671ViewHolder(Context context, View itemView) {
        super(context, itemView);

        assetItems = new ArrayList<>();
        assetItems.add(itemView.findViewById(2131362132));
        assetItems.add(itemView.findViewById(2131362133));

        for (AssetsItemView itemView1: assetItems) {
            itemView1.setOnClickListener(this::onClick);
        }
    }

    /**
     * A null list counts as empty. A missing item makes its slot INVISIBLE rather than GONE, so
     * the slot keeps its space in the layout.
     */
    private void bindAssets(Card card) {
        List<_B> items = new ArrayList<>();
        if (card.bItems != null) {
            items.addAll(card.bItems);
        }

        int itemSize = items.size();
        int avSize = assetItems.size();

        for (int i = 0; i < avSize; i++) {
            if (i >= itemSize) {
                assetItems.get(i).setVisibility(View.INVISIBLE);
            } else {
                assetItems.get(i).setVisibility(View.VISIBLE);
                assetItems.get(i).setTag(items.get(i));

                assetItems.get(i).bindItem(items.get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        bindAssets(card);
    }
}
