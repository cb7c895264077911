/*
 * Shows the first item of a card as one image inside a root view that is fixed at two rows tall,
 * and stores that item as the image's tag. The constructor finds the image, makes this holder its
 * click listener and sizes the root once, before any bind. bindView then replaces the image and
 * the tag for each card.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.log5.ListUtils;

import app.util6.ScreenUtils;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mType = 673, mLayoutId = R.layout.card_model_673_layout)
public class CardSub673ViewHolder extends BaseNewViewHolder<Card> {
    FrescoImageView showMoreView; // bound by the view binding; the holder finds its own views
    FrescoImageView image;

    public CardSub673ViewHolder(Context context, View rootView) {
        super(context, rootView);
        image = rootView.findViewById(R.id.item);
        image.setOnClickListener(this);
        adjustLayoutParams(rootView);
    }

    private void adjustLayoutParams(View rootView) {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // The height is twice the shared row height, so a row height of 180 px gives 360 px; the
        // width follows the content.
        layoutParams.height = ScreenUtils.getInstance().getRowHeight() * 2;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);
        // A null card or empty item list shows only the placeholder and clears the tag.
        if (card != null && !ListUtils.isEmpty(card.bItems)) {
            // Only the first item is used, and any further items in the card are ignored.
            image.setImageUrlWithPlaceholder(card.bItems.get(0).img, R.drawable.acu);
            image.setTag(card.bItems.get(0));
        } else {
            // Holders are reused, so clearing both the image and the tag here stops an earlier
            // card's picture and item from staying on screen.
            image.setImageUrlWithPlaceholder("", R.drawable.acu);
            image.setTag(null);
        }
    }
}
