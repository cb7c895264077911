/*
 * Shows one clickable image taken from the first item of a card. When there is no card or no
 * items, the image is made invisible rather than gone, so it keeps its space in the layout.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.basecore.card.model.Card;

import app.log5.ListUtils;

@ViewHolder(mType = 948, mLayoutId = 2131558835)
public class CardSub948ViewHolder extends BaseNewViewHolder<Card> {
    FrescoImageView imageView;

    public CardSub948ViewHolder(Context context, View view) {
        super(context, view);
        imageView = (FrescoImageView) view.findViewById(2131368445);
        imageView.setOnClickListener(this::onClick);
        reapplyLayoutParams(view);
    }

    private void reapplyLayoutParams(View view) {
        // re-apply the current LayoutParams
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Setting the same params object again asks for a new layout of the root view without
        // changing any size.
        view.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void bindView(Card data, int position) {
        super.bindView(data, position);
        // With no items the image is hidden and its tag cleared.
        if (data != null && !ListUtils.isEmpty(data.bItems)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageUrl(data.bItems.get(0).img);
            // The first item is stored as the tag, replacing any item from a previously bound
            // card.
            imageView.setTag(data.bItems.get(0));
        } else {
            imageView.setVisibility(View.INVISIBLE);
            imageView.setTag(null);
        }
    }
}
