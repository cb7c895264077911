/*
 * Card factory that inflates card_personal_layout against the supplied root through the inherited
 * inflateView and wraps the view in a PersonalViewHolder. Only the two-argument createCard is
 * overridden.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.PersonalViewHolder;

public class HomePersonalCardFactory extends ICardFactoryImpl {

	public HomePersonalCardFactory(Context context) {
		super(context);
	}
	
	@Override
	public CardViewHolder createCard(Context context, ViewGroup root) {
		View view = inflateView(context, R.layout.card_personal_layout, root);
		return new PersonalViewHolder(view);
	}
}
