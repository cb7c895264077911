/*
 * Card factory that inflates card_subtype_12_layout against the given parent through the inherited
 * inflateView and wraps it in a CardSub12ViewHolder. Only the two-argument createCard is
 * overridden.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardSub12ViewHolder;
import com.velreren.video.child.card.model.CardViewHolder;

public class CardSub12Factory extends ICardFactoryImpl {

	public CardSub12Factory(Context context) {
		super(context);
	}
	
	@Override
	public CardViewHolder createCard(Context context, ViewGroup parent) {
		View view = inflateView(context, R.layout.card_subtype_12_layout, parent);
		return new CardSub12ViewHolder(view);
	}

}
