/*
 * Card factory that inflates card_subtype_18_layout against the supplied root with inflateView and
 * wraps the result in a CardSub18ViewHolder. Only the two-argument createCard is overridden.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardSub18ViewHolder;
import com.velreren.video.child.card.model.CardViewHolder;

public class CardSub18Factory extends ICardFactoryImpl {

	
	public CardSub18Factory(Context context) {
		super(context);
	}
	
	@Override
	public CardViewHolder createCard(Context context, ViewGroup root) {
		View view = inflateView(context, R.layout.card_subtype_18_layout, root);
		return new CardSub18ViewHolder(view);
	}
}
