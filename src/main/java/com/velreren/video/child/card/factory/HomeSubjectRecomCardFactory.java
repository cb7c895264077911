/*
 * Builds HomeSubjectRecomViewHolder cards from the v_labo_home_block_subject_recommend layout,
 * with or without a parent view.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.card.model.HomeSubjectRecomViewHolder;
import com.velreren.video.child.card.model.BaseCardViewHolder;

public class HomeSubjectRecomCardFactory extends ICardFactoryImpl {
    public HomeSubjectRecomCardFactory(Context context) {
        super(context);
    }

    @Override
    public BaseCardViewHolder createViewHolder(Context context) {
        // Inflates with a null parent via inflateView.
        return new HomeSubjectRecomViewHolder(inflateView(context, (int) R.layout.v_labo_home_block_subject_recommend, null));
    }

    @Override
    public BaseCardViewHolder createViewHolder(Context context, ViewGroup parent) {
        // Forwards the caller's parent to inflateView; the layout and holder match the parentless
        // overload.
        return new HomeSubjectRecomViewHolder(inflateView(context, (int) R.layout.v_labo_home_block_subject_recommend, parent));
    }
}
