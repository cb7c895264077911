/*
 * Static factories that each build one typed POST request to the VIP payment service: placing an
 * order, querying payment confirmation, claiming rights for a purchase, and validating a
 * subscription. Each method copies fields from its params object into form parameters. It adds the
 * value of UserInfoTools.getUserAuthCookie() under P00001, plus platform, device and
 * client-version values read from global utilities when the method runs, and a lang/app_lm pair
 * chosen by PayVipInfoUtils.isTwMode(). It then attaches a parser and generic type so the request
 * yields a parsed model. No state is kept between calls, but buildVipDoPayRequest writes to its
 * params object.
 */
package com.iqiyi.pay.vippayment.request;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.basepay.api.utils.PayBaiDuInfoUtils;
import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.api.utils.PayPingbackInfoUtils;
import com.iqiyi.basepay.api.utils.PayVipInfoUtils;
import com.iqiyi.basepay.request.BaseRequestBuilder;
import com.iqiyi.basepay.user.UserInfoTools;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.PayDeviceInfoUtil;
import com.iqiyi.pay.vip.constants.VipPlatformCode;
import com.iqiyi.pay.vippayment.models.IabRightsResult;
import com.iqiyi.pay.vippayment.models.PayDoPayData;
import com.iqiyi.pay.vippayment.models.PayResultData;
import com.iqiyi.pay.vippayment.models.ValidateSubsResult;
import com.iqiyi.pay.vippayment.parsers.IabRightsResultParser;
import com.iqiyi.pay.vippayment.parsers.PayDoPayDataParser;
import com.iqiyi.pay.vippayment.parsers.PayResultDataParser;
import com.iqiyi.pay.vippayment.parsers.ValidateSubsResultParser;
import com.iqiyi.pay.vippayment.request.params.DoPayParams;
import com.iqiyi.pay.vippayment.request.params.IabGetRightsParams;
import com.iqiyi.pay.vippayment.request.params.PayResultParams;
import com.iqiyi.pay.vippayment.request.params.ValidateSubsParams;
import com.velreren.net.adapter.HttpRequest;

import java.net.URLEncoder;

public class VipPaymentRequestBuilder extends BaseRequestBuilder {

    /**
     * Private so the class is used only through its static factory methods.
     */
    private VipPaymentRequestBuilder() {
    }

    /**
     * The caller's doPayParams is changed by this call when payType is "87", and that useSDK value
     * is then sent. amount goes through String.valueOf, so the DoPayParams default of -1 is sent
     * as "-1" if the caller never sets it.
     */
    public static HttpRequest<PayDoPayData> buildVipDoPayRequest(Context context, @NonNull DoPayParams doPayParams) {
        // For payType "87" only, useSDK is overwritten with the SDK install check: "1" when it
        // reports true, "0" otherwise. For any other payType the caller's value, "" by default, is
        // kept.
        if("87".equals(doPayParams.payType)){
            doPayParams.useSDK = PayBaiDuInfoUtils.hasInstallBaiDuSdk(context) ? "1":"0";
        }
        // Packs device and order values into one key=value string joined by "&", ending with
        // FromCasher=1, and sends it as the single parameter fr_version. Only the model is
        // URL-encoded, so a model of "Pixel 5" appears as "cellphoneModel=Pixel+5". Because this
        // is string concatenation, a null aid, fr, test or peopleId appears as the text "null",
        // while the default "" leaves the value empty, as in "peopleId=".
        String fr_version = "cellphoneModel=" + URLEncoder.encode(BaseCoreUtil.getMobileModel()) + "&dfp=" + PayBaseInfoUtils.getDfp()
                + "&d=" + PayBaseInfoUtils.getQiyiId() + "&k=" + PayPingbackInfoUtils.getKey() + "&v=" + PayBaseInfoUtils.getClientVersion()
                + "&aid=" + doPayParams.aid + "&fr=" + doPayParams.fr + "&test=" + doPayParams.test + "&peopleId=" + doPayParams.peopleId + "&FromCasher=1";

        // Keys are the server's parameter names. mobile is always sent empty. cellphoneModel and
        // dfp are sent both here and inside fr_version. The subParam_buyerAddress key is filled
        // from the field spelled subParm_buyerAddress. The version key is fixed at "3.0", and
        // PayDoPayDataParser turns the response into PayDoPayData.
        HttpRequest.Builder<PayDoPayData> httpRequestBuilder = new HttpRequest.Builder<PayDoPayData>()
                .url("https://i.vip.iqiyi.com/pay/dopay.action")
                .addParam("pid", doPayParams.pid)
                .addParam("serviceCode", doPayParams.serviceCode)
                .addParam("payType", doPayParams.payType)
                .addParam("amount", String.valueOf(doPayParams.amount))
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("payParamCoupon", doPayParams.couponCode) // 优惠券编码
                .addParam("aid", doPayParams.aid)
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .addParam("version", "3.0")
                .addParam("mobile", "")
                .addParam("expCard", doPayParams.expCard) // 体验卡号
                .addParam("fr_version", fr_version)
                .addParam("vd", doPayParams.vd)
                .addParam("fc", doPayParams.fc)
                .addParam("fv", doPayParams.fv)
                .addParam("payAutoRenew", doPayParams.payAutoRenew)
                .addParam("payParamMobile", doPayParams.payParamMobile)
                .addParam("payParamOrderNo", doPayParams.payParamOrderNo)
                .addParam("payParamMobileCode", doPayParams.payParamMobileCode)
                .addParam("useSDK", doPayParams.useSDK)
                .addParam("enableCustomCheckout", doPayParams.enableCustomCheckout)
                .addParam("suiteABTestGroupId", doPayParams.suiteABTestGroupId)
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion())
                .addParam("device_id", PayBaseInfoUtils.getQiyiId())
                .addParam("subParam_email", doPayParams.subParam_email)
                .addParam("subParam_loveCode", doPayParams.subParam_loveCode)
                .addParam("subParam_carrierType", doPayParams.subParam_carrierType)
                .addParam("subParam_carrierNum", doPayParams.subParam_carrierNum)
                .addParam("subParam_printFlag", doPayParams.subParam_printFlag)
                .addParam("subParam_buyerName", doPayParams.subParam_buyerName)
                .addParam("subParam_buyerAddress", doPayParams.subParm_buyerAddress)
                .addParam("cellphoneModel", URLEncoder.encode(BaseCoreUtil.getMobileModel()))
                .addParam("dfp", PayBaseInfoUtils.getDfp())
                .addParam("returnUrl", "iqiyi-phone://com.velreren.video/pay?")
                .retryTime(1)
                .method(HttpRequest.Method.POST)
                .genericType(PayDoPayData.class)
                .parser(new PayDoPayDataParser());

