/*
 * Card factory that wraps card_subtype_32_layout in a CardSub32ViewHolder. The context-only
 * createCard inflates with a null root, and the other passes the supplied root to inflateView.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardSub32ViewHolder;
import com.velreren.video.child.card.model.CardViewHolder;

public class CardSub32Factory extends ICardFactoryImpl {

	public CardSub32Factory(Context context) {
		super(context);
	}
	
	@Override
	public CardViewHolder createCard(Context context) {
		// No group is available in this overload, so the root is null.
		View view = inflateView(context, R.layout.card_subtype_32_layout, null);
		return new CardSub32ViewHolder(view);
	}
	
	@Override
	public CardViewHolder createCard(Context context, ViewGroup root) {
		View view = inflateView(context, R.layout.card_subtype_32_layout, root);
		return new CardSub32ViewHolder(view);
	}
}
