/*
 * Card factory that inflates card_englearn_checkpt_item against the supplied root through
 * inflateView and wraps the view in an EnglearnCheckPtViewHolder. Only the two-argument createCard
 * is overridden.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.EnglearnCheckPtViewHolder;

public class HomeEnglearCheckPtnCardFactory extends ICardFactoryImpl {

	public HomeEnglearCheckPtnCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder createCard(Context context, ViewGroup root) {
		View v = inflateView(context, R.layout.card_englearn_checkpt_item, root);
		return new EnglearnCheckPtViewHolder(v);
	}

}
