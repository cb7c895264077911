/*
 * Shows a card as a single clickable image taken from the first entry of bItems, and hides the
 * image when there is nothing to show.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import app.log5.ListUtils;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mLayoutId = R.layout.card_sub_848, mType = 848)
public class CardSub848ViewHolder extends BaseNewViewHolder<Card> {
    FrescoImageView showMoreView; // bound by the view binding; the holder finds its own views
    FrescoImageView imageView;

    public CardSub848ViewHolder(Context context, View rootView) {
        super(context, rootView);
        // Only the image view is looked up; its clicks go to the holder's onClick.
        imageView = rootView.findViewById(R.id.iv_growth);
        imageView.setOnClickListener(this::onClick);
        resetLayoutParams(rootView);
    }

    private void resetLayoutParams(View rootView) {
        // Reassigning the root's existing layout params changes no value but makes the view
        // request a new layout.
        rootView.setLayoutParams(rootView.getLayoutParams());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void bindView(Card data, int position) {
        super.bindView(data, position);
        // With no items the image is hidden and its tag cleared.
        if (data == null || ListUtils.isEmpty(data.bItems)) {
            imageView.setTag(null);
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // Only the first item is used, and any further entries are ignored. The placeholder shows
        // until the image loads.
        imageView.setImageUrlWithPlaceholder(data.bItems.get(0).img, R.drawable.placeholder);
        imageView.setTag(data.bItems.get(0));
    }
}
