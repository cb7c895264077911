/*
 * Builds HomeContentRecommendViewHolder cards from the v_labo_home_block_content_recommend layout.
 * One overload takes no parent view and one takes a parent.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.R;

import com.velreren.video.child.card.model.HomeContentRecommendViewHolder;
import com.velreren.video.child.card.model.BaseCardViewHolder;

public class HomeContentRecommendCardFactory extends ICardFactoryImpl {
    public HomeContentRecommendCardFactory(Context context) {
        super(context);
    }

    @Override
    public BaseCardViewHolder createViewHolder(Context context) {
        // Inflates with a null parent via inflateView.
        return new HomeContentRecommendViewHolder(inflateView(context, (int) R.layout.v_labo_home_block_content_recommend, null));
    }

    @Override
    public BaseCardViewHolder createViewHolder(Context context, ViewGroup parent) {
        // Hands the caller's parent to inflateView; the layout and holder match the overload
        // above.
        return new HomeContentRecommendViewHolder(inflateView(context, (int) R.layout.v_labo_home_block_content_recommend, parent));
    }
}
