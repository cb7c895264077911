/*
 * Binds a card that shows its first item's image on a cover view and hands the whole card and
 * statistics to a title widget; a card with no items hides the whole view.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitle;

import org.velreren.basecore.card.model.Card;

import app.log5.ListUtils;

@ViewHolder(mType = 817, mLayoutId = R.layout.card_sub_817)
public class CardSub817ViewHolder extends BaseNewViewHolder<Card> {

    FrescoImageView coverImage;
    PadCardTitle titleView;
    public CardSub817ViewHolder(Context context, View convertView) {
        super(context, convertView);
        coverImage = convertView.findViewById(R.id.kt_bg);
        titleView = convertView.findViewById(R.id.title);
        // The cover is the only click target, and its tag holds the first item set in bindView.
        coverImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All click handling is left to the base class.
        super.onClick(v);
    }

    @Override
    public void bindView(Card entity, int position) {
        super.bindView(entity, position);
        if(ListUtils.isEmpty(entity.bItems)){
            // If the list is empty, the view is hidden until a later bind has items.
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        coverImage.setTag(entity.bItems.get(0));
        // Only the first item is shown; further items are ignored here.
        coverImage.setImageUrl(entity.bItems.get(0).img);
        titleView.bind(entity, mBabelStatics);
    }
}
