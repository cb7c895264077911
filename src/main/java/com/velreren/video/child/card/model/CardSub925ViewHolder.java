/*
 * Binds up to three pendant views from the first three items of a card, passing each view its item
 * and the holder's statistics object. Views with no matching item become INVISIBLE rather than
 * GONE, so the layout keeps their space.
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

@ViewHolder(mLayoutId = 2131558823 ,mType = 925)
public class CardSub925ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * Views 1, 2 and 3 take items 0, 1 and 2 and come from the top, middle and bottom layout ids.
     */
    NPhoneVIPChoosePendantView pendantView1;
    NPhoneVIPChoosePendantView pendantView2;
    NPhoneVIPChoosePendantView pendantView3;
    public CardSub925ViewHolder(Context context, View rootView) {
        super(context, rootView);
        pendantView1 = (NPhoneVIPChoosePendantView) rootView.findViewById(R.id.vipChoose_view_top);
        pendantView2 = (NPhoneVIPChoosePendantView) rootView.findViewById(R.id.vipChoose_view_middle);
        pendantView3 = (NPhoneVIPChoosePendantView) rootView.findViewById(R.id.vipChoose_view_bottom);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        Card card = data;
        // An empty card hides all three views so none keeps whatever was bound before.
        if (card == null || ListUtils.isEmpty(card.bItems)) {
            pendantView1.setVisibility(View.INVISIBLE);
            pendantView2.setVisibility(View.INVISIBLE);
            pendantView3.setVisibility(View.INVISIBLE);
            return;
        }
        // With one item only the top view shows. With two, the top and middle views show. Three or
        // more fill all three, and any further items are ignored.
        int count = card.bItems.size();

        pendantView1.setVisibility(View.VISIBLE);
        _B pendantData1 = card.bItems.get(0);
        pendantView1.bindItem(pendantData1,mBabelStatics);
        // The bottom view is handled before the middle one; each branch depends only on count, so
        // the order does not change the result.
        if (count > 2) {
            pendantView3.setVisibility(View.VISIBLE);
            _B pendantData3 = card.bItems.get(2);
            pendantView3.bindItem(pendantData3,mBabelStatics);
        } else {
            pendantView3.setVisibility(View.INVISIBLE);
        }

        if (count > 1) {
            pendantView2.setVisibility(View.VISIBLE);
            _B pendantData2 = card.bItems.get(1);
            pendantView2.bindItem(pendantData2,mBabelStatics);
        } else {
            pendantView2.setVisibility(View.INVISIBLE);
        }
    }

}
