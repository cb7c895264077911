/*
 * Builds HomeNaviViewHolder cards from the v_home_navi layout.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.card.model.HomeNaviViewHolder;
import com.velreren.video.child.card.model.BaseCardViewHolder;

public class HomeNaviCardFactory extends ICardFactoryImpl {
    public HomeNaviCardFactory(Context context) {
        super(context);
    }

    @Override
    public BaseCardViewHolder createViewHolder(Context context, ViewGroup parent) {
        // Uses the inherited inflater directly rather than inflateView, passing false so the view
        // is not attached to parent here.
        return new HomeNaviViewHolder(inflater.inflate(R.layout.v_home_navi, parent, false));
    }
}
