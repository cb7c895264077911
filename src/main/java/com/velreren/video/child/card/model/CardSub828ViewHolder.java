/*
 * Binds a card's bItems onto a fixed grid of ten PadBItemView slots under a PadCardTitle header.
 * The constructor looks up the slots in order, sends their clicks and long-clicks to this holder,
 * and has each slot size itself once. bindView then fills slot i with item i and hides any slot
 * past the end of the list. The holder asks for lifecycle observation but does nothing on attach
 * or detach, and passes clicks unchanged to the base class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 828,mLayoutId = 2131558789)
public class CardSub828ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    /**
     * Slot order here is the index order bindView uses: item_1_view receives bItems[0] and
     * item_10_view receives bItems[9].
     */
    List<PadBItemView> itemViews;
    PadCardTitle titleView;

    public CardSub828ViewHolder(Context context, View view) {
        super(context,view);

        itemViews = new ArrayList<>();
        itemViews.add((PadBItemView) view.findViewById(R.id.item_1_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_2_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_3_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_4_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_5_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_6_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_7_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_8_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_9_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_10_view));
        titleView = (PadCardTitle) view.findViewById(R.id.title_view);
        // Every slot sends clicks and long-clicks to this holder, which passes them unchanged to
        // the base class.
        for (PadBItemView bItemView : itemViews) {
            bItemView.setOnClickListener(this);
            bItemView.setOnLongClickListener(this);
        }
        initItemViews(view);
    }

    /**
     * Runs once from the constructor, before any data is bound, and asks each slot to recompute
     * its own size; the view argument is not read.
     */
    private void initItemViews(View view) {
        int len = itemViews.size();
        for (int i = 0; i < len; i++) {
            itemViews.get(i).updateLayoutSize();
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
            for (PadBItemView item : itemViews) {
                item.hideImage();
            }
        }
    }

    @Override
    public void bindView(Card card, int mPosition) {
        super.bindView(card,mPosition);
        // A null bItems counts as an empty list, so every slot is hidden while the title is still
        // bound.
        List<_B> items = card.bItems;
        int size = 0;
        if (items != null) {
            size = items.size();
        }
        int len = itemViews.size();
        for (int i = 0; i < len; i++) {
            // Example: with 4 items, slots 0 to 3 are shown and bound and slots 4 to 9 become
            // GONE; with more than 10 items the extra items are never shown.
            if (i >= size) {
                itemViews.get(i).setVisibility(View.GONE);
            } else {
                itemViews.get(i).setVisibility(View.VISIBLE);
                // Each visible slot gets its item as its tag, then the holder's mBabelStatics,
                // then the item data; a recycled holder overwrites all three on every shown slot.
                itemViews.get(i).setTag(card.bItems.get(i));
                itemViews.get(i).setStatics(mBabelStatics);
                itemViews.get(i).bind(card.bItems.get(i));
            }
        }
        // The title binds from the whole card, whatever the number of items.
        titleView.bind(card,mBabelStatics);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
