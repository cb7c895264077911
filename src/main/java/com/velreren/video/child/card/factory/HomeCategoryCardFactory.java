/*
 * Builds HomeCategoryViewHolder cards from the v_home_category layout, with or without a parent
 * view.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.HomeCategoryViewHolder;
import com.velreren.video.child.card.model.BaseCardViewHolder;

public class HomeCategoryCardFactory extends ICardFactoryImpl {
    public HomeCategoryCardFactory(Context context) {
        super(context);
    }

    @Override
    public BaseCardViewHolder createViewHolder(Context context) {
        // Passes a null parent to inflateView, while the other overload passes the caller's
        // parent.
        return new HomeCategoryViewHolder(inflateView(context, (int) R.layout.v_home_category, null));
    }

    @Override
    public BaseCardViewHolder createViewHolder(Context context, ViewGroup parent) {
        // Same layout and holder type as the parentless overload above.
        return new HomeCategoryViewHolder(inflateView(context, (int) R.layout.v_home_category, parent));
    }
}
