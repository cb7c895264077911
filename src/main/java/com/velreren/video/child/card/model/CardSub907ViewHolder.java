/*
 * Binds a card to a fixed grid of six PhoneBItemView slots and a title. The slots are looked up
 * and wired to the holder's click handlers once, in the constructor. bindView fills the first
 * slots with the card's items in order and hides the rest, and sendItemPingback calls hideImage on
 * all six.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mLayoutId = 2131558810, mType = 907)
    public class CardSub907ViewHolder extends BaseNewViewHolder<Card> {

        List<PhoneBItemView> itemViews;
        PhoneCardTitle titleView;

        public CardSub907ViewHolder(Context context, View itemView) {
            super(context, itemView);
            itemViews = new ArrayList<>();
            // Slot order here is the order in which items are assigned, so items 0 to 5 land in
            // these views in this sequence.
            itemViews.add((PhoneBItemView) itemView.findViewById(2131362059));
            itemViews.add((PhoneBItemView) itemView.findViewById(2131362063));
            itemViews.add((PhoneBItemView) itemView.findViewById(2131362065));
            itemViews.add((PhoneBItemView) itemView.findViewById(2131362066));
            itemViews.add((PhoneBItemView) itemView.findViewById(2131362067));
            itemViews.add((PhoneBItemView) itemView.findViewById(2131362069));
            titleView = (PhoneCardTitle) itemView.findViewById(2131362770);
            for (PhoneBItemView i : itemViews) {
                i.setOnClickListener(this::onClick);
                i.setOnLongClickListener(this::onLongClick);
            }
            initItems(itemView);
        }

        private void initItems(View itemView) {
            for (int i = 0, len = itemViews.size(); i < len; i++) {
                // Each slot's layout is refreshed once at creation, not on every bind.
                itemViews.get(i).refreshLayout();
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            return super.onLongClick(v);
        }

        @Override
        public void sendItemPingback() {
            if (itemViews != null) {
                // This applies to every slot, including slots hidden by the last bind.
                for (PhoneBItemView item : itemViews) {
                    item.hideImage();
                }
            }
        }

        @Override
        public void bindView(Card data, int position) {
            super.bindView(data, position);
            // With no item list every slot is hidden, and with more than six items the extras are
            // not shown. For example, four items fill slots 0 to 3 and hide slots 4 and 5.
            int dataCount = data.bItems != null ? data.bItems.size() : 0;
            int count = itemViews.size();
            for (int i = 0; i < count; i++) {
                if (i >= dataCount) {
                    itemViews.get(i).setVisibility(View.GONE);
                } else {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    itemViews.get(i).setTag(data.bItems.get(i));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(data.bItems.get(i));
                }
            }
            titleView.bind(data, mBabelStatics);
        }


    }
