/*
 * Shows a pop-up that offers sub SKUs to buy together with the main SKU. The static show method
 * checks the product, puts up a loading dialog, and requests bundle data with the main SKU id, the
 * request id, the sub SKU list and the price left after red packet and coupon deductions. A
 * successful response with a SKU replaces the loading dialog with the offer dialog. Every other
 * outcome dismisses the loading dialog and reports a numeric code through
 * BundleListener.onDismissed. One AppDialog field holds whichever dialog is showing, so
 * dismissDialog runs before each new dialog is created, and the offer buttons write the user's
 * choice into the shared PayState before they call the listener.
 */
package com.iqiyi.peltetro.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.peltetro.model.VipPayBundleModel;
import com.iqiyi.peltetro.model.VipPayData;

import payment.cashier2.PayBundleModel;
import payment.cashier2.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import app.activity.FontStyler;
import app.casher.CasherPingback;
import app.dialog3.AppDialog;
import app.http3.ResponseListener;
import resources.AnimRes;
import com.velreren.video.child.R;
import app.util8.AppUtils;
import app.util8.PayState;
import app.peltetro.pay.PayBundleRequests;
import pay.info.PayBaseInfoUtils;

/**
 * 主副SKU一起购买时的弹框
 */
public class BundleDialog {

    /**
     * Result codes sent to onDismissed are 1 for rejected input, 2 for an error response, 3 for a
     * failed request or a null response, and 4 for a successful response without a SKU. A later 0
     * comes from the decline button. PayState's order is reset first, so an early return leaves no
     * earlier order behind.
     */
    public static void show(final Context context, VipPayData vipPayData, final ProductInfo productInfo, final BundleDialog.BundleListener listener) {
        PayState.resetOrder();
        if (isInvalid(vipPayData, productInfo)) {
            if (listener != null) {
                listener.onDismissed(1);
            }
            return;
        }
        final BundleDialog dialog = new BundleDialog(context, listener);
        // The loading dialog stays up until the request callback replaces it or dismisses it.
        dialog.showLoading();
        String mainSkuId = productInfo.skuId;
        String fc = vipPayData.requestId;
        List<PayBundleModel> skuList = copySkuList(productInfo);
        // Example: a price of 3000, a red packet of 500 and a coupon fee of 200 gives 3000 - 500 -
        // 200 = 2300 sent with the request.
        int price = productInfo.price;
        if (productInfo.redPacket != null) {
            price -= productInfo.redPacket.price;
        }
        // The coupon is taken off only when it exists, the product is not a special pay type and
        // the fee is zero or more. A negative fee leaves the price unchanged.
        if (productInfo.coupon != null && !productInfo.isSpecialPayType && productInfo.coupon.couponFee >= 0) {
            price -= productInfo.coupon.couponFee;
        }
        PayBundleRequests.buildPayBundleRequest(mainSkuId, fc, price, skuList).setCallback(new ResponseListener<VipPayBundleModel>() {
            @Override
            public void onResponse(VipPayBundleModel response) {
                // Only a response whose code equals "A00000" counts as success. The loading dialog
                // is dismissed before showDialog because showDialog puts its new dialog in the
                // same field.
                if (response != null && "A00000".equals(response.code)) {
                    dialog.dismissDialog();
                    // A successful response with an empty skuId has nothing to offer, so it ends
                    // with code 4 and no dialog.
                    if (TextUtils.isEmpty(response.skuId)) {
                        dismissAndNotify(dialog, listener, 4);
                    } else {
                        dialog.showDialog(response, response.actCode);
                    }
                } else if (response != null) {
                    PayState.resetOrder();
                    showErrorToast(response, context);
                    dismissAndNotify(dialog, listener, 2);
                } else {
                    // A null response goes through onError, so it is reported as code 3, the same
                    // as a failed request.
                    onError(null);
                }
            }

            @Override
            public void onError(Exception e) {
                PayState.resetOrder();
                dismissAndNotify(dialog, listener, 3);
            }

        });
    }

