/*
 * Produces VIP page header holders: each createHolder call inflates layout_vip_card_header through
 * the inherited inflater and wraps the new view in a HeaderVipCardHolder.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.BaseCardHolder;
import com.velreren.video.child.card.model.HeaderVipCardHolder;

public class HeaderCardVipPageFactory extends ICardFactoryImpl {

    public HeaderCardVipPageFactory(Context context) {
        super(context);
    }

    @Override
    public BaseCardHolder createHolder() {
        // Without a parent view, root layout_ attributes in this layout are ignored at inflate
        // time.
        View v = inflater.inflate(R.layout.layout_vip_card_header, null, false);
        return new HeaderVipCardHolder(v);
    }


}
