/*
 * Card factory that wraps special_item_layout in a SpecialViewHolder. The context-only createCard
 * inflates with a null root, and the root-taking form passes the supplied group to the inherited
 * inflateView.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.SpecialViewHolder;

public class HomeSpecialCardFactory extends ICardFactoryImpl {

    public HomeSpecialCardFactory(Context context) {
        super(context);
    }

    @Override
    public CardViewHolder createCard(Context context) {

        // No group is available in this overload, so the root is null.
        View view = inflateView(context, R.layout.special_item_layout, null);
        return new SpecialViewHolder(view);
    }

    @Override
    public CardViewHolder createCard(Context context, ViewGroup root) {
        View v = inflateView(context, R.layout.special_item_layout, root);
        return new SpecialViewHolder(v);
    }
}
