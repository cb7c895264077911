/*
 * Card factory that wraps card_subtype_20_layout in a CardSub20ViewHolder. The context-only
 * createCard inflates with a null root, and the other passes the supplied root to inflateView.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardSub20ViewHolder;
import com.velreren.video.child.card.model.CardViewHolder;

public class CardSub20Factory extends ICardFactoryImpl {

	public CardSub20Factory(Context context) {
		super(context);
	}
	
	@Override
	public CardViewHolder createCard(Context context) {
		// No group is available in this overload, so the root is null.
		View view = inflateView(context, R.layout.card_subtype_20_layout, null);
		return new CardSub20ViewHolder(view);
	}
	
	@Override
	public CardViewHolder createCard(Context context, ViewGroup root) {
		View v = inflateView(context, R.layout.card_subtype_20_layout, root);
		return new CardSub20ViewHolder(v);
	}
}
