/*
 * Abstract base for card event listeners that holds a Context and references back to the adapter
 * that hands it out. CardAdapter sets cardAdapter each time it returns the listener.
 * setAdapterCallback ignores null, so a config once set is never cleared.
 */
package org.velreren.basecore.card.event;

import android.content.Context;

import org.velreren.basecore.card.CardAdapter;
import org.velreren.basecore.card.adapter.CardAdapterConfig;

/**
 * 给adapter使用的CardEventListener基类
 *
 */
public abstract class CardListEventListener implements ViewCallback, ActionCallback, EventCallback {
    /**
     * Context对象
     */
    protected Context context;

    private CardAdapter cardAdapter;
    private CardAdapterConfig adapterCallback;

    /**
     * This private constructor keeps subclasses from being built without a Context.
     */
    @SuppressWarnings("unused")
    private CardListEventListener() { }

    public CardListEventListener(Context context) {
        this.context = context;
    }

    public void setCardAdapter(CardAdapter adapter) {
        this.cardAdapter = adapter;
    }

    public void setAdapterCallback(CardAdapterConfig adapter) {
        if(adapter!=null){
            this.adapterCallback = adapter;
        }
    }
}
