/*
 * Static helpers that move the VIP payment screens to other screens or start network actions. Some
 * open a new fragment in the current container or start an activity, and hand values over through
 * a Bundle or Intent extras. jump is a dispatcher keyed by a type string. Several of its targets
 * send HTTP requests whose callbacks come back into the package-private handlers here, such as
 * handleAutoRenewResult, showAutoRenewError and handleSignResult. The sign helpers pass a returned
 * URL to WeChat or Alipay only after checking that the app is present.
 */
package com.iqiyi.pay.vip.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.api.utils.PayVipInfoUtils;
import com.iqiyi.basepay.base.PayBaseFragment;
import com.iqiyi.basepay.dialog.PayDialog;
import com.iqiyi.basepay.parser.JSONObjectParser;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.AppInstallUtil;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.pay.biz.PayRegisteredTask;
import com.iqiyi.pay.coupon.activities.VipCouponListActivity;
import com.iqiyi.pay.coupon.request.CouponRequestBuilder;
import com.iqiyi.pay.expcode.fragments.ExpcodeFragment;
import com.iqiyi.pay.monthly.fragments.MonthlyManagerFragmentTw;
import com.iqiyi.pay.paymethods.ReceiptFragment;
import com.iqiyi.pay.vip.request.VipRequestBuilder;
import com.iqiyi.pay.vippayment.models.WXHBData;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;
import com.iqiyi.pay.vipphone.fragments.SmsFragment;
import com.iqiyi.pay.weixin.WXInstallUtil;
import com.velreren.net.adapter.HttpRequest;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.velreren.android.video.pay.R;
import org.velreren.android.video.pay.configuration.PayConfiguration;
import org.velreren.android.video.pay.router.QYPayTask;

public class VipJumpUtil {

    /**
     * Starts the coupon list from the fragment, not the activity, so the result comes back through
     * the fragment's onActivityResult with the same requestCode. The activity only supplies the
     * class context.
     */
    public static void toCoupon(Activity activity, PayBaseFragment payVipBaseFragment, String pid, String amount, String expCard, String vippayautorenew, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, VipCouponListActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("amount", amount);
        intent.putExtra("expCard", expCard);
        intent.putExtra("vippayautorenew", vippayautorenew);
        payVipBaseFragment.startActivityForResult(intent, requestCode);
    }

    /**
     * amount is read as an int with 0 given as the fallback, so the SMS screen gets a number while
     * the other values stay strings. The new fragment replaces the current container content.
     */
    public static void toPhoneSMS(PayBaseFragment payVipBaseFragment, String amount, String vippayautorenew, String trips, String aid, String fr, String fc, String pid, String serviceCode) {
        PayBaseFragment payBaseFragment = new SmsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("amount", ParseUtil.parseInt(amount, 0));
        bundle.putString("vippayautorenew", vippayautorenew);
        bundle.putString("trips", trips);
        bundle.putString("aid", aid);
        bundle.putString("fr", fr);
        bundle.putString("fc", fc);
        bundle.putString("serviceCode", serviceCode);
        bundle.putString("pid", pid);
        payBaseFragment.setArguments(bundle);
        payVipBaseFragment.replaceContainerFragmemt(payBaseFragment, true);
    }

    public static void toExpcode(PayBaseFragment payVipBaseFragment, String serviceCode, String pid, String aid, String fr, String fc) {
        ExpcodeFragment payBaseFragment = new ExpcodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("serviceCode", serviceCode);
        bundle.putString("pid", pid);
        bundle.putString("aid", aid);
        bundle.putString("fr", fr);
        bundle.putString("fc", fc);
        payBaseFragment.setArguments(bundle);
        payVipBaseFragment.replaceContainerFragmemt(payBaseFragment, true);
    }

    /**
     * Copies the chosen fields of DoPayParams into the receipt screen's arguments. Unlike the
     * other helpers, it calls the three-argument replaceContainerFragmemt and passes false.
     */
    public static void toReceiptFragment(PayBaseFragment payVipBaseFragment, DoPayParams params) {

        PayBaseFragment payBaseFragment = new ReceiptFragment();
        Bundle bundle = new Bundle();
        bundle.putString("serviceCode", params.serviceCode);
        bundle.putString("pid", params.pid);
        bundle.putString("payType", params.payType);
        bundle.putInt("amount", params.amount);
        bundle.putString("aid", params.aid);
        bundle.putString("fc", params.fc);
        bundle.putString("fr", params.fr);
        bundle.putString("peopleId", params.peopleId);
        bundle.putString("enableCustomCheckout", params.enableCustomCheckout);

        bundle.putString("couponCode", params.couponCode);
        bundle.putString("fv", params.fv);
        bundle.putString("payAutoRenew", params.payAutoRenew);
        payBaseFragment.setArguments(bundle);
        payVipBaseFragment.replaceContainerFragmemt(payBaseFragment, true, false);
    }

