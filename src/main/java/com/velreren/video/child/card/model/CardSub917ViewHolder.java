/*
 * Binds a single-image card from the first entry in the card's item list. That entry supplies the
 * image URL and is stored as the image view's tag, so the inherited click handling can tell which
 * item was tapped. A card with no items collapses the whole row; otherwise the title widget is
 * bound with the card and the holder's statistics object.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneCardTitle;

import org.velreren.basecore.card.model.Card;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558817 ,mType = 917)
public class CardSub917ViewHolder extends BaseNewViewHolder<Card> {
    FrescoImageView imageView;
    PhoneCardTitle title;
    public CardSub917ViewHolder(Context context, View rootView) {
        super(context, rootView);
        imageView = (FrescoImageView) rootView.findViewById(R.id.iv_image);
        title = (PhoneCardTitle) rootView.findViewById(R.id.title);
        imageView.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // A recycled holder that hid an empty card is set back to VISIBLE for the next one.
        if (ListUtils.isEmpty(data.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // onClick receives only the view, so the tag is how the tapped item travels with the
        // click.
        imageView.setTag(data.bItems.get(0));
        imageView.setImageUrl(data.bItems.get(0).img);
        title.bind(data, mBabelStatics);
    }
}
