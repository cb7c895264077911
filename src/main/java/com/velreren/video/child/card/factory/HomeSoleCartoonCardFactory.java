/*
 * Factory that wraps card_sole_cartoon_item_layout in a HomeSoleCartoonViewHolder. Unlike the
 * other factories here, it overrides createHolder rather than createCard, so it is reached only by
 * callers of createHolder. Its context-only form inflates with a null root.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.HomeSoleCartoonViewHolder;

public class HomeSoleCartoonCardFactory extends ICardFactoryImpl {
    public HomeSoleCartoonCardFactory(Context context) {
        super(context);
    }

    @Override
    public CardViewHolder createHolder(Context context) {

        View view = inflateView(context, R.layout.card_sole_cartoon_item_layout, null);
        return new HomeSoleCartoonViewHolder(view);
    }

    @Override
    public CardViewHolder createHolder(Context context, ViewGroup root) {

        // This overload passes the supplied root to inflateView.
        View view = inflateView(context, R.layout.card_sole_cartoon_item_layout, root);
        return new HomeSoleCartoonViewHolder(view);
    }
}
