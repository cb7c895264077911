/*
 * Static factories for the wallet password and security requests. Each one starts a typed
 * HttpRequest.Builder through getCommonHttpRequest, sets a URL on the wallet or passport host,
 * adds parameters, binds the matching parser and model class, selects POST and builds. Most take
 * one content string prepared by a presenter and send it unchanged together with w_h, the
 * CryptoToolbox version. The two passport SMS requests, the bind-card check and the card code
 * check instead send individual fields.
 */
package com.velreren.financesdk.forpay.pwd.request;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.base.request.BaseRequestBuilder;
import com.velreren.financesdk.forpay.constants.PayHost;
import com.velreren.financesdk.forpay.pwd.models.WBaseModel;
import com.velreren.financesdk.forpay.pwd.models.WGetBalanceModel;
import com.velreren.financesdk.forpay.pwd.models.WGetMsgCodeModel;
import com.velreren.financesdk.forpay.pwd.models.WPassportGetMsgCodeModel;
import com.velreren.financesdk.forpay.pwd.models.WPassportVerifySmsCodeModel;
import com.velreren.financesdk.forpay.pwd.models.WSecuritySettingModel;
import com.velreren.financesdk.forpay.pwd.models.WVerifyBankCardModel;
import com.velreren.financesdk.forpay.pwd.models.WVerifyHasBindBankCardModel;
import com.velreren.financesdk.forpay.pwd.models.WVerifyMsgCodeModel;
import com.velreren.financesdk.forpay.pwd.parsers.WBaseParser;
import com.velreren.financesdk.forpay.pwd.parsers.WGetBalanceParser;
import com.velreren.financesdk.forpay.pwd.parsers.WGetMsgCodeParser;
import com.velreren.financesdk.forpay.pwd.parsers.WPassportGetMsgCodeParse;
import com.velreren.financesdk.forpay.pwd.parsers.WPassportVerifySmsCodeParse;
import com.velreren.financesdk.forpay.pwd.parsers.WSecuritySettingParser;
import com.velreren.financesdk.forpay.pwd.parsers.WVerifyBankCardParser;
import com.velreren.financesdk.forpay.pwd.parsers.WVerifyHasBindBankCardParser;
import com.velreren.financesdk.forpay.pwd.parsers.WVerifyMsgCodeParser;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.RSAEncryptTools;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.net.adapter.HttpRequest;

import java.util.TreeMap;

/**
 * 类名称：WPwdRequetBuilder
 * 钱包密码一些请求参数
 */

