/*
 * Shows the first two items of a card's item list in two mall item views, one item per view.
 * bindView hides any view whose slot has no item, and each view it shows carries that item as its
 * tag. Clicks on either view go to onClick, which hands them to the base class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.children_mall.MallItemView;

import org.velreren.basecore.card.model.Card;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.v7_mall_item, mType = 593)
public class CardSub593ViewHolder extends BaseNewViewHolder<Card> {
    MallItemView firstItemView;
    MallItemView secondItemView;

    public CardSub593ViewHolder(Context context, View itemView) {
        super(context, itemView);
        firstItemView = (MallItemView) itemView.findViewById(R.id.item1);
        secondItemView = (MallItemView) itemView.findViewById(R.id.item2);
        firstItemView.setOnClickListener(this::onClick);
        secondItemView.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        // An empty or missing item list hides both views and clears their tags.
        if (ListUtils.isEmpty(card.bItems)) {
            firstItemView.setVisibility(View.GONE);
            firstItemView.setTag(null);
            secondItemView.setVisibility(View.GONE);
            secondItemView.setTag(null);
            return;
        }
        // Only indexes 0 and 1 are read, so a list of five items shows the first two and ignores
        // the other three.
        firstItemView.bind(card.bItems.get(0));
        firstItemView.setVisibility(View.VISIBLE);
        firstItemView.setTag(card.bItems.get(0));
        if (card.bItems.size() > 1) {
            secondItemView.bind(card.bItems.get(1));
            secondItemView.setVisibility(View.VISIBLE);
            secondItemView.setTag(card.bItems.get(1));
        } else {
            // With exactly one item, only the first view is shown and the second slot is hidden.
            secondItemView.setVisibility(View.GONE);
        }
    }
}
