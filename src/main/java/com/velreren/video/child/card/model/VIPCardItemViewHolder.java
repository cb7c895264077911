/*
 * Shows up to two VIP cashier choices from a card's bItems. The first item is bound to one
 * VIPChooseCardView and the second, if present, to another.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.VIPChooseCardView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131559598, mType = 1200)
public class VIPCardItemViewHolder extends BaseNewViewHolder<Card> {

    VIPChooseCardView firstCardView;
    VIPChooseCardView secondCardView;

    public VIPCardItemViewHolder(Context context, View view) {
        super(context, view);
        firstCardView = view.findViewById(R.id.cashier_type_first);
        secondCardView = view.findViewById(R.id.cashier_type_second);

    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        // A null card or an empty list returns, leaving both views as the previous bind set them.
        if (card == null || ListUtils.isEmpty(card.bItems)) {
            return;
        }
        int size = card.bItems.size();
        _B item = card.bItems.get(0);
        firstCardView.bindCard(item,mBabelStatics);
        // With one item, the second view is INVISIBLE rather than GONE, so it keeps its space.
        // Items after the second are ignored.
        if (size > 1) {
            secondCardView.bindCard(card.bItems.get(1),mBabelStatics);
            secondCardView.setVisibility(View.VISIBLE);
        } else {
            secondCardView.setVisibility(View.INVISIBLE);
        }
    }
}
