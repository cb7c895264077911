/*
 * Binds up to four items into slots laid over a card background image, plus a title. The
 * constructor wires the slots' clicks to this holder, refreshes their layouts and posts a task
 * that sizes the background to the measured content height. On each bind, slot i shows item i or
 * is hidden. Every shown slot gets a title color from the card's "card_name_color" value. The
 * background image URL comes from "card_bg_phone".
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.card_sub_9_3_9, mType = 939)
public class CardSub939ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    List<PhoneBItemView> itemViews;
    PhoneCardTitle titleView;
    RelativeLayout contentLayout;
    /**
     * Sized only by the task posted in initItemViews; bindView only changes its image.
     */
    FrescoImageView backgroundImage;


    public CardSub939ViewHolder(Context context, View itemView) {
        super(context, itemView);
        itemViews = new ArrayList<>();
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_1));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_2));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_3));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_4));

        titleView = (PhoneCardTitle) itemView.findViewById(R.id.card_title);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.bg_content_layout);
        // Looked up with an R class from a different package than the other views.
        backgroundImage = (FrescoImageView) itemView.findViewById(com.iqiyi.video.adview.R.id.card_background);

        for (PhoneBItemView itemView1 : itemViews) {
            itemView1.setOnClickListener(this::onClick);
            itemView1.setOnLongClickListener(this::onLongClick);
        }
        // Runs after the listeners are attached. The background-sizing task is queued at this
        // point.
        initItemViews(itemView);
    }

    private void initItemViews(View itemView) {
        final int itemViewSize = itemViews.size();
        for (int i = 0; i < itemViewSize; i++) {
            itemViews.get(i).refreshLayout();
        }
        // Match the background height to the measured content height after layout.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                layoutParams.height = contentLayout.getMeasuredHeight();
                backgroundImage.setLayoutParams(layoutParams);

            }
        });
    }


    @Override
    public void onViewAttachedToWindow() {
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void sendItemPingback() {
        // Calls hideImage on every slot, whether or not it is shown.
        if (itemViews != null) {
            for (PhoneBItemView itemView : itemViews) {
                itemView.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        List<_B> items = null;
        if (card.bItems != null) {
            items = card.bItems;
        }
        // A null item list counts as zero items, so all four slots are hidden. For example, 2
        // items show slots 0–1 and hide slots 2–3 with GONE.
        int albumSize = items != null ? items.size() : 0;
        final int itemViewSize = itemViews.size();
        for (int i = 0; i < itemViewSize; i++) {
            if (i >= albumSize) {
                itemViews.get(i).setVisibility(View.GONE);
            } else {
                itemViews.get(i).setVisibility(View.VISIBLE);
                itemViews.get(i).setTag(card.bItems.get(i));
                itemViews.get(i).setStatics(mBabelStatics);
                itemViews.get(i).bind(card.bItems.get(i));
                // card_name_color defaults to "#67251B"; an unparsable value also
                // falls back to that default.
                int titleColor;
                try {
                    // The color is parsed again for each shown slot, and every slot gets the same
                    // color from the card.
                    titleColor = Color.parseColor(card.getOtherStr("card_name_color", "#67251B"));
                } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    titleColor = Color.parseColor("#67251B");
                }
                itemViews.get(i).setTitleColor(titleColor);
            }
        }

        // The title is bound after the slots on every call, using bindCard with the flag set to
        // true.
        titleView.bindCard(card, mBabelStatics, true);
        // Falls back to an empty URL when the card has no "card_bg_phone" value.
        backgroundImage.setImageUrl(card.getOtherStr("card_bg_phone", ""));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }
}
