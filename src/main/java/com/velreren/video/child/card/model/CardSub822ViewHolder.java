/*
 * Shows a card of type 822 as a title, up to six images and an optional go button, all tapped
 * through the base holder's click handler. bindImages hides the card when it has no items.
 * Otherwise it sets each image's URL and tag from the item at the same index.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitle;

import app.log5.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mLayoutId = R.layout.card_layout_sub_822, mType = 822)
public class CardSub822ViewHolder extends BaseNewViewHolder<Card> {

    List<FrescoImageView> imageViews;
    PadCardTitle title;

    public CardSub822ViewHolder(Context context, View itemView) {
        super(context, itemView);
        imageViews = new ArrayList<>();
        imageViews.add(itemView.findViewById(R.id.expandItem0));
        imageViews.add(itemView.findViewById(R.id.expandItem1));
        imageViews.add(itemView.findViewById(R.id.expandItem2));
        imageViews.add(itemView.findViewById(R.id.expandItem3));
        imageViews.add(itemView.findViewById(R.id.expandItem4));
        imageViews.add(itemView.findViewById(R.id.expandItem5));
        title = itemView.findViewById(R.id.cardTitleView);
        for (FrescoImageView item : imageViews) {
            item.setOnClickListener(this::onClick);
        }
        View goButton = itemView.findViewById(R.id.gotoButton);
        // The go button may be absent from the layout, so its listener is set only when the view
        // is found.
        if (goButton != null) {
            goButton.setOnClickListener(this::onClick);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void bindView(Card card, int rowPos) {
        super.bindView(card, rowPos);
        bindImages(card);
    }

    private void bindImages(Card card) {
        if (ListUtils.isEmpty(card.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        int size = card.bItems.size();
        // Items beyond six are not shown, and a missing item leaves its image INVISIBLE so the
        // layout keeps its shape. With three items, images 0 to 2 load and images 3 to 5 keep
        // their space empty.
        for (int i = 0; i < imageViews.size(); i++) {
            if (i >= size) {
                imageViews.get(i).setVisibility(View.INVISIBLE);
                continue;
            }
            FrescoImageView imageView = imageViews.get(i);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageUrl(card.bItems.get(i).img);
            imageView.setTag(card.bItems.get(i));
        }
        title.bind(card, mBabelStatics);
    }
}
