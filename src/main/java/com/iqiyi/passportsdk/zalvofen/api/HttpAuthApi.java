/*
 * Declares three auth-service endpoints as unsent HttpRequest2 objects that a caller must queue.
 * opt_login sends an opt_key with fields, appVersion and v, and its reply is typed as
 * UserInfo.LoginResponse. generate_opt and generateOpt both send the auth cookie and an int type
 * to the same endpoint and return raw JSON.
 */
package com.iqiyi.passportsdk.zalvofen.api;

import com.iqiyi.passportsdk.model.UserInfo;

import http3.HttpRequest2;

import keep.KeepAnnotation;

import org.json.JSONObject;

import player.annotation.MethodLabel;
import player.annotation.MethodOrder;
import player.annotation.ParamLabel;

@KeepAnnotation
public interface HttpAuthApi {
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/opt_login.action")
    HttpRequest2<UserInfo.LoginResponse> opt_login(@ParamLabel("opt_key") String optKey,
                                                   @ParamLabel("fields") String fields,
                                                   @ParamLabel("appVersion") String appVersion,
                                                   @ParamLabel("v") String v);

    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/generate_opt.action")
    HttpRequest2<JSONObject> generate_opt(@ParamLabel("authcookie") String authcookie,
                                          @ParamLabel("type") int type);

    /**
     * Same endpoint as generate_opt, plus to_device_id; generate_opt sends the request without
     * that parameter.
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/generate_opt.action")
    HttpRequest2<JSONObject> generateOpt(@ParamLabel("authcookie") String authcookie,
                                          @ParamLabel("type") int type,
                                          @ParamLabel("to_device_id") String toDeviceId);
}
