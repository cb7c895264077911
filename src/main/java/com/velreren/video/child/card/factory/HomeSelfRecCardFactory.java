/*
 * Builds HomeSelfRecViewHolder cards from the v_home_selfrec layout, either with no parent or
 * under a given parent.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.card.model.HomeSelfRecViewHolder;
import com.velreren.video.child.card.model.BaseCardViewHolder;

public class HomeSelfRecCardFactory extends ICardFactoryImpl {
	public HomeSelfRecCardFactory(Context context) {
		super(context);
	}

	@Override
	public BaseCardViewHolder createViewHolder(Context context) {
		// Inflates with a null parent through inflateView.
		BaseCardViewHolder viewHolder = new HomeSelfRecViewHolder(
				inflateView(context, R.layout.v_home_selfrec, null));
		return viewHolder;
	}

    @Override
    public BaseCardViewHolder createViewHolder(Context context, ViewGroup parent) {
        // Same layout and holder as above, but the caller's parent is passed to inflateView.
        return new HomeSelfRecViewHolder(inflateView(context, R.layout.v_home_selfrec, parent));
    }
}
