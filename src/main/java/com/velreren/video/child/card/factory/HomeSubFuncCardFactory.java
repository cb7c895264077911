/*
 * Builds HomeSubFuncViewHolder cards from the v_labo_home_block_sub_func layout.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.card.model.HomeSubFuncViewHolder;
import com.velreren.video.child.card.model.BaseCardViewHolder;

public class HomeSubFuncCardFactory extends ICardFactoryImpl {
    public HomeSubFuncCardFactory(Context context) {
        super(context);
    }

    @Override
    public BaseCardViewHolder createViewHolder(Context context, ViewGroup parent) {
        // Only the parent-taking overload is overridden here, and the parent is forwarded to
        // inflateView.
        return new HomeSubFuncViewHolder(inflateView(context, (int) R.layout.v_labo_home_block_sub_func, parent));
    }
}
