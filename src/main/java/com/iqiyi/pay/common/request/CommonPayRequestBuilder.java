/*
 * Builds the HTTP requests for the cashier: a signed cashier-info POST, an ad-space POST and a
 * coupon POST. Cashier info can start from a params object or from a Uri, whose query values are
 * copied into params before taking the same path. getCashierInfoSign reads the same device, user
 * and order values that the request sends, plus amount, ip and pay_type when they are set. It
 * joins them in alphabetical key order, appends SKEY and MD5-hashes the result. Each request uses
 * POST, its own parser and one retry.
 */
package com.iqiyi.pay.common.request;

import android.app.Activity;
import android.net.Uri;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.request.BaseRequestBuilder;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.PayDeviceInfoUtil;
import com.iqiyi.basepay.util.PayMd5Util;
import com.iqiyi.basepay.util.PayPlatformUtil;
import com.iqiyi.pay.common.models.CashierModel;
import com.iqiyi.pay.common.models.PayResultAdSpaceModel;
import com.iqiyi.pay.common.models.PayResultGetCouponModel;
import com.iqiyi.pay.common.parsers.CashierModelParser;
import com.iqiyi.pay.common.parsers.PayResultAdSpaceParser;
import com.iqiyi.pay.common.parsers.PayResultGetCouponParser;
import com.iqiyi.pay.common.request.params.CashierInfoParams;
import com.velreren.net.adapter.HttpRequest;

public class CommonPayRequestBuilder extends BaseRequestBuilder {

    /**
     * Appended with no separator to the end of the cashier-info sign string, just before hashing.
     */
    public static final String SKEY = "YOUR_SIGN_KEY";

    /**
     * Every member is static, so no instances are created.
     */
    private CommonPayRequestBuilder() {
    }

    /**
     * Changes _params.platform in place, so the caller's object keeps the mapped platform value
     * afterwards.
     */
    public static HttpRequest<CashierModel> getCashierInfoReq(Activity act, CashierInfoParams _params) {
        // This must run before getCashierInfoSign reads _params.platform, so that the signed
        // platform and the sent platform are the same mapped value.
        _params.platform = PayPlatformUtil.getPayPlatform(_params.platform);
        // Both device_id and qiyi_id carry getQiyiId(). The fixed version "2.0" and plugin_version
        // "unknown" are written again inside getCashierInfoSign, so a change to either must be
        // made in both places.
        HttpRequest<CashierModel> httpRequest = new HttpRequest.Builder<CashierModel>()
                .url("https://pay.example/cashier/info?")
                .addParam("partner_order_no", _params.partner_order_no)
                .addParam("partner", _params.partner)
                .addParam("version", "2.0")
                .addParam("platform", _params.platform)
                .addParam("need_recharge_qd", _params.need_recharge_qd)
                .addParam("authcookie", UserInfoTools.getUserAuthCookie())
                .addParam("sign", getCashierInfoSign(_params, act))

                .addParam("dfp", PayBaseInfoUtils.getDfp())
                .addParam("appid", PayBaseInfoUtils.getAppId())
                .addParam("qiyi_id", PayBaseInfoUtils.getQiyiId())
                .addParam("device_id", PayBaseInfoUtils.getQiyiId())
                .addParam("client_version", PayBaseInfoUtils.getClientVersion())
                .addParam("plugin_version", "unknown")
                .addParam("client_os_version", PayDeviceInfoUtil.getOperators(act))
                .addParam("client_code", PayBaseInfoUtils.getClientCode())
                .addParam("android_id", PayDeviceInfoUtil.getAndroidId(act))
                .addParam("android_imei", PayDeviceInfoUtil.getIMEI(act))

                .parser(new CashierModelParser())
                .method(HttpRequest.Method.POST)
                .genericType(CashierModel.class)
                .retryTime(1)
                .build();
        return httpRequest;
    }


    /**
     * Query keys are read from the Uri, with needRechargeQD mapped to need_recharge_qd. An absent
     * key gives null, which replaces that field's empty-string default. amount, ip and pay_type
     * are never read here, so they keep their defaults.
     */
    public static HttpRequest<CashierModel> getCashierInfoReq(Activity act, Uri uri) {
        CashierInfoParams params = new CashierInfoParams();
        params.partner_order_no = uri.getQueryParameter("partner_order_no");
        params.partner = uri.getQueryParameter("partner");
        params.need_recharge_qd = uri.getQueryParameter("needRechargeQD");
        params.cashierType = uri.getQueryParameter("cashierType");
        params.platform = uri.getQueryParameter("platform");
        return getCashierInfoReq(act, params);
    }

