/*
 * Card factory that wraps card_englearn_item_layout in an EnglearnViewHolder. The context-only
 * createCard inflates with a null root, and the root-taking form passes the supplied group to the
 * inherited inflateView.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.EnglearnViewHolder;

public class HomeEnglearnCardFactory extends ICardFactoryImpl {

	public HomeEnglearnCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder createCard(Context context) {
		// A null root is used because this overload receives no group.
		return new EnglearnViewHolder(inflateView(context, R.layout.card_englearn_item_layout, null));
	}
	
	@Override
	public CardViewHolder createCard(Context context, ViewGroup root) {
		return new EnglearnViewHolder(inflateView(context, R.layout.card_englearn_item_layout, root));
	}
}
