package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginHelper;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLogin;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

import app.login4.SingleAppLoginHandler;
import app.mobile.auth.MobileLoginHelper;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import passport.util.PBUtils;
import passport.util.PassportLog;

/**
 * Starts the third-party sign-ins (WeChat, QQ, Weibo, Douyin, the identity app, Facebook, the
 * operator's one-tap login) and trades the token each one hands back for a login. Results go to
 * the page through ThirdPartyViewCallback; a page written against ThirdLoginContract.View gets them
 * through an adapter with the same meaning.
 */
public class ThirdLoginPresenter implements ThirdLoginContract.Presenter, ThirdPartyLoginLauncher {
    private static final String TAG = "ThirdLoginPresenter";

    private static final int LOGIN_TYPE_WEIXIN = 29;
    private static final int LOGIN_TYPE_HUAWEI = 22;
    private static final int LOGIN_TYPE_MOBILE = 15;
    private static final int LOGIN_TYPE_DOUYIN = 56;
    private static final int LOGIN_TYPE_IDENTITY = 63;

    /** The page as the full-screen account pages see it; null for the lite and pad views. */
    private final ThirdLoginContract.View contractView;
    private final ThirdPartyViewCallback view;
    private Activity huaweiActivity;

    public ThirdLoginPresenter(ThirdLoginContract.View view) {
        this.contractView = view;
        this.view = new ContractViewCallback(view);
    }

    public ThirdLoginPresenter(ThirdPartyViewCallback view) {
        this.contractView = null;
        this.view = view;
    }

    /**
     * The token login every sign-in ends in. The callers put the provider's uid (or app id) second,
     * its code third, its access token fourth and the refresh token fifth.
     */
    @Override
    public void thirdpartyLogin(int loginType, String uid, String code, String accessToken, String refreshToken) {
        ThirdPartyLoginHelper.startLogin(loginType, uid, accessToken, code, "", refreshToken, new LoginResult(loginType, view));
    }

    @Override
    public void doQQSdkLogin(Context context) {
        new SingleAppLoginHandler().loginWithQQ(context, view, this);
    }

    @Override
    public void doSinaWeiboSdkLogin(Context context) {
        new SingleAppLoginHandler().loginWithWeibo(context, view, this);
    }

    @Override
    public void doDouYinLogin(Context context) {
        if (context instanceof Activity) {
            new SingleAppLoginHandler().loginWithDouYin((Activity) context, view, this);
        } else {
            view.onLoginFailure(LOGIN_TYPE_DOUYIN, "", "");
        }
    }

    /** The identity app's login runs on the lite login screen only. */
    @Override
    public void identityAppLogin(Context context, String type) {
        PassportLog.logInfo(TAG, "identity app login from " + type);
        if (context instanceof LiteAccountActivity) {
            new SingleAppLoginHandler().loginWithIdentity((LiteAccountActivity) context, view, this);
        } else {
            view.onLoginFailure(LOGIN_TYPE_IDENTITY, "", "");
        }
    }

