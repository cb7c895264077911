/*
 * Runs a Xiaomi single sign-on for an account activity and the steps that follow it. doXiaomiLogin
 * hands this handler to the SDK's xiaomiSSO. A MSG_SUCCESS message carries the authorization code,
 * which processAuthResult exchanges for an open ID and then for a passport login; MSG_FAIL only
 * shows a failure toast. After a successful login, the user is sent either to phone binding or
 * into the multi-account check, whose results arrive through popSelectBox and onSwitchLogin. The
 * activity is held weakly, and mPresenter and mMultiAccountDialog are shared state set by earlier
 * steps of this chain, so the later callbacks rely on that order.
 */
package org.velreren.android.video.ui.account.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceMiXiaoOpenID;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.MultiAccountDialog;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

public class XiaomiHandler extends Handler implements IMultiAccountContract.IView {

    public static final int MSG_SUCCESS = 123;
    public static final int MSG_FAIL = 321;
    /**
     * Sent to xiaomiSSO as the redirect target together with clientId. clientId is also passed, as
     * a decimal string, when building the open-ID URL.
     */
    private final String redirectUri = "http://passport.app.example/apis/thirdparty/callback.action";
    private final Long clientId = 2882303761517310776L;
    private IMultiAccountContract.IPresenter mPresenter;
    private MultiAccountDialog mMultiAccountDialog;

    /**
     * Held weakly so that the handler does not keep the activity alive; it is read again each time
     * it is needed.
     */
    private WeakReference<AccountBaseActivity> activityRef;

