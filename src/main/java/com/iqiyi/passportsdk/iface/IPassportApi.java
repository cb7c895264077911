package com.iqiyi.passportsdk.iface;

import http3.HttpRequest2;

import keep.KeepAnnotation;

import org.json.JSONObject;

import player.annotation.MethodLabel;
import player.annotation.MethodOrder;
import player.annotation.ParamLabel;

/**
 * Account endpoints of the third-party sign-ins, declared by annotation like BaseHttpApi:
 * MethodLabel is the URL and each ParamLabel the name of its argument's request parameter.
 */
@KeepAnnotation
public interface IPassportApi {

    /** Address of the account service that the endpoints below call. */
    String PASSPORT_HOST = "https://passport.service.example";

    /** The WeChat profile (nickname, icon) of the account behind a WeChat SDK code. */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/thirdparty/wx_info_by_sdk_code.action")
    HttpRequest2<JSONObject> getWxInfoBySdkCode(@ParamLabel(value = "authcookie") String authcookie,
                                                @ParamLabel(value = "isapp") String isApp,
                                                @ParamLabel(value = "agenttype") String agentType,
                                                @ParamLabel(value = "code") String code);

    /** Trades the one-tap token of the first operator for an auth cookie. */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/mobile_token_login.action")
    HttpRequest2<JSONObject> getAuthcookieByMobileToken(@ParamLabel(value = "token") String token,
                                                        @ParamLabel(value = "qyid") String qyid,
                                                        @ParamLabel(value = "envinfo") String envinfo,
                                                        @ParamLabel(value = "serviceId") String serviceId);

    /** Trades the one-tap token of the other operators, named by optr, for an auth cookie. */
    @MethodOrder(1)
    @MethodLabel(PASSPORT_HOST + "/apis/reglogin/mobile_token_login_new.action")
    HttpRequest2<JSONObject> getAuthcookieByMobileTokenNew(@ParamLabel(value = "token") String token,
                                                           @ParamLabel(value = "optr") String operator,
                                                           @ParamLabel(value = "qyid") String qyid,
                                                           @ParamLabel(value = "envinfo") String envinfo,
                                                           @ParamLabel(value = "serviceId") String serviceId);
}
