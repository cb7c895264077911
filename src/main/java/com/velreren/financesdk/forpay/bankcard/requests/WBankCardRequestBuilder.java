/*
 * Static factories that build typed POST requests for the bank card flows: card list, unbind, card
 * BIN info, signing queries, identity checks, SMS codes, payment, order queries and payment
 * password setup. Each one starts from getCommonHttpRequest, appends an endpoint path to a PayHost
 * base, and sets a parser together with the matching genericType. Four methods take a prepared map
 * and pass it to addParams. The rest add each field with addParam. The sign value always arrives
 * already computed by the caller, as in the presenter's Md5Tools step.
 */
package com.velreren.financesdk.forpay.bankcard.requests;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardOfferAndGiftModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.bankcard.models.WGetSmsModel;
import com.velreren.financesdk.forpay.bankcard.models.WGetVirtualOrderModel;
import com.velreren.financesdk.forpay.bankcard.models.WPromotionalInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WQueryCardSignModel;
import com.velreren.financesdk.forpay.bankcard.models.WSetPwdModel;
import com.velreren.financesdk.forpay.bankcard.models.WSmsCodeModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyBankCardNumModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyPwdModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsCodeModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyUserInfoModel;
import com.velreren.financesdk.forpay.bankcard.parsers.WBankCardInfoParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WBankCardListParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WBankCardOfferAndGiftParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WBankCardPayParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WGetSmsParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WGetVirtualOrderParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WPromotionalInfoParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WQueryCardSignParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WSetPwdParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WSmsCodeParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WVerifyBankCardNumParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WVerifyPwdParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WVerifySmsCodeParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WVerifySmsParser;
import com.velreren.financesdk.forpay.bankcard.parsers.WVerifyUserInfoParser;
import com.velreren.financesdk.forpay.base.request.BaseRequestBuilder;
import com.velreren.financesdk.forpay.constants.PayHost;
import com.velreren.financesdk.forpay.pwd.models.WBaseModel;
import com.velreren.financesdk.forpay.pwd.parsers.WBaseParser;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.net.adapter.HttpRequest;

import java.util.Map;

/**
 * Every method is static and returns a built but unsent HttpRequest. Callers send it themselves,
 * as the identity check presenter does with sendRequest.
 */
public class WBankCardRequestBuilder extends BaseRequestBuilder{

    /**
     * 获取银行卡列表请求
     */
    public static HttpRequest<WBankCardListModel> getBankCardListReq(Map<String,String> mapParams){
        HttpRequest.Builder<WBankCardListModel> builder = new HttpRequest.Builder<WBankCardListModel>();
        // The chained result is discarded and builder is used afterwards. This relies on
        // getCommonHttpRequest and the setters configuring that same builder object in place.
        getCommonHttpRequest(builder)
                .url(PayHost.COMMON_PAY_HOST_SECURE + "pay-web-frontend/bank/cardList")
                .parser(new WBankCardListParser())
                .method(HttpRequest.Method.POST)
                .genericType(WBankCardListModel.class);
        // The caller's map supplies every endpoint field, including any sign, because this method
        // adds no parameters of its own.
        addParams(mapParams, builder);
        return builder.build();
    }

    /**
     * 解绑银行卡
     */
    public static HttpRequest<WBaseModel> getUnbindBankCardReq(String authCookie, String cardId, String uid, String platform, String sign){
        // Reuses the generic WBaseModel and WBaseParser from the pwd package instead of a bank
        // card specific model.
        return getCommonHttpRequest(new HttpRequest.Builder<WBaseModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "pay-web-frontend/frontend/unbind?")
                .addParam("authcookie", authCookie)
                .addParam("card_id", cardId)
                .addParam("uid", uid)
                .addParam("platform", platform)
                .addParam("sign", sign)
                .parser(new WBaseParser())
                .genericType(WBaseModel.class)
                .method(HttpRequest.Method.POST)
                .build();
    }