    public static void toAutoRenewTw(PayBaseFragment payVipBaseFragment) {
        PayBaseFragment payBaseFragment = new MonthlyManagerFragmentTw();
        payVipBaseFragment.replaceContainerFragmemt(payBaseFragment, true);
    }

    /**
     * Switching on a String throws NullPointerException when type is null. A type other than "1"
     * to "7" falls through and does nothing. For "1", a webview opens only when value is
     * non-empty, with name as its title. data is only read by "4", and view only by "5", "6" and
     * "7".
     */
    public static void jump(View view, Context context, String type, String value, String name, String key, WXHBData data) {
        switch (type) {
            case "1":
                if (!BaseCoreUtil.isEmpty(value)) {
                    QYPayWebviewBean qypayWebviewBean = new QYPayWebviewBean.Builder().setUrl(value).setTitle(name).build();
                    PayBaseInfoUtils.toWebview(context, qypayWebviewBean);
                }
                break;
            case "2":
                goVipPage(context, key);
                break;
            case "3":
                PayRegisteredTask.getInstance().initRegisteredData(context, value);
                break;
            case "4":
                doWXShare(context, data);
                break;
            case "5":
                requestQygTv(view, context);
                break;
            case "6":
                openAutoRenew(view, context, value);
                break;
            case "7":
                getCoupon(view, context, value);
                break;
        }
    }

    /**
     * key must be non-null because equals is called on it. Only "1" and "7" open a page, with
     * different type strings. Any other key does nothing.
     */
    public static void goVipPage(Context context, String key) {
        if (key.equals("1")) {
            QYPayTask.toPelteTro(context, new PayConfiguration.Builder()
                    .setPelteTroType("vip")
                    .build());
        } else {
            if (key.equals("7")) {
                QYPayTask.toPelteTro(context, new PayConfiguration.Builder()
                        .setPelteTroType("tennis")
                        .build());
            }
        }
    }

    /**
     * Shares only when data exists and has a non-empty redShareUrl. The title, icon and
     * description are passed as they are, even if empty.
     */
    public static void doWXShare(Context context, WXHBData data) {
        if (data != null && !BaseCoreUtil.isEmpty(data.redShareUrl)) {
            PayVipInfoUtils.toShare(context, data.redShareUrl, data.redShareTitle, data.redShareIcon, data.redShareDesc, "payrlt", true);
        }
    }

    /**
     * Does nothing when the user has no phone number. Otherwise the request goes out with "7", and
     * QygTvCallback gets both the context and the view.
     */
    private static void requestQygTv(View view, Context context) {
        if (BaseCoreUtil.isEmpty(UserInfoTools.getUserPhone()))
            return;
        VipRequestBuilder.buildGetQygTvRequest("7").sendRequest(new QygTvCallback(context, view));

    }

    /**
     * An empty url returns before anything is shown. A loading dialog is only possible with an
     * Activity context, so payDialog can reach AutoRenewCallback as null.
     */
    public static void openAutoRenew(final View view, final Context context, String url) {
        if (BaseCoreUtil.isEmpty(url)) return;
        PayDialog payDialog = null;
        if (context instanceof Activity) {
            payDialog = PayDialog.newInstance((Activity) context);
            payDialog.showDefaultLoading("");
        }
        HttpRequest<JSONObject> httpRequest = new HttpRequest.Builder<JSONObject>().url(url).method(HttpRequest.Method.GET).parser(new JSONObjectParser()).genericType(JSONObject.class).build();
        httpRequest.sendRequest(new AutoRenewCallback(payDialog, view,context));
    }
    /**
     * The branch is picked by goLocation, not by the JSON content. A null jsonObject always gives
     * the default failure toast. "A00000" shows success, and a non-null view must then be a
     * TextView, because it is cast to change its label. Its click listener is removed, so the
     * action cannot fire twice. "A00001" follows data.returnUrl when present. Any other code shows
     * the error.
     */
    static void handleAutoRenewResult(final View view, final Context context, final JSONObject jsonObject, String goLocation) {
        if (jsonObject!= null) {
            if ("A00000".equals(goLocation)) {
                PayToast.showCustomToast(context, context.getString(R.string.p_vip_autonew_success));
                if (view != null) {
                    TextView textView = (TextView) view;
                    textView.setText(context.getString(R.string.p_pay_had_open));
                    view.setOnClickListener(null);
                }
            } else if ("A00001".equals(goLocation)) {
                // returnUrl stays empty unless the response has a data object containing
                // returnUrl. An empty value drops through to the error toast below.
                String returnUrl = "";
                JSONObject data = null;

                if (jsonObject.has("data")) {
                    data = jsonObject.optJSONObject("data");
                }

                if (data != null && data.has("returnUrl")) {
                    returnUrl = data.optString("returnUrl");
                }

                if (!BaseCoreUtil.isEmpty(returnUrl)) {
                    openRedirectUrl(context, returnUrl);
                } else {
                    showAutoRenewError(context,jsonObject,context.getString(R.string.p_vip_autonew_fail));
                }
            } else {
                showAutoRenewError(context,jsonObject,context.getString(R.string.p_vip_autonew_fail));
            }
        }else{
            showAutoRenewError(context,null,context.getString(R.string.p_vip_autonew_fail));
        }
    }


