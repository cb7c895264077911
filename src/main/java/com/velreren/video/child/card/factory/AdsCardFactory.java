/*
 * Produces ads card holders: each createHolder call inflates layout_card_ads with the inflater
 * inherited from ICardFactoryImpl and wraps the new view in an AdsCardHolder.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.AdsCardHolder;
import com.velreren.video.child.card.model.BaseCardHolder;

public class AdsCardFactory extends ICardFactoryImpl {

    public AdsCardFactory(Context context) {
        super(context);
    }

    @Override
    public BaseCardHolder createHolder() {
        // Inflated with no parent, so the layout's root layout_ attributes are not applied until
        // the view is attached.
        View v = inflater.inflate(R.layout.layout_card_ads, null, false);
        return new AdsCardHolder(v);
    }
}
