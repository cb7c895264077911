/*
 * Card factory that inflates card_subtype_11_layout against the given parent through the inherited
 * inflateView and wraps the view in a CardSub11ViewHolder. Only the parent-taking createCard is
 * overridden.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardSub11ViewHolder;
import com.velreren.video.child.card.model.CardViewHolder;

public class CardSub11Factory extends ICardFactoryImpl {

	public CardSub11Factory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder createCard(Context context, ViewGroup parent) {
		View view = inflateView(context, R.layout.card_subtype_11_layout, parent);
		return new CardSub11ViewHolder(view);
	}
}
