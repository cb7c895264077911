/*
 * Shows up to four VIP merchandise tiles and a "more" area, and reports each item as shown once.
 * bindView fills the tiles in order from the card's items, tags each tile with its item, and makes
 * unused tiles INVISIBLE so they keep their space. When the holder is attached to the window, each
 * visible tile's tagged item is reported through PingbackHelper.sendBlock. A "hasShown" extra
 * written onto the item blocks further reports for that same item object.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.score.view.NPhoneVIPMerchItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558820 ,mType = 921)
public class CardSub921ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    List<NPhoneVIPMerchItemView> merchItemViews;
    PhoneCardTitle title;
    LinearLayout moreLayout;
    public CardSub921ViewHolder(Context context, View rootView) {
        super(context, rootView);
        merchItemViews = new ArrayList<>();
        merchItemViews.add((NPhoneVIPMerchItemView) rootView.findViewById(R.id.merch_item_1));
        merchItemViews.add((NPhoneVIPMerchItemView) rootView.findViewById(R.id.merch_item_2));
        merchItemViews.add((NPhoneVIPMerchItemView) rootView.findViewById(R.id.merch_item_3));
        merchItemViews.add((NPhoneVIPMerchItemView) rootView.findViewById(R.id.merch_item_4));
        title = (PhoneCardTitle) rootView.findViewById(R.id.title);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_more);

        for (NPhoneVIPMerchItemView view : merchItemViews) {
            view.setOnClickListener(this::onClick);
        }
    }

    private void reportItemShown(NPhoneVIPMerchItemView view) {
        if (view.getTag() instanceof _B) {
            _B item = (_B) view.getTag();
            if (!"true".equals(item.getStrOtherInfo("hasShown"))) {
                // The seat is built from two extras: tabCode "a" and goodsId "12" give
                // "goods_a_12". If an extra is null, Java string concatenation writes "null" in
                // its place.
                String Rseat ="goods_" + item.getStrOtherInfo("tabCode")+ "_" + item.getStrOtherInfo("goodsId");
                PingbackHelper.sendBlock(mBabelStatics, Rseat);
                // The flag lives on the item, not on the view, so binding the same item object
                // again does not repeat the report.
                item.putStrOtherInfo("hasShown", "true");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onViewAttachedToWindow() {
        for (NPhoneVIPMerchItemView view : merchItemViews) {
            // Tiles that bindView left INVISIBLE are skipped, so only bound items are reported.
            if (view.getVisibility() == View.VISIBLE) {
                reportItemShown(view);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    protected void bindView(Card data, int position) {
        super.bindView(data, position);
        Card card = data;
        List<_B> vipMerchDatas = card.bItems;
        if (vipMerchDatas == null || vipMerchDatas.isEmpty()) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        int merchCount = card.bItems.size();
        for (int i = 0; i < merchItemViews.size(); i++) {
            if (i >= merchCount) {
                merchItemViews.get(i).setVisibility(View.INVISIBLE);
            } else {
                NPhoneVIPMerchItemView view = merchItemViews.get(i);
                view.setVisibility(View.VISIBLE);
                view.bindItem(card.bItems.get(i));
                view.setTag(card.bItems.get(i));
            }
        }
        // The more area appears only when the card has three or more items.
        if (merchCount <= 2) {
            moreLayout.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
        }

        title.bind(card, mBabelStatics);
    }

}
