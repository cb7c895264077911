/*
 * Shows a single assets item view bound to the first item of a card, and hides the view when the
 * card has no items. Clicks on the view go to the holder's onClick.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.widget.NphoneAssetsItemView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 946, mLayoutId = 2131558833)
public class CardSub946ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    NphoneAssetsItemView assetsItemView;

    public CardSub946ViewHolder(Context context, View view) {
        super(context, view);
        assetsItemView = view.findViewById(2131362132);
        assetsItemView.setOnClickListener(this::onClick);
    }

    private void bindItem(Card card) {
        // Null and empty lists are treated alike. Only index 0 is ever bound, and any later items
        // are ignored.
        if (card.bItems == null || card.bItems.isEmpty()) {
            assetsItemView.setVisibility(View.GONE);
        } else {
            _B item = card.bItems.get(0);
            assetsItemView.setVisibility(View.VISIBLE);
            // Setting the tag on every bind replaces the item left over from a previously bound
            // card.
            assetsItemView.setTag(item);
            assetsItemView.bindItem(item);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        bindItem(data);
    }


}
