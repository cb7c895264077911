/*
 * Supplies role cards: each call inflates a new homepage_role_item view with no parent and wraps
 * it in a RoleViewHolder, the same way for the primary and secondary holders.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder2;
import com.velreren.video.child.card.model.RoleViewHolder;

public class RoleCardFactory extends ICardFactoryImpl {

	public RoleCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder2 createViewHolder() {
		return new RoleViewHolder(inflater.inflate(R.layout.homepage_role_item, null, false));
	}

	@Override
	public CardViewHolder2 createSecondaryViewHolder() {
		return new RoleViewHolder(inflater.inflate(R.layout.homepage_role_item, null, false));
	}

}
