/*
 * Lists cards from cardDataSource first and then the items of tipLabelCallback, so every position
 * below the card count is a card and every later one is offset into the tip items. For cards,
 * getView creates or recycles the view. Only a new view registers the holder's receivers and gets
 * the shared listener and handlers. Every bind then sets two event listeners, chosen from the two
 * providers by the card model's show type, subshow type, arch tag id and internal name.
 */
package org.velreren.basecore.card;

import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.velreren.basecore.card.callback.CardEventListener;
import org.velreren.basecore.card.callback.CardReceiverRegistry;
import org.velreren.basecore.card.item.CardItem;
import org.velreren.basecore.card.event.CardEventProvider;
import org.velreren.basecore.card.event.CardListEventListener;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Card相关的ListView adapter
 * 相应的注册接收器等操作已经在adapter里面处理好了，直接调用Card的getView就可以了
 *
 */
@Deprecated
public class CardAdapter extends BaseAdapter {
    protected CardEventProvider eventProvider;
    protected CardEventProvider secondEventProvider;
    protected CardEventListener eventListener;
    protected CardReceiverRegistry receiverRegistry;
    protected Handler mainHandler;
    protected Handler workHandler;

    private TipLabelCallback tipLabelCallback;
    private CardDataSource cardDataSource;
    private ResourcesToolForPlugin resourcesTool;
    private int viewTypeCount;

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public int getCount() {
            // Both sources are dereferenced without a null check, so cardDataSource and
            // tipLabelCallback must be set before the list asks for a count.
            return cardDataSource.getCardCount() + tipLabelCallback.getCount();
    }

    /**
     * 根据下标取得Card
     * @param index
     * @return
     */
    public CardItem getCard(int index) {
        // With 5 cards, index 3 returns card 3, while index 6 falls through and becomes tip index
        // 1.
        if (index >= 0 && index < cardDataSource.getCardCount()) {
            return cardDataSource.getCard(index);
        }
        int secondIndex = index - cardDataSource.getCardCount();
        return tipLabelCallback.getItem(secondIndex);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with their rows when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        // These defaults of -1, -1 and "" reach the providers when the card has no model holder or
        // no model.
        int showType = -1;
        int subshowType = -1;
        String cardModelName = "";
        if (position < cardDataSource.getCardCount()) {
            CardItem card = getCard(position);
            card.setPosition(position);
            CardItem.CardItemHolder holder = null;
            // Receivers, the card event listener and the handlers are attached only when a view is
            // created; a recycled view keeps what it was given then.
            if (convertView == null) {
                // create new card view
                result = card.createView(parent, resourcesTool);
                holder = card.createViewHolder(result, resourcesTool);
                // The holder is stored as the tag so a recycled convertView can hand it back in
                // the else branch.
                result.setTag(holder);
                if (holder != null) {
                    if (receiverRegistry != null) {
                        // register receiver
                        IntentFilter[] filter = holder.getLocalReceiverFilters();
                        if (filter != null) {
                            receiverRegistry.registerLocalReceiver(holder, filter);
                        }
                        filter = holder.getSystemReceiverFilters();
                        if (filter != null) {
                            receiverRegistry.registerSystemReceiver(holder, filter);
                        }
                    }
                    if (eventListener != null) {
                        holder.setCardEventListener(eventListener);
                    }
                    holder.setHandlers(mainHandler, workHandler);
                }
            } else {
                // reuse old card view
                holder = (CardItem.CardItemHolder) convertView.getTag();
                result = convertView;
            }

            if (holder != null) {
                // The position is reset on every bind because a recycled holder still carries the
                // position it last showed.
                holder.position = position;
                CardModelHolder modelHolder = card.getModelHolder();
                if (modelHolder != null && modelHolder.card != null) {
                    showType = modelHolder.card.show_type;
                    subshowType = modelHolder.card.subshow_type;
                    cardModelName = modelHolder.card.internal_name;
                }
                // The listeners are looked up again on each bind because a recycled view may now
                // show a card of a different show type.
                holder.setSecondEventListener(obtainEventListener(secondEventProvider, showType, subshowType, card.getArchTagId(), cardModelName));
                // bind event
                holder.setEventListener(obtainEventListener(eventProvider, showType, subshowType, card.getArchTagId(), cardModelName));
            }
            // bindViewData runs even when holder is null, with the original context unwrapped from
            // the parent.
            card.bindViewData(org.velreren.pluginlibrary.utils.ContextUtils.getOriginalContext(parent.getContext()), holder,
                    resourcesTool, eventListener);
        } else {
            // Tip rows use positions counted from the end of the cards, e.g. position 7 with 5
            // cards is tip view 2.
            int newPosition = position - cardDataSource.getCardCount();
            result = tipLabelCallback.getView(newPosition, convertView, parent);
        }

        return result;
    }

    /**
     * get specified event listener
     * @param provider event listener provider, may be null
     * @param cardModelName card internal name
     * @return event listener bound to this adapter, or null
     */
    private CardListEventListener obtainEventListener(CardEventProvider provider, int show_type, int subshow_type, int archTagId, String cardModelName) {

        // A missing provider gives null, so the holder receives a null listener for that slot.
        if (provider == null) {
            return null;
        }
        CardListEventListener result = provider.getEventListener(cardModelName, show_type, subshow_type, archTagId);
        if (result != null) {
            // The listener is given this adapter so it can refer back to the list that produced
            // it.
            result.setCardAdapter(this);
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // This must exceed every value returned by getItemViewType, from cards and tips alike, as
        // ListView indexes its recycler by view type.
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        if(position < cardDataSource.getCardCount()) {
            return cardDataSource.getItemViewType(position);
        }
        int newPosition = position - cardDataSource.getCardCount();
        return tipLabelCallback.getItemViewType(newPosition);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are dropped here because the base observable rejects null with an
        // exception.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
