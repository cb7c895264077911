/*
 * Supplies subject-recommendation cards from card_subject_recommend_layout, the same layout
 * LibDataTypeCardFactory uses; each call inflates a new unattached view, which the primary method
 * wraps in SubjectRecommendViewHolder and the secondary in SubjectRecommendItemViewHolder.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder2;
import com.velreren.video.child.card.model.SubjectRecommendItemViewHolder;
import com.velreren.video.child.card.model.SubjectRecommendViewHolder;

public class SubjectRecommendCardFactory extends ICardFactoryImpl {

	public SubjectRecommendCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder2 createViewHolder() {
		View v = inflater.inflate(R.layout.card_subject_recommend_layout, null, false);
		return new SubjectRecommendViewHolder(v);
	}

	@Override
	public CardViewHolder2 createSecondaryViewHolder() {
		return new SubjectRecommendItemViewHolder(inflater.inflate(R.layout.card_subject_recommend_layout, null, false));
	}

}
