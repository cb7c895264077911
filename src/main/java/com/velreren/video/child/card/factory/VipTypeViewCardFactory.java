/*
 * Supplies VIP recommendation cards from card_vip_recommend_layout, inflated anew with no parent
 * on every call; the primary method wraps it in VipTypeViewHolder and the secondary in
 * VipTypeItemViewHolder.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder2;
import com.velreren.video.child.card.model.VipTypeItemViewHolder;
import com.velreren.video.child.card.model.VipTypeViewHolder;

public class VipTypeViewCardFactory extends ICardFactoryImpl {

	public VipTypeViewCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder2 createViewHolder() {
		return new VipTypeViewHolder(inflater.inflate(R.layout.card_vip_recommend_layout, null, false));
	}

	@Override
	public CardViewHolder2 createSecondaryViewHolder() {
		return new VipTypeItemViewHolder(inflater.inflate(R.layout.card_vip_recommend_layout, null, false));
	}

}
