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
    /**
     * The response is typed as UserInfo.LoginResponse, unlike the other calls here, which return
     * raw JSON.
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/opt_login.action")
    HttpRequest2<UserInfo.LoginResponse> opt_login(@ParamLabel(value = {"opt_key"}) String optKey,
                                                   @ParamLabel(value = {"fields"}) String fields,
                                                   @ParamLabel(value = {"appVersion"}) String appVersion,
                                                   @ParamLabel(value = {"v"}) String v);

    /**
     * Same endpoint as generateOpt, but without to_device_id.
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/generate_opt.action")
    HttpRequest2<JSONObject> generate_opt(@ParamLabel(value = {"authcookie"}) String authcookie,
                                          @ParamLabel(value = {"type"}) int type);

    /**
     * Adds to_device_id to the generate_opt request.
     */
    @MethodOrder(1)
    @MethodLabel(value = "https://auth.service.example/apis/user/generate_opt.action")
    HttpRequest2<JSONObject> generateOpt(@ParamLabel(value = {"authcookie"}) String authcookie,
                                          @ParamLabel(value = {"type"}) int type,
                                          @ParamLabel(value = {"to_device_id"}) String toDeviceId);
}
