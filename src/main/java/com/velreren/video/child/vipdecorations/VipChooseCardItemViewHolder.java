/*
 * Binds up to two items of a VIP card into two side views for the layout registered as view type
 * 1263. The first item always fills the first view. The second view is shown only when a second
 * item exists, and items after the second are not shown.
 */
package com.velreren.video.child.vipdecorations;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.VIPChooseNPhoneCardView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import vipcard.VipChooseCardItem;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.vip_choose_card_item, mType = 1263)
public class VipChooseCardItemViewHolder extends BaseNewViewHolder<VipChooseCardItem> {

    VIPChooseNPhoneCardView firstCardView, secondCardView;

    public VipChooseCardItemViewHolder(Context context, View view) {
        super(context, view);
        firstCardView = view.findViewById(R.id.first_card_view);
        secondCardView = view.findViewById(R.id.second_card_view);
    }

    @Override
    public void bindView(VipChooseCardItem vipCardItem, int position) {
        Card card = vipCardItem.getCard();
        // Returns before super.bindView when there are no items, so the base binding is skipped
        // for an empty card.
        if (card == null || ListUtils.isEmpty(card.bItems)) {
            return;
        }

        super.bindView(vipCardItem, position);


        int size = card.bItems.size();
        _B item = card.bItems.get(0);
        // mBabelStatics comes from the base holder and is passed to both card views.
        firstCardView.bindCard(item, mBabelStatics);

        if (size > 1) {
            secondCardView.bindCard(card.bItems.get(1), mBabelStatics);
            secondCardView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the second view's layout space, so the first card keeps the same
            // position and size when there is a single item.
            secondCardView.setVisibility(View.INVISIBLE);
        }
    }
}
