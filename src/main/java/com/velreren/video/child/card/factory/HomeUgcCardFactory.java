/*
 * Supplies the home UGC card's holder: each overload inflates the cartoon role card layout through
 * the base class inflater and wraps it in a CartoonRoleViewHolder, and the two differ only in the
 * parent passed to inflation.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.CartoonRoleViewHolder;

public class HomeUgcCardFactory extends ICardFactoryImpl{

	public HomeUgcCardFactory(Context context) {
		super(context);
	}
	
	@Override
	public CardViewHolder createHolder(Context context) {
		return new CartoonRoleViewHolder(inflater.inflate(R.layout.card_cartoon_role_layout,null,false));
	}
	
	@Override
	public CardViewHolder createHolder(Context context, ViewGroup parent) {
		return new CartoonRoleViewHolder(inflater.inflate(R.layout.card_cartoon_role_layout,parent,false));
	}

}
