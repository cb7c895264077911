/*
 * Shows cards supplied by a CardDataProvider, which also supplies the listeners, handlers,
 * receiver registry and placeholder view. Without a provider the adapter is empty. In getView, a
 * null card gets a placeholder. A new view gets a holder, receiver registration, listeners and
 * handlers once. A recycled view gets its holder back from its tag. Each bind then links the card
 * to its neighbours and rebinds only when the card asks for it or differs from the holder's bound
 * card. Errors while creating or binding are rethrown in debug builds; otherwise a placeholder is
 * used or the error is logged.
 */
package org.velreren.basecore.card.adapter;

import android.content.Context;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

import com.velreren.card.common.CardViewTags;

import org.velreren.basecard.common.statics.CardResourcesTool;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardLogUtils;
import org.velreren.basecard.common.video.view.holder.CardVideoViewHolder;
import org.velreren.basecore.card.callback.CardEventListener;
import org.velreren.basecore.card.callback.CardReceiverRegistry;
import org.velreren.basecore.card.item.CardItem;
import org.velreren.basecore.card.event.BackKeyListener;
import org.velreren.basecore.compat.CompatUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Card相关的ListView adapter
 * 相应的注册接收器等操作已经在adapter里面处理好了，直接调用Card的getView就可以了
 */
public class ListViewCardAdapter extends BaseAdapter implements CardAdapterConfig {

    /**
     * The flag is shared across calls and reset at the start of createItemView, so it only
     * reflects the latest view creation.
     */
    private AtomicBoolean inflateSuccess = new AtomicBoolean(true);

    /**
     * 数据提供对象
     */
    protected CardDataProvider dataProvider;

    protected int viewTypeCount;
    private Context mContext;
    protected CardResourcesTool cardResourcesTool;

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public int getCount() {
        // A missing provider yields 0 rows, and getCard and getItemViewType fall back to null and
        // 0 the same way.
        return dataProvider == null ? 0 : dataProvider.getCardCount();
    }

