/*
 * Binds up to four merchandise views from a card of type 641 and tags a more button with the card.
 * bindView hides the views that have no item, binds each of the rest to its item, and ignores
 * items past the fourth. Tapping the button sends a card pingback and opens the card's
 * exchange_vip_url with change_ua set to 1, and on large screens also webview_type 2.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipMerchandiseView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.AdPingbackSender;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.card_item_641, mType = 641)
public class CardSub641ViewHolder extends BaseNewViewHolder<Card> {
    FontTextView card_title; // bound by the view binding; the holder finds its own views

    List<VipMerchandiseView> merchandiseViews;
    FontTextView moreButton;

    public CardSub641ViewHolder(Context context, View rootView) {
        super(context, rootView);
        merchandiseViews = new ArrayList<>();
        merchandiseViews.add(rootView.findViewById(R.id.item1));
        merchandiseViews.add(rootView.findViewById(R.id.item2));
        merchandiseViews.add(rootView.findViewById(R.id.item3));
        merchandiseViews.add(rootView.findViewById(R.id.item4));

        moreButton = rootView.findViewById(R.id.buy);
        moreButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy:
                // The card is read from the button's tag, set at the end of bindView; nothing
                // opens when the tag or the card's mOthers is null.
                Card card = (Card) moreButton.getTag();
                if (card != null && card.mOthers != null) {
                    PingbackHelper.sendCard(mBabelStatics, card, "more");
                    // A LinkedHashMap keeps change_ua ahead of webview_type in insertion order.
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("change_ua", "1");
                    if (DeviceUtils2.isLargeScreen()) {
                        params.put("webview_type", "2");
                    }
                    AdPingbackSender.openWebPage(mContext,
                            (String) card.mOthers.get("exchange_vip_url"),
                            "",
                            params);
                }
        }
    }

    @Override
    public void bindView(Card card, int pos) {
        super.bindView(card, pos);
        // Views from index count onward are hidden and untagged: two items hide the third and
        // fourth views, and a null list hides all four.
        int count = card.bItems == null ? 0 : card.bItems.size();
        for (int i = count; i < merchandiseViews.size(); i++) {
            merchandiseViews.get(i).setVisibility(View.GONE);
            merchandiseViews.get(i).setTag(null);
        }
        if (ListUtils.isEmpty(card.bItems)) {
            return;
        }
        for (int i = 0; i < card.bItems.size(); i++) {
            _B item = card.bItems.get(i);
            // Items beyond the four views are skipped.
            if (i >= merchandiseViews.size()) {
                break;
            }
            merchandiseViews.get(i).setVisibility(View.VISIBLE);
            merchandiseViews.get(i).setStatics(mBabelStatics);
            merchandiseViews.get(i).setTag(item);
            merchandiseViews.get(i).bindData(item);

        }
        moreButton.setTag(card);
    }
}
