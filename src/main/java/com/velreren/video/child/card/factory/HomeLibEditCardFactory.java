/*
 * Creates the holder for the home library edit card: both overloads inflate the same
 * favor-and-record layout into a HomeLibTypeEditViewHolder, using the inflater that the base
 * constructor builds from the context.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.HomeLibTypeEditViewHolder;

public class HomeLibEditCardFactory extends ICardFactoryImpl {

	/**
	 * 默认构造器
	 * @param context
	 */
	public HomeLibEditCardFactory(Context context) {
		super(context);
	}

	/*
	 * (non-Javadoc)
	 * @see com.velreren.video.child.card.factory.ICardFactoryImpl#createHolder(android.content.Context)
	 */
	@Override
	public CardViewHolder createHolder(Context context) {
		// The context argument goes unused here; inflation goes through the inflater field.
		return new HomeLibTypeEditViewHolder(inflater.inflate(R.layout.card_favor_and_rc_layout,null,false));
	}

	@Override
	public CardViewHolder createHolder(Context context, ViewGroup parent) {
		return new HomeLibTypeEditViewHolder(inflater.inflate(R.layout.card_favor_and_rc_layout,parent,false));
	}
}