    public XiaomiHandler(AccountBaseActivity activity) {
        activityRef = new WeakReference<AccountBaseActivity>(activity);
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUCCESS:
                // MSG_SUCCESS carries the authorization code as a String in msg.obj. The activity
                // may already be gone, and processAuthResult then does nothing.
                String code = (String) msg.obj;
                processAuthResult(activityRef.get(), code);
                break;
            case MSG_FAIL:
                Passport.basecore().toast(Passport.getApplicationContext(), "登录授权失败");
                break;
        }
    }

    /**
     * Passes this handler as the target for the sign-on result. handleMessage acts on MSG_SUCCESS
     * and MSG_FAIL and ignores any other what value.
     */
    public void doXiaomiLogin(AccountBaseActivity activity) {
        Passport.client().sdkLogin().xiaomiSSO(clientId, redirectUri, activity, this);
    }

    private void processAuthResult(AccountBaseActivity activity, final String code) {
        String accessToken = code;
        // Returns before the loading bar is shown when the activity has been collected or the code
        // is null or empty, so nothing needs dismissing on that path.
        if (activity == null || TextUtils.isEmpty(accessToken)) {
            return;
        }
        // Exactly one of these two is non-null for the supported activity types. Every later use
        // is guarded by an instanceof check on the same activity, and anything that is not an
        // ZalvofenActivity is treated as an A_BaseUIPageActivity.
        ZalvofenActivity zalvofenActivity = activity instanceof ZalvofenActivity ? (ZalvofenActivity) activity : null;
        A_BaseUIPageActivity pageActivity = activity instanceof A_BaseUIPageActivity ? (A_BaseUIPageActivity) activity : null;
        // The same IfaceMiXiaoOpenID builds the request URL from the client ID and token and also
        // parses the response into the open ID.
        IfaceMiXiaoOpenID openidP = new IfaceMiXiaoOpenID();
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
        HttpRequest<String> request = HttpRequest.create(String.class) //返回解析类型
                .parser(openidP)
                .url(openidP.getUrl(Long.toString(clientId), accessToken))
                .method(0)
                .disableAddOtherParams()
                .callback(new ICallback<String>() {
                    @Override
                    public void onSuccess(String openID) {
                        // A null open ID is treated like a failed request: the loading bar is
                        // dismissed and a retry toast is shown.
                        if (openID != null) {
                            ThirdpartyApi.getXiaoMiUserInfo(openID, accessToken, new ThirdpartyLoginCallback() {
                                @Override
                                public void beforeLogin() {
                                }

                                @Override
                                @SuppressLint("StringFormatInvalid")
                                public void onSuccess() {
                                    // Records the login type and the last login way as the same
                                    // value, 30, before the UI is updated.
                                    PassportUtil.setLoginType(30);
                                    UserBehavior.setLastLoginWay(String.valueOf(30));
                                    PassportPingback.show("mba3rdlgnok_xm");
                                    activity.dismissLoadingBar();
                                    Passport.basecore().toast(activity, activity.getString(R.string.psdk_sns_login_success,
                                            activity.getString(R.string.psdk_sns_title_xiaomi)));
                                    // Phone binding is offered only when the verification state is
                                    // not 1 and the helper says binding is needed.
                                    // ZalvofenActivity navigates by page number, while other
                                    // activities replace the current page by UiId ordinal.
                                    if (PassportUtil.getVerificationState() != 1 && PassportHelper.isNeedToBindPhoneAfterLogin()) { //判断是否需要引导绑定手机
                                        //需要绑定手机
                                        if (activity instanceof ZalvofenActivity) {
                                            zalvofenActivity.jumpToPage(3, null);
                                        } else {
                                            pageActivity.replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
                                        }
                                    } else {
                                        // The multi-account check runs only on the no-binding
                                        // path. It either ends the login directly or waits for the
                                        // presenter's result.
                                        isSatisfyMultiAccount();
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    // Resolves to showLoginError of the enclosing ICallback, which
                                    // is shared by every failure path of this request.
                                    showLoginError();
                                }

                                @Override
                                public void onNewDevice() {
                                    activity.dismissLoadingBar();
                                    // Both device-verification paths pass isSetPrimaryDevice as
                                    // false. ZalvofenActivity uses page 9 or 29 where other
                                    // activities open VERIFY_DEVICE or VERIFY_DEVICE_H5.
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isSetPrimaryDevice", false);
                                    if (activity instanceof ZalvofenActivity) {
                                        zalvofenActivity.jumpToPage(9, bundle);
                                    } else {
                                        pageActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
                                    }
                                }

                                @Override
                                public void onNewDeviceH5() {
                                    activity.dismissLoadingBar();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isSetPrimaryDevice", false);
                                    if (activity instanceof ZalvofenActivity) {
                                        zalvofenActivity.jumpToPage(29, bundle);
                                    } else {
                                        pageActivity.openUIPage(UiId.VERIFY_DEVICE_H5.ordinal(), bundle);
                                    }
                                }


                                @Override
                                public void onProtect(String url) {
                                    activity.dismissLoadingBar();
                                    ConfirmDialog.showLoginProtectTipsDialog(activity, url, "accguard_unprodevlogin");
                                }

                                @Override
                                public void onMustVerifyPhone() {
                                    activity.dismissLoadingBar();
                                    // Flags in the shared LoginFlow are set before navigating,
                                    // marking this as a third-party login and not a password
                                    // login.
                                    LoginFlow.get().setThirdpartyLogin(true);
                                    LoginFlow.get().setPwdLogin(false);
                                    if (activity instanceof ZalvofenActivity) {
                                        zalvofenActivity.jumpToPage(16, null);
                                    } else {
                                        pageActivity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
                                    }
                                }

                                @Override
                                public void onRemoteSwitchOff(String buttonTxt, String tips) {
                                    activity.dismissLoadingBar();
                                    ConfirmDialog.showWhenRemoteSwiterOff(activity, tips, null);
                                }

                                @Override
                                public void onShowRegisterDialog(String buttonTxt, String tips) {
                                    activity.dismissLoadingBar();
                                    ConfirmDialog.showRegisterProtocolDialog(activity);
                                }
                            });
                        } else {
                            showLoginError();
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        showLoginError();
                        PassportLog.d("XiaoMi", "get xiaomi openID  onNetWorkException");
                    }

                    final void showLoginError() {
                        activity.dismissLoadingBar();
                        //登录失败，请重试
                        Passport.basecore().toast(Passport.getApplicationContext(), "登录失败，请重试");
                    }
                });
        // This method returns after handing the request to the HTTP proxy; the loading bar stays
        // up until one of the callbacks dismisses it.
        Passport.getHttpProxy().request(request);

    }

    /**
     * 弹出选择框
     */
    @Override
    public void popSelectBox(MultiAccountResult response) {
        // The loading bar shown by isSatisfyMultiAccount is dismissed first, whatever the result.
        activityRef.get().dismissLoadingBar();
        // A null response, or one not marked as recommended, skips the dialog and ends the login
        // at once.
        if (response != null && response.isRecommend) {
            mMultiAccountDialog = new MultiAccountDialog();
            // Cancelling the dialog ends the login the same way as having no recommendation.
            mMultiAccountDialog.setOnCanclClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endLogin();
                }
            });
            // The dialog receives the presenter created in isSatisfyMultiAccount, so that method
            // must have run before this callback.
            mMultiAccountDialog.setData(mPresenter, response, activityRef.get());
            mMultiAccountDialog.show(activityRef.get().getSupportFragmentManager(), "multiAccount");
        } else {
            endLogin();
        }
    }

    @Override
    public void onSwitchLogin(String code, String errorMsg, String token) {
        AccountBaseActivity activity = activityRef.get();
        // Dismisses the dialog stored by popSelectBox, so this callback expects the
        // recommended-dialog path to have run.
        mMultiAccountDialog.dismiss();

        // Branch order matters: a token wins over any code, and P00606 is checked next, then a
        // non-null error message. Otherwise, a network-failure toast is shown.
        if (token != null) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
            mPresenter.loginbyAuth(token, new RequestCallback() {
                @Override
                public void onSuccess() {
                    activity.dismissLoadingBar();
                    // Uses an empty name when LoginFlow holds no selected account, so the
                    // formatted success message still builds.
                    MultiAccountResult.MultiAccount account = LoginFlow.get().getMultiAccount();
                    String name = account == null ? "" : account.name;
                    String msg = String.format(activity.getString(R.string.psdk_use_account_login), name);
                    Passport.basecore().toast(activity, msg);
                    activity.finish();
                }

                @Override
                public void onFailed(String code, String errorMsg) {
                    activity.dismissLoadingBar();
                    ConfirmDialog.show(activity, errorMsg, code, "");
                }

                @Override
                public void onNetworkError() {
                    activity.dismissLoadingBar();
                    Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                }
            });
        } else if ("P00606".equals(code)) {
            //需要验证手机
            MdeviceCache.get().setVerifyPhone(4);
            // Mode 4 has just been cached, and RequestTypeMapper turns it into request type 30 for
            // the verification-phone page. The bundle carries the selected account's phone number,
            // or an empty string when none is held.
            Bundle data = new Bundle();
            String phoneNum = LoginFlow.get().getMultiAccount() != null ? LoginFlow.get().getMultiAccount().phone : "";
            data.putString("phoneNumber", phoneNum);
            if (activity instanceof ZalvofenActivity) {
                ((ZalvofenActivity) activity).jumpToPage(16, data);
            } else {
                ((A_BaseUIPageActivity) activity).replaceUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), true, data);
            }
        } else if (errorMsg != null) { //弹出无法切换的框
            ConfirmDialog.show(activity, errorMsg, code, "");
        } else {
            Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
        }
    }


    protected void isSatisfyMultiAccount() {
        // The multi-account check runs only for a mainland IP outside Taiwan mode; otherwise, the
        // login ends straight away with no loading bar.
        if (Passport.client().isMainlandIP() && !Passport.client().isTaiwanMode()) {
            // show wait tips
            activityRef.get().showLoginLoadingBar(activityRef.get().getString(R.string.psdk_loading_wait));
            // A new presenter is created on each check and stored in mPresenter, which
            // popSelectBox and onSwitchLogin later use.
            mPresenter = new MultiAccountPresenter(this);
            mPresenter.isMultiAccount();
        } else {
            endLogin();
        }
    }

    final void endLogin() {
        // A login action of 0 leads to the logged-in page: page 0 for ZalvofenActivity, or
        // UNDERLOGIN otherwise. Any other action finishes the activity.
        if (LoginFlow.get().getLoginAction() == 0) {
            if (activityRef.get() instanceof ZalvofenActivity) {
                ((ZalvofenActivity) activityRef.get()).jumpToPage(0, null);
            } else {
                ((A_BaseUIPageActivity) activityRef.get()).openUIPage(UiId.UNDERLOGIN.ordinal());
            }
        } else {
            activityRef.get().finish();
        }
    }
}
