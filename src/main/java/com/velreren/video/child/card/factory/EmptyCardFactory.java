/*
 * Builds an EmptyViewHolder around R.layout.empty. It inflates directly with the inherited
 * mInflater, using a null root and attachToRoot false, rather than going through inflateView.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.card.model.EmptyViewHolder;

public class EmptyCardFactory extends ICardFactoryImpl {
    public EmptyCardFactory(Context context) {
        super(context);
    }

    @Override
    public CardViewHolder createCard(Context context) {
        return new EmptyViewHolder(mInflater.inflate(R.layout.empty, null, false));
    }
}
