/*
 * Shows the result page of a VIP payment, in either a pending state or a finished state, decided
 * by payResult.isPending() when updateView runs. The pending path shows the pending layout with a
 * tip and the phone number. It also makes back presses and the title back button open a cancel
 * dialog, and a tap on the tip re-queries the order. The finished path builds a list of result
 * rows plus a header, a promotion or auto-renew banner and an ad image. onResume derives the
 * pay-type flags that both paths read, then posts handler message 231 and schedules 232 after 500
 * ms. Network results come back through callback objects that hold this fragment and call its
 * package-level methods such as showPayResult, showErrorMsg and showRetryDialog.
 */
package com.iqiyi.pay.vip.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.image.ImageLoader;
import com.iqiyi.basepay.log.ErrorLogger;
import com.iqiyi.basepay.net.PayRequest;
import com.iqiyi.basepay.parser.JsonParser;
import app.util6.ToastUtils;
import com.iqiyi.basepay.userinfo.DeviceUtils;
import com.iqiyi.basepay.utils.AmountFormatter;
import com.iqiyi.basepay.utils.AppInstallChecker;
import com.iqiyi.basepay.utils.DimenUtils;
import com.iqiyi.basepay.view.dialog.LoadingDialog;
import com.iqiyi.basepay.webview.PayWebConfiguration;
import com.iqiyi.basepay.webview.WebLauncher;
import com.iqiyi.pay.api.PayApi;
import com.iqiyi.pay.entity.model.OrderResult;
import com.iqiyi.pay.entity.model.PayAction;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONObject;

/**
* 
* 支付结果页
* 
**/
public class VipPayResultFragment extends VipResultFragment implements View.OnClickListener{
    /**
     * Used as the tag when handleAutoRenew logs an unknown pay type.
     */
    static final String TAG = VipPayResultFragment.class.getSimpleName();
    private TextView tipView;
    private TextView phoneView;
    private RelativeLayout resultContainer;
    
    private PopupWindow popupWindow = null;

    /**
     * Set in onResume when the pay type equals the string compared there; selects the ad logo, ad
     * title and the three ad rows, and hides the separate ad image.
     */
    private boolean isAdType = false;//广告支付模式
    /**
     * Copied from payResult in updateView and cleared by showPayResult; while true, interceptBack
     * returns true and the back button opens the cancel dialog instead of leaving.
     */
    private boolean isPendingState = false;//待定状态，交易处理中
    /**
     * True when the pay type matches the same string that initTitle tests; switches colors, logo,
     * title, row styling and hides the banner and ad image.
     */
    private boolean isSpecialPay = false;
    /**
     * Special pay combined with product type "6", which also means buildResultItems skips the
     * amount row for it.
     */
    private boolean isSpecialSub = false;
    
    /**
     * Starts false and is changed only by handlePayResult; setupPromoBanner reads it to pick the
     * auto-renew view (true) or the promotion view (false).
     */
    Boolean paySucceeded = Boolean.valueOf(false);
    /**
     * Filled from payResult in onResume and stays "" until then, in which case initTitle falls
     * through to the success title.
     */
    private String payType = "";

    /**
     * Picks the title from the pending flag first, then from the pay type, and wires the
     * activity's title back button to onClick.
     */
    private void initTitle() {
        if (isPendingState) {
            setTitle(getString(org.velreren.android.video.pay.R.string.p_vip_pay_pending_title));
        } else {
            // Same pay-type string that onResume uses for isSpecialPay, so special payments get
            // their own title here as well.
            if ("8f1952f47854f13b".equals(payType)) {
                setTitle(getString(org.velreren.android.video.pay.R.string.p_vip_special_pay_title));
            } else {
                setTitle(getString(org.velreren.android.video.pay.R.string.p_vip_pay_success_title));
            }
        }
        // The title bar belongs to the activity, so the back view is looked up there and skipped
        // when the fragment is detached or the view is absent.
        if (getActivity() != null) {
            View backView = getActivity().findViewById(org.velreren.android.video.pay.R.id.title_back);
            if(backView != null){
                backView.setOnClickListener(this);
            }
        }
    }