    /**
     * 广告位请求
     */
    public static HttpRequest<PayResultAdSpaceModel> getAdSpaceReq(String uid, String partner, String version, String platform, String clientVersion, String cashierType, String order_code, String cashierSign) {
        // The sign is taken as given from the caller and is not computed here. It must already
        // cover the values passed alongside it.
        HttpRequest<PayResultAdSpaceModel> httpRequest = new HttpRequest.Builder<PayResultAdSpaceModel>()
                .url("https://pay.example/cashier/market")
                .addParam("uid", uid)
                .addParam("partner", partner)
                .addParam("version", version)
                .addParam("platform", platform)
                .addParam("client_version", clientVersion)
                .addParam("cashier_type", cashierType)
                .addParam("order_code", order_code)
                .addParam("sign", cashierSign)
                .parser(new PayResultAdSpaceParser())
                .method(HttpRequest.Method.POST)
                .genericType(PayResultAdSpaceModel.class)
                .retryTime(1)
                .build();
        return httpRequest;
    }

    /**
     * 领取优惠券、领会员请求
     */
    public static HttpRequest<PayResultGetCouponModel> getCouponReq(String url) {

        // The caller supplies the complete URL, including any query. No parameters are added here.
        HttpRequest<PayResultGetCouponModel> httpRequest = new HttpRequest.Builder<PayResultGetCouponModel>()
                .url(url)
                .parser(new PayResultGetCouponParser())
                .method(HttpRequest.Method.POST)
                .genericType(PayResultGetCouponModel.class)
                .retryTime(1)
                .build();
        return httpRequest;
    }


    /**
     * Each value that passes the isEmpty check is appended as key=value& in alphabetical key
     * order. A skipped value leaves no key behind. Example: with only partner=p1 and platform=x
     * set and every device and user value empty, the text before SKEY is
     * partner=p1&platform=x&plugin_version=unknown&version=2.0.
     */
    public static String getCashierInfoSign(CashierInfoParams _params, Activity act) {
        StringBuilder sBuilder = new StringBuilder();
        // amount, ip and pay_type take part only in the signature and are not sent as parameters
        // by getCashierInfoReq.
        if (!BaseCoreUtil.isEmpty(_params.amount)) {
            sBuilder.append("amount=").append(_params.amount);
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(PayDeviceInfoUtil.getAndroidId(act))) {
            sBuilder.append("android_id=").append(PayDeviceInfoUtil.getAndroidId(act));
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(PayDeviceInfoUtil.getIMEI(act))) {
            sBuilder.append("android_imei=").append(PayDeviceInfoUtil.getIMEI(act));
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(PayBaseInfoUtils.getAppId())) {
            sBuilder.append("appid=").append(PayBaseInfoUtils.getAppId());
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(UserInfoTools.getUserAuthCookie())) {
            sBuilder.append("authcookie=").append(UserInfoTools.getUserAuthCookie());
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(PayBaseInfoUtils.getClientCode())) {
            sBuilder.append("client_code=").append(PayBaseInfoUtils.getClientCode());
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(PayDeviceInfoUtil.getOperators(act))) {
            sBuilder.append("client_os_version=").append(PayDeviceInfoUtil.getOperators(act));
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(PayBaseInfoUtils.getClientVersion())) {
            sBuilder.append("client_version=").append(PayBaseInfoUtils.getClientVersion());
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(PayBaseInfoUtils.getQiyiId())) {
            sBuilder.append("device_id=").append(PayBaseInfoUtils.getQiyiId());
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(PayBaseInfoUtils.getDfp())) {
            sBuilder.append("dfp=").append(PayBaseInfoUtils.getDfp());
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(_params.ip)) {
            sBuilder.append("ip=").append(_params.ip);
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(_params.need_recharge_qd)) {
            sBuilder.append("need_recharge_qd=").append(_params.need_recharge_qd);
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(_params.partner)) {
            sBuilder.append("partner=").append(_params.partner);
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(_params.partner_order_no)) {
            sBuilder.append("partner_order_no=").append(_params.partner_order_no);
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(_params.pay_type)) {
            sBuilder.append("pay_type=").append(_params.pay_type);
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(_params.platform)) {
            sBuilder.append("platform=").append(_params.platform);
            sBuilder.append("&");
        }

        // The literal is never empty, so plugin_version=unknown always appears, matching the fixed
        // request parameter.
        if (!BaseCoreUtil.isEmpty("unknown")) {
            sBuilder.append("plugin_version=").append("unknown");
            sBuilder.append("&");
        }

        if (!BaseCoreUtil.isEmpty(PayBaseInfoUtils.getQiyiId())) {
            sBuilder.append("qiyi_id=").append(PayBaseInfoUtils.getQiyiId());
            sBuilder.append("&");
        }

        // version comes last and has no trailing ampersand, so SKEY follows "2.0" directly.
        sBuilder.append("version=").append("2.0");

        // The string always holds at least version=2.0, so the MD5 branch is the one taken.
        return (!BaseCoreUtil.isEmpty(sBuilder.toString())) ? PayMd5Util.md5(sBuilder.append(SKEY).toString()) : "";
    }

}
