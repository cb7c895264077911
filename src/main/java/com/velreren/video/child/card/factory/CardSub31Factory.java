/*
 * Card factory that wraps card_subtype_31_layout in a CardSub31ViewHolder. The context-only
 * createCard inflates with a null root, and the other passes the supplied root to inflateView.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardSub31ViewHolder;
import com.velreren.video.child.card.model.CardViewHolder;

public class CardSub31Factory extends ICardFactoryImpl {

	public CardSub31Factory(Context context) {
		super(context);
	}
	
	@Override
	public CardViewHolder createCard(Context context) {		
		// A null root is used because this overload receives no group.
		View view = inflateView(context, R.layout.card_subtype_31_layout, null);
		return new CardSub31ViewHolder(view);
	}

	@Override
	public CardViewHolder createCard(Context context, ViewGroup root) {
		View view = inflateView(context, R.layout.card_subtype_31_layout, root);
		return new CardSub31ViewHolder(view);
	}
}
