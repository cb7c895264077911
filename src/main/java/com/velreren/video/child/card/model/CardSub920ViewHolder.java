/*
 * Renders a card that mixes up to two merchandise tiles with one coupon view, split by each item's
 * "item_type" extra. bindView hides the row for a null or empty card; otherwise bindCardItems
 * sorts the items into coupon and merchandise lists and binds them. It tags each view with its
 * item. Merchandise taps go to the base onClick. Coupon taps go through onCouponClicked, which
 * demands login and ignores used coupons. It lets VIP users with a valid coupon continue to the
 * base onClick and offers everyone else a dialog whose button opens VIP payment.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.customdialog.ButtonStyle;
import com.velreren.video.child.nphone.view.NPhoneHorizontalCouponView;
import com.velreren.video.child.nphone.view.NPhoneNewMerchandiseView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.widget.PhoneCardTitle;

import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.dialog5.CenterDialogBuilder;

import app.log5.ListUtils;
import logging.Logger2;

@ViewHolder(mLayoutId = 2131558819 ,mType = 920)
public class CardSub920ViewHolder extends BaseNewViewHolder<Card> {
    List<NPhoneNewMerchandiseView> merchandiseViews;
    NPhoneHorizontalCouponView couponView;
    PhoneCardTitle title;
    public CardSub920ViewHolder(Context context, View rootView) {
        super(context, rootView);
        merchandiseViews = new ArrayList<>();
        merchandiseViews.add((NPhoneNewMerchandiseView) rootView.findViewById(R.id.merchandise_1));
        merchandiseViews.add((NPhoneNewMerchandiseView) rootView.findViewById(R.id.merchandise_2));
        couponView = (NPhoneHorizontalCouponView) rootView.findViewById(R.id.payment_ticket_view);
        title = (PhoneCardTitle) rootView.findViewById(R.id.title);

        for (NPhoneNewMerchandiseView view : merchandiseViews) {
            view.setOnClickListener(this::onClick);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        Card card = data;
        if (card != null && !ListUtils.isEmpty(card.bItems)) {
            itemView.setVisibility(View.VISIBLE);
            bindCardItems(card);
        } else {
            itemView.setVisibility(View.GONE);
            Logger2.debug("CardSub920ViewHolder", "bindView: card or bItems is null/empty, hide card");
        }
    }

    private void bindCardItems(Card card) {
        if (card == null || ListUtils.isEmpty(card.bItems)) {
            Logger2.debug("CardSub920ViewHolder", "changeCardData: bItems is null/empty, skip binding");
            return;
        }
        List<_B> merchDatas = new ArrayList<>();
        List<_B> couponDatas = new ArrayList<>();
        for (_B item : card.bItems) {
            // An item whose item_type is anything other than exactly "coupon", including a missing
            // value, counts as merchandise; only the first coupon found is displayed.
            if (TextUtils.equals(item.getStrOtherInfo("item_type"), "coupon")) {
                couponDatas.add(item);
            } else {
                merchDatas.add(item);
            }
        }
        if (couponDatas.size() == 0) {
            couponView.setVisibility(View.GONE);
        } else {
            couponView.setVisibility(View.VISIBLE);
            couponView.bindCoupon(couponDatas.get(0));
            couponView.setTag(couponDatas.get(0));
            // The listener is replaced on every bind and reads the item back from the view's tag
            // rather than capturing it.
            couponView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCouponClicked(v);
                }
            });
        }

        int merchCount = merchDatas.size();
        // With three merchandise items, only the first two are bound. With one item, slot 0 is
        // filled and slot 1 is set to GONE, so a recycled holder does not show a stale item.
        for (int i = 0; i < merchandiseViews.size(); i++) {
            if (i >= merchCount) {
                merchandiseViews.get(i).setVisibility(View.GONE);
            } else {
                merchandiseViews.get(i).setVisibility(View.VISIBLE);
                merchandiseViews.get(i).bindData(merchDatas.get(i));
                merchandiseViews.get(i).setTag(merchDatas.get(i));
            }
        }

        title.bind(card, mBabelStatics);
    }

    private void onCouponClicked(View v) {
        // The tag comes from bindCardItems; a missing tag, or an item without a card, makes the
        // click do nothing.
        _B data = (_B) v.getTag();
        if (data == null || data.card == null) {
            return;
        }
        if (!CartoonPassportUtils.isLoggedIn()) {
            // A logged-out user is sent to login with a statistics copy keyed on the card id and
            // the item's event seat, and the click stops there.
            CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(
                    mBabelStatics,data.card.id,PingbackSender.getEventRseat(data)));
            return;
        }
        String receive_status = data.getStrOtherInfo("receive_status");
        String code_status = data.getStrOtherInfo("status");
        // A coupon counts as used when receive_status is "1" or status is "0". It is valid only
        // when receive_status is "0" and status is "1". Any other combination, such as both
        // missing, is neither: a VIP user then gets no action, and a non-VIP user still sees the
        // dialog.
        boolean bIsCodeUsed = TextUtils.equals(receive_status, "1") || TextUtils.equals(code_status, "0");
        boolean bIsValidCoupon = TextUtils.equals(receive_status, "0") && TextUtils.equals(code_status, "1");
        if(bIsCodeUsed){
            return;
        }
        boolean bIsVip = CartoonPassportUtils.isVipUser();
        if(bIsVip){
            if(bIsValidCoupon ){
                onClick(v);
                return;
            }
            else{
                return;
            }
        }
        // The dialog needs a FragmentManager, so a context that is not a FragmentActivity ends the
        // click silently.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }

        final CardSub920ViewHolder vh = this;
        new CenterDialogBuilder(((FragmentActivity) mContext).getSupportFragmentManager())
                .setTitle("仅会员用户可领哦～")
                .setShowCloseButton(true)
                .setShowContentArea(false)
                .setPrimaryButtonStyled("开通会员", ButtonStyle.VIP, dialog -> {
                    dialog.dismiss();
                    PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(
                                    vh.mBabelStatics,
                                    "dhw_vipcoupontips",
                                    "dhw_vipcoupontips_vip"));
                    VipPayLauncher.launchVipPay(
                            vh.mContext,
                            "",
                            "",
                            "b1f3a6372da1864b");
                })
                .show();
    }

}
