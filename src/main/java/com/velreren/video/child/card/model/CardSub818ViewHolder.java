/*
 * Binds a card of type 818 into four fixed PadBItemView slots and a title. The constructor
 * collects the slots in a fixed order, sends their taps and long taps to the base holder's
 * handlers, and sizes each slot once. bindView then fills the slots by index from the card's
 * bItems and hides the slots left over. The holder asks for a lifecycle observer and implements
 * AttachListener, but its attach and detach callbacks do nothing.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.card_layout_sub_818, mType = 818)
public class CardSub818ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    List<PadBItemView> items;
    PadCardTitle title;

    public CardSub818ViewHolder(Context context, View itemView) {
        super(context, itemView);
        items = new ArrayList<>();
        // The order of this list decides which item each slot shows: bItems[0] goes to the first
        // view added here and bItems[3] to the last, whatever the ids' numbering.
        items.add((PadBItemView) itemView.findViewById(R.id.cardSub818VIPItem2));
        items.add((PadBItemView) itemView.findViewById(R.id.cardSub818VIPItem3));
        items.add((PadBItemView) itemView.findViewById(R.id.cardSub818HfmItem));
        items.add((PadBItemView) itemView.findViewById(R.id.cardSub818VIPItem1));
        title = itemView.findViewById(R.id.cardTitleView);
        for (PadBItemView item : items) {
            item.setOnClickListener(this::onClick);
            item.setOnLongClickListener(this::onLongClick);
        }
        initItemViews();
    }

    /**
     * Runs once from the constructor, after the slots are collected, so the sizing is not redone
     * on each bind.
     */
    private void initItemViews() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).updateLayoutSize();
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void sendItemPingback() {
        if (items != null) {
            for (PadBItemView item : items) {
                item.hideImage();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow() {
    }

    @Override
    public void onViewDetachedFromWindow() {
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void bindView(Card card, int rowPos) {
        super.bindView(card, rowPos);
        //解析card
        List<_B> dataList = card.bItems;
        // A null item list counts as zero, so every slot is hidden while the title still binds.
        // With two items, slots 0 and 1 show and slots 2 and 3 are GONE; items past the fourth are
        // ignored.
        int len = dataList != null ? card.bItems.size() : 0;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (i >= len) {
                items.get(i).setVisibility(View.GONE);
                continue;
            }
            items.get(i).setVisibility(View.VISIBLE);
            items.get(i).setTag(card.bItems.get(i));
            items.get(i).setStatics(mBabelStatics);
            items.get(i).bind(card.bItems.get(i));
        }
        title.bind(card, mBabelStatics);
    }
}