    /**
     * Rejects missing data, products without sub items, and products with sub items that are a
     * special pay type. For rejected input, show reports code 1 and sends no request.
     */
    private static boolean isInvalid(VipPayData vipPayData, ProductInfo productInfo) {
        return vipPayData == null || productInfo == null || !productInfo.hasSubItems() || (productInfo.hasSubItems() && productInfo.isSpecialPayType);
    }

    /**
     * Builds a new list for the request from payBundleList. A null or empty payBundleList gives an
     * empty list.
     */
    private static List<PayBundleModel> copySkuList(ProductInfo productInfo) {
        List<PayBundleModel> result = new ArrayList<>();
        if (productInfo.payBundleList != null && !productInfo.payBundleList.isEmpty()) {
            result.addAll(productInfo.payBundleList);
        }
        return result;
    }

    BundleDialog(Context context, BundleListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Holds either the loading dialog or the offer dialog, and is null after dismissDialog.
     */
    private AppDialog dialog;
    private final Context context;
    private final BundleListener listener;

    /**
     * actCode is only used for the click and exposure events, while the accept button takes its
     * order token from the model's own actCode.
     */
    private void showDialog(VipPayBundleModel vipPayBundleData, final String actCode) {
        View rootView = View.inflate(context, R.layout.bundleDialog, null);
        dismissDialog();
        SimpleDraweeView imageIv = (SimpleDraweeView) rootView.findViewById(R.id.floatImage);
        LinearLayout daysLayout = (LinearLayout) rootView.findViewById(R.id.upgradeDaysLayout);
        SimpleDraweeView upgradeImgIv = (SimpleDraweeView) rootView.findViewById(R.id.upgradeImage);
        TextView focusNumAdd = (TextView) rootView.findViewById(R.id.mainDaysText);
        TextView focusNumBase = (TextView) rootView.findViewById(R.id.subDaysText);
        TextView noUnit = (TextView) rootView.findViewById(R.id.dayUnitText);
        TextView addUnit = (TextView) rootView.findViewById(R.id.addDaysText);
        TextView negBtn = (TextView) rootView.findViewById(R.id.noAddButton);
        pulseButton = (TextView) rootView.findViewById(R.id.addButton);
        slideView = rootView.findViewById(R.id.shineView);

        final boolean isUpgrade;
        // The upgrade layout is used only when mode is "upgrade" and both day counts are non-null
        // and above zero. Otherwise the day section is hidden and isUpgrade is false, which also
        // picks the default button style and the non-upgrade exposure event.
        if ("upgrade".equals(vipPayBundleData.mode) && vipPayBundleData.mainSkuUpgradeDays != null && vipPayBundleData.mainSkuUpgradeDays > 0
                && vipPayBundleData.subSkuUpgradeDays != null && vipPayBundleData.subSkuUpgradeDays > 0) {
            isUpgrade = true;
            daysLayout.setVisibility(View.VISIBLE);
            addUnit.setVisibility(View.VISIBLE);
            focusNumAdd.setText(String.valueOf(vipPayBundleData.mainSkuUpgradeDays));
            focusNumBase.setText(String.valueOf(vipPayBundleData.subSkuUpgradeDays));
            // The added-days label is the main day count followed by the day unit, for example 30
            // becomes "30天".
            addUnit.setText(String.valueOf(vipPayBundleData.mainSkuUpgradeDays).concat("天"));

            FontStyler.applyNumberFont(context, focusNumAdd);
            FontStyler.applyNumberFont(context, focusNumBase);
            FontStyler.applyUnitFont(context, noUnit);
            LinearLayout.LayoutParams noUnitLayoutParams = (LinearLayout.LayoutParams) noUnit.getLayoutParams();
            // A count of 1000 or more needs four digits, so it gets smaller text: 1000 gives
            // 32.5dip numbers and a 17dip label, while 999 gives 40dip and 22dip. The unit label's
            // margins shrink to match.
            if (vipPayBundleData.mainSkuUpgradeDays > 999) {
                focusNumAdd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.5f);
                focusNumBase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.5f);
                addUnit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
                noUnitLayoutParams.leftMargin = AppUtils.dpToPx(context, 0.5f);
                noUnitLayoutParams.topMargin = AppUtils.dpToPx(context, 3f);
            } else {
                focusNumAdd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f);
                focusNumBase.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f);
                addUnit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
                noUnitLayoutParams.leftMargin = AppUtils.dpToPx(context, 1f);
                noUnitLayoutParams.topMargin = AppUtils.dpToPx(context, 6f);
            }
            // The changed margins are set back on the view so the new layout takes effect.
            noUnit.setLayoutParams(noUnitLayoutParams);

            int textColor, textColorAdd;
            String url;
            // vipType is compared as a string: "58" and "4" each get their own colors and header
            // image, and any other value gets the third set.
            if ("58".equals(vipPayBundleData.vipType.toString())) {
                textColor = 0xFF6D2B19;
                textColorAdd = 0x80822300;
                url = "https://cdn.example/images/upgrade_bg_1.png";
            } else if ("4".equals(vipPayBundleData.vipType.toString())) {
                textColor = 0xFFFFFFFF;
                textColorAdd = 0xFFD8D7DE;
                url = "https://cdn.example/images/upgrade_bg_2.png";
            } else {
                textColor = 0xFF823F00;
                textColorAdd = 0x80823F00;
                url = "https://cdn.example/images/upgrade_bg_3.png";
            }
            // The image address is set as the view's tag before ImageLoader.resetView, the same
            // pattern used for the float image below.
            upgradeImgIv.setTag(url);
            ImageLoader.resetView(upgradeImgIv);
            focusNumAdd.setTextColor(textColor);
            focusNumBase.setTextColor(textColor);
            noUnit.setTextColor(textColor);
            addUnit.setTextColor(textColorAdd);
        } else {
            isUpgrade = false;
            daysLayout.setVisibility(View.GONE);
            addUnit.setVisibility(View.GONE);
        }

        final Drawable normalBg, pulseBg;
        int textColor;
        // The type-4 button style applies only in upgrade mode. A non-upgrade dialog gets the
        // default style whatever the vipType.
        if (isUpgrade && "4".equals(vipPayBundleData.vipType.toString())) {
            normalBg = context.getDrawable(R.drawable.noAddButtonBgType4);
            pulseBg = context.getDrawable(R.drawable.addButtonBgType4);
            textColor = 0xFF645F78;
        } else {
            normalBg = context.getDrawable(R.drawable.noAddButtonBg);
            pulseBg = context.getDrawable(R.drawable.addButtonBg);
            textColor = 0xFFF96B5D;
        }
        negBtn.setTextColor(textColor);
        negBtn.setBackground(normalBg);
        pulseButton.setBackground(pulseBg);

        // Decline sets PayState.resultCode to 2, reports onDismissed(0), sends click state 2 and
        // closes the dialog.
        negBtn.setOnClickListener((v) -> {
            PayState.resetOrder();
            PayState.resultCode = 2;
            if (listener != null) {
                listener.onDismissed(0);
            }
            CasherPingback.showPaidExtraFloatState(actCode, 2, isUpgrade);
            dismissDialog();
        });
        // Accept resets the order, then stores skuId as orderId and the model's actCode as
        // orderToken with resultCode 1. It calls onSkuSelected instead of onDismissed.
        pulseButton.setOnClickListener((v) -> {
            PayState.resetOrder();
            PayState.resultCode = 1;
            PayState.orderId = vipPayBundleData.skuId;
            PayState.orderToken = vipPayBundleData.actCode;
            if (listener != null) {
                listener.onSkuSelected();
            }
            CasherPingback.showPaidExtraFloatState(actCode, 1, isUpgrade);
            dismissDialog();
        });

        // 图片
        imageIv.setTag(vipPayBundleData.floatImg);
        ImageLoader.resetView(imageIv);

        // 取消按钮
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(vipPayBundleData.noAddBtnText1);
        if (!TextUtils.isEmpty(vipPayBundleData.noAddBtnText2)) {
            builder.append("\n");
            builder.append(vipPayBundleData.noAddBtnText2);
            // The smaller 12dp size covers everything after the first line, newline included. For
            // "No" plus "Later" the text is "No\nLater" and the span runs from index 2 to 8.
            builder.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(context, 12f)),
                    vipPayBundleData.noAddBtnText1.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        negBtn.setText(builder);

        // 加购按钮
        builder = new SpannableStringBuilder();
        builder.append(vipPayBundleData.addBtnText1);
        if (!TextUtils.isEmpty(vipPayBundleData.addBtnText2)) {
            builder.append("\n");
            builder.append(vipPayBundleData.addBtnText2);
            builder.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(context, 12f)),
                    vipPayBundleData.addBtnText1.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        pulseButton.setText(builder);

        TextView vipIconIv = (TextView) rootView.findViewById(R.id.vipIcon);
        // The VIP badge shows only when the current user is a VIP.
        if (PayBaseInfoUtils.isVip()) {
            vipIconIv.setVisibility(View.VISIBLE);
        } else {
            vipIconIv.setVisibility(View.GONE);
        }

        dialog = AppDialog.createMedium(context, rootView);
        dialog.setDimAmount(0.7f);
        // The dialog cannot be cancelled, so the user leaves it only through the two buttons.
        dialog.setCancelable(false);
        dialog.show();

        // 启动流光动画
        if (slideView != null) {
            // The shine view moves from one parent width to the left of its place to one width to
            // the right, 1000 ms per pass, restarting each time, so it sweeps across again and
            // again.
            Animation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, -1f,
                    Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0);
            translateAnimation.setDuration(1000);
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setRepeatMode(Animation.RESTART);
            translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(context, AnimRes.bundleInterpolator));

            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(translateAnimation);
            slideView.startAnimation(animationSet);
        }

        // 启动呼吸动画
        if (pulseButton != null) {
            // The button scales between 102% and 98% around its center. With REVERSE and 500 ms,
            // one grow-and-shrink cycle takes 1000 ms.
            Animation scaleAnimation = new ScaleAnimation(
                        1.02f, 0.98f, 1.02f, 0.98f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            scaleAnimation.setDuration(500);
            scaleAnimation.setRepeatCount(Animation.INFINITE); // 无限重复
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setInterpolator(AnimationUtils.loadInterpolator(context, AnimRes.bundleInterpolator));
            
            pulseButton.startAnimation(scaleAnimation);
        }

        // 推广位支付弹窗曝光
        if (isUpgrade) {
            CasherPingback.showPaidExtraFloatUp(actCode);
        } else {
            CasherPingback.showPaidExtraFloat(actCode);
        }
    }

    /**
     * Any dialog in the field is dismissed before the transparent loading dialog takes its place.
     */
    private void showLoading() {
        dismissDialog();
        dialog = AppDialog.createTransparent(context);
        dialog.showLoadingDefault();
    }

    private View slideView;
    private TextView pulseButton;

    /**
     * Also stops the two endless animations and clears the field. Repeated calls only clear what
     * is left.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (slideView != null) {
            slideView.clearAnimation();
        }
        if (pulseButton != null) {
            pulseButton.clearAnimation();
        }
        dialog = null;
    }

    /**
     * Shared by the failure paths: the dialog closes first, then the listener gets the code.
     */
    private static void dismissAndNotify(BundleDialog dialog, BundleDialog.BundleListener listener, int resultCode) {
        dialog.dismissDialog();
        if (listener != null) {
            listener.onDismissed(resultCode);
        }
    }

    private static void showErrorToast(VipPayBundleModel vipPayBundleData, Context context) {
        // Falls back to a fixed network-problem message when the server message is null or empty.
        String msg = AppUtils.isNullOrEmpty(vipPayBundleData.message) ? "抱歉，当前网络有问题，请稍后重试" : vipPayBundleData.message;
        PayToast.show(context, msg);
    }

    /**
     * show ends with onDismissed carrying a result code, or with onSkuSelected when the user
     * accepts.
     */
    public interface BundleListener {
        void onDismissed(int resultCode);
        void onSkuSelected();
    }
}
