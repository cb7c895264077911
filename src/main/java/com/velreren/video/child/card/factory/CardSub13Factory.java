/*
 * Card factory that wraps card_subtype_13_layout in a CardSub13ViewHolder. The one-argument
 * createCard inflates with a null root, and the two-argument form uses the given parent, both
 * through the inherited inflateView.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardSub13ViewHolder;
import com.velreren.video.child.card.model.CardViewHolder;

public class CardSub13Factory extends ICardFactoryImpl {

    public CardSub13Factory(Context context) {
        super(context);
    }

    @Override
    public CardViewHolder createCard(Context context) {

        // With no parent available, null is passed as the root.
        View view = inflateView(context, R.layout.card_subtype_13_layout, null);
        return new CardSub13ViewHolder(view);
    }

    @Override
    public CardViewHolder createCard(Context context, ViewGroup parent) {
        View view = inflateView(context, R.layout.card_subtype_13_layout, parent);
        return new CardSub13ViewHolder(view);
    }
}
