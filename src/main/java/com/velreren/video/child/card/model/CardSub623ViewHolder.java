/*
 * Binds the first three items of a card to three VIPChoosePendantView slots in order, showing a
 * slot only when its item exists.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.VIPChoosePendantView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.card_sub_623, mType = 623)
public class CardSub623ViewHolder extends BaseNewViewHolder<Card> {
    VIPChoosePendantView secondPendant;
    VIPChoosePendantView firstPendant;
    VIPChoosePendantView thirdPendant;

    public CardSub623ViewHolder(Context context, View itemView) {
        super(context, itemView);
        firstPendant = itemView.findViewById(R.id.pendant_1);
        secondPendant = itemView.findViewById(R.id.pendant_2);
        thirdPendant = itemView.findViewById(R.id.pendant_3);
    }

    @Override
    public void bindView(Card data, int position) {
        // Hides the pendants when the card is null or has no items. A null card reaches
        // `super.bindView` first.
        super.bindView(data, position);
        // With a two-item card, the first and second pendants are bound and shown and the third is
        // set INVISIBLE. INVISIBLE rather than GONE keeps each slot's space in the layout. Each
        // shown pendant gets mBabelStatics along with its item.
        if (data != null && !ListUtils.isEmpty(data.bItems)) {
            int size = data.bItems.size();
            _B firstItem = data.bItems.get(0);
            firstPendant.setVisibility(View.VISIBLE);
            firstPendant.bindPendant(firstItem, mBabelStatics);
            // The third slot is checked before the second, but each check depends only on size, so
            // the order does not change the result.
            if (size > 2) {
                thirdPendant.setVisibility(View.VISIBLE);
                thirdPendant.bindPendant(data.bItems.get(2), mBabelStatics);
            } else {
                thirdPendant.setVisibility(View.INVISIBLE);
            }
            if (size > 1) {
                secondPendant.setVisibility(View.VISIBLE);
                secondPendant.bindPendant(data.bItems.get(1), mBabelStatics);
            } else {
                secondPendant.setVisibility(View.INVISIBLE);
            }
        } else {
            firstPendant.setVisibility(View.INVISIBLE);
            secondPendant.setVisibility(View.INVISIBLE);
            thirdPendant.setVisibility(View.INVISIBLE);
        }
    }


}
