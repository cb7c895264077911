/*
 * Shows up to four merchandise items from a card's bItems, each in a PadMerchItemView, and sends
 * its own pingbacks for them. bindView binds item i into view i, tags the view with that item and
 * makes views with no item INVISIBLE. When the holder is attached, every visible view reports a
 * show event once. A click sends a click pingback and writes block and rseat entries on the item's
 * click event before the base class handles it. The show and click block names use the same
 * format, built from the item's tabCode and goodsId.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.score.view.PadMerchItemView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 835,mLayoutId = 2131559975)
public class CardSub835ViewHolder  extends BaseNewViewHolder<Card> implements AttachListener {
    /**
     * Four views; view i holds bItems[i] and carries it as its tag.
     */
    List<PadMerchItemView> merchItemViews;

    public CardSub835ViewHolder(Context context, View view) {
        super(context, view);

        merchItemViews = new ArrayList<>();
        merchItemViews.add((PadMerchItemView) view.findViewById(R.id.merch_item_1_view));
        merchItemViews.add((PadMerchItemView) view.findViewById(R.id.merch_item_2_view));
        merchItemViews.add((PadMerchItemView) view.findViewById(R.id.merch_item_3_view));
        merchItemViews.add((PadMerchItemView) view.findViewById(R.id.merch_item_4_view));
        for(PadMerchItemView itemView : merchItemViews) {
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Marks an item as shown by writing hasShown=true into the item itself, so the show pingback
     * goes out once per item object, even across detach, reattach and rebinds of the same data.
     */
    private void reportItemShown(PadMerchItemView merchItemView) {
        if(merchItemView.getTag() instanceof _B) {
            _B bItem = (_B)merchItemView.getTag();
            boolean hasShown = "true".equals(bItem.getStrOtherInfo("hasShown"));
            if(!hasShown) {
                // Example: tabCode "a" and goodsId "42" give the block "goods_a_42".
                String block = "goods_" + bItem.getStrOtherInfo("tabCode") + "_" + bItem.getStrOtherInfo("goodsId");
                PingbackHelper.sendBlock(mBabelStatics,block);
                bItem.putStrOtherInfo("hasShown","true");
            }
        }
    }

    @Override
    protected boolean needCustomClickPingback() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only a view tagged with an item that has both click_event and eventStatistics gets the
        // pingback and the localOther entries; any other click goes straight to the base class.
        if(v.getTag() instanceof _B) {
            _B bItem = (_B) v.getTag();
            if(bItem.click_event != null && bItem.click_event.eventStatistics != null) {
                String block = "goods_" + bItem.getStrOtherInfo("tabCode") + "_" + bItem.getStrOtherInfo("goodsId");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,block,"click"));

                // localOther is created when needed so the block and rseat puts below never hit a
                // null map; both entries are written before super.onClick runs.
                if (bItem.click_event.localOther == null)
                    bItem.click_event.localOther = new HashMap<>();
                bItem.click_event.localOther.put("block", block);
                bItem.click_event.localOther.put("rseat", "click");
            }
        }
        super.onClick(v);
    }

    @Override
    public void onViewAttachedToWindow() {
        // Only VISIBLE views report, so INVISIBLE views with no item in the current bind are
        // skipped.
        for(PadMerchItemView merchItemView : merchItemViews) {
            if(merchItemView.getVisibility() == View.VISIBLE) {
                reportItemShown(merchItemView);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);
        // A null list hides the whole card view; a later bind that has items makes it visible
        // again.
        if (card.bItems == null) {
            itemView.setVisibility(View.GONE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        int size = card.bItems.size();
        int len = merchItemViews.size();
        for (int i = 0; i < len; i++) {
            // Views with no item are set to INVISIBLE rather than GONE, so they still take up
            // space. Example: 2 items show views 0 and 1 and leave views 2 and 3 as blank space.
            if (i >= size) {
                merchItemViews.get(i).setVisibility(View.INVISIBLE);
            } else {
                PadMerchItemView merchItemView = merchItemViews.get(i);
                merchItemView.setVisibility(View.VISIBLE);
                merchItemView.bindItem(card.bItems.get(i));
                merchItemView.setTag(card.bItems.get(i));
            }
        }
    }
}