    /**
     * Switches the page to the finished state, which can happen after it started as pending; it
     * resets the title and sends the success pingback that matches the pay kind.
     */
    final void showPayResult() {
        // Clearing the flag here stops interceptBack and the title back button from opening the
        // cancel dialog once the result is known.
        isPendingState = false;
        resultContainer.setVisibility(View.GONE);
        if(isSpecialPay) {
            setTitle(getString(org.velreren.android.video.pay.R.string.p_vip_special_pay_title));//设置标题
            com.iqiyi.pay.vip.pingback.VipResultPingback.sendSpecialPaySuccess();
        } else {
            setTitle(getString(org.velreren.android.video.pay.R.string.p_vip_pay_success_title));//设置标题
            com.iqiyi.pay.vip.pingback.VipPayPingback.sendPaySuccess();
        }
        setResultVisible(true);
        buildResultItems();
        // The renew guide is only offered for non-special payments with pay parameters present; a
        // null payParams skips it entirely.
        if ((payParams != null) && (!isSpecialPay) ) {
            showRenewGuide(isAutoRenewOn(payParams.autoRenew));
        }
    }

    /**
     * Fills the pending layout; the tip and phone views are looked up on each call, so the fields
     * stay null until the pending path has run once.
     */
    private void showResultContent() {
        if (resultContainer != null) {
            com.iqiyi.pay.vip.pingback.VipResultPingback.sendPendingShow();
            resultContainer.setVisibility(View.VISIBLE);
            tipView = (TextView)resultContainer.findViewById(org.velreren.android.video.pay.R.id.pending_tip);
            phoneView = (TextView) resultContainer.findViewById(org.velreren.android.video.pay.R.id.pending_phone);
            updateTipText();
            updatePhoneInfo();
        }
    }

    /**
     * Hides the phone row when no number is known, otherwise shows a two-color label.
     */
    private void updatePhoneInfo() {
        if (phoneView != null) {
            String phoneNumber = DeviceUtils.getPhoneNumber();
            if(TextUtils.isEmpty(phoneNumber)) {
                phoneView.setVisibility(View.GONE);
            } else {
                phoneView.setVisibility(View.VISIBLE);
                
                String prefix = getString(org.velreren.android.video.pay.R.string.p_vip_phone_label);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(prefix).append("\u3000").append("+86").append(phoneNumber);
                // Example: a prefix of length 3 gives dark gray over chars 0 to 2, the space at
                // index 3, and green from index 4 through "+86" and the number to the end.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#00c13b")), prefix.length() + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                phoneView.setText(builder);
            }
        }
    }
    
    /**
     * The tip is the prefix string plus the server tip only when a tip exists; otherwise the view
     * gets an empty string but stays clickable, since a click re-queries the order.
     */
    private void updateTipText() {
        if (payResult != null) {
            StringBuilder tipText = new StringBuilder();
            String payErrorTip = payResult.getTipText();
            if (!TextUtils.isEmpty(payErrorTip)) {
                tipText.append(getString(org.velreren.android.video.pay.R.string.p_vip_result_tip_prefix)).append(payErrorTip);
            }
            if (tipView != null) {
                tipView.setText(tipText.toString());
                tipView.setOnClickListener(this);
            }
        }
    }

