/*
 * Supplies home-page header cards: each call inflates a fresh homepage_head_layout with no parent
 * and wraps it in a HeaderViewHolder, in the same way for the primary and the secondary holder.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder2;
import com.velreren.video.child.card.model.HeaderViewHolder;

public class HeaderCardFactory extends ICardFactoryImpl {

	public HeaderCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder2 createViewHolder() {
		View v = inflater.inflate(R.layout.homepage_head_layout, null, false);
		return new HeaderViewHolder(v);
	}

	@Override
	public CardViewHolder2 createSecondaryViewHolder() {
		return new HeaderViewHolder(inflater.inflate(R.layout.homepage_head_layout, null, false));
	}

}
