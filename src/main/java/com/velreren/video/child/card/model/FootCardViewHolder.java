/*
 * Footer cell for a card list that shows a loading animation. The constructor finds the loading
 * view, and each bindView restarts its animation after the base holder's binding, so the footer
 * animates whenever it is bound.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.CommonAnimLoadingView;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mType = 699, mLayoutId = R.layout.footer_child)
public class FootCardViewHolder extends BaseNewViewHolder<Card> {

    CommonAnimLoadingView loadingView;

    public FootCardViewHolder(Context context, View view) {
        super(context, view);
        loadingView = (CommonAnimLoadingView) view.findViewById(R.id.loading_view);
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        loadingView.startLoading();
    }
}
