package org.velreren.basecore.card.item;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.basecore.card.CardModelHolder;
import org.velreren.basecore.card.callback.CardEventListener;
import org.velreren.basecore.card.event.CardListEventListener;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * One card of a CardAdapter list: it builds its view and view holder and binds its model to them.
 */
public abstract class CardItem {
    protected int position;
    protected CardModelHolder modelHolder;

    public void setPosition(int position) {
        this.position = position;
    }

    public CardModelHolder getModelHolder() {
        return modelHolder;
    }

    public abstract int getArchTagId();

    public abstract View createView(ViewGroup parent, ResourcesToolForPlugin resourcesTool);

    public abstract CardItemHolder createViewHolder(View view, ResourcesToolForPlugin resourcesTool);

    public abstract void bindViewData(Context context, CardItemHolder holder,
            ResourcesToolForPlugin resourcesTool, CardEventListener listener);

    /**
     * Views of a card and what the adapter gives them: position, listeners and handlers. The
     * receiver filters are null unless a card holder wants broadcasts.
     */
    public abstract static class CardItemHolder {
        public int position;
        protected final View rootView;
        protected CardEventListener cardEventListener;
        protected CardListEventListener eventListener;
        protected CardListEventListener secondEventListener;
        protected Handler mainHandler;
        protected Handler workHandler;

        public CardItemHolder(View rootView) {
            this.rootView = rootView;
        }

        public IntentFilter[] getLocalReceiverFilters() {
            return null;
        }

        public IntentFilter[] getSystemReceiverFilters() {
            return null;
        }

        public void setCardEventListener(CardEventListener listener) {
            this.cardEventListener = listener;
        }

        public void setEventListener(CardListEventListener listener) {
            this.eventListener = listener;
        }

        public void setSecondEventListener(CardListEventListener listener) {
            this.secondEventListener = listener;
        }

        public void setHandlers(Handler mainHandler, Handler workHandler) {
            this.mainHandler = mainHandler;
            this.workHandler = workHandler;
        }
    }
}