    /**
     * 根据下标取得Card
     *
     * @param index Card position in card list
     * @return CardItem
     */
    public CardItem getCard(int index) {
        return dataProvider == null ? null : dataProvider.getCard(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        return dataProvider == null ? 0 : dataProvider.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a null card with a recycled view, that view is returned unchanged.
        View result = convertView;
        CardItem card = getCard(position);

        if (card == null) {
            if (convertView == null) {
                result = createPlaceholderView(parent.getContext(), cardResourcesTool);
            }
        } else {
            card.setPosition(position);
            CardItem.CardItemHolder holder;

            if (convertView == null) {
                result = createItemView(parent, card, inflateSuccess);
                // A failed inflation returns the placeholder before any holder is created or set
                // as its tag.
                if (!inflateSuccess.get()) return result;
                holder = card.createViewHolder(result, cardResourcesTool);

                if (holder != null) {
                    // The holder gets this adapter as its config, so it can reach the provider's
                    // listeners and handlers through the getters below.
                    holder.setAdapterConfig(this);
                    result.setTag(holder);

                    // Registration happens once per created view; recycled views keep the
                    // receivers registered for their holder.
                    if(dataProvider.getReceiverRegistry() != null){
                        // register receiver
                        IntentFilter[] filter = holder.getLocalReceiverFilters();
                        if (filter != null) {
                            dataProvider.getReceiverRegistry().registerLocalReceiver(holder, filter);
                        }
                        filter = holder.getSystemReceiverFilters();
                        if (filter != null) {
                            dataProvider.getReceiverRegistry().registerSystemReceiver(holder, filter);
                        }
                    }
                    if(dataProvider.getCardEventListener() != null)
                        holder.setCardEventListener(dataProvider.getCardEventListener());
                    holder.setHandlers(dataProvider.getMainHandler(), dataProvider.getWorkHandler());
                    holder.setSecondEventListener(dataProvider.getSecondEventListener());
                    holder.setEventListener(dataProvider.getEventListener());
                }
            } else {
                // Under the strict check, a view whose tag is not a holder, such as a placeholder,
                // is returned as is without binding.
                if (CompatUtils.useStrictTagCheck()) {
                    Object tag = convertView.getTag();
                    if(!(tag instanceof CardItem.CardItemHolder))
                        return convertView;
                    holder = (CardItem.CardItemHolder) tag;
                } else {
                    // a String tag means the holder is stored under a separate key
                    Object tag = convertView.getTag();
                    if (tag != null && tag.getClass() == String.class) {
                        holder = (CardItem.CardItemHolder) convertView.getTag(CardViewTags.Keys.HOLDER_KEY);
                    } else {
                        holder = (CardItem.CardItemHolder) convertView.getTag();
                    }
                }
            }
            // This runs on every bind, new or recycled, so the provider always knows the latest
            // card shown in a video holder.
            if (holder instanceof CardVideoViewHolder) {
                dataProvider.setVideoCard(card);
            }
            if (holder != null) {
                holder.position = position;

                // With 3 cards, position 1 links to cards 2 and 0; the checks at 407 and 411 then
                // null the links that point off either end.
                if (position + 1 < getCount()) {
                    card.setNextCard(getCard(position + 1));
                }
                if (position - 1 >= 0) {
                    card.setPreviousCard(getCard(position - 1));
                }

                // These explicit nulls clear any neighbour a card kept from an earlier position;
                // with a single card, both links are cleared.
                if (position == 0) {
                    card.setPreviousCard(null);
                }

                if (position == getCount() - 1) {
                    card.setNextCard(null);
                }

                // Binding is skipped when the holder already shows an equal card and the card does
                // not ask for a rebind, which saves work on recycled views.
                if (card.needsRebind() || !card.equals(holder.boundCard))
                    try {
                        card.bindViewData(parent.getContext(), holder, cardResourcesTool, dataProvider.getCardEventListener());
                    } catch (Exception e) {
                        // Debug builds surface the binding error; release builds log only its
                        // message and still return the view.
                        if (CardStatics.isDebug()) {
                            throw e;
                        } else {
                            CardLogUtils.d("ListViewCardAdapter", e.getMessage());
                        }
                    }
            }
        }

        return result;
    }

    private View createItemView(ViewGroup parent, CardItem card, AtomicBoolean inflateSuccess) {
        // The flag is reset before each attempt so an earlier failure does not leak into this one.
        inflateSuccess.set(true);
        View itemView;
        try {
            itemView = card.createView(parent, cardResourcesTool);
        } catch (Exception e) {
            if (CardStatics.isDebug()) {
                throw e;
            } else {
                inflateSuccess.set(false);
                itemView = createPlaceholderView(parent.getContext(), cardResourcesTool);
            }
        }
        return itemView;
    }

    @Override
    public CardEventListener getCardEventListener() {
        // These getters implement CardAdapterConfig by delegating to the provider and return null
        // when there is none.
        return dataProvider == null ? null : dataProvider.getCardEventListener();
    }

    @Override
    public BackKeyListener getEventListener() {
        return dataProvider == null ? null : dataProvider.getEventListener();
    }

    @Override
    public BackKeyListener getSecondEventListener() {
        return dataProvider == null ? null : dataProvider.getSecondEventListener();
    }

    @Override
    public CardReceiverRegistry getReceiverRegistry() {
        return dataProvider == null ? null : dataProvider.getReceiverRegistry();
    }

    @Override
    public Handler getMainHandler() {
        return dataProvider == null ? null : dataProvider.getMainHandler();
    }

    @Override
    public Handler getWorkHandler() {
        return dataProvider == null ? null : dataProvider.getWorkHandler();
    }

    /**
     * load default card item, called when there is no card at a position or creating the
     * {@link org.velreren.basecore.card.item.CardItem} view fails.
     * default implementation is call method in {@link CardDataProvider}
     * @param mContext mContext
     * @param resourceTool PluginResourcesTool
     * @return default card view
     */
    protected View createPlaceholderView(Context mContext, ResourcesToolForPlugin resourceTool) {
        // Subclasses may override this; without a provider it returns null.
        return dataProvider == null ? null : dataProvider.createDefaultView(mContext, resourceTool);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
