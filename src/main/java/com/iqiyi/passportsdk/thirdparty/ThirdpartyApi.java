/*
 * Static entry points for third-party login, unbinding and account-info requests. Every method
 * except getWxInfoBySdkCode builds a request from an iface task that supplies the URL and parser,
 * disables the extra common parameters, hands the request to Passport's HTTP proxy and returns the
 * URL it used. getWxInfoBySdkCode goes through PassportBridge's API interface and data API
 * instead, and returns nothing. Answers arrive later through the given callback; for the two login
 * calls, that callback is wrapped in one that also keeps the request's arguments.
 */
package com.iqiyi.passportsdk.thirdparty;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.IPassportApi;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceGetAtokenAndPhoneTask;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceMi2QiyiAuthcookie;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceWeixinLoginTask;
import com.iqiyi.passportsdk.thirdparty.iface.SNSUnBindTask;

import app.passport2.PassportBridge;
import http3.HttpRequest2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <pre>
 * 描述: 第三方登录、解绑定相关功能API
 * <pre/>
 */
public class ThirdpartyApi {

    /**
     * 小米用户授权登录
     */
    public static String getXiaoMiUserInfo(String dn, String miat, ThirdpartyLoginCallback callback) {
        IfaceMi2QiyiAuthcookie iface = new IfaceMi2QiyiAuthcookie();
        // dn and miat go into the URL itself, so this request sends no separate parameters.
        String url = iface.getUrl(dn, miat);
        HttpRequest<UserInfo.LoginResponse> request = HttpRequest.create(UserInfo.LoginResponse.class)
                .url(url)
                .parser(iface)
                .disableAddOtherParams()
                .callback(new XiaoMiUserInfoCallback(dn, miat, callback));
        Passport.getHttpProxy().request(request);
        // The URL is returned as soon as the request is queued, before any answer arrives.
        return url;
    }

    /**
     * 解除第三方的绑定。
     */
    public static String snsUnBind(int type, ICallback<String> callback) {
        // type selects which third-party binding SNSUnBindTask removes; the answer comes back to
        // callback as a String.
        SNSUnBindTask iface = new SNSUnBindTask(type);
        String url = iface.getUrl();
        HttpRequest<String> request = HttpRequest.create(String.class).url(url)
                .parser(iface)
                .disableAddOtherParams()
                .callback(callback);
        Passport.getHttpProxy().request(request);
        return url;
    }

    /**
     * 微信登录
     */
    public static String weixinLogin(String code, ThirdpartyLoginCallback callback) {
        IfaceWeixinLoginTask iface = new IfaceWeixinLoginTask();
        String url = iface.getUrl();
        // The code travels as name-value parameters rather than in the URL, and maxRetry is set to
        // 1.
        HttpRequest<UserInfo.LoginResponse> request = HttpRequest.create(UserInfo.LoginResponse.class)
                .url(url)
                .method(1)
                .params(iface.getNameValue(code))
                .parser(iface)
                .maxRetry(1)
                .disableAddOtherParams()
                .callback(new WeixinLoginCallback(code, callback));
        Passport.getHttpProxy().request(request);
        return url;
    }

    public static String getAtokenAndPhone(ICallback<JSONObject> callback) {
        IfaceGetAtokenAndPhoneTask iface = new IfaceGetAtokenAndPhoneTask();
        String url = iface.getUrl();
        HttpRequest<JSONObject> request = HttpRequest.create(JSONObject.class).url(url)
                .parser(iface)
                .maxRetry(1)
                .disableAddOtherParams()
                .callback(callback);
        Passport.getHttpProxy().request(request);
        return url;
    }

    /**
     * 用wechat的code到passport去获取wechat的用户信息
     */
    public static void getWxInfoBySdkCode(String wx_code, final ICallback<HashMap<String, String>> callback) {
        // Sends the current auth cookie, a fixed "1", the union app value from Passport's getter
        // and the WeChat code. The answer reaches callback through WxInfoCallback, which is typed
        // for a String-to-String map.
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportApi.class).getWxInfoBySdkCode(
                PassportUtil.getAuthcookie(), "1", Passport.getter().getUnionApp(), wx_code);
        request.setCallback(new WxInfoCallback(callback));
        PassportBridge.getDataApi().request(request);
    }
}
