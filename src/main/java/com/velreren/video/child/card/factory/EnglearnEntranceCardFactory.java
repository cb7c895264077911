/*
 * Card factory that inflates card_englearn_entrance_layout against the supplied root through the
 * inherited inflateView and wraps the view in an EnglearnEntranceViewHolder. Only the root-taking
 * createCard is overridden.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.EnglearnEntranceViewHolder;

public class EnglearnEntranceCardFactory extends ICardFactoryImpl {

	public EnglearnEntranceCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder createCard(Context context, ViewGroup root) {
		View view = inflateView(context, R.layout.card_englearn_entrance_layout, root);
		return new EnglearnEntranceViewHolder(view);
	}
}
