/*
 * Drives a third-party login against the passport server in two steps. login first calls
 * beforeLogin, then posts the third-party identity to the save-auth-token interface, whose answer
 * goes to ThirdLoginFlowCallback. handleResponse maps the server's answer code to exactly one
 * ThirdpartyLoginCallback method. Only A00000 goes on to the second step, a plain request with the
 * cookie held in LoginFlow's third-login response. getAuthcookieByMobileToken is a separate path
 * that exchanges a login token for an auth cookie, choosing the interface by LoginFlow's SIM
 * operator value.
 */
package com.iqiyi.passportsdk.thirdparty;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.IPassportApi;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceSaveAuthTokenTask;

import org.json.JSONObject;

import app.passport2.PassportBridge;
import http3.HttpRequest2;
import passport.util.PBUtils;

/**
 * <pre>
 * 描述: 仅给第三方登录流程使用。<br/>
 * <pre/>
 */
public class ThirdpartyLogin {

    public static void login(int type, String openId, String accessToken, String nickname, String photo,
                             String expires, ThirdpartyLoginCallback callback) {
        // beforeLogin is called synchronously, before the request is even built.
        callback.beforeLogin();

        IfaceSaveAuthTokenTask iface = new IfaceSaveAuthTokenTask();
        HttpRequest<UserInfo.LoginResponse> request = HttpRequest.create(UserInfo.LoginResponse.class)
                .url(iface.getUrl())
                .method(1)
                .params(iface.getNameValue(type, openId, accessToken, nickname, photo, expires))
                .parser(iface)
                .maxRetry(1)
                .disableAddOtherParams()
                .callback(new ThirdLoginFlowCallback(type, openId, accessToken, nickname, photo, expires, callback));
        Passport.getHttpProxy().request(request);
    }

    public static void handleResponse(String code, String data, ThirdpartyLoginCallback callback) {
        // code must not be null, since switching on a null String throws NullPointerException.
        // P00180 and P00182 share one branch and pass the code on, so the callback can tell them
        // apart. Any unlisted code, including an empty one, ends in onFailed.
        switch (code) {
            case "A00000": {
                loginByThirdCookie(callback);//真正的登录接口
                break;
            }
            case "P00807": {
                callback.onMustVerifyPhone();//异地登录，请手机验证码登录
                break;
            }
            case "P00801": {
                callback.onNewDevice();//非信任设备登录
                break;
            }
            case "P00803": {
                callback.onNewDeviceH5();//非信任设备登录，H5操作
                break;
            }
            case "P00908": {
                callback.onProtect(data);//开启登录保护
                break;
            }
            case "P00180":
            case "P00182": {
                callback.onRemoteSwitchOff(code, data);
                break;
            }
            case "P01118": {
                callback.onShowRegisterDialog(code, data);//显示注册cell
                break;
            }
            default:
                callback.onFailed();
                break;
        }
    }

    private static void loginByThirdCookie(ThirdpartyLoginCallback callback) {
        // LoginFlow must already hold the third-login response; its cookie_qencry is sent, and the
        // result reaches callback through LoginByAuthCallback.
        PassportBridge.requestPlain(LoginFlow.get().getThirdLoginResponse().cookie_qencry, new LoginByAuthCallback(callback));
    }

    public static void getAuthcookieByMobileToken(String loginToken, final ICallback callback) {
        HttpRequest2<JSONObject> request;
        // A value of 1 uses getAuthcookieByMobileToken, which takes no operator name. A value of 2
        // sends CUCC to the other interface, and every other value sends CTCC; a value of 0, for
        // example, also takes the CTCC branch.
        if (LoginFlow.get().getSimOperator() == 1) {
            request = PassportBridge.getApi(IPassportApi.class).getAuthcookieByMobileToken(
                    loginToken,
                    PBUtils.getQiyiId(),
                    Passport.getter().getEnvinfo(),
                    "1");
        } else {
            String simOper_ppsdk = (LoginFlow.get().getSimOperator() == 2) ? "CUCC" : "CTCC";
            request = PassportBridge.getApi(IPassportApi.class).getAuthcookieByMobileTokenNew(
                    loginToken,
                    simOper_ppsdk,
                    PBUtils.getQiyiId(),
                    Passport.getter().getEnvinfo(),
                    "1");
        }

        request.setCallback(new MobileTokenCallback(callback));
        PassportBridge.getDataApi().request(request);
    }

}
