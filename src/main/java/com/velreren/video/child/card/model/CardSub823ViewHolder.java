/*
 * Shows a card of type 823 as a title, up to eight images and a container that is shown only when
 * there are more than four items. bindView hides the card when it has no items. bindImages then
 * sets the container's visibility and fills the images by index from bItems.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitle;

import app.log5.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mLayoutId = R.layout.card_layout_sub_823, mType = 823)
public class CardSub823ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * Eight image slots in a fixed order; slot i shows bItems[i] when that item exists.
     */
    List<FrescoImageView> imageViews;
    PadCardTitle title;
    LinearLayout expandContainer;

    public CardSub823ViewHolder(Context context, View itemView) {
        super(context, itemView);
        imageViews = new ArrayList<>();
        imageViews.add(itemView.findViewById(R.id.img1));
        imageViews.add(itemView.findViewById(R.id.img2));
        imageViews.add(itemView.findViewById(R.id.img3));
        imageViews.add(itemView.findViewById(R.id.card_layout_sub_823_item4));
        imageViews.add(itemView.findViewById(R.id.card_layout_sub_823_item5));
        imageViews.add(itemView.findViewById(R.id.card_layout_sub_823_item6));
        imageViews.add(itemView.findViewById(R.id.card_layout_sub_823_item7));
        imageViews.add(itemView.findViewById(R.id.card_layout_sub_823_item8));
        title = itemView.findViewById(R.id.cardTitleView);
        expandContainer = itemView.findViewById(R.id.card_layout_sub_823_imgcon);
        // Every image tap goes to the base holder's click handler, and the bound item is kept as
        // the view's tag.
        for (FrescoImageView item : imageViews) {
            item.setOnClickListener(this::onClick);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void bindView(Card card, int rowPos) {
        super.bindView(card, rowPos);
        if (ListUtils.isEmpty(card.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        bindImages(card);
    }

    private void bindImages(Card card) {
        // bItems is non-empty here because bindView returns before this call when the list is
        // empty.
        int size = card.bItems.size();
        // With four items or fewer the container is GONE. With six items it is VISIBLE, images 0
        // to 5 load and images 6 and 7 stay INVISIBLE. Items past the eighth are ignored.
        if (size <= 4) {
            expandContainer.setVisibility(View.GONE);
        } else {
            expandContainer.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < imageViews.size(); i++) {
            if (i >= size) {
                imageViews.get(i).setVisibility(View.INVISIBLE);
                continue;
            }
            imageViews.get(i).setVisibility(View.VISIBLE);
            imageViews.get(i).setImageUrl(card.bItems.get(i).img);
            imageViews.get(i).setTag(card.bItems.get(i));
        }
        title.bind(card, mBabelStatics);
    }
}
