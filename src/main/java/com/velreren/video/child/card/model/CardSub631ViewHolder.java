/*
 * Card holder for type 631 that binds up to two CD views from the card's items, with clicks and
 * long-clicks passed to the base handlers.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.joyfulaudio.AudioCommonCDView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mLayoutId = R.layout.card_bar_sub_631, mType = 631)
public class CardSub631ViewHolder extends BaseNewViewHolder<Card> {
    List<AudioCommonCDView> cdViews;
    public CardSub631ViewHolder(Context context, View view) {
        super(context, view);
        cdViews = new ArrayList<>();
        cdViews.add((AudioCommonCDView) view.findViewById(R.id.image_one));
        cdViews.add((AudioCommonCDView) view.findViewById(R.id.image_two));

        for (AudioCommonCDView cdView : cdViews) {
            cdView.setOnClickListener(this::onClick);
            cdView.setOnLongClickListener(this::onLongClick);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void bindView(Card card, int position){
        super.bindView(card, position);
        // A null list returns without touching the views, leaving the previous bind. An empty list
        // falls through and resets both views.
        if (card.bItems == null) return;
        int total = card.bItems.size();
        // Each view is either bound and made visible or reset to the placeholder. For example, one
        // item binds view 0 and resets view 1. Items beyond the second are ignored.
        for (int i = 0; i < cdViews.size(); i++ ) {
            if (i < total) {
                cdViews.get(i).setTag(card.bItems.get(i));
                cdViews.get(i).bindData(card.bItems.get(i));
                cdViews.get(i).setVisibility(View.VISIBLE);
            } else {
                cdViews.get(i).resetView(getPlaceHodlerImgId());
            }
        }
    }
}