    /**
     * Rebuilds the whole finished view from payResult: the header, the pay button, the banner, the
     * ad image and one row per field. It clears the list first, so calling it again does not
     * duplicate rows.
     */
    private void buildResultItems() {
        LinearLayout resultContainer = (LinearLayout) getActivity().findViewById(org.velreren.android.video.pay.R.id.result_list);
        resultContainer.removeAllViews();
        resultContainer.setPadding(0, 0, 0, 0);
        
        //设置第一行的提示文字
        LinearLayout tipLayout = (LinearLayout)LinearLayout.inflate(getActivity(), org.velreren.android.video.pay.R.layout.p_vip_result_header, null);
        ImageView payTypeLogo = (ImageView) tipLayout.findViewById(org.velreren.android.video.pay.R.id.result_logo);
        TextView paySuccessTip = (TextView) tipLayout.findViewById(org.velreren.android.video.pay.R.id.result_title);
        TextView counterAccountTip = (TextView) tipLayout.findViewById(org.velreren.android.video.pay.R.id.counter_account_tip);
        // Ad mode wins over special pay for the header. When neither is set, the layout's default
        // logo and text are kept.
        if (isAdType) {
        	payTypeLogo.setBackgroundResource(org.velreren.android.video.pay.R.drawable.p_vip_ad_logo);
            paySuccessTip.setTextColor(getResources().getColor(org.velreren.android.video.pay.R.color.p_vip_ad_title));
            paySuccessTip.setText(getString(org.velreren.android.video.pay.R.string.p_vip_ad_pay_success));
        } else if(isSpecialPay){
            payTypeLogo.setBackgroundResource(org.velreren.android.video.pay.R.drawable.p_vip_special_logo);
            paySuccessTip.setTextColor(getResources().getColor(org.velreren.android.video.pay.R.color.p_vip_special_title));
            paySuccessTip.setTextSize(18);
            if(isSpecialSub) {
                paySuccessTip.setText(getString(org.velreren.android.video.pay.R.string.p_vip_special_sub_success));
            } else {
                paySuccessTip.setText(getString(org.velreren.android.video.pay.R.string.p_vip_special_pay_success));
            }
            counterAccountTip.setVisibility(View.VISIBLE);
        }
        // Non-special headers get 13 dp of vertical margin around the title; special headers keep
        // the layout margins and the larger 18 sp text.
        if(!isSpecialPay) {
            LinearLayout.LayoutParams paySuccessTipParams = (LinearLayout.LayoutParams) paySuccessTip.getLayoutParams();
            paySuccessTipParams.setMargins(0, DimenUtils.dipToPx(context, 13f), 0, DimenUtils.dipToPx(context, 13f));
        }
        
        resultContainer.addView(tipLayout);
        
        //设置Pay Button
        TextView payNoneRenew = (TextView) getActivity().findViewById(org.velreren.android.video.pay.R.id.pay_button);
        // The pay button's click handling is delegated to PayButtonClickListener, which receives
        // this fragment.
        if (payNoneRenew != null) {
            payNoneRenew.setVisibility(View.VISIBLE);
            if (isSpecialPay) {
                payNoneRenew.setBackgroundResource(org.velreren.android.video.pay.R.drawable.p_vip_special_button_bg);
                payNoneRenew.setTextColor(Color.parseColor("#ffffff"));
            }
            payNoneRenew.setOnClickListener(new PayButtonClickListener(this));
        }

        //设置第二行的自动续费提示文字
        RelativeLayout subscribeTipLayout = (RelativeLayout) getActivity().findViewById(org.velreren.android.video.pay.R.id.subscribe_tip_layout);
        // A promotion with status "0" takes priority over the auto-renew text. The auto-renew text
        // shows only for status "1" with a non-empty desc; any other case hides the banner.
        if (payResult.getPromotionInfo() != null && "0".equals(payResult.getPromotionInfo().status)) {
            if (isSpecialPay) {
                subscribeTipLayout.setVisibility(View.GONE);
            } else {
                subscribeTipLayout.setVisibility(View.VISIBLE);
                setupPromoBanner(subscribeTipLayout);
            }
        } else {
            if (payResult.getAutoRenewInfo() != null && "1".equals(payResult.getAutoRenewInfo().status) && !TextUtils.isEmpty(payResult.getAutoRenewInfo().desc)) {
                subscribeTipLayout.setVisibility(View.VISIBLE);
                setStatusView(false, payResult.getAutoRenewInfo().desc);
            } else {
                subscribeTipLayout.setVisibility(View.GONE);
            }
        }

        // The ad image shows only for a non-special, non-ad payment with a non-empty ad URL. The
        // URL is set as the view tag before ImageLoader.loadImage is called with only the view.
        ImageView barCodeQrView = (ImageView) getActivity().findViewById(org.velreren.android.video.pay.R.id.ad_image);
        if(isSpecialPay) {
            barCodeQrView.setVisibility(View.GONE);
        } else {
            if (!(TextUtils.isEmpty(payResult.getAdImageUrl())) && !isAdType) {
                barCodeQrView.setVisibility(View.VISIBLE);
                com.iqiyi.pay.vip.pingback.VipPayPingback.sendAdShow();
                barCodeQrView.setTag(payResult.getAdImageUrl());
                ImageLoader.loadImage(barCodeQrView);
                barCodeQrView.setOnClickListener(this);
            } else {
                barCodeQrView.setVisibility(View.GONE);
            }
        }
        
        // 账号
        addResultRow(resultContainer, getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_account_label), DeviceUtils.getUserName(), true, 0, false, isSpecialPay);
        
