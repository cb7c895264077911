/*
 * Shows the result of a VIP payment as rows built at runtime from a PayResultData passed in the
 * fragment arguments under "presult". onCreate reads that object and picks the VOD branch or the
 * membership branch by comparing its pid to a fixed id. onViewCreated then appends account, price,
 * product, gift and deadline rows, banners, product cards and an image carousel, in that order,
 * into one container. The builder methods share payResult, isVod and resultContainer. A red-packet
 * popup is prepared only when the result carries WXHBData.
 */
package com.iqiyi.pay.vip.fragments;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.view.FocusView;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.pay.vip.models.ResultLocation;
import com.iqiyi.pay.vip.views.SellProductView;
import com.iqiyi.pay.vippayment.models.PayResultData;
import com.iqiyi.pay.vippayment.models.WXHBData;

import org.velreren.android.video.pay.R;

import java.util.ArrayList;
import java.util.List;

public class VipResultFragment extends VipBaseFragment {
    /**
     * Result of the payment, read from the arguments in onCreate; stays null when the "presult"
     * key is absent.
     */
    PayResultData payResult;
    /**
     * Parent that every row, banner, card and spacer is appended to, in call order; each builder
     * skips the append while it is null.
     */
    private LinearLayout resultContainer;

    /**
     * Red-packet popup, created lazily by showRedPacketPopup; the null check there keeps it from
     * being built twice.
     */
    PopupWindow resultPopup = null;
    /**
     * Selects the VOD labels and fields instead of the membership ones in the price, product-name
     * and deadline rows.
     */
    private boolean isVod = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("presult")) {
            payResult = (PayResultData) bundle.getSerializable("presult");
            // The VOD flag is true only when pid equals this fixed id; every other pid takes the
            // membership layout.
            isVod = payResult.pid.equals("ad283c876955473f");
        } else {
            payResult = null;
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // getView() is null before the view exists or after it is destroyed, so the listener is
        // attached only while a view is present.
        View v = getView();
        if (v != null) {
            // The listener is attached on every resume; each call replaces the previous listener
            // on the same view.
            View content = getView().findViewById(R.id.pay_result_content);
            if (content != null)
                content.setOnClickListener(new BackClickListener(this));
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pay_vip_result, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (!isActivityAlive()) {
            return;
        }

        // The container is looked up through the activity, not through the fragment view, so the
        // activity's layout must contain pay_result_info by this point.
        resultContainer = (LinearLayout) activity.findViewById(R.id.pay_result_info);

        // Call order here sets the on-screen order, because each helper appends to
        // resultContainer. Moving a call moves that block.
        showPayingToast();
        addAccountRow();
        addPriceRows();
        addProductNameRow();
        addGiftRows();
        addDeadlineRow();

        addTopDivider();
        // Each banner is skipped when its Location or its text is empty, so the spacer can appear
        // without a heading around it.
        addLocationBanner(payResult.titleOne);
        addFirstResultViews();
        addSpacer();
        addLocationBanner(payResult.titleTwo);
        addSecResultViews();
        addTitleCarousel();

        showRedPacketPopup();
        com.iqiyi.pay.vip.util.VipResultHelper.onResultShown();
    }

    @Override
    public void onRetry() {
        Activity activity = getActivity();
        if (activity != null)
            activity.finish();
    }


    private void showPayingToast() {
        setTitle(getString(R.string.vip_paying));
    }

    private void addAccountRow() {
        // The user name is cut to its first 8 characters, and the phone is appended in parentheses
        // when present. For example, "abcdefghij" with phone "555" becomes "abcdefgh(555)". No row
        // is added when the name is empty.
        String phoneNumberString = com.iqiyi.basepay.user.UserInfoTools.getUserName();
        if (!com.iqiyi.basepay.util.PayUtils.isEmpty(phoneNumberString)) {
            String phoneString = phoneNumberString;
            if (phoneString.length() > 8) {
                phoneString = phoneString.substring(0,8);
            }

            if (!com.iqiyi.basepay.util.PayUtils.isEmpty(com.iqiyi.basepay.user.UserInfoTools.getUserPhone()))
                phoneString += "(" + com.iqiyi.basepay.user.UserInfoTools.getUserPhone() + ")";
            addInfoRow(getString(R.string.vip_result_osseid), phoneString);
        }
    }

    private void addPriceRows() {
        // Both strings start empty; an empty originalPriceString later makes addPriceRow hide the
        // struck-through price.
        String feeString = "";
        String originalPriceString = "";

        if(!isVod) {
            // For payType "32" the fee is shown as its raw value with no formatting and no
            // original price. Other types format the fee and add the original price only when it
            // is higher. For example, fee 25 and originalPrice 30 show both prices, with 30 struck
            // through.
            if ("32".equals(payResult.payType)) {
                feeString = String.valueOf(payResult.fee);
            } else {
                feeString = com.iqiyi.basepay.util.PriceFormatter.formatPrice(payResult.fee);
                if (payResult.fee < payResult.originalPrice)
                    originalPriceString = com.iqiyi.basepay.util.PriceFormatter.formatPrice(payResult.originalPrice);
            }

            // The currency symbol is prefixed after the branch, so both payType paths get it.
            feeString = com.iqiyi.basepay.util.PriceFormatter.getCurrencySymbol(getActivity(), payResult.monetaryUnit) + feeString;

            if (!com.iqiyi.basepay.util.PayUtils.isEmpty(originalPriceString))
                originalPriceString = com.iqiyi.basepay.util.PriceFormatter.getCurrencySymbol(getActivity(), payResult.monetaryUnit) + originalPriceString;

            addPriceRow(getString(R.string.vip_result_payamount), feeString, originalPriceString);
        } else {
            // The VOD path shows only vodPrice with its own label and never an original price.
            feeString = com.iqiyi.basepay.util.PriceFormatter.getCurrencySymbol(getActivity(), payResult.monetaryUnit) + com.iqiyi.basepay.util.PriceFormatter.formatPrice(payResult.vodPrice);
            addPriceRow(getString(R.string.vip_result_vod_price_name), feeString, "");
        }
    }

    private void addProductNameRow() {
        if(!isVod) {
            // Product text joins name, amount and unit name with no separators.
            String nameString = payResult.name + payResult.amount + com.iqiyi.basepay.util.PriceFormatter.getUnitName(getActivity(), payResult.unit);
            addInfoRow(getString(R.string.vip_result_productname), nameString);
        } else {
            addInfoRow(getString(R.string.vip_result_vod_name), payResult.vodName);
        }
    }

    private void addGiftRows() {
        List<PayResultData.VipGift> gifts = payResult.gifts;
        if (gifts != null && !gifts.isEmpty()) {
            // Each gift becomes its own row, all sharing the same label.
            for (PayResultData.VipGift gift : gifts) {
                addInfoRow(getString(R.string.pay_result_gift), gift.toDisplayString(getActivity()));
            }
        }
    }

    private void addDeadlineRow() {
        if(!isVod) {
            addInfoRow(getString(R.string.vip_result_deadline), payResult.deadline);
        } else {
            addInfoRow(getString(R.string.vip_result_vod_deadline), payResult.vodDeadline);
        }
    }

    /**
     * Adds a label/value row, but only when the value is non-empty. An empty value drops the whole
     * row, while an empty name only hides the label. A null inflate result or missing value view
     * also ends the call without adding anything.
     */
    private void addInfoRow(String name, String content) {
        RelativeLayout rowLayout = (RelativeLayout)View.inflate(getActivity(), R.layout.pay_vip_result_content, null);
        if (rowLayout == null)
            return;

        TextView tvContent = (TextView) rowLayout.findViewById(R.id.pay_vip_result_content);
        if (tvContent != null && !com.iqiyi.basepay.util.PayUtils.isEmpty(content)){
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        TextView tvName = (TextView) rowLayout.findViewById(R.id.pay_vip_result_content_name);
        if (tvName != null) {
            if (!com.iqiyi.basepay.util.PayUtils.isEmpty(name)) {
                tvName.setText(name);
                tvName.setVisibility(View.VISIBLE);
            } else {
                tvName.setVisibility(View.GONE);
            }
        }

        if (resultContainer != null)
            resultContainer.addView(rowLayout);
    }

    /**
     * Same rules as addInfoRow, plus an optional original price drawn with a strike-through.
     */
    private void addPriceRow(String name, String price, String originalPrice) {
        RelativeLayout rowLayout = (RelativeLayout)View.inflate(getActivity(), R.layout.pay_vip_result_price_content, null);
        if (rowLayout == null)
            return;

        TextView tvContent = (TextView) rowLayout.findViewById(R.id.pay_vip_result_price_content);
        if (tvContent != null && !com.iqiyi.basepay.util.PayUtils.isEmpty(price)){
            tvContent.setText(price);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        TextView tvName = (TextView) rowLayout.findViewById(R.id.pay_vip_result_content_name);
        if (tvName != null) {
            if (!com.iqiyi.basepay.util.PayUtils.isEmpty(name)) {
                tvName.setText(name);
                tvName.setVisibility(View.VISIBLE);
            } else {
                tvName.setVisibility(View.GONE);
            }
        }

        TextView tvOriginalPrice = (TextView) rowLayout.findViewById(R.id.pay_vip_result_original_price);
        if (tvOriginalPrice != null) {
            if (!com.iqiyi.basepay.util.PayUtils.isEmpty(originalPrice)) {
                tvOriginalPrice.setText(originalPrice);
                tvOriginalPrice.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags, so anti-aliasing is passed again together
                // with STRIKE_THRU_TEXT_FLAG.
                tvOriginalPrice.getPaint().setAntiAlias(true);
                tvOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // INVISIBLE rather than GONE keeps the slot's space in the row layout.
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            }
        }


        if (resultContainer != null)
            resultContainer.addView(rowLayout);
    }

    /**
     * Adds a text banner with an optional icon. The icon loads asynchronously through
     * LocationIconCallback, which is given the text view, so the banner is already in the
     * container before the image arrives.
     */
    private void addLocationBanner(Location h5Location) {
        if (h5Location == null || com.iqiyi.basepay.util.PayUtils.isEmpty(h5Location.text))
            return;

        RelativeLayout weixinLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.pay_vip_result_wx_hb, null);
        if (weixinLayout != null) {
            TextView contentText = (TextView) weixinLayout.findViewById(R.id.pay_result_hb_content);
            contentText.setText(h5Location.text);

            if (!com.iqiyi.basepay.util.PayUtils.isEmpty(h5Location.icon)) {
                com.iqiyi.basepay.imageloader.ImageLoadHelper.loadImage(getContext(), h5Location.icon, true, new LocationIconCallback(this, contentText));
            }

            if (resultContainer != null)
                resultContainer.addView(weixinLayout);
        }
    }

    private void addFirstResultViews() {
        if (payResult.firstResultList == null || payResult.firstResultList.size() <= 0)
            return;

        // Cards get 1-based position strings ("1", "2", …), group index 0 and a true last flag.
        // addSecResultViews uses group 1 and false for the same steps.
        for(int i=0;i<payResult.firstResultList.size();i++) {
            // A new SellProductView is made for every entry, and each one receives the same
            // wxhbData and vipType.
            SellProductView sellView = new SellProductView(getContext());
            sellView.setWxHbData(payResult.wxhbData);
            sellView.setPageId(payResult.vipType);
            ResultLocation resultLoc = payResult.firstResultList.get(i);
            sellView.bindLocation(0,resultLoc, String.valueOf(i + 1), getActivity(), true);

            if (resultContainer != null)
                resultContainer.addView(sellView);
        }
    }

    private void addSecResultViews() {
        if (payResult.secResultList == null || payResult.secResultList.size() <= 0)
            return;

        for(int i=0;i<payResult.secResultList.size();i++) {
            SellProductView sellView = new SellProductView(getContext());
            sellView.setWxHbData(payResult.wxhbData);
            sellView.setPageId(payResult.vipType);
            ResultLocation resultLoc = payResult.secResultList.get(i);
            sellView.bindLocation(1,resultLoc, String.valueOf(i + 1), getActivity(), false);

            if (resultContainer != null)
                resultContainer.addView(sellView);
        }
    }

    private void addTitleCarousel() {
        if (payResult.titleThreeList == null || payResult.titleThreeList.size() <= 0)
            return;

        FocusView carousel = new FocusView(getContext());
        List<FocusView.FocusItem> focusItemList = new ArrayList<>();
        // Each Location in titleThreeList maps field by field to a carousel item: icon to image,
        // text to title, url to link.
        for (int i=0; i< payResult.titleThreeList.size(); i ++ ) {
            FocusView.FocusItem item = new FocusView.FocusItem();
            item.imageUrl = payResult.titleThreeList.get(i).icon;
            item.title = payResult.titleThreeList.get(i).text;
            item.linkUrl = payResult.titleThreeList.get(i).url;
            focusItemList.add(item);
        }
        carousel.setItems(focusItemList);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The carousel is a fixed 115dp high with 12dp side margins and 22dp above and below.
        // dipToPx converts these to pixels for the current screen density.
        layoutParams.height = com.iqiyi.basepay.util.PayUtils.dipToPx(getContext(), 115);
        layoutParams.leftMargin = com.iqiyi.basepay.util.PayUtils.dipToPx(getContext(), 12);
        layoutParams.rightMargin = com.iqiyi.basepay.util.PayUtils.dipToPx(getContext(), 12);
        layoutParams.topMargin = com.iqiyi.basepay.util.PayUtils.dipToPx(getContext(), 22);
        layoutParams.bottomMargin = com.iqiyi.basepay.util.PayUtils.dipToPx(getContext(), 22);
        carousel.setLayoutParams(layoutParams);
        // Items are set before autoplay and refresh, so refresh works on the full list.
        carousel.setAutoPlay(true);
        carousel.refresh();

        if (resultContainer != null) {
            resultContainer.addView(carousel);
        }
    }

    /**
     * A 1dp line, inset 12dp on each side, separates the info rows from the banner and card
     * section.
     */
    private void addTopDivider() {
        View split = new View(getContext());
        split.setBackgroundColor(getResources().getColor(R.color.pay_diliver_three_line));
        LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.iqiyi.basepay.util.PayUtils.dipToPx(getContext(), 1));
        layparams.topMargin = com.iqiyi.basepay.util.PayUtils.dipToPx(getContext(), 12);
        layparams.leftMargin = com.iqiyi.basepay.util.PayUtils.dipToPx(getContext(), 12);
        layparams.rightMargin = com.iqiyi.basepay.util.PayUtils.dipToPx(getContext(), 12);
        split.setLayoutParams(layparams);
        if(resultContainer != null)
            resultContainer.addView(split);
    }

    /**
     * A 15dp band in the page background color separates the first card group from the second.
     */
    private void addSpacer() {
        View spacer = new View(getContext());
        spacer.setBackgroundColor(getResources().getColor(R.color.parent_page));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.iqiyi.basepay.util.PayUtils.dipToPx(getContext(), 15));
        spacer.setLayoutParams(layoutParams);

        if (resultContainer != null)
            resultContainer.addView(spacer);
    }


    private void showRedPacketPopup() {
        WXHBData wxhbData = payResult.wxhbData;
        // Nothing is built when the result has no WXHBData or a popup already exists.
        if (wxhbData != null && resultPopup == null) {

            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.pay_vip_result_hb_popup, null);
            // The popup fills the window and is focusable (last argument true). The empty
            // BitmapDrawable background gives the window a background drawable.
            resultPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            resultPopup.setBackgroundDrawable(new BitmapDrawable());

            TextView tvTitle = (TextView) layout.findViewById(R.id.vip_result_packet_title);
            TextView tvContent = (TextView) layout.findViewById(R.id.vip_result_packet_content);
            TextView tvButton = (TextView) layout.findViewById(R.id.vip_result_packet_button);

            ImageView ivBg = (ImageView) layout.findViewById(R.id.vip_result_packet_bg);
            ImageView ivClose = (ImageView) layout.findViewById(R.id.vip_result_packet_back);

            RelativeLayout btnLayout = (RelativeLayout) layout.findViewById(R.id.vip_result_red_button_light);
            RelativeLayout btnNormal = (RelativeLayout) layout.findViewById(R.id.vip_result_red_button_normal);


            tvTitle.setText(wxhbData.redTitle);
            tvContent.setText(wxhbData.redDecs);
            tvButton.setText(wxhbData.redBtn);

            // The background image loads asynchronously into ivBg through RedBgLoadCallback, so
            // the popup can exist before its image is set.
            com.iqiyi.basepay.imageloader.ImageLoadHelper.loadImage(getContext(), wxhbData.redBgUrl, true, new RedBgLoadCallback(this, ivBg));

            // The normal button area, the button text and the close icon each get their own
            // listener, all given this fragment.
            btnNormal.setOnClickListener(new RedPacketClickListener(this));
            tvButton.setOnClickListener(new RedBtnClickListener(this));
            ivClose.setOnClickListener(new CloseClickListener(this));

        }
    }

    /**
     * Dismisses only when a popup exists and is showing, so it can be called at any time without
     * effect otherwise.
     */
    final void dismissRedPacketPopup() {
        if (resultPopup != null && resultPopup.isShowing())
            resultPopup.dismiss();
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true for every back press.
        return true;
    }

}
