package com.velreren.video.child.card.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ad.click.AdClickHandler;
import logging.Logger2;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

/**
 * View holder of one item of a card in the older card lists: it finds its views once, knows the
 * card it belongs to and where it sits in it (order, a SubCardPos ordinal, and whether it comes
 * from the library data), which the item decorations read for their spacing. A tap on a view
 * tagged with a card item runs that item's click event.
 */
public abstract class CardItemState extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Clicks closer together than this many milliseconds are dropped.
     */
    private static final long MIN_CLICK_INTERVAL = 800;

    public int order;
    public boolean isLibData;

    protected Card mCurrentCard;
    private long lastClickMillis = 0;

    public CardItemState(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public abstract void initView(View itemView);

    public void setCurrentCard(Card card) {
        mCurrentCard = card;
    }

    /**
     * Binds the holder's data; the item view keeps it as its tag.
     */
    public void bindViewHolder(Object data) {
        itemView.setTag(data);
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastClickMillis) <= MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickMillis = now;
        if (v.getTag() instanceof _B) {
            _B cardItem = (_B) v.getTag();
            Logger2.log("CardItemState:", "onClick", cardItem._id);
            if (cardItem.click_event != null) {
                AdClickHandler.getInstance().handleClick(v.getContext(), cardItem, null);
            }
        }
    }
}
