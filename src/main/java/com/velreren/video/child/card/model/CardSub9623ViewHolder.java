/*
 * Binds the first three bItems of a card into three pendant views, keeping each missing pendant's
 * space in the layout.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.NPhoneVIPChoosePendantView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.cm, mType = 9623)
public class CardSub9623ViewHolder extends BaseNewViewHolder<Card> {

    NPhoneVIPChoosePendantView firstPendant, secondPendant, thirdPendant;

    public CardSub9623ViewHolder(Context context, View view) {
        super(context, view);
        firstPendant = view.findViewById(R.id.jna);
        secondPendant = view.findViewById(R.id.jnb);
        thirdPendant = view.findViewById(R.id.jnc);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // With no items the pendants are hidden. Missing second or third items
        // use INVISIBLE instead of GONE, so the layout keeps their space.
        if (data != null && !ListUtils.isEmpty(data.bItems)) {
            // Only indexes 0 to 2 are read; entries beyond the third are ignored.
            int itemSize = data.bItems.size();
            _B b1 = data.bItems.get(0);
            firstPendant.setVisibility(View.VISIBLE);
            firstPendant.bindItem(b1, mBabelStatics);
            // Each pendant checks the size for its own index, so the third is handled before the
            // second without changing the result, e.g. two items show the first and second
            // pendants and leave the third invisible.
            if (itemSize > 2) {
                thirdPendant.setVisibility(View.VISIBLE);
                thirdPendant.bindItem(data.bItems.get(2), mBabelStatics);
            } else {
                thirdPendant.setVisibility(View.INVISIBLE);
            }
            if (itemSize > 1) {
                secondPendant.setVisibility(View.VISIBLE);
                secondPendant.bindItem(data.bItems.get(1), mBabelStatics);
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
