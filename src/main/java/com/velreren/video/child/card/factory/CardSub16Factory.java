/*
 * Card factory that wraps card_subtype_16_layout in a CardSub16ViewHolder. It inflates with a null
 * root when no group is given, or with the supplied root otherwise, both through inflateView.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardSub16ViewHolder;
import com.velreren.video.child.card.model.CardViewHolder;

public class CardSub16Factory extends ICardFactoryImpl {

	public CardSub16Factory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder createCard(Context context) {		
		// A null root is used because this overload receives no group.
		View view = inflateView(context, R.layout.card_subtype_16_layout, null);
		return new CardSub16ViewHolder(view);
	}
	
	@Override
	public CardViewHolder createCard(Context context, ViewGroup root) {
		View view = inflateView(context, R.layout.card_subtype_16_layout, root);
		return new CardSub16ViewHolder(view);
	}
	
}
