/*
 * Supplies auto-play focus cards: both factory methods inflate vip_focusview_layout without a
 * parent and wrap it in a new AutoPlayCardViewHolder, so the primary and secondary holders are
 * built the same way.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.AutoPlayCardViewHolder;
import com.velreren.video.child.card.model.CardViewHolder2;

public class FocusViewCardFactory extends ICardFactoryImpl {

	public FocusViewCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder2 createViewHolder() {
		return new AutoPlayCardViewHolder(inflater.inflate(R.layout.vip_focusview_layout, null, false));
	}

	@Override
	public CardViewHolder2 createSecondaryViewHolder() {
		return new AutoPlayCardViewHolder(inflater.inflate(R.layout.vip_focusview_layout, null, false));
	}

}