        // Language parameters are added to the same builder after the chain, so they must come
        // before build() below. TW mode sends lang=zh_TW with app_lm=tw; any other mode sends
        // zh_CN with cn.
        if (PayVipInfoUtils.isTwMode()) {
            httpRequestBuilder.addParam("lang", "zh_TW").addParam("app_lm", "tw");
        } else {
            httpRequestBuilder.addParam("lang", "zh_CN").addParam("app_lm", "cn");
        }
        return httpRequestBuilder.build();
    }

    /**
     * Sends content, out_trade_no, orderCode, payType and serviceCode from the params. The
     * peopleId, orderId and stype fields of PayResultParams are not sent by this method.
     */
    public static HttpRequest<PayResultData> getVipPayConfirmRequest(PayResultParams payResultParams) {
        // The connect timeout is four times the read and write timeouts (20 * 1000 against 5 *
        // 1000), and retryTime(1) matches the order request. cid comes from VipPlatformCode and
        // version is fixed at "2.0".
        HttpRequest.Builder<PayResultData> httpRequestBuilder = new HttpRequest.Builder<PayResultData>()
                .url("https://i.vip.iqiyi.com/payconfirm/query.action")
                .addParam("version", "2.0")
                .addParam("content", payResultParams.content)
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("payType", payResultParams.payType)
                .addParam("out_trade_no", payResultParams.out_trade_no)
                .addParam("orderCode", payResultParams.orderCode)
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .addParam("serviceCode", payResultParams.serviceCode)
                .addParam("cid", VipPlatformCode.get_ALIPAY_CID_VALUE())
                .addParam("clientVersion", PayBaseInfoUtils.getClientVersion())
                .addParam("cellphoneModel", URLEncoder.encode(BaseCoreUtil.getMobileModel()))
                .addParam("dfp", PayBaseInfoUtils.getDfp())
                .parser(new PayResultDataParser())
                .connectTimeout(20 * 1000)
                .readTimeout(5 * 1000)
                .writeTimeout(5 * 1000)
                .genericType(PayResultData.class)
                .retryTime(1)
                .method(HttpRequest.Method.POST);

        // Same language rule as the order request: zh_TW/tw in TW mode, otherwise zh_CN/cn.
        if (PayVipInfoUtils.isTwMode()) {
            httpRequestBuilder.addParam("lang", "zh_TW").addParam("app_lm", "tw");
        } else {
            httpRequestBuilder.addParam("lang", "zh_CN").addParam("app_lm", "cn");
        }
        return httpRequestBuilder.build();
    }

    /**
     * packageName is read from QYPayManager.getInstance().mContext, so that context must already
     * be set or getPackageName() throws a NullPointerException. purchaseTime, purchaseState and
     * amount are turned into text with + "", so a long purchaseTime of 0 is sent as "0".
     * fr_version is sent empty. No retryTime is set here, unlike the first two builders. The
     * language pair is chosen inline by two separate isTwMode() calls.
     */
    public static HttpRequest<IabRightsResult> buildOpenIabRightsRequest(IabGetRightsParams iabGetRightsParams) {
        return new HttpRequest.Builder<IabRightsResult>()
                .url("https://i.vip.iqiyi.com/api/external/gpb/pay.action")
                .addParam("version", "1.0")
                .addParam("app_id", iabGetRightsParams.appId)
                .addParam("orderId", iabGetRightsParams.orderId)
                .addParam("packageName", QYPayManager.getInstance().mContext.getPackageName())
                .addParam("purchaseTime", iabGetRightsParams.purchaseTime + "")
                .addParam("purchaseState", iabGetRightsParams.purchaseState + "")
                .addParam("developerPayload", iabGetRightsParams.developerPayload)
                .addParam("purchaseToken", iabGetRightsParams.purchaseToken)
                .addParam("aid", iabGetRightsParams.aid)
                .addParam("ip", iabGetRightsParams.ip)
                .addParam("amount", iabGetRightsParams.amount + "")
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .addParam("cid", VipPlatformCode.get_ALIPAY_CID_VALUE())
                .addParam("fc", iabGetRightsParams.fc)
                .addParam("fv", iabGetRightsParams.fv)
                .addParam("lang", PayVipInfoUtils.isTwMode() ? "zh_TW" : "zh_CN")
                .addParam("app_lm", PayVipInfoUtils.isTwMode() ? "tw" : "cn")
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("device_id", PayBaseInfoUtils.getQiyiId())
                .addParam("fr_version", "")
                .addParam("appType", getAppTypeName())
                .addParam("app_version", PayBaseInfoUtils.getClientVersion())
                .addParam("dev_os", PayDeviceInfoUtil.getSystemVersion())
                .addParam("dev_ua", BaseCoreUtil.getMobileModel())
                .addParam("net_sts", BaseCoreUtil.getNetType())
                .parser(new IabRightsResultParser())
                .genericType(IabRightsResult.class)
                .method(HttpRequest.Method.POST)
                .build();
    }

    /**
     * Only appId and subscribed come from the params. Every other value is read from the same
     * global utilities as the rights request, including the appType name and device fields. No
     * retryTime is set.
     */
    public static HttpRequest<ValidateSubsResult> buildValidateSubsRequest(ValidateSubsParams iabQueryParams) {
        return new HttpRequest.Builder<ValidateSubsResult>()
                .url("https://i.vip.iqiyi.com/api/external/gpb/validate.action")
                .addParam("P00001", UserInfoTools.getUserAuthCookie())
                .addParam("subscribed", iabQueryParams.subscribed)
                .addParam("app_id", iabQueryParams.appId)
                .addParam("app_lm", PayVipInfoUtils.isTwMode() ? "tw" : "cn")
                .addParam("lang", PayVipInfoUtils.isTwMode() ? "zh_TW" : "zh_CN")
                .addParam("platform", PayVipInfoUtils.getBossPlatform())
                .addParam("cid", VipPlatformCode.get_ALIPAY_CID_VALUE())
                .addParam("fr_version", "")
                .addParam("device_id", PayBaseInfoUtils.getQiyiId())
                .addParam("appType", getAppTypeName())
                .addParam("app_version", PayBaseInfoUtils.getClientVersion())
                .addParam("dev_os", PayDeviceInfoUtil.getSystemVersion())
                .addParam("dev_ua", BaseCoreUtil.getMobileModel())
                .addParam("net_sts", BaseCoreUtil.getNetType())
                .method(HttpRequest.Method.POST)
                .genericType(ValidateSubsResult.class)
                .parser(new ValidateSubsResultParser())
                .build();
    }

    /**
     * Maps the app type code from PayBaseInfoUtils.getAppType() to the text sent as appType. Code
     * 2 gives "PPS", code 1 gives "IQIYI", and any other code, for example 0, gives "" and sends
     * an empty appType. getAppType() is called a second time when the first check fails.
     */
    private static String getAppTypeName() {
        if (2 == PayBaseInfoUtils.getAppType()) {
            return "PPS";
        } else if (1 == PayBaseInfoUtils.getAppType()) {
            return "IQIYI";
        }
        return "";
    }


}
