/*
 * Binds a type 502 card to a single image: the first item of the card's item list supplies the
 * image URL. The image view carries that item as its tag and as its pingback source, so clicks and
 * visibility pingbacks go through the base holder with it.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.card_sub_502_layout, mType = {502})
public class CardSub502ViewHolder extends BaseNewViewHolder<Card> {
    FrescoImageView imageView;

    public CardSub502ViewHolder(Context context, View root) {
        super(context, root);
        imageView = (FrescoImageView) root.findViewById(R.id.img);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void sendItemPingback() {
        if (imageView != null) imageView.sendPingbackIfVisible(4);
    }

    @Override
    public void bindView(Card bean, int position) {
        super.bindView(bean, position);
        List<_B> items = bean.bItems;
        // Only the first item is used. An empty list or an empty image string returns without
        // touching the view, so a recycled holder keeps showing whatever image it had before.
        if (items == null || items.size() == 0) {
            return;
        }
        _B item;
        item = items.get(0);
        if (!TextUtils.isEmpty(item.img)) {
            imageView.setTag(item);
            imageView.bindPingbackTag(item,mBabelStatics);
            imageView.setImageUrl(item.img);
        }

    }
}
