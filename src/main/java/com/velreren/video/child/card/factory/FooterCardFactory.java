/*
 * Builds FooterViewHolder instances around R.layout.footview. It uses the inherited mInflater
 * directly instead of inflateView, either with no parent or with the given root.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.FooterViewHolder;

public class FooterCardFactory extends ICardFactoryImpl {

	public FooterCardFactory(Context context) {
		super(context);
	}
	
	@Override
	public CardViewHolder createCard(Context context) {
		// With a null root the inflated view gets no layout parameters from a parent.
		View view = mInflater.inflate(R.layout.footview, null);
		return new FooterViewHolder(view);
	}
	
	@Override
	public CardViewHolder createCard(Context context, ViewGroup root) {
		// The root supplies layout parameters, while attachToRoot false leaves the view unattached
		// so its caller can add it.
		View view = mInflater.inflate(R.layout.footview, root, false);
		return new FooterViewHolder(view);
	}
}
