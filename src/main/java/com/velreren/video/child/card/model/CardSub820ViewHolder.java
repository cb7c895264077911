/*
 * Shows a card of type 820 as up to six merchandise views, one coupon view and a title. bindView
 * hides the card when it has no items; otherwise bindItems splits the items by their item_type
 * extra. The first coupon item goes to the coupon view, and the other items fill the merchandise
 * slots in order. A merchandise tap goes straight to the base holder's click handler. A coupon tap
 * first passes through receiveCoupon, which checks login, claim state and membership before
 * handing the tap on.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.CouponView;
import com.velreren.video.child.view.NewMerchandiseView;
import com.velreren.video.child.widget.PadCardTitle;

import app.globals.AppContext;

import app.log5.ListUtils;

import app.dialog7.VipCouponDialog;

import logging.LogHolder;

import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = R.layout.card_layout_sub_820, mType = 820)
public class CardSub820ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * Six slots, filled by index from the non-coupon items; any items beyond six are not shown.
     */
    List<NewMerchandiseView> merchandiseViews;
    CouponView couponView;
    PadCardTitle title;

    public CardSub820ViewHolder(Context context, View itemView) {
        super(context, itemView);
        merchandiseViews = new ArrayList<>();
        merchandiseViews.add(itemView.findViewById(R.id.merchView1));
        merchandiseViews.add(itemView.findViewById(R.id.merchView2));
        merchandiseViews.add(itemView.findViewById(R.id.merchView3));
        merchandiseViews.add(itemView.findViewById(R.id.merchView4));
        merchandiseViews.add(itemView.findViewById(R.id.merchView5));
        merchandiseViews.add(itemView.findViewById(R.id.merchView6));
        couponView = itemView.findViewById(R.id.couponView);
        title = itemView.findViewById(R.id.cardTitleView);
        for (NewMerchandiseView view : merchandiseViews) {
            view.setOnClickListener(this::onClick);
        }
    }

    @Override
    public void bindView(Card data, int rowPos) {
        super.bindView(data, rowPos);
        // 防御性检查：如果card为null或bItems为空，隐藏卡片并返回
        if (data == null || ListUtils.isEmpty(data.bItems)) {
            LogHolder.log("CardSub820ViewHolder", "bindView: card or bItems is null/empty, hide card");
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        bindItems(data);
    }

    private void bindItems(Card data) {
        // 防御性检查：如果card为null或bItems为空，直接返回
        if (data == null || ListUtils.isEmpty(data.bItems)) {
            LogHolder.log("CardSub820ViewHolder", "changeCardData: bItems is null/empty, skip binding");
            return;
        }

        List<_B> merchData = new ArrayList<>();
        List<_B> couponData = new ArrayList<>();

        // An item counts as a coupon only when its item_type extra is exactly "coupon"; anything
        // else, including a missing type, counts as merchandise. For example, the types [goods,
        // coupon, null] give two merchandise items and one coupon.
        for (_B item : data.bItems) {
            String type = item.getStrOtherInfo("item_type");
            if (TextUtils.equals(type, "coupon")) {
                couponData.add(item);
            } else {
                merchData.add(item);
            }
        }

        // 绑定优惠券
        if (couponData.size() == 0) {
            couponView.setVisibility(View.GONE);
        } else {
            couponView.setVisibility(View.VISIBLE);
            couponView.bindCouponWithState(couponData.get(0), true);
            // Only the first coupon is shown. It is stored as the view's tag because receiveCoupon
            // reads the item back from the tapped view.
            couponView.setTag(couponData.get(0));
            couponView.setSize(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.f_700),
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.f_637));
            couponView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveCoupon(v);
                }
            });

        }

        // 绑定商品
        int size = merchData.size();
        for (int i = 0; i < merchandiseViews.size(); i++) {
            if (i >= size) {
                merchandiseViews.get(i).setVisibility(View.GONE);
                continue;
            }
            merchandiseViews.get(i).setVisibility(View.VISIBLE);
            merchandiseViews.get(i).bindMerchandise(merchData.get(i));
            merchandiseViews.get(i).setTag(merchData.get(i));
        }
        title.bind(data, mBabelStatics);
    }


    private void receiveCoupon(View v) {
        // The tag is set in bindItems. A missing tag, or an item without a card, ends the tap with
        // no action.
        _B item = (_B) v.getTag();
        if (item == null || item.card == null) {
            return;
        }
        // A user who is not logged in is sent to login, with statistics cloned for this card's id
        // and the item's event seat, and the tap goes no further.
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(mContext,
                    PingbackHelper.cloneWithPageAndBlock(mBabelStatics, item.card.id, PingbackComponents.getEventRseat(item)));
        } else {
            // 已登录
            String isReceive = item.getStrOtherInfo("receive_status");
            String status = item.getStrOtherInfo("status");
            // Claiming is blocked when receive_status is "1" or status is "0". The base click runs
            // only for a member, and only when receive_status is "0" and status is "1". For a
            // member, any other combination, such as missing extras, does nothing. A non-member
            // who is not blocked sees the members-only dialog.
            boolean cannotReceive =
                    (TextUtils.equals(isReceive, "1") || TextUtils.equals(status, "0"));
            boolean normalReceive =
                    (TextUtils.equals(isReceive, "0") && TextUtils.equals(status, "1"));
            if (!cannotReceive) {
                if (CartoonPassportUtils.isVipUser()) {
                    if (normalReceive) {
                        onClick(v);
                    }
                } else {
                    new VipCouponDialog(mContext, mBabelStatics)
                            .setTexts("仅会员用户可领哦～", "开通会员", "b1f3a6372da1864b").show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
