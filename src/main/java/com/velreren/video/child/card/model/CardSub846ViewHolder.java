/*
 * Binds a card to two fixed asset item views, self_assets and then parents_assets, taking entries
 * in that order from the card's bItems. Clicks on either view go to the holder's onClick, which
 * forwards to the base class.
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

@ViewHolder(mLayoutId = R.layout.card_sub_846, mType = 846)
public class CardSub846ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    List<AssetsItemView> assetItems;

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    public CardSub846ViewHolder(Context context, View rootView) {
        super(context, rootView);

        assetItems = new ArrayList<>();
        assetItems.add(rootView.findViewById(R.id.self_assets));
        assetItems.add(rootView.findViewById(R.id.parents_assets));

        for (AssetsItemView item : assetItems) {
            item.setOnClickListener(this::onClick);
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        bindItems(data);
    }

    private void bindItems(Card data) {
        // Copying into a new list lets a null bItems count as zero items.
        List<_B> items = new ArrayList<>();
        List<_B> sourceItems = data.bItems;
        if (sourceItems != null) {
            items.addAll(sourceItems);
        }
        int dataCount = items.size();
        int viewCount = assetItems.size();
        for (int i = 0; i < viewCount; i++) {
            // Unfilled views become INVISIBLE rather than GONE, so they keep their space: with one
            // item, the parents view stays blank but in place. Items past the second are ignored.
            if (i >= dataCount) {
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
}