public class WPwdRequetBuilder extends BaseRequestBuilder {
    /**
     * 获取密保手机，用户实名身份证末四位
     */
    public static HttpRequest<WSecuritySettingModel> getUserSecurityInfoReq(String content) {
        // The content is sent as given, with no further encryption here, and the reply is parsed
        // into WSecuritySettingModel.
        HttpRequest.Builder<WSecuritySettingModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WSecuritySettingModel>());
        builder.url(PayHost.WALLET_HOST + "services/query/securityInfo.action?")
                .addParam("content", content).addParam("w_h", CryptoToolbox.getVersion())
                .parser(new WSecuritySettingParser()).method(HttpRequest.Method.POST).genericType(WSecuritySettingModel.class);
        return builder.build();
    }

    /**
     * 请求服务端发短信验证码
     */
    public static HttpRequest<WPassportGetMsgCodeModel> getMsgCodeReq(Context context, TreeMap<String, String> params) {
        // The builder is kept in a local because vcode is added after the chain; the chained
        // settings reach the built request only while getCommonHttpRequest returns the same
        // builder it was passed.
        HttpRequest.Builder<WPassportGetMsgCodeModel> builder = new HttpRequest.Builder<WPassportGetMsgCodeModel>();
        getCommonHttpRequest(builder).url(PayHost.WALLET_PASSPORT_HOST + "apis/phone/secure_send_cellphone_authcode.action")
                .addParam("qd_sc", RSAEncryptTools.encrypParams(context, params))
                .addParam("requestType", "19")
                .addParam("cellphoneNumber", params.get("cellphoneNumber"))
                .addParam("authcookie", UserInfoTools.getUserAuthCookie())
                .addParam("serviceId", "1")
                .addParam("area_code", "86")
                .addParam("agenttype", PayBaseInfoUtils.getAgentType())
                .addParam("QC005", PayBaseInfoUtils.getQiyiId())
                .addParam("ptid", PayBaseInfoUtils.getPtid())
                .parser(new WPassportGetMsgCodeParse())
                .method(HttpRequest.Method.POST)
                .genericType(WPassportGetMsgCodeModel.class);
        // vcode is added only when the map holds a non-empty value, so an empty or missing entry
        // leaves it out; WVerifyPhonePresenter always puts an empty one.
        if (!TextUtils.isEmpty(params.get("vcode"))) {
            builder.addParam("vcode", params.get("vcode"));
        }

        return builder.build();
    }

    /**
     * 校验短信验证码
     */
    public static HttpRequest<WPassportVerifySmsCodeModel> getVerifySmsCodeReq(Context context, String mobile, String smsCode) {
        HttpRequest.Builder<WPassportVerifySmsCodeModel> builder = new HttpRequest.Builder<WPassportVerifySmsCodeModel>();
        // The phone and code are sent exactly as the caller passes them. The fixed requestType 19
        // and serviceId 1 match the send-code request, but there is no qd_sc or area_code here.
        getCommonHttpRequest(builder).url(PayHost.WALLET_PASSPORT_HOST + "apis/phone/verify_mobile_authcode.action?")
                .addParam("authcookie", UserInfoTools.getUserAuthCookie())
                .addParam("cellphoneNumber", mobile)
                .addParam("authCode", smsCode)
                .addParam("QC005", PayBaseInfoUtils.getQiyiId())
                .addParam("requestType", "19")
                .addParam("serviceId", "1")
                .addParam("agenttype", PayBaseInfoUtils.getAgentType())
                .parser(new WPassportVerifySmsCodeParse())
                .method(HttpRequest.Method.POST)
                .genericType(WPassportVerifySmsCodeModel.class);
        return builder.build();
    }

    /**
     * 获取校验用户身份信息的请求
     */
    public static HttpRequest<WBaseModel> getVerifyUserInfoReq(String content) {
        // The content here is the signed, encrypted name and ID payload from
        // WVerifyIdNumberPresenter, and the reply is parsed only into the base model.
        HttpRequest.Builder<WBaseModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WBaseModel>());
        builder.url(PayHost.WALLET_HOST + "services/sec/validateIdentity.action?")
                .addParam("content", content).addParam("w_h", CryptoToolbox.getVersion())
                .parser(new WBaseParser()).method(HttpRequest.Method.POST).genericType(WBaseModel.class);
        return builder.build();
    }

    /**
     * 为账户设置支付密码
     */
    public static HttpRequest<WBaseModel> getSetPwdReq(String content) {
        // The set, modify, retrieve and validate requests share one shape and differ only in path;
        // all reply with WBaseModel, so the caller's content alone decides what each one carries.
        HttpRequest.Builder<WBaseModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WBaseModel>());
        builder.url(PayHost.WALLET_HOST + "services/sec/set.action").addParam("content", content)
                .addParam("w_h", CryptoToolbox.getVersion())
                .parser(new WBaseParser()).method(HttpRequest.Method.POST).genericType(WBaseModel.class);
        return builder.build();
    }

    /**
     * 修改支付密码
     */
    public static HttpRequest<WBaseModel> getReSetPwdReq(String content) {
        HttpRequest.Builder<WBaseModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WBaseModel>());
        builder.url(PayHost.WALLET_HOST + "services/sec/modify.action").addParam("content", content)
                .addParam("w_h", CryptoToolbox.getVersion())
                .parser(new WBaseParser()).method(HttpRequest.Method.POST).genericType(WBaseModel.class);
        return builder.build();
    }

    /**
     * 忘记密码，重设支付密码
     */
    public static HttpRequest<WBaseModel> getForgetPwdReq(String content) {
        HttpRequest.Builder<WBaseModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WBaseModel>());
        builder.url(PayHost.WALLET_HOST + "services/sec/retrieve.action").addParam("content", content)
                .addParam("w_h", CryptoToolbox.getVersion())
                .parser(new WBaseParser()).method(HttpRequest.Method.POST).genericType(WBaseModel.class);
        return builder.build();
    }

    /**
     * 验证支付密码是否正确
     */
    public static HttpRequest<WBaseModel> getVerifyOriginPwdReq(String content) {
        HttpRequest.Builder<WBaseModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WBaseModel>());
        builder.url(PayHost.WALLET_HOST + "services/sec/validate.action?").addParam("content", content)
                .addParam("w_h", CryptoToolbox.getVersion())
                .parser(new WBaseParser()).method(HttpRequest.Method.POST).genericType(WBaseModel.class);
        return builder.build();
    }

    /**
     * 检测用户状态
     */
    public static HttpRequest<WVerifyHasBindBankCardModel> getVerifyHasBindBankCardReq(String pwdCookie, String uid, String deviceId, String version) {
        HttpRequest.Builder<WVerifyHasBindBankCardModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WVerifyHasBindBankCardModel>());
        // Nothing is encrypted here: the cookie, user id, device id and version go out as separate
        // fields, with no content or w_h pair.
        builder.url(PayHost.WALLET_HOST + "security/card/pwd")
                .addParam("authcookie", pwdCookie).addParam("user_id", uid)
                .addParam("device_id", deviceId).addParam("version", version)
                .parser(new WVerifyHasBindBankCardParser()).method(HttpRequest.Method.POST).genericType(WVerifyHasBindBankCardModel.class);
        return builder.build();
    }

    /**
     * 获取验证用户需要的信息
     */
    public static HttpRequest<WVerifyBankCardModel> getVerifyBankCardInfoReq(String content) {
        HttpRequest.Builder<WVerifyBankCardModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WVerifyBankCardModel>());
        // The card-info lookup uses the same content and w_h pair as the password endpoints but
        // parses the reply into WVerifyBankCardModel.
        builder.url(PayHost.WALLET_HOST + "security/card/get")
                .addParam("content", content).addParam("w_h", CryptoToolbox.getVersion())
                .parser(new WVerifyBankCardParser()).method(HttpRequest.Method.POST).genericType(WVerifyBankCardModel.class);
        return builder.build();
    }

    /**
     * 发短信接口
     */
    public static HttpRequest<WGetMsgCodeModel> getMsgCodeReq(String content) {
        HttpRequest.Builder<WGetMsgCodeModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WGetMsgCodeModel>());
        // This overload takes one content string and targets the wallet host, unlike the
        // passport-host overload that takes a params map; the two return different models.
        builder.url(PayHost.WALLET_HOST + "security/card/sendsms")
                .addParam("content", content).addParam("w_h", CryptoToolbox.getVersion())
                .parser(new WGetMsgCodeParser()).method(HttpRequest.Method.POST).genericType(WGetMsgCodeModel.class);
        return builder.build();
    }

    /**
     * 校验短信验证码接口
     */
    public static HttpRequest<WVerifyMsgCodeModel> getVerifyMsgCodeReq(String userId, String userCardId, String smsKey,
                                                                       String smsCode, String userMobile, String deviceId, String version) {
        HttpRequest.Builder<WVerifyMsgCodeModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WVerifyMsgCodeModel>());
        // All seven arguments are sent unchanged as separate fields, so any encryption has to
        // happen in the caller.
        builder.url(PayHost.WALLET_HOST + "security/card/verifyCode").addParam("user_id", userId)
                .addParam("user_card_id", userCardId).addParam("sms_key", smsKey)
                .addParam("sms_code", smsCode).addParam("user_mobile", userMobile)
                .addParam("device_id", deviceId).addParam("version", version)
                .parser(new WVerifyMsgCodeParser()).method(HttpRequest.Method.POST).genericType(WVerifyMsgCodeModel.class);
        return builder.build();
    }

    /**
     * 获取我的余额 获取个人信息接口
     */
    public static HttpRequest<WGetBalanceModel> getMyBalanceReq(String content) {
        HttpRequest.Builder<WGetBalanceModel> builder = getCommonHttpRequest(new HttpRequest.Builder<WGetBalanceModel>());
        // WVerifyIdNumberPresenter.getUserInfo sends its encrypted authcookie, device id, version
        // and enc_response payload here, and the reply is parsed into WGetBalanceModel.
        builder.url(PayHost.WALLET_HOST + "security/info/get")
                .addParam("content", content).addParam("w_h", CryptoToolbox.getVersion())
                .parser(new WGetBalanceParser()).method(HttpRequest.Method.POST).genericType(WGetBalanceModel.class);
        return builder.build();
    }
}
