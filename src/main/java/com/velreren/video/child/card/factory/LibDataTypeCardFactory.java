/*
 * Supplies cards from one shared layout, card_subject_recommend_layout, inflated fresh and
 * unattached on every call; the primary method wraps it in LibDataTypeViewHolder and the secondary
 * in LibDataTypeRecommendViewHolder, so only the holder class differs between them.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder2;
import com.velreren.video.child.card.model.LibDataTypeRecommendViewHolder;
import com.velreren.video.child.card.model.LibDataTypeViewHolder;

public class LibDataTypeCardFactory extends ICardFactoryImpl {

	public LibDataTypeCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder2 createViewHolder() {
		return new LibDataTypeViewHolder(inflater.inflate(R.layout.card_subject_recommend_layout, null, false));
	}

	@Override
	public CardViewHolder2 createSecondaryViewHolder() {
		return new LibDataTypeRecommendViewHolder(inflater.inflate(R.layout.card_subject_recommend_layout, null, false));
	}

}
