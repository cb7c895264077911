/*
 * Produces holders for the other-view card: createHolder inflates layout_card_other_view with the
 * inherited inflater and wraps it in an OtherViewCardHolder.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.BaseCardHolder;
import com.velreren.video.child.card.model.OtherViewCardHolder;

public class OtherViewCardFactory extends ICardFactoryImpl {
    public OtherViewCardFactory(Context context) {
        super(context);
    }

    @Override
    public BaseCardHolder createHolder() {
        // A fresh view and holder are made per call, and with no parent the layout's root layout_
        // attributes are ignored.
        return new OtherViewCardHolder(inflater.inflate(R.layout.layout_card_other_view, null, false));
    }
}
