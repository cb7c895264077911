/*
 * Header row for a card list that shows either a fixed history title or the card's own title.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.PhoneCardTitle;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = -14, mLayoutId = 2131559594)
public class PhoneTitlePlacedViewHolder extends BaseNewViewHolder<_B> {
    PhoneCardTitle cardTitle;

    public PhoneTitlePlacedViewHolder(Context context, View rootView) {
        super(context, rootView);
        this.cardTitle = rootView.findViewById(2131362770);
    }

    @Override
    public void bindView(_B cardItem, int viewType) {
        super.bindView(cardItem, viewType);
        //历史记录特殊情况
        String _title = cardItem.getStrOtherInfo("history_title");
        // A non-empty history_title extra replaces the normal title: update gets only that text,
        // with the other fields empty and -1. Otherwise the title view binds from the item's card
        // with the page statistics.
        if (!TextUtils.isEmpty(_title)) {
            this.cardTitle.update("", cardItem.getStrOtherInfo("history_title"), "", false, -1, "");
        } else {
            this.cardTitle.bind(cardItem.card, mBabelStatics);
        }
    }
}
