/*
 * Shows the first of a card's bItems as a large cover image and spreads the items after it over
 * six PadBItemView slots. The constructor collects the slots, the cover and the footer. It sends
 * slot clicks, slot long-clicks and footer clicks to this holder, and has each slot size itself
 * once. bindView sets the cover URL from item 0, then maps item i+1 to slot i and hides slots that
 * have no item. Clicks pass unchanged to the base class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadBItemView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mType = 830,mLayoutId = 2131558790)
public class CardSub830ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    /**
     * Slot i shows bItems[i+1] because index 0 is used for the cover, so the six slots cover items
     * 1 through 6.
     */
    List<PadBItemView> itemViews;
    FrescoImageView coverImage;
    FrameLayout footerLayout;

    public CardSub830ViewHolder(Context context,  View view) {
        super(context,view);

        itemViews = new ArrayList<>();
        itemViews.add((PadBItemView) view.findViewById(R.id.item_1_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_2_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_3_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_4_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_5_view));
        itemViews.add((PadBItemView) view.findViewById(R.id.item_6_view));
        footerLayout = (FrameLayout) view.findViewById(R.id.footer_layout);
        coverImage = (FrescoImageView) view.findViewById(R.id.cover_view);

        for (PadBItemView bItemView : itemViews) {
            bItemView.setOnClickListener(this);
            bItemView.setOnLongClickListener(this);
        }
        // The footer forwards clicks the same way the slots do, but it gets no long-click
        // listener.
        footerLayout.setOnClickListener(this);
        initItemViews(view);
    }

    /**
     * Called once from the constructor so that every slot recomputes its size before the first
     * bind; the view argument is not read.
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

        // A null card or a null item list returns early, so the cover and the slots stay exactly
        // as the previous bind left them.
        if(card == null || card.bItems == null) {
            return;
        }
        int size = card.bItems.size();
        if(size > 0) {
            String imgUrl = card.bItems.get(0).img;
            coverImage.setImageUrl(imgUrl);
        }

        // With an empty list the cover keeps its old image and every slot is hidden.
        if(size < 1) {
            for(PadBItemView item : itemViews) {
                item.setVisibility(View.GONE);
            }
        } else {
            // the first item is shown as the cover, the rest fill the item views
            int len = itemViews.size();
            for (int i = 0; i < len; i++) {
                // Example: with 4 items, item 0 is the cover and slots 0 to 2 show items 1 to 3;
                // slots 3 to 5 are GONE because i+1 is 4 or more.
                if (i+1 >= size) {
                    itemViews.get(i).setVisibility(View.GONE);
                } else {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    // The tag, the statistics and the data all use the shifted index, so the tag
                    // of slot i is bItems[i+1], not bItems[i].
                    itemViews.get(i).setTag(card.bItems.get(i+1));
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(card.bItems.get(i+1));
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
