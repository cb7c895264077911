/*
 * Shows up to four merchandise items in two rows and sends show and click statistics for each
 * item. On bind, each slot gets its item as its view tag, and an empty slot's tag is cleared. The
 * click and show pingback code only acts on views whose tag is an item. The click and show
 * pingbacks use the same block name, "goods_" + tabCode + "_" + goodsId. The show pingback is sent
 * when the holder is attached to the window, and it is sent only once per item because a
 * "hasShown" flag is stored on the item itself.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.score.view.PhoneMerchItemView;

import app.pingback3.PingbackHelper;

import java.util.HashMap;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.card_sub_9_3_5, mType = 935)
public class CardSub935ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    PhoneMerchItemView firstItemView;
    PhoneMerchItemView secondItemView;
    PhoneMerchItemView thirdItemView;
    PhoneMerchItemView fourthItemView;
    /**
     * Holds the third and fourth slots as a second row, so the whole row can be removed when there
     * are two or fewer items.
     */
    View moreItemsContainer;


    public CardSub935ViewHolder(Context context, View itemView) {
        super(context, itemView);
        firstItemView = itemView.findViewById(R.id.merch_item_1);
        secondItemView = itemView.findViewById(R.id.merch_item_2);
        thirdItemView = itemView.findViewById(R.id.merch_item_3);
        fourthItemView = itemView.findViewById(R.id.merch_item_4);
        moreItemsContainer = itemView.findViewById(R.id.item_view_3_4_container);
        // Only click listeners are set, so a long click on a slot gets no handling from this
        // holder.
        firstItemView.setOnClickListener(this::onClick);
        secondItemView.setOnClickListener(this::onClick);
        thirdItemView.setOnClickListener(this::onClick);
        fourthItemView.setOnClickListener(this::onClick);
    }

    @Override
    protected boolean needCustomClickPingback() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // A slot with no item has a null tag, so it fails this check and goes straight to the base
        // handler.
        if (v.getTag() instanceof _B) {
            _B cardItem = (_B) v.getTag();
            // The pingback is sent and the block and rseat values are recorded only when the item
            // has click statistics.
            if (cardItem != null && cardItem.click_event != null && cardItem.click_event.eventStatistics != null) {
                String blockName = "goods_" + cardItem.getStrOtherInfo("tabCode") + "_" + cardItem.getStrOtherInfo("goodsId");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, blockName, "click"));
                // Creates the map when needed, so the puts below cannot fail on an item without
                // one.
                if (cardItem.click_event.localOther == null) {
                    cardItem.click_event.localOther = new HashMap<>();
                }
                // Written before super.onClick so the base click handling sees the block and rseat
                // values for this click.
                cardItem.click_event.localOther.put("block", blockName);
                cardItem.click_event.localOther.put("rseat", "click");
            }
        }
        super.onClick(v);
    }

    @Override
    public void onViewAttachedToWindow() {
        // Slots without an item tag are skipped inside reportItemShown, so an empty slot sends
        // nothing.
        reportItemShown(firstItemView);
        reportItemShown(secondItemView);
        reportItemShown(thirdItemView);
        reportItemShown(fourthItemView);
    }

    // Sends the block show pingback once per item.
    private void reportItemShown(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof _B)) {
            return;
        }
        _B cardItem = (_B) tag;
        // The flag is stored on the item, not the view, so rebinding or reattaching the same item
        // does not send the pingback again.
        if ("true".equals(cardItem.getStrOtherInfo("hasShown"))) {
            return;
        }
        String blockName = "goods_" + cardItem.getStrOtherInfo("tabCode") + "_" + cardItem.getStrOtherInfo("goodsId");
        PingbackHelper.sendBlock(mBabelStatics, blockName);
        cardItem.putStrOtherInfo("hasShown", "true");

    }

    /**
     * A slot whose index is past the end of bItems becomes INVISIBLE, so it keeps its space in the
     * row. For example, with 3 items, index 3 fails the 3 > 3 check and only the fourth slot is
     * blank. This method expects bItems to be non-null.
     */
    private void bindItem(PhoneMerchItemView itemView, int index, Card card) {
        if (card.bItems.size() > index) {
            _B cardItem = card.bItems.get(index);
            itemView.setVisibility(View.VISIBLE);
            itemView.bindItem(cardItem);
            itemView.setTag(cardItem);
        } else {
            itemView.setVisibility(View.INVISIBLE);
            itemView.setTag(null);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);
        // A null card, a null list or an empty list hides the whole card and returns before any
        // slot is bound.
        if (card != null && card.bItems != null && card.bItems.size() != 0) {
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            return;
        }

        // The first row is always bound. With a single item, the second slot becomes invisible and
        // its tag is cleared.
        bindItem(firstItemView, 0, card);
        bindItem(secondItemView, 1, card);

        // With exactly 3 items, the second row shows with the fourth slot invisible; with 1 or 2
        // items, that row is GONE and slots 3 and 4 have their tags cleared.
        if (card.bItems.size() > 2) {
            moreItemsContainer.setVisibility(View.VISIBLE);
            bindItem(thirdItemView, 2, card);
            bindItem(fourthItemView, 3, card);
        } else {
            moreItemsContainer.setVisibility(View.GONE);
            bindItem(thirdItemView, 2, card);
            bindItem(fourthItemView, 3, card);
        }

    }
}
