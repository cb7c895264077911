/*
 * Supplies banner cards: both factory methods inflate card_banner_view with no parent and wrap it
 * in a new BannerViewHolder, so the primary and secondary holders are built identically.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.BannerViewHolder;
import com.velreren.video.child.card.model.CardViewHolder2;

public class BannerViewCardFactory extends ICardFactoryImpl {

	public BannerViewCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder2 createViewHolder() {
		return new BannerViewHolder(inflater.inflate(R.layout.card_banner_view, null, false));
	}

	@Override
	public CardViewHolder2 createSecondaryViewHolder() {
		return new BannerViewHolder(inflater.inflate(R.layout.card_banner_view, null, false));
	}

}
