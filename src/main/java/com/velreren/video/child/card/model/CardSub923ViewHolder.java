/*
 * Shows up to four images from a card's items with a title and a "more" area. bindView hides the
 * row when the card has no items and otherwise calls bindItems. bindItems fills the image slots in
 * order and tags each with its item for the base onClick. It leaves unused slots INVISIBLE so the
 * layout keeps its shape.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneCardTitle;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558822 ,mType = 923)
public class CardSub923ViewHolder extends BaseNewViewHolder<Card> {
    List<FrescoImageView> imageViews;
    PhoneCardTitle title;
    LinearLayout moreLayout;
    public CardSub923ViewHolder(Context context, View rootView) {
        super(context, rootView);
        imageViews = new ArrayList<>();
        imageViews.add((FrescoImageView) rootView.findViewById(R.id.img1));
        imageViews.add((FrescoImageView) rootView.findViewById(R.id.img2));
        imageViews.add((FrescoImageView) rootView.findViewById(R.id.img3));
        imageViews.add((FrescoImageView) rootView.findViewById(R.id.img4));
        title = (PhoneCardTitle) rootView.findViewById(R.id.title);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_more);

        for (FrescoImageView view : imageViews) {
            view.setOnClickListener(this::onClick);
        }
    }

    private void bindItems(Card card) {
        final int count = card.bItems.size();
        // The more area is shown only with at least three items; with two or fewer it is GONE.
        if (count <= 2) {
            moreLayout.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
        }
        // With three items, slots one to three are bound and slot four becomes INVISIBLE; items
        // beyond the fourth are never shown.
        for (int i = 0; i < imageViews.size(); i++) {
            if (i >= count) {
                imageViews.get(i).setVisibility(View.INVISIBLE);
            } else {
                imageViews.get(i).setVisibility(View.VISIBLE);
                imageViews.get(i).setImageUrl(card.bItems.get(i).img);
                imageViews.get(i).setTag(card.bItems.get(i));
            }
        }
        title.bind(card, mBabelStatics);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // bindItems reads card.bItems without a check of its own, so this empty check has to come
        // first.
        if (ListUtils.isEmpty(data.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        bindItems(data);
    }
}
