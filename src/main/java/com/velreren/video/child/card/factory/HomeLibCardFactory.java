/*
 * Builds HomeLibViewHolder cards from the v_labo_home_block_lib_music layout.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.card.model.HomeLibViewHolder;
import com.velreren.video.child.card.model.BaseCardViewHolder;

public class HomeLibCardFactory extends ICardFactoryImpl {
    public HomeLibCardFactory(Context context) {
        super(context);
    }

    @Override
    public BaseCardViewHolder createViewHolder(Context context, ViewGroup parent) {
        // Only the overload taking a parent is overridden here, and that parent goes straight to
        // inflateView.
        return new HomeLibViewHolder(inflateView(context, (int) R.layout.v_labo_home_block_lib_music, parent));
    }
}
