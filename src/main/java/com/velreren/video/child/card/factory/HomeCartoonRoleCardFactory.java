/*
 * Card factory that wraps card_subtype_17_layout in a CardSub17ViewHolder. The context-only
 * createCard inflates with a null root, and the other passes the supplied root to inflateView.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardSub17ViewHolder;
import com.velreren.video.child.card.model.CardViewHolder;

public class HomeCartoonRoleCardFactory extends ICardFactoryImpl {

	public HomeCartoonRoleCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder createCard(Context context) {
		// No group is available in this overload, so the root is null.
		View view = inflateView(context, R.layout.card_subtype_17_layout, null);
		return new CardSub17ViewHolder(view);
	}
	
	@Override
	public CardViewHolder createCard(Context context, ViewGroup root) {
		View view = inflateView(context, R.layout.card_subtype_17_layout, root);
		return new CardSub17ViewHolder(view);
	}
}