        // Product type "6" gets no amount row. Type "32" prints the fee unchanged; every other
        // type divides by 100, for example a fee of 1990 prints "19.9" and 2000 prints "20.0",
        // before the currency text is appended.
        if (!("6".equals(payResult.getProductType()))) {
            String showAmountText;
            if ("32".equals(payResult.getProductType())) {
                showAmountText = String.valueOf(payResult.getFee());
            } else {
                showAmountText = String.valueOf(((float) payResult.getFee()) / 100.0);
            }
            showAmountText = showAmountText + AmountFormatter.formatCurrency(getActivity(), payResult.getCurrency(), false);
            addResultRow(resultContainer, getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_amount_label), showAmountText, true, 0, false, false);
        }

        // Ad payments list the ad name, the formatted ad amount plus its unit, and the ad
        // description. Other payments list the product, the promotions and the deadline.
        if (isAdType) {
            addResultRow(resultContainer, getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_ad_name_label), payResult.getAdName(), true, 0, false, false);
            addResultRow(resultContainer, getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_ad_amount_label), AmountFormatter.formatAmount(payResult.getAdAmount()) + getString(org.velreren.android.video.pay.R.string.p_vip_ad_amount_unit), true, 0, false, false);
            addResultRow(resultContainer, getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_ad_desc_label), payResult.getAdDesc(), true, 0, false, false);
        } else {
            // The product text is the name, the duration and the formatted unit joined with no
            // separator.
            addResultRow(resultContainer, getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_product_label), payResult.getProductName() + payResult.getDuration() + formatUnit(payResult.getDurationUnit()), true, 0, false, false);
            List<OrderResult.Promotion> promotions = payResult.getPromotions();
            // Each promotion adds its own row under the same label, in list order.
            if ((promotions != null) && (!promotions.isEmpty())) {
            	for (OrderResult.Promotion promotion : promotions) {
            		String promotionTip = promotion.getText(getActivity());
					addResultRow(resultContainer, getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_promotion_label), promotionTip, true, 0, false, false);
				}
			}
            addResultRow(resultContainer, getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_deadline_label), payResult.getDeadline(), true, 0, false, false);
            
            // 添加手机号
            if(isSpecialPay) {
                // The phone row is the only one built with hasBottomLine false, so its bottom line
                // is kept invisible while still taking space.
                addResultRow(resultContainer, getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_phone_label), DeviceUtils.getPhoneNumber(), false, 0, false, false);
                RelativeLayout counterAccountLayout = (RelativeLayout)getView().findViewById(org.velreren.android.video.pay.R.id.counter_account_layout);
                counterAccountLayout.setVisibility(View.VISIBLE);
            }
            
        }
        // The link text is only offered on special payments, and it is added after all rows.
        if(isSpecialPay) {
            showLinkText();
        }
        
        if ("95".equals(payResult.getProductType())) {
            com.iqiyi.pay.vip.pingback.VipPayPingback.sendRenewShow();
        }
    }
    
    /**
     * Shows the link only when link info exists; otherwise the view's visibility is left as the
     * layout set it.
     */
    private void showLinkText() {
        if(payResult != null) {
            TextView linkText = (TextView) getView().findViewById(org.velreren.android.video.pay.R.id.link_text);
            if(payResult.getLinkInfo() != null) {
                linkText.setVisibility(View.VISIBLE);
                linkText.setText(payResult.getLinkInfo().text);
                linkText.setOnClickListener(this);
            }
        }
    }
    
    private void dismissDialog() {
        if ((popupWindow != null) && (popupWindow.isShowing())) {
            popupWindow.dismiss();
        }
    }
    
    /**
     * Does nothing without a result or with an empty action type. Otherwise the action type, URL,
     * title and extra are handed to PayApi with the source tag "payrlt".
     */
    private void openPayAction() {
        if (payResult != null) {
            PayAction actionModel = payResult.getAction();
            if (actionModel != null && !DimenUtils.isEmpty(actionModel.getType())) {
                PayApi.getInstance().openAction(getActivity(), actionModel.getType(), actionModel.getUrl(), actionModel.getTitle(), actionModel.getExtra(), "payrlt");
            }
        }
    }

    final void refreshOrderStatus() {
        com.iqiyi.pay.vip.pingback.VipResultPingback.sendRefreshClick();
        // While auto-renew is on, the retry dialog is shown instead of querying the order.
        // payResult must be non-null here, because it is dereferenced without checks. A null
        // payParams is treated as auto-renew off.
        if (payParams != null && isAutoRenewOn(payParams.autoRenew)) {
            showRetryDialog();
        } else if (!TextUtils.isEmpty(payResult.getOrderCode())){
            // The query result is delivered to OrderStatusCallback, which holds this fragment.
            com.iqiyi.pay.vip.request.VipRequests.queryOrder(context, payResult.getOrderCode()).sendRequest(new OrderStatusCallback(this));
        }
    }

    /**
     * Uses the toast text and icon from resources, with the values 2000 and 1 passed through
     * unchanged.
     */
    final void showSuccessToast() {
        showToast(getString(org.velreren.android.video.pay.R.string.p_vip_result_toast), org.velreren.android.video.pay.R.drawable.p_vip_toast_icon, 2000, 1);
    }
    
    /**
     * Builds the message as the server tip, if any, followed by the cancel text. The dialog cannot
     * be dismissed by back or outside taps, so only its two buttons close it.
     */
    private void showCancelDialog() {
        try {
            if (payResult != null) {
                StringBuilder cancelTipSB = new StringBuilder();
                // An empty or null tip is skipped, so the message starts directly with the dialog
                // text.
                cancelTipSB.append(TextUtils.isEmpty(payResult.getTipText()) ? "" : payResult.getTipText()).append(getString(org.velreren.android.video.pay.R.string.p_vip_cancel_dialog_msg));
                new LoadingDialog(context)
                .setMessage(cancelTipSB.toString())
                .setPositiveButton(getString(org.velreren.android.video.pay.R.string.p_vip_cancel_dialog_confirm), new CancelDialogConfirmListener(this))
                .setPositiveTextColor("#00c13b")
                .setNegativeButton(getString(org.velreren.android.video.pay.R.string.p_vip_cancel_dialog_cancel),	new CancelDialogDismissListener(this))
                .setNegativeTextColor("#00c13b")
                .setStyle(1)
                .setCancelable(false)
                .create().show();
                // Sent only after show() returns; any exception in building or showing the dialog
                // is caught and dropped, so no pingback goes out in that case.
                com.iqiyi.pay.vip.pingback.VipResultPingback.sendCancelDialogShow();
            }
        } catch(Exception ex) {
            
        }
    }
    
    /**
     * Same layout as the cancel dialog but with retry texts; its buttons go to
     * RetryDialogConfirmListener and UnlockGestureHelper, each given this fragment.
     */
    final void showRetryDialog() {
        try {
            if (payResult != null) {
                StringBuilder cancelTipSB = new StringBuilder();
                cancelTipSB.append(TextUtils.isEmpty(payResult.getTipText()) ? "" : payResult.getTipText()).append(getString(org.velreren.android.video.pay.R.string.p_vip_retry_dialog_msg));
                new LoadingDialog(context)
                .setMessage(cancelTipSB.toString())
                .setPositiveButton(getString(org.velreren.android.video.pay.R.string.p_vip_retry_dialog_confirm), new RetryDialogConfirmListener(this))
                .setPositiveTextColor("#00c13b")
                .setNegativeButton(getString(org.velreren.android.video.pay.R.string.p_vip_retry_dialog_cancel),new UnlockGestureHelper(this))
                .setNegativeTextColor("#00c13b")
                .setStyle(1)
                .setCancelable(false)
                .create().show();
                com.iqiyi.pay.vip.pingback.VipResultPingback.sendRetryDialogShow();
            }
        } catch(Exception ex) {
            
        }
    }
    
    /**
     * Reads data.pay_type and data.business_data.redirect_url from the response. A missing data
     * object, missing fields or an empty URL make it do nothing.
     */
    private void handleAutoRenew(JSONObject data) {
        String wxConfirmUrl = "";
        if (data.has("data")) {
            // This local hides the payType field, so the page's own pay type is not changed here.
            String payType = "";
            JSONObject dataObject = data.optJSONObject("data");
            JSONObject businessObject = null;
            if(dataObject != null && dataObject.has("business_data")) {
                businessObject = dataObject.optJSONObject("business_data");
            }
            if (dataObject != null && dataObject.has("pay_type")) {
                payType = dataObject.optString("pay_type");
            }
            if (businessObject != null && businessObject.has("redirect_url")) {
                wxConfirmUrl = businessObject.optString("redirect_url");
            }
            
            // "ALIDUTBIND" opens the URL with a view intent and "WECHATAPPV3DUT" opens it through
            // the WeChat SDK. Any other pay type is logged and shown as a plain toast.
            if (!TextUtils.isEmpty(wxConfirmUrl)) {
                if ("ALIDUTBIND".equals(payType)) {
                    openBrowserUrl(wxConfirmUrl);
                } else if ("WECHATAPPV3DUT".equals(payType)) {
                    openWechatWebview(wxConfirmUrl);
                } else {
                    ErrorLogger.log(TAG, "autorenew: pay type error : ", payType);
                    ToastUtils.showToast(getContext(), "pay type error");
                }
            }
        }
    }
    
    /**
     * Maps a response code to an outcome: "A00000" is success, "A00001" means follow
     * data.returnUrl, and anything else or a null object shows an error.
     */
    private void handlePayResult(JSONObject object, String code) {
        if (object != null) {
            // On success the loading is dismissed and paySucceeded is set, so later banner setups
            // show the auto-renew text rather than the promotion.
            if ("A00000".equals(code)) {
                dismissLoading();
                ToastUtils.showToast(getContext(), getContext().getString(org.velreren.android.video.pay.R.string.p_vip_auto_renew_success));
                paySucceeded = Boolean.valueOf(true);
                setStatusView(false, "");
            } else if ("A00001".equals(code)) {
                paySucceeded = Boolean.valueOf(false);
                String returnUrlsStr = "";
                JSONObject returnJson = null;
                if (object.has("data")) {
                    returnJson = object.optJSONObject("data");
                }
                if ((returnJson != null) && (returnJson.has("returnUrl"))) {
                    returnUrlsStr = returnJson.optString("returnUrl");
                }
                // With no return URL the error comes from the response's msg; with one, the
                // follow-up GET goes to ReturnUrlCallback.
                if (TextUtils.isEmpty(returnUrlsStr)) {
                    showErrorMsg(object, getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_request_failed));
                } else {
                    fetchReturnUrl(returnUrlsStr);
                }
            } else {
                showErrorMsg(object, getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_request_failed));   
            }
        } else {
            showErrorMsg(null, getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_request_failed));
        }
    }

    /**
     * Exactly one of the two banner texts is visible after each call. An empty backup_desc leaves
     * the auto-renew text as it was, and the special-pay color is applied only when a new desc is
     * set.
     */
    private void setStatusView(boolean isAdStatus, String backup_desc) {
        TextView promotionText = (TextView)getActivity().findViewById(org.velreren.android.video.pay.R.id.promotion_text);
        TextView autoRenewText = (TextView) getActivity().findViewById(org.velreren.android.video.pay.R.id.auto_renew_text);
        
        if(isAdStatus) {
            promotionText.setVisibility(View.VISIBLE);
            autoRenewText.setVisibility(View.GONE);
        } else {
            autoRenewText.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(backup_desc)) {
                autoRenewText.setText(backup_desc);
                if (isSpecialPay) {
                    autoRenewText.setTextColor(Color.parseColor("#cc00c13b"));
                }
            }
            promotionText.setVisibility(View.GONE);
        }
    }

    /**
     * Always dismisses the loading first, so callers can use it on any failed request.
     */
    final void showErrorMsg(JSONObject object, String defaultTipText) {
        dismissLoading();
        String tipText = defaultTipText;
        // A present "msg" overrides the default even when empty. Example: {"msg":""} gives an
        // empty tip, which the next check turns into the generic failure text.
        if ((object != null) && (object.has("msg"))) {
            tipText = object.optString("msg", "");
        }
        if (TextUtils.isEmpty(tipText)) {
            tipText = getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_request_failed);
        }
        ToastUtils.showToast(getContext(), tipText);
    }
    
    /**
     * Sends a GET to the return URL, parses JSON, and hands the result to ReturnUrlCallback.
     */
    private void fetchReturnUrl(String returnUrl) {
        new PayRequest.Builder<>()
        .url(returnUrl)
        .parser(new JsonParser())
        .method(PayRequest.Method.GET)
        .build()
        .genericType(JSONObject.class)
        .sendRequest(new ReturnUrlCallback(this));
    }

    /**
     * With an empty URL it dismisses the loading and toasts a failure. With an URL but no WeChat
     * app installed, it only toasts and leaves any loading showing.
     */
    private void openWechatWebview(String signUrl) {
        if (!TextUtils.isEmpty(signUrl)) {
            if (!AppInstallChecker.isWechatInstalled(getActivity())) {
                ToastUtils.showToast(getContext(), getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_wechat_not_installed));
            } else {
                // The API object is created with the app id from PayApi on every call, and the
                // sign URL is opened in WeChat's own web view.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), PayApi.getInstance().getWechatAppId());
                OpenWebview.Req launchRequest = new OpenWebview.Req();
                launchRequest.url = signUrl;
                wxApi.sendReq(launchRequest);
            }
        } else {
            dismissLoading();
            ToastUtils.showToast(getContext(), getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_request_failed));
        }
    }

    /**
     * Opens the URL only when isAlipayInstalled reports true; an empty URL shows a failure toast
     * without touching the loading indicator.
     */
    private void openBrowserUrl(String signUrl) {
        if (!TextUtils.isEmpty(signUrl)) {
            if (AppInstallChecker.isAlipayInstalled(getContext())) {
                // The view intent is started in a new task through the fragment's context.
                Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(signUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else {
                ToastUtils.showToast(getContext(), getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_alipay_not_installed));
            }
        } else {
            ToastUtils.showToast(getContext(), getActivity().getString(org.velreren.android.video.pay.R.string.p_vip_request_failed));
        }
    }

    /**
     * 添加结果行
     */
    protected void addResultRow(LinearLayout rowContainer, String leftTipText, CharSequence rightTipText, boolean hasBottomLine, float rightTipMaxWidth, boolean alignCenterVertical, boolean positionFirst) {
        // The vertical-center layout is chosen by alignCenterVertical; both layouts must contain
        // the title, value, top-line and bottom-line ids looked up below.
        RelativeLayout ll_row = null;
        if (alignCenterVertical) {
            ll_row = (RelativeLayout) RelativeLayout.inflate(getActivity(), org.velreren.android.video.pay.R.layout.p_vip_result_row_center, null);
        } else {
            ll_row = (RelativeLayout) RelativeLayout.inflate(getActivity(), org.velreren.android.video.pay.R.layout.p_vip_result_row, null);
        }
        TextView tv_b = (TextView) ll_row.findViewById(org.velreren.android.video.pay.R.id.row_title);
        if(isSpecialPay){
            tv_b.setTextColor(Color.parseColor("#666666"));
        }
        tv_b.setText(leftTipText);
        TextView tv_e = (TextView) ll_row.findViewById(org.velreren.android.video.pay.R.id.row_value);
        // A positive width ellipsizes the value at the end to fit that many pixels using the
        // view's paint; 0, as every call here passes, shows the full text.
        if (rightTipMaxWidth > 0) {
            tv_e.setText(TextUtils.ellipsize(rightTipText, tv_e.getPaint(), rightTipMaxWidth, TextUtils.TruncateAt.END));
        } else {
            tv_e.setText(rightTipText);
        }
        View topLine = ll_row.findViewById(org.velreren.android.video.pay.R.id.row_top_line);
        // Only the first row passes positionFirst, and only on special payments, so just that row
        // draws a top line.
        topLine.setVisibility(positionFirst ? View.VISIBLE : View.GONE);
        View bottomLine = ll_row.findViewById(org.velreren.android.video.pay.R.id.row_bottom_line);
        // INVISIBLE rather than GONE keeps row heights equal whether or not the line is drawn.
        bottomLine.setVisibility(hasBottomLine ? View.VISIBLE : View.INVISIBLE);
        rowContainer.addView(ll_row);
    }

    /**
     * Called only when the promotion info is non-null, which the unchecked getPromotionInfo().text
     * below relies on. An empty text keeps the layout's default wording.
     */
    public void setupPromoBanner(RelativeLayout promoBanner) {
        promoBanner.setVisibility(View.VISIBLE);
        TextView promoText = (TextView) getActivity().findViewById(org.velreren.android.video.pay.R.id.promotion_text);
        if ((payResult != null) && (!TextUtils.isEmpty(payResult.getPromotionInfo().text))) {
            promoText.setText(payResult.getPromotionInfo().text);
        }
        promoText.setOnClickListener(this);
        // Before a successful auto-renew the promotion text is shown; afterwards the auto-renew
        // text replaces it.
        if (paySucceeded.booleanValue()) {
            setStatusView(false, "");
        } else {
            setStatusView(true, "");
        }
    }

    @Override
    protected void updateView() {
        // Without a result the hosting activity is closed. The pending flag is taken from the
        // result before initTitle, so the title matches the state drawn next.
        if(payResult != null) {
            isPendingState = payResult.isPending();
            initTitle();
            if (isPendingState) {
                setResultVisible(false);
                showResultContent();
            } else {
                showPayResult();
            }
        } else {
            getActivity().finish();
        }
    }
    
    @Override
    public boolean interceptBack() {
        // Back presses are intercepted only while the order is pending; the host then calls
        // onBackIntercepted.
        return isPendingState;
    }

    @Override
    public void onBackIntercepted() {
        // Shows the same dialog as the title back button does in the pending state.
        showCancelDialog();
    }
    
    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            int viewId = v.getId();
            // Every branch reads payResult or the popup without a null check, so clicks are only
            // expected after a result has been shown.
            if (viewId == org.velreren.android.video.pay.R.id.ad_image) {
                openUrl(payResult.getAdUrl(), false);
                com.iqiyi.pay.vip.pingback.VipPayPingback.sendAdClick();
            } else if (viewId == org.velreren.android.video.pay.R.id.promotion_text) {
                // The promotion click starts the promotion request and then sends its pingback,
                // even when there is no URL to fetch.
                fetchPromoUrl();
                com.iqiyi.pay.vip.pingback.VipPayPingback.sendPromotionClick();
            } else if (viewId == org.velreren.android.video.pay.R.id.popup_close) {
                dismissDialog();
            } else if (viewId == org.velreren.android.video.pay.R.id.popup_body) {
            } else if (viewId == org.velreren.android.video.pay.R.id.popup_action) {
                // The popup is closed after the action is opened, whether or not an action was
                // available.
                openPayAction();
                dismissDialog();
                com.iqiyi.pay.vip.pingback.VipPayPingback.sendActionClick();
            } else if (viewId == org.velreren.android.video.pay.R.id.popup_cancel) {
                dismissDialog();
            } else if (viewId == org.velreren.android.video.pay.R.id.pending_tip) {
                // Tapping the pending tip re-checks the order, or shows the retry dialog when
                // auto-renew is on.
                refreshOrderStatus();
            } else if (viewId == org.velreren.android.video.pay.R.id.title_back) {
                // Leaves directly once finished, but asks for confirmation while pending.
                if (isPendingState) {
                    showCancelDialog();
                } else {
                    exitPage();
                }
            } else if (viewId == org.velreren.android.video.pay.R.id.link_text) {
                // Opens the link's URL in the pay web view and sends the link pingback; without
                // link info the click is ignored.
                if (payResult.getLinkInfo() != null) {
                    PayWebConfiguration config = new PayWebConfiguration.Builder()
                    .setTitle(payResult.getLinkInfo().text)
                    .setUrl(payResult.getLinkInfo().url)
                    .setTitle(getString(org.velreren.android.video.pay.R.string.p_vip_web_title))
                    .build();
                    WebLauncher.launch(context, config);
                    com.iqiyi.pay.vip.pingback.VipResultPingback.sendLinkClick();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView and rootView are assigned here for the base class to use. The pending
        // container is kept separately so it can be shown or hidden.
        rootView = inflater.inflate(org.velreren.android.video.pay.R.layout.p_vip_pay_result_fragment, container, false);
        contentView = rootView.findViewById(org.velreren.android.video.pay.R.id.result_content);
        resultContainer = (RelativeLayout)rootView.findViewById(org.velreren.android.video.pay.R.id.pending_layout);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pay-type flags are derived from the result here, before the handler messages are
        // posted, so the view code can read them.
        if(payResult != null) {
            payType = payResult.getPayType();
            isAdType = payType.equals("ad283c876955473f");
            isSpecialPay = payType.equals("8f1952f47854f13b");
            // A special subscription needs both the special pay type and product type "6".
            isSpecialSub = payType.equals("8f1952f47854f13b") && "6".equals(payResult.getProductType());
        }
        // Message 231 is posted now and 232 follows 500 ms later; both use the handler field.
        postHandlerMessage(handler, 231);
        handler.sendEmptyMessageDelayed(232, 500);
    }
    
    public void fetchPromoUrl() {
        // Only runs with a non-empty promotion URL. It shows the loading indicator first and lets
        // PromotionCallback handle the JSON response.
        if (payResult.getPromotionInfo() != null && !TextUtils.isEmpty(payResult.getPromotionInfo().url)) {
            String promoUrl = payResult.getPromotionInfo().url;
            showLoading();
            new PayRequest.Builder<>()
            .url(promoUrl)
            .method(PayRequest.Method.GET)
            .parser(new JsonParser())
            .build()
            .genericType(JSONObject.class)
            .sendRequest(new PromotionCallback(this));
        }
    }
}
