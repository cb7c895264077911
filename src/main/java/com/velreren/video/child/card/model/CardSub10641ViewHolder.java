/*
 * Shows up to six membership merchandise views under a title that opens the exchange_vip_url web
 * page from the card's mOthers. bindView hides unused slots, binds each shown view with its bItem
 * and mBabelStatics, then sets the title and tags it with the card, which onClick reads back. The
 * title click sends a card pingback and passes change_ua, plus webview_type on large screens, as
 * extras.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.VipMerchandiseView;
import com.velreren.video.child.widget.PadCardTitleView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.AdPingbackSender;

import app.log5.ListUtils;

/**
 * Pad card with up to six membership merchandise items; the title opens the exchange page.
 */
@ViewHolder(mLayoutId = R.layout.card_10641_layout, mType = 10641)
public class CardSub10641ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * Six merchandise slots bound by index; slots beyond the data are cleared and hidden.
     */
    List<VipMerchandiseView> vipViews;
    PadCardTitleView titleView;


    public CardSub10641ViewHolder(Context context, View convertView) {
        super(context, convertView);
        vipViews = new ArrayList<>();
        vipViews.add((VipMerchandiseView) convertView.findViewById(R.id.vip_1));
        vipViews.add((VipMerchandiseView) convertView.findViewById(R.id.vip_2));
        vipViews.add((VipMerchandiseView) convertView.findViewById(R.id.vip_3));
        vipViews.add((VipMerchandiseView) convertView.findViewById(R.id.vip_4));
        vipViews.add((VipMerchandiseView) convertView.findViewById(R.id.vip_5));
        vipViews.add((VipMerchandiseView) convertView.findViewById(R.id.vip_6));
        titleView = (PadCardTitleView) convertView.findViewById(R.id.titleView);
        // Only the title gets a listener here; the merchandise views are bound but no click
        // handler is set on them in this class.
        titleView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
    }

    @Override
    public void onClick(View v) {
        // Only the title click acts; a null tag or a missing mOthers does nothing.
        if (v.getId() == R.id.titleView) {
            Card data = (Card) titleView.getTag();
            if (data == null || data.mOthers == null) {
                return;
            }
            PingbackHelper.sendCard(mBabelStatics, data,"more");
            // LinkedHashMap keeps change_ua ahead of webview_type in insertion order; change_ua is
            // always sent and webview_type only on large screens.
            Map<String, String> extras = new LinkedHashMap<>();
            extras.put("change_ua", "1");
            if (DeviceUtils2.isLargeScreen()){
                extras.put("webview_type", "2");
            }
            AdPingbackSender.openWebPage(mContext, (String) data.mOthers.get("exchange_vip_url"), "", extras);
        }

    }

    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams margin) {
        margin.leftMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen.child_pad_card_padding_start);
        margin.rightMargin = (int) AppContext.getContext().getResources().getDimension(R.dimen.child_pad_card_padding_end);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // Slots from the item count up to six are cleared and hidden first, so a reused holder
        // drops its earlier items; with no items all six are hidden.
        int count = ListUtils.isEmpty(data.bItems) ? 0 : data.bItems.size();
        for (int i = count; i < vipViews.size(); i++) {
            vipViews.get(i).setTag(null);
            vipViews.get(i).setVisibility(View.INVISIBLE);
        }
        // With no items it returns before the title is set.
        if (ListUtils.isEmpty(data.bItems))
            return;
        for (int i = 0; i < data.bItems.size(); i++) {
            _B bItem = data.bItems.get(i);
            // The empty if-branch continues, and the else breaks once six slots are filled, so
            // bItems beyond six are ignored, e.g. eight items bind indices 0 to 5.
            if (i < vipViews.size())
                ;
            else
                break;
            // VISIBLE is set again because an earlier bind with fewer items may have hidden this
            // slot.
            vipViews.get(i).setVisibility(View.VISIBLE);
            vipViews.get(i).setStatics(mBabelStatics);
            vipViews.get(i).setTag(bItem);
            vipViews.get(i).bindData(bItem);
        }
        titleView.setTitle("会员福利", R.drawable.child_more_icon, false);
        titleView.setMoreVisibility(View.VISIBLE);
        titleView.setTag(data);
    }
}
