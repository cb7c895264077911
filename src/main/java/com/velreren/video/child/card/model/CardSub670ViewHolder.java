/*
 * Shows up to four benefit items in fixed square slots, plus a title taken from the card's top
 * banner. The constructor sizes the slots from the screen's card height and routes clicks on the
 * slots and the title to the base handler. bindView fills the slots in order, hides unused ones
 * and stores each item in its view's tag.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.BenefitsItemView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.log5.ListUtils;
import app.util6.ScreenUtils;

@ViewHolder(mLayoutId = 2131558759, mType = 670)
public class CardSub670ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * The four slots in layout order; item i always goes to slot i.
     */
    List<BenefitsItemView> benefitItems;

    FontTextView titleView;

    public CardSub670ViewHolder(Context context, View itemView) {
        super(context, itemView);

        benefitItems = new ArrayList<>();
        benefitItems.add(itemView.findViewById(R.id.benefit_1));
        benefitItems.add(itemView.findViewById(R.id.benefit_2));
        benefitItems.add(itemView.findViewById(R.id.benefit_3));
        benefitItems.add(itemView.findViewById(R.id.benefit_4));

        titleView = itemView.findViewById(R.id.title_view);

        for (BenefitsItemView itemView1: benefitItems) {
            itemView1.setOnClickListener(this::onClick);
        }

        titleView.setOnClickListener(this::onClick);

        sizeItems();
    }

    private void bindItems(Card card) {
        // Copies the items into a fresh list so that a null list counts as empty; items past the
        // fourth are not shown.
        List<_B> items = new ArrayList<>();
        if (card.bItems != null) {
            items.addAll(card.bItems);
        }

        int itemSize = items.size();
        int avSize = benefitItems.size();

        for (int i = 0; i < avSize; i++) {
            if (i >= itemSize) {
                benefitItems.get(i).setVisibility(View.GONE);
            } else {
                benefitItems.get(i).setVisibility(View.VISIBLE);
                benefitItems.get(i).setTag(items.get(i));
                // Each slot gets the holder's statistics object before its item is bound.
                benefitItems.get(i).setStatics(mBabelStatics);

                benefitItems.get(i).bindItem(items.get(i));
            }
        }

        if (card.top_banner != null) {
            titleView.setVisibility(View.VISIBLE);
            String title = card.top_banner.card_name;
            // Removes every "❯" character from the banner name before it is shown.
            if (title != null && title.contains("❯")) {
                title = title.replace("❯", "");
            }
            titleView.setText(title);
            if (!ListUtils.isEmpty(card.top_banner.item_list)) {
                // The first banner item becomes the title's click target. An empty list clears the
                // tag.
                titleView.setTag(card.top_banner.item_list.get(0));
            } else {
                titleView.setTag(null);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Every slot gets the same square side: twice the card height less four dimension terms (one
     * of them counted twice), halved. With card height 300 and terms totalling 80, each side is
     * (600 - 80) / 2 = 260.
     */
    private void sizeItems() {
        for (BenefitsItemView itemView : benefitItems) {
            int width = ScreenUtils.getInstance().getCardHeight() * 2 - mContext.getResources().getDimensionPixelOffset(2131165511)
                    - mContext.getResources().getDimensionPixelOffset(2131165773)
                    - mContext.getResources().getDimensionPixelOffset(2131165713) * 2
                    - mContext.getResources().getDimensionPixelOffset(2131165465);

            width = width / 2;

            itemView.resize(width, width);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        // A null card leaves the views as they were after the base bind.
        if (card == null) return;
        bindItems(card);
    }
}
