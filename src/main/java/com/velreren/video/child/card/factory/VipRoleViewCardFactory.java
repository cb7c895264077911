/*
 * Supplies VIP role-type cards: both methods inflate a fresh card_vip_roletype_layout without a
 * parent and wrap it in a VipRoleViewHolder, so the primary and secondary holders are built the
 * same way.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder2;
import com.velreren.video.child.card.model.VipRoleViewHolder;

public class VipRoleViewCardFactory extends ICardFactoryImpl {

	public VipRoleViewCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder2 createViewHolder() {
		return new VipRoleViewHolder(inflater.inflate(R.layout.card_vip_roletype_layout, null, false));
	}

	@Override
	public CardViewHolder2 createSecondaryViewHolder() {
		return new VipRoleViewHolder(inflater.inflate(R.layout.card_vip_roletype_layout, null, false));
	}

}
