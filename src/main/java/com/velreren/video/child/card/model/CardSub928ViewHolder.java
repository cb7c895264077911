/*
 * Binds a card's item list into nine fixed item slots and a title view. The constructor finds the
 * nine slot views and sends their clicks and long clicks to this holder's handlers, which pass
 * them to the base class. It then refreshes each slot's layout once. On each bind, slot i shows
 * item i while the card has that many items, and the remaining slots are hidden. Items past the
 * ninth are never shown.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.card_sub_9_2_8, mType = 928)
public class CardSub928ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    PhoneCardTitle titleView;
    /**
     * Kept in layout order: the slot at index i is always bound to bItems.get(i).
     */
    List<PhoneBItemView> itemViews;


    public CardSub928ViewHolder(Context context, View itemView) {
        super(context, itemView);

        itemViews = new ArrayList<>();
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_1));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_2));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_3));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_4));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_5));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_6));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_7));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_8));
        itemViews.add((PhoneBItemView) itemView.findViewById(R.id.item_view_9));

        titleView = (PhoneCardTitle) itemView.findViewById(R.id.card_title);

        for (PhoneBItemView itemView1 : itemViews) {
            // Both handlers in this class only call the base implementation, so per-slot click
            // handling comes from BaseNewViewHolder, which reads the tag set in bindView.
            itemView1.setOnClickListener(this::onClick);
            itemView1.setOnLongClickListener(this::onLongClick);
        }
        // Runs after the listeners are attached, so each slot is already wired when its layout is
        // refreshed.
        initItemViews(itemView);
    }

    private void initItemViews(View itemView) {
        final int itemViewSize = itemViews.size();
        for (int i = 0; i < itemViewSize; i++) {
            itemViews.get(i).refreshLayout();
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onViewAttachedToWindow() {
    }

    @Override
    public void onViewDetachedFromWindow() {
    }

    @Override
    public void sendItemPingback() {
        // Calls hideImage on every slot, whether or not it is currently visible.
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
        // A null item list counts as zero items, so every slot is hidden. For example, 4 items
        // show slots 0–3 and hide slots 4–8 with GONE, so they take no space.
        int albumSize = items != null ? items.size() : 0;
        final int itemViewSize = itemViews.size();
        for (int i = 0; i < itemViewSize; i++) {
            if (i >= albumSize) {
                itemViews.get(i).setVisibility(View.GONE);
            } else {
                itemViews.get(i).setVisibility(View.VISIBLE);
                // Reads card.bItems directly. When albumSize is above zero, items is that same
                // list, so the index is in range.
                itemViews.get(i).setTag(card.bItems.get(i));
                itemViews.get(i).setStatics(mBabelStatics);
                itemViews.get(i).bind(card.bItems.get(i));
            }
        }

        // The title is bound after the slots on every call, even when all slots are hidden.
        titleView.bind(card, mBabelStatics);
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
    public void onStop() {
        super.onStop();
    }
}
