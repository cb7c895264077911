/*
 * Card factory that inflates card_englearn_game_item against the supplied root through inflateView
 * and returns it wrapped in an EnglearGameViewHolder. Only the two-argument createCard is
 * overridden.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.EnglearGameViewHolder;

public class EnglearGameCardFactory extends ICardFactoryImpl {

	public EnglearGameCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder createCard(Context context, ViewGroup root) {
		return new EnglearGameViewHolder(inflateView(context, R.layout.card_englearn_game_item, root));
	}
}