    /**
     * Asks WeChat for an auth code; the WeChat entry activity broadcasts it back, and the code is
     * then traded for a login. The receiver goes away with the first broadcast.
     */
    @Override
    public void doWeixinLogin(Activity activity) {
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(PassportBridge.getContext());
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcastManager.unregisterReceiver(this);
                String wxCode = intent != null ? intent.getStringExtra("code") : null;
                if (PBUtils.isEmpty(wxCode)) {
                    // Cancelled or refused in WeChat.
                    view.onLoginCancel();
                    return;
                }
                thirdpartyLogin(LOGIN_TYPE_WEIXIN, "", wxCode, "", "");
            }
        };
        broadcastManager.registerReceiver(receiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        if (!PassportHelper.authFromWechat()) {
            broadcastManager.unregisterReceiver(receiver);
            view.onLoginCancel();
        }
    }

    @Override
    public void initFacebookSdk() {
        Passport.client().sdkLogin().facebook_init(contractView, this);
    }

    @Override
    public void doFacebookLogin(Fragment fragment) {
        Passport.client().sdkLogin().doFacebookLogin(fragment);
    }

    @Override
    public void onFacebookLoginResult(int requestCode, int resultCode, Intent data) {
        Passport.client().sdkLogin().onFacebookLoginResult(requestCode, resultCode, data);
    }

    @Override
    public void initHuaweiLogin(Activity context) {
        huaweiActivity = context;
    }

    /** This build carries no Huawei account SDK, so the sign-in can only fail. */
    @Override
    public void doHuaweiLogin() {
        if (huaweiActivity == null || !Passport.client().sdkLogin().isHuaweiSdkLoginEnable(huaweiActivity)) {
            view.onLoginFailure(LOGIN_TYPE_HUAWEI, "", "");
        }
    }

    /**
     * Operator one-tap login: the prefetched number's token is fetched, then traded for a login.
     */
    @Override
    public void mobileAuthorize(Context context) {
        view.onLoginStarted();
        MobileLoginHelper.prefetchForLogin(context, new Callback<String>() {
            @Override
            public void onSuccess(String token) {
                doMobileSdkLogin(token);
            }

            @Override
            public void onFail(Object data) {
                view.onLoginFailure(LOGIN_TYPE_MOBILE, "", "");
            }
        });
    }

    /** Trades the operator token for an auth cookie and logs in with it. */
    @Override
    public void doMobileSdkLogin(String token) {
        if (PBUtils.isEmpty(token)) {
            view.onLoginFailure(LOGIN_TYPE_MOBILE, "", "");
            return;
        }
        ThirdpartyLogin.getAuthcookieByMobileToken(token, new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String authCookie = data != null ? data.optString("authcookie") : "";
                PassportBridge.requestPlain(authCookie, new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        view.onSwitchLoginType(LOGIN_TYPE_MOBILE);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        view.onLoginFailure(LOGIN_TYPE_MOBILE, code, msg);
                    }

                    @Override
                    public void onNetworkError() {
                        view.onLoginFailure(LOGIN_TYPE_MOBILE, "", "");
                    }
                });
            }

            @Override
            public void onFailed(Object error) {
                String code = "";
                String msg = "";
                if (error instanceof JSONObject) {
                    code = ((JSONObject) error).optString("code");
                    msg = ((JSONObject) error).optString("msg");
                }
                view.onLoginFailure(LOGIN_TYPE_MOBILE, code, msg);
            }
        });
    }

    /** Hands the token login's answer to the page. */
    private static class LoginResult implements ThirdPartyLoginCallback {
        private final int loginType;
        private final ThirdPartyViewCallback view;

        LoginResult(int loginType, ThirdPartyViewCallback view) {
            this.loginType = loginType;
            this.view = view;
        }

        @Override
        public void beforeLogin() {
            view.onLoginStarted();
        }

        @Override
        public void onSuccess() {
            view.onSwitchLoginType(loginType);
        }

        @Override
        public void onFailed(String code, String msg) {
            view.onLoginFailure(loginType, code, msg);
        }

        @Override
        public void onRemoteSwitchOff(String code, String message) {
            view.onShowMessage(code, message);
        }

        @Override
        public void onLoginSecondVerify(String code, String message) {
            view.onLoginFailure(loginType, code, message);
        }

        @Override
        public void onProtect(String message) {
            view.onShowToast(message);
        }

        @Override
        public void onMustVerifyPhone() {
            view.onRetry();
        }

        @Override
        public void onNewDevice() {
            view.onLoginFinished();
        }

        @Override
        public void onNewDeviceH5() {
            view.onDismiss3();
        }

        @Override
        public void onShowRegisterDialog(String code, String message) {
            view.onShowDialog(code, message);
        }
    }

    /**
     * A ThirdLoginContract.View seen as a ThirdPartyViewCallback. The callback's names carry these
     * meanings (as the lite and pad views implement them): onLoginFinished is the new-device check,
     * onDismiss3 its H5 form, onRetry the phone verification, onShowToast the login protection,
     * onShowMessage the remote switch-off, onShowDialog the register prompt, onSwitchLoginType the
     * success.
     */
    private static class ContractViewCallback implements ThirdPartyViewCallback {
        private final ThirdLoginContract.View view;

        ContractViewCallback(ThirdLoginContract.View view) {
            this.view = view;
        }

        @Override
        public void onLoginFailure(int type, String status, String msg) {
            view.dismissLoading();
            view.onThirdLoginFailed(type);
        }

        @Override
        public void onRetry() {
            view.dismissLoading();
            view.onLoginMustVerifyPhone();
        }

        @Override
        public void onShowDialog(String status, String msg) {
            view.dismissLoading();
            view.onShowReigsterProtocol(status, msg);
        }

        @Override
        public void onShowToast(String msg) {
            view.dismissLoading();
            view.onLoginProtect(msg);
        }

        @Override
        public void onShowMessage(String title, String msg) {
            view.dismissLoading();
            view.onShowDialogWhenRemoteSwiterOff(title, msg);
        }

        @Override
        public void onSwitchLoginType(int type) {
            view.dismissLoading();
            view.onThirdLoginSuccess(type);
        }

        @Override
        public void onDismiss3() {
            view.dismissLoading();
            view.onLoginNewDeviceH5();
        }

        @Override
        public void onLoginCancel() {
            view.dismissLoading();
        }

        @Override
        public void onLoginStarted() {
            view.showLoading();
        }

        @Override
        public void onLoginFinished() {
            view.dismissLoading();
            view.onLoginNewDevice();
        }
    }
}
