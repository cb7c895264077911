package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.pingback6.LoginTrace;
import http3.Callback2;
import http3.HttpRequest2;
import passport.http.PasswordEncryptor;
import passport.util.NetworkErrorLogger;

/**
 * Password login through the passport login endpoint. The reply is read like the other passport
 * logins: A00000 signs in with the returned cookie (the user's details are fetched before the page
 * hears of it), P00223 carries an environment check, P00801/P00803/P00807 keep their verify tokens
 * in LoginManager for the verification pages, P00908 is the protected account; anything else is a
 * plain refusal.
 */
public class PwdLoginPresenter implements IPwdLoginPresenter {

    private final IPwdLoginView view;

    public PwdLoginPresenter(IPwdLoginView view) {
        this.view = view;
    }

    @Override
    public void login(String areaCode, String account, String password) {
        loginWithToken(areaCode, account, password, "");
    }

    @Override
    public void loginWithToken(String areaCode, String account, String password, String token) {
        LoginManager.getInstance().setPwdLogin(true);
        view.showLoading();
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().pwdLogin(areaCode, account,
                PasswordEncryptor.encrypt(password), 1, token == null ? "" : token);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                handleResult(json);
            }

            @Override
            public void onFailed(Object e) {
                view.dismissLoading();
                view.onNetworkError();
                NetworkErrorLogger.reportNetworkError("PwdLogin", e, "login.action");
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    void handleResult(JSONObject json) {
        UserInfo.LoginResponse response = json == null ? null
                : new LoginResponseParser(LoginResponseParser.ACTION_LOGIN).parse(json);
        if (response == null || response.code == null) {
            view.dismissLoading();
            view.onNetworkError();
            return;
        }
        String code = response.code;
        String msg = response.msg;
        LoginTrace.getInstance().recordLoginResult(code, msg, "login.action");
        JSONObject data = json.optJSONObject("data");
        switch (code) {
            case "A00000":
                PassportBridge.requestFull(response.cookie_qencry, true, "", false, new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        view.dismissLoading();
                        view.onLoginSuccess();
                    }

                    @Override
                    public void onNetworkError() {
                        view.dismissLoading();
                        view.onNetworkError();
                    }

                    @Override
                    public void onFailed(String failCode, String failMsg) {
                        view.dismissLoading();
                        view.onLoginFailed(failCode, failMsg);
                    }
                });
                return;
            case "P00223": {
                LoginManager.getInstance().setCheckEnvResult(null);
                CheckEnvResult result = null;
                JSONObject inner = data != null ? data.optJSONObject("data") : null;
                if (inner != null) {
                    result = new CheckEnvResult();
                    result.token = inner.optString("token");
                    result.setLevel(inner.optInt("level"));
                    result.setAuthType(inner.optInt("auth_type"));
                    LoginManager.getInstance().setCheckEnvResult(result);
                }
                view.dismissLoading();
                if (result != null) {
                    view.onCheckEnvResult(result);
                } else {
                    view.onLoginFailed(code, msg);
                }
                return;
            }
            case "P00801":
                if (data != null) {
                    LoginManager.getInstance().setVerifyToken(data.optString("token", ""), true);
                    LoginManager.getInstance().setVerifyPhone(data.optString("phone", ""));
                    LoginManager.getInstance().setVerifyAreaCode(data.optString("area_code", ""));
                }
                view.dismissLoading();
                view.onErrorP00801();
                return;
            case "P00803":
                if (data != null) {
                    LoginManager.getInstance().setVerifyToken(data.optString("token", ""), true);
                    LoginManager.getInstance().setVerifyEmail(data.optString("email", ""));
                }
                view.dismissLoading();
                view.onErrorP00803();
                return;
            case "P00807":
                if (data != null) {
                    LoginManager.getInstance().setP00807Token(data.optString("token", ""));
                }
                view.dismissLoading();
                view.onErrorP00807();
                return;
            case "P00908":
                view.dismissLoading();
                view.onLoginProtect(msg);
                return;
            default:
                view.dismissLoading();
                view.onLoginFailed(code, msg);
        }
    }
}
