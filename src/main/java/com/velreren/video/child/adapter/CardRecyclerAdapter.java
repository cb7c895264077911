package com.velreren.video.child.adapter;

import android.content.Context;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;

import org.velreren.basecore.card.model.Card;

/**
 * Card list adapter (a BaseNewRecyclerAdapter of cards, inflating with the application context)
 * that keeps the context its subclasses hand it.
 */
public class CardRecyclerAdapter extends BaseNewRecyclerAdapter<Card> {
    protected Context context;

    public CardRecyclerAdapter() {
        super(null);
    }
}
