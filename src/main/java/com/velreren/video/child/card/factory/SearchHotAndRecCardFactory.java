/*
 * Builds SearchHotAndRecViewHolder cards from the card_search_hot_and_recommend layout, with or
 * without a parent view.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.card.model.SearchHotAndRecViewHolder;
import com.velreren.video.child.card.model.BaseCardViewHolder;

public class SearchHotAndRecCardFactory extends ICardFactoryImpl {
    public SearchHotAndRecCardFactory(Context context) {
        super(context);
    }

    @Override
    public BaseCardViewHolder createViewHolder(Context context) {
        // Inflates with a null parent via inflateView.
        return new SearchHotAndRecViewHolder(inflateView(context, (int) R.layout.card_search_hot_and_recommend, null));
    }

    @Override
    public BaseCardViewHolder createViewHolder(Context context, ViewGroup parent) {
        // Forwards the caller's parent to inflateView; the layout and holder match the parentless
        // overload.
        return new SearchHotAndRecViewHolder(inflateView(context, (int) R.layout.card_search_hot_and_recommend, parent));
    }
}