    /**
     * A "msg" key in the JSON overrides defaultString even if its value is empty. An empty result,
     * from either source, falls back to the fixed failure string, so the toast never shows a blank
     * message.
     */
    static void showAutoRenewError(Context context, JSONObject jsonObject, String defaultString){
        String msg = defaultString;
        if(jsonObject!= null && jsonObject.has("msg")){
            msg = jsonObject.optString("msg", "");
        }
        if (BaseCoreUtil.isEmpty(msg)) {
            msg = context.getString(R.string.p_vip_autonew_fail);
        }
        PayToast.showCustomToast(context, msg);
    }

    /**
     * Fetches the redirect URL as JSON, and RedirectCallback receives only the context.
     */
    private static void openRedirectUrl(Context context, String url) {
        HttpRequest<JSONObject> httpRequest = new HttpRequest.Builder<JSONObject>().url(url).parser(new JSONObjectParser()).method(HttpRequest.Method.GET).genericType(JSONObject.class).build();
        httpRequest.sendRequest(new RedirectCallback(context));
    }

    /**
     * json must be non-null because has is called on it directly. The URL comes from
     * data.business_data.redirect_url and the channel from data.pay_type. When the URL is empty
     * nothing happens at all, not even the pay type error toast. For example, pay_type
     * "ALIDUTBIND" with a non-empty redirect_url goes to doSignAli.
     */
    static void handleSignResult(Context context, JSONObject json) {
        if (json.has("data")) {
            JSONObject data = json.optJSONObject("data");
            JSONObject businessData = null;
            String payType = "";
            String url = "";

            if (data != null && data.has("business_data")) {
                businessData = data.optJSONObject("business_data");
            }

            if (data != null && data.has("pay_type")) payType = data.optString("pay_type");


            if (businessData != null && businessData.has("redirect_url")) {
                url = businessData.optString("redirect_url");
            }

            if (!BaseCoreUtil.isEmpty(url)) {
                if ("ALIDUTBIND".equals(payType)) {
                    doSignAli(context, url);
                } else if ("WECHATAPPV3DUT".equals(payType)) {
                    doSignWX(context, url);
                } else {
                    PayToast.showCustomToast(context, "pay type error");
                }
            }
        }
    }

    /**
     * The checks run in order: first whether WeChat is installed, then whether its API is
     * supported. Each failure shows its own toast. Only when both pass is the URL sent as an
     * OpenWebview request, using the app id from PayBaseInfoUtils.
     */
    public static void doSignWX(Context context, String url) {
        if (BaseCoreUtil.isEmpty(url))
            return;
        if (!WXInstallUtil.getWeixinInstalledFlag(context))
            PayToast.showCustomToast(context, context.getString(R.string.p_weixin_dialog_msg_no_weixin_app));
        else if (!WXInstallUtil.getWeixinIsSupportApiFlag(context))
            PayToast.showCustomToast(context, context.getString(R.string.p_weixin_dialog_msg_weixin_not_support));
        else {
            IWXAPI api = WXAPIFactory.createWXAPI(context, PayBaseInfoUtils.getWeiXinAppId());
            OpenWebview.Req req = new OpenWebview.Req();
            req.url = url;
            api.sendReq(req);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and Android
     * requires this flag to start an activity from any other context. If Alipay is not installed,
     * only a toast is shown.
     */
    public static void doSignAli(Context context, String url) {
        if (BaseCoreUtil.isEmpty(url))
            return;
        if (AppInstallUtil.getAlipayInstalledFlag(context)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            PayToast.showCustomToast(context, context.getString(R.string.p_bind_no_zhifubao_app));
        }
    }

    /**
     * value is passed straight to the coupon request. CouponCallback gets the view so the result
     * can be shown on it.
     */
    public static void getCoupon(final View view, Context context, String value) {
        CouponRequestBuilder.getSomeCoupon(value).sendRequest(new CouponCallback(context, view));
    }


}
