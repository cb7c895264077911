/*
 * Shows a card title and up to three images taken from the card's items, using views from a
 * generated title binding. Each image's tag holds its item, and clicks send statistics under the
 * "dhw_my_town" block. An image click uses the item's show order as the value. A click on the
 * "more" view opens a comic page and sends a "more" pingback. Both kinds of click then also go to
 * the base click handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;

import java.util.Arrays;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.CartoonRouterUtils;

import app.ui.binding.CardTitleBinding;

@ViewHolder(mLayoutId = R.layout.card_sub_9_3_8, mType = 938)
public class CardSub938ViewHolder extends BaseNewViewHolder<Card> {
    private final CardTitleBinding binding;
    private final List<FrescoImageView> imageViews;
    private int[] locationBuffer = new int[2];

    public CardSub938ViewHolder(Context context, View itemView) {
        super(context, itemView);
        binding = CardTitleBinding.bind(itemView);

        // Fixed order: the first, second and third images take items 0, 1 and 2.
        imageViews = Arrays.asList(
                binding.firstImage, binding.secondImage, binding.thirdImage);

        for (FrescoImageView view : imageViews) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
    }


    @Override
    public void initView(View view){
        super.initView(view);
    }

    @Override
    protected boolean needCustomClickPingback() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // This branch does not return, so the tag check and super.onClick below also run for the
        // more button.
        if(v.getId() == R.id.town_more) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_my_town", "more"));
            CartoonRouterUtils.openComic(mContext, "child_home");
        }

        // Tags are set only in bindView, as an item or null. A null tag or an item without a card
        // sends no image pingback.
        _B cardItem = (_B) v.getTag();
        if(cardItem != null && cardItem.card != null) {
            // The value is the item's show_order as text; for example, 2 becomes "2".
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_my_town", "" + cardItem.show_order));
        }

        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);

        // A null item list returns before the title or images are bound, so the views keep
        // whatever the previous bind left.
        if (card.bItems == null) {
            return;
        }

        binding.cardTitle.bind(card, mBabelStatics);

        final int dataSize = card.bItems.size();
        int albumSize = imageViews.size();
        // Binds min(3, item count) images; unused image views are cleared and hidden.
        for (int i = 0; i < albumSize; i++) {
            FrescoImageView itemView = imageViews.get(i);
            if (i >= dataSize) {
                itemView.setTag(null);
                // INVISIBLE keeps the empty image's space, so the remaining images stay in place.
                itemView.setVisibility(View.INVISIBLE);
                continue;
            }
            itemView.setVisibility(View.VISIBLE);
            itemView.setTag(card.bItems.get(i));
            itemView.setBabelStatics(mBabelStatics);
            // Sets a 1.25 aspect ratio on every image before its URL is loaded.
            itemView.setAspectRatio(1.25f);
            itemView.setImageUrl(card.bItems.get(i).img);
        }
    }
}