    /**
     * 银行卡支付验证支付密码
     */
    public static HttpRequest<WVerifyPwdModel> getVerifyPayPwdReq(String content){
        // Sends a single content value from the caller. Beside it, w_h carries
        // CryptoToolbox.getVersion(), which is read on each call. getVirtualOrderReq sends the
        // same pair.
        return getCommonHttpRequest(new HttpRequest.Builder<WVerifyPwdModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "card/verifyWalletPassword.action?")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getVersion())
                .parser(new WVerifyPwdParser())
                .genericType(WVerifyPwdModel.class)
                .method(HttpRequest.Method.POST)
                .build();
    }

    /**
     * 获取订单活动信息
     */
    public static HttpRequest<WBankCardOfferAndGiftModel> getOfferAndGiftReq(String cardId, String userId, String orderCode, String platform, String authCookie, String sign){
        // This endpoint identifies the user with user_id, not uid, as getPromotionalInfoReq and
        // getQueryCardSignReq also do. The key names follow each endpoint, so a caller must not
        // assume one name for the user across methods.
        return getCommonHttpRequest(new HttpRequest.Builder<WBankCardOfferAndGiftModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "bank/order/activity")
                .addParam("card_id", cardId)
                .addParam("user_id", userId)
                .addParam("order_code", orderCode)
                .addParam("platform", platform)
                .addParam("authcookie", authCookie)
                .addParam("sign", sign)
                .parser(new WBankCardOfferAndGiftParser())
                .method(HttpRequest.Method.POST)
                .genericType(WBankCardOfferAndGiftModel.class)
                .build();
    }
    /**
     * 卡内支付接口
     */
    public static HttpRequest<WBankCardPayModel> getPayByBankCardReq(String cardId, String uid, String pwd, String orderCode,
                                                        String smsKey, String smsCode, String platform, String authCookie
            , String dpf, String appid, String qyid,String device_id,String client_version,String client_code, String plugin_version , String client_os_version, String android_id, String android_imei, String sign){
        // Some arguments go out under different names: dpf is sent as dfp and qyid as qiyi_id.
        // client_code is added after client_os_version, although it comes before plugin_version in
        // the parameter list. Callers matching positional arguments to keys must follow the
        // parameter list, not the addParam order.
        return getCommonHttpRequest(new HttpRequest.Builder<WBankCardPayModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "pay-web-frontend/bank/pay?")
                .addParam("card_id", cardId)
                .addParam("uid", uid)
                .addParam("password", pwd)
                .addParam("order_code", orderCode)
                .addParam("sms_key", smsKey)
                .addParam("sms_code", smsCode)
                .addParam("platform", platform)
                .addParam("authcookie", authCookie)
                .addParam("dfp", dpf)
                .addParam("appid", appid)
                .addParam("qiyi_id", qyid)
                .addParam("device_id", device_id)
                .addParam("client_version", client_version)
                .addParam("plugin_version", plugin_version)
                .addParam("client_os_version", client_os_version)
                .addParam("client_code", client_code)
                .addParam("android_id", android_id)
                .addParam("android_imei", android_imei)
                .addParam("sign", sign)
                .parser(new WBankCardPayParser())
                .method(HttpRequest.Method.POST)
                .genericType(WBankCardPayModel.class)
                .build();
    }

    /**
     * 获取活动文案
     */
    public static HttpRequest<WPromotionalInfoModel> getPromotionalInfoReq(String authCookie, String orderCode, String platform, String userId, String sign){
        // Sends only the order, platform and user identifiers. Callers must compute sign over
        // these same five fields before calling.
        return getCommonHttpRequest(new HttpRequest.Builder<WPromotionalInfoModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "bank/activity/doc?")
                .addParam("authcookie", authCookie)
                .addParam("order_code", orderCode)
                .addParam("platform", platform)
                .addParam("user_id", userId)
                .addParam("sign", sign)
                .parser(new WPromotionalInfoParser())
                .method(HttpRequest.Method.POST)
                .genericType(WPromotionalInfoModel.class)
                .build();
    }

    /**
     * 校验银行卡号
     */
    public static HttpRequest<WVerifyBankCardNumModel> getVerifyBankCardNumReq(String authCookie, String orderCode, String cardNum, String platform,String uid,String isContract ,String sign){
        // isContract is passed through unchanged as a string under is_contract. The builder does
        // not check or convert it.
        return getCommonHttpRequest(new HttpRequest.Builder<WVerifyBankCardNumModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "pay-web-frontend/bank/route?")
                .addParam("authcookie", authCookie)
                .addParam("order_code", orderCode)
                .addParam("card_num", cardNum)
                .addParam("platform", platform)
                .addParam("uid",uid)
                .addParam("is_contract",isContract)
                .addParam("sign", sign)
                .parser(new WVerifyBankCardNumParser())
                .method(HttpRequest.Method.POST)
                .genericType(WVerifyBankCardNumModel.class)
                .build();
    }

    /**
     * 校验绑卡的用户信息
     */
    public static HttpRequest<WVerifyUserInfoModel> getVerifyUserInfoReq(String authCookie, String orderCode, String uid, String cardNum, String cardType, String cardValidity, String cardCvv2,
                                                                         String cardMobile, String certNum, String platform, String userName, String sign){
        // Apart from sign, the eleven keys here are exactly the ones the identity check presenter
        // puts into the map it signs. Adding or renaming a key here needs the same change there,
        // or the signature will no longer cover the sent fields.
        return getCommonHttpRequest(new HttpRequest.Builder<WVerifyUserInfoModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "pay-web-frontend/bank/checkIdentity?")
                .addParam("authcookie", authCookie)
                .addParam("order_code", orderCode)
                .addParam("uid", uid)
                .addParam("card_num", cardNum)
                .addParam("card_type", cardType)
                .addParam("card_validity", cardValidity)
                .addParam("card_cvv2", cardCvv2)
                .addParam("card_mobile", cardMobile)
                .addParam("cert_num", certNum)
                .addParam("platform", platform)
                .addParam("user_name", userName)
                .addParam("sign", sign)
                .parser(new WVerifyUserInfoParser())
                .method(HttpRequest.Method.POST)
                .genericType(WVerifyUserInfoModel.class)
                .build();
    }

    /**
     * 获取短信验证码
     */
    public static HttpRequest<WSmsCodeModel> getSmsCodeReq(String authCookie, String orderCode, String cacheKey, String platform, String sign){
        // Sends cacheKey under cache_key, the same key getVerifyMsgCodeReq uses, so a caller can
        // pass one value to both requests.
        return getCommonHttpRequest(new HttpRequest.Builder<WSmsCodeModel>())
                .parser(new WSmsCodeParser())
                .method(HttpRequest.Method.POST)
                .genericType(WSmsCodeModel.class)
                .url(PayHost.COMMON_PAY_HOST_SECURE + "pay-web-frontend/bank/sendsms?")
                .addParam("authcookie", authCookie)
                .addParam("order_code", orderCode)
                .addParam("cache_key", cacheKey)
                .addParam("platform", platform)
                .addParam("sign", sign)
                .build();
    }

    /**
     * 绑定银行卡并支付
     */
    public static HttpRequest<WVerifySmsCodeModel> getVerifyMsgCodeReq(String authCookie, String orderCode, String cacheKey
            , String platform, String transSeq, String uid, String smsKey, String smsCode, String dpf, String appid, String qyid,String device_id,String client_version
            ,String client_code, String plugin_version , String client_os_version, String android_id, String android_imei, String sign){
        // Carries the same device and client fields as getPayByBankCardReq, with the same dpf to
        // dfp and qyid to qiyi_id renaming. It adds cache_key and trans_seq on top of them. Its
        // result type, WVerifySmsCodeModel, is shared with getQueryOrder.
        return getCommonHttpRequest(new HttpRequest.Builder<WVerifySmsCodeModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "pay-web-frontend/bank/signAndPay?")
                .addParam("authcookie", authCookie)
                .addParam("order_code", orderCode)
                .addParam("cache_key", cacheKey)
                .addParam("platform", platform)
                .addParam("trans_seq", transSeq)
                .addParam("uid", uid)
                .addParam("sms_key", smsKey)
                .addParam("sms_code", smsCode)
                .addParam("dfp", dpf)
                .addParam("appid", appid)
                .addParam("qiyi_id", qyid)
                .addParam("device_id", device_id)
                .addParam("client_version", client_version)
                .addParam("plugin_version", plugin_version)
                .addParam("client_os_version", client_os_version)
                .addParam("client_code", client_code)
                .addParam("android_id", android_id)
                .addParam("android_imei", android_imei)
                .addParam("sign", sign)
                .parser(new WVerifySmsCodeParser())
                .method(HttpRequest.Method.POST)
                .genericType(WVerifySmsCodeModel.class)
                .build();
    }

    /**
     * 获取虚拟订单
     */
    public static HttpRequest<WGetVirtualOrderModel> getVirtualOrderReq(String content) {
        // Like getVerifyPayPwdReq, this sends only the caller's content value plus the w_h version
        // from CryptoToolbox.
        return getCommonHttpRequest(new HttpRequest.Builder<WGetVirtualOrderModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "card/prepareOrder.action?")
                .addParam("content", content)
                .addParam("w_h", CryptoToolbox.getVersion())
                .parser(new WGetVirtualOrderParser())
                .method(HttpRequest.Method.POST)
                .genericType(WGetVirtualOrderModel.class)
                .build();
    }

    /**
     * 设置支付密码
     */
    public static HttpRequest<WSetPwdModel> getSetPayPwdReq(String authCookie, String orderCode, String pwd, String platform, String sign){
        // This is the only method here built on PayHost.WALLET_HOST; every other method uses
        // COMMON_PAY_HOST_SECURE. A host change for the bank card endpoints therefore leaves this
        // request untouched.
        return getCommonHttpRequest(new HttpRequest.Builder<WSetPwdModel>())
                .url(PayHost.WALLET_HOST + "security/pwd/set_by_order?")
                .addParam("authcookie", authCookie)
                .addParam("order_code", orderCode)
                .addParam("password", pwd)
                .addParam("platform", platform)
                .addParam("sign", sign)
                .parser(new WSetPwdParser())
                .method(HttpRequest.Method.POST)
                .genericType(WSetPwdModel.class)
                .build();
    }

    /**
     * 查询银行卡签约信息
     */
    public static HttpRequest<WQueryCardSignModel> getQueryCardSignReq(String cardId, String userId, String authCookie, String sign){
        // Has no platform field, unlike most requests here. The caller's sign must be computed
        // over card_id, user_id and authcookie only.
        return getCommonHttpRequest(new HttpRequest.Builder<WQueryCardSignModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "pay-web-frontend/frontend/query/sign")
                .addParam("card_id", cardId)
                .addParam("user_id", userId)
                .addParam("authcookie", authCookie)
                .addParam("sign", sign)
                .parser(new WQueryCardSignParser())
                .method(HttpRequest.Method.POST)
                .genericType(WQueryCardSignModel.class)
                .build();
    }

    /**
     * 获取银行卡信息
     */
    public static HttpRequest<WBankCardInfoModel> getBankCardInfoReq(String authCookie, String cardNumFirst, String type, String sign){
        // cversion is filled in here from PayBaseInfoUtils.getClientVersion(), so it is not one of
        // the values the caller passes in alongside sign.
        return getCommonHttpRequest(new HttpRequest.Builder<WBankCardInfoModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "bank/cardBin")
                .addParam("authcookie", authCookie)
                .addParam("card_num_first", cardNumFirst)
                .addParam("type", type)
                .addParam("sign", sign)
                .addParam("cversion", PayBaseInfoUtils.getClientVersion())
                .parser(new WBankCardInfoParser())
                .method(HttpRequest.Method.POST)
                .genericType(WBankCardInfoModel.class)
                .build();
    }


    /**
     * 查询订单
     */
    public static HttpRequest<WVerifySmsCodeModel> getQueryOrder(Map<String, String> requestParams) {
        // Parses its reply with WVerifySmsCodeParser into the same model as getVerifyMsgCodeReq,
        // so a change to that model or parser affects both requests.
        HttpRequest.Builder<WVerifySmsCodeModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WVerifySmsCodeModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "pay-web-frontend/bank/order/query")
                .parser(new WVerifySmsCodeParser())
                .method(HttpRequest.Method.POST)
                .genericType(WVerifySmsCodeModel.class);
        // As in getBankCardListReq, every field comes from the caller's map, including sign.
        addParams(requestParams, builder);
        return builder.build();
    }

    /**
     * 二次校验身份并获取短信
     */
    public static HttpRequest<WGetSmsModel> getSmsReq(Map<String, String> requestParams) {
        // Map-driven like getQueryOrder. The map must hold every field the endpoint needs, because
        // this method adds none.
        HttpRequest.Builder<WGetSmsModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WGetSmsModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "pay-web-frontend/bank/secondCheckIdentity")
                .parser(new WGetSmsParser())
                .method(HttpRequest.Method.POST)
                .genericType(WGetSmsModel.class);
        addParams(requestParams, builder);
        return builder.build();
    }

    /**
     * 校验短信并支付
     */
    public static HttpRequest<WVerifySmsModel> getVerifySmsReq(Map<String, String> requestParams) {
        // Map-driven as well, with its own parser and model. The caller's map alone decides which
        // fields and which sign are sent.
        HttpRequest.Builder<WVerifySmsModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WVerifySmsModel>())
                .url(PayHost.COMMON_PAY_HOST_SECURE + "pay-web-frontend/bank/smsCardPay")
                .parser(new WVerifySmsParser())
                .method(HttpRequest.Method.POST)
                .genericType(WVerifySmsModel.class);
        addParams(requestParams, builder);
        return builder.build();
    }
}
