/*
 * Drives what happens after a phone or SMS verification step on a passport page, talking to a host
 * view through the host field. dispatchAction takes an action number plus an optional token and
 * sign and starts one asynchronous request: SMS login, phone bind or unbind, phone change, device
 * verification or a fingerprint flow. A successful requestVerifyCode feeds handleVerifyAction,
 * which picks the next page or request from the login type. Every callback first checks
 * isHostActive, hides the loading bar and then either navigates or finishes activities, or reports
 * through handleFailure or showErrorDialog. After release() nulls the host, callbacks still
 * pending return without touching the UI.
 */
package passport.login;

import account.phone.AccountBridgeDelegate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.account.bindphone.PhoneBindFlow;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportEnv;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.CountdownHandler;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import passport.http.CryptoUtils;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import iqiyi.errcode.ErrorCodeMapper;

import http3.Callback2;

import app.passport.finger.CancelableCallback;
import app.passport.finger.CheckCallback;
import app.passport.finger.SimpleCallback;

import app.login2.AccountInfoHolder;

import passport.multiaccount.MultiAccountController;
import passport.multiaccount.MultiAccountResult;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

import uipage.BasePage;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import passport.util.LoginTypeProvider;
import passport.util.DeviceUtils2;
import passport.util.PBUtils;
import app.passport.finger.RenvaNoManager;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import app.pingback6.LoginPingback;

import secondverify.PhoneVerifyHelperHost;
import app.ui.verify.SecondVerifyHelper;

import util2.StringUtils;

import app.passport.verify.PhoneVerifyHelper;
import app.passport.verify.ResultCallback;

import app.user3.UserPrefs;

import passport2.PassportApi;
import passport2.VipStatusUtil;

/**
 * 验证码验证Presenter类
 */
public class PhoneVerifyPresenter {
        /**
         * View this presenter drives; it supplies the page data (area code, phone, auth cookie,
         * login type) and UI actions. release() sets it to null, so it may be null while requests
         * are still in flight.
         */
        private PassportPageView host;

    /**
     * Shared dismiss handler for error dialogs: when the page lives in a PhoneUpSmsDirectActivity,
     * closing the dialog also finishes that activity; on any other activity the dismiss does
     * nothing.
     */
    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface dialog) {
            if (getActivity() instanceof PhoneUpSmsDirectActivity) {
                getActivity().finish();
            }
        }
    };

    public PhoneVerifyPresenter(PassportPageView host) {
        this.host = host;
    }

    /**
     * Only asks the host to refresh its page; it does not finish any activity.
     */
    private void closeHostPage() {
        host.refreshPage();
    }

    private PUIPageActivity getActivity() {
        return host.getHostActivity();
    }

    /**
     * Sends a login request with the host's cookie, area code and phone. On success it shows a
     * fixed toast and opens the account info page; on failure a String payload goes to
     * handleFailure and any other payload gets the network-failure dialog.
     */
    private void handleMainDeviceClosed() {
        AccountBridgeDelegate.getInstance().requestLogin(getAuthCookie(), getAreaCode(), getPhoneNumber(), new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                ToastUtils.toastText(PassportBridge.getContext(), "主设备已关闭");
                goToAccountInfo();
            }

            @Override
            public void onFailed(Object object) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                sendUiMessage(2);
                if (object instanceof String) {
                    handleFailure((String) object, null);
                } else {
                    PingbackSender.sendPassportPingback("psprt_timeout", getPageTag());
                    showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        });
    }

    /**
     * Null-safe on the host's CountdownHandler; the message number is passed through unchanged.
     */
    private void sendUiMessage(int what) {
        if (getUiHelper() != null) {
            getUiHelper().sendEmptyMessage(what);
        }
    }

    private void onLoginFinished() {
        host.onLoginSuccess();
    }

    /**
     * Gate used by every async callback: false once release() has nulled the host or when the host
     * reports its page is not visible, so late responses change no UI.
     */
    private boolean isHostActive() {
        if (host == null) {
            return false;
        }
        return host.isPageVisible();
    }

    private void hideLoading() {
        host.dismissLoadingBar();
    }

    private String getAreaCode() {
        return host.getAreaCode();
    }

    private String getAuthCookie() {
        return host.getAuthCookie();
    }

    private String getPhoneNumber() {
        return host.getPhoneNumber();
    }

    private String getPageTag() {
        return host.getPageTag();
    }

    private String getHiddenPhone() {
        return host.getHiddenPhone();
    }

    private BasePage getPageConfig() {
        return host.getPageConfig();
    }

    private CountdownHandler getUiHelper() {
        return host.getUiHelper();
    }

    /**
     * Returns 0 when the host is already released, so getErrorCodeSetting still gets a value after
     * release().
     */
    private int getLoginType() {
        if (host == null) {
            return 0;
        }
        return host.getLoginType();
    }

    /**
     * Maps the current login type to the error-code setting that the SMS login and SMS-code
     * requests take.
     */
    private int getErrorCodeSetting() {
        return ErrorCodeMapper.mapErrorCode(getLoginType());
    }

    private boolean isSmsLogin() {
        return host.isSmsLogin();
    }

    private boolean isPhoneLogin() {
        return host.isPhoneLogin();
    }

    private boolean isPhoneMode() {
        return host.isPhoneMode();
    }

    /**
     * Side effect: when the current page is a PhoneUpSmsDirectActivity and AccountInfoHolder holds
     * a PUIPageActivity, the current activity is finished and the held one is returned. Otherwise
     * the current activity is returned unchanged, so every fingerprint flow runs on a live page
     * activity.
     */
    private PUIPageActivity getUsableActivity() {
        PUIPageActivity activity = getActivity();
        if (activity instanceof PhoneUpSmsDirectActivity) {
            Activity lastActivity = AccountInfoHolder.getInstance().getActivity();
            if (lastActivity instanceof PUIPageActivity) {
                activity.finish();
                return (PUIPageActivity) lastActivity;
            }
        }
        return activity;
    }

    /**
     * Chosen only by isSmsLogin. With SMS login in phone mode it hands off to PhoneBindFlow.
     * Otherwise login type 7 opens the change-phone page, type 2 the bind-phone page, and any
     * other type only hides the loading bar. Without SMS login it sends the bind request instead.
     */
    private void continueInspect() {
        if (isSmsLogin()) {
            if (isPhoneMode()) {
                PhoneBindFlow.bindNewPhone(getActivity(), getHiddenPhone(), getPhoneNumber(), getAreaCode(), getLoginType(), false, getPageTag());
                return;
            }
            hideLoading();
            if (getLoginType() == 7) {
                openChangePhonePage();
            } else if (getLoginType() == 2) {
                openBindPhonePage();
            }
        } else {
            sendVerifyCode(false);
        }
    }

    /**
     * An empty sign means a plain SMS login: then failures also send the login-fail pingback and
     * the later success skips the sign pingback. The bound phone from VipStatusUtil is passed as
     * the last argument.
     */
    private void loginWithSmsCode(final String sign) {
        showLoadingBar(R.string.psdk_loading_wait);
        app.login2.LoginManager.getInstance().smsLoginOrRegisterWithExtra(getErrorCodeSetting(), getAreaCode(), getPhoneNumber(), getAuthCookie(), sign, new CheckCallback() {
            @Override
            public void onCheck(String authCookie, boolean isNewUser) {
                if (!isHostActive()) {
                    return;
                }
                // For login type 1, an account that already exists sends an extra pingback before
                // login continues.
                if (getLoginType() == 1 && !isNewUser) {
                    PingbackSender.sendPingbackNoExtra("ar_alreadyreg");
                }
                submitSmsLogin(authCookie, isNewUser, !PBUtils.isEmpty(sign));
            }

            @Override
            public void onFailed(String code, String msg) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                sendUiMessage(2);
                if (PBUtils.isEmpty(sign)) {
                    LoginPingback.sendLoginFailPingback("sl_upsms");
                }
                // These two codes show the error message with the shared dismiss listener and
                // refresh the page. Any other code first goes to SecondVerifyHelper, and only when
                // it does not take the code does handleFailure run.
                if ("P00180".equals(code) || "P00182".equals(code)) {
                    PassportDialogs.showErrorMessage(getActivity(), msg, dismissListener);
                    closeHostPage();
                } else if (new SecondVerifyHelper(host.getHostActivity()).verify(code, msg)) {
                    closeHostPage();
                } else {
                    handleFailure(msg, code);
                }
            }

            @Override
            public void onNetworkError() {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                sendUiMessage(2);
                PingbackSender.sendPassportPingback("psprt_timeout", getPageTag());
                handleFailure(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
                if (PBUtils.isEmpty(sign)) {
                    LoginPingback.sendLoginFailPingback("sl_upsms");
                }
            }
        }, VipStatusUtil.getBoundPhone());
    }

    /**
     * Registration counterpart of handleMainDeviceClosed: same error handling, but success opens
     * the account info page without a toast.
     */
    private void submitPhoneAccount() {
        AccountBridgeDelegate.getInstance().requestRegister(getAuthCookie(), getAreaCode(), getPhoneNumber(), new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                goToAccountInfo();
            }

            @Override
            public void onFailed(Object object) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                sendUiMessage(2);
                if (object instanceof String) {
                    handleFailure((String) object, null);
                } else {
                    PingbackSender.sendPassportPingback("psprt_timeout", getPageTag());
                    showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        });
    }

    /**
     * The action number is passed straight to sendSmsCode and also picks the toast: 18 or 19 show
     * the bind-success text, 20 or 21 the unbind-success text. The loading bar is shown with an
     * empty message.
     */
    private void bindOrUnbindPhone(final int action) {
        getActivity().showLoginLoadingBar("");
        AccountBridgeDelegate.getInstance().sendSmsCode(action, getAuthCookie(), getAreaCode(), getPhoneNumber(), new Callback2<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                if (action == 18 || action == 19) {
                    showToast(R.string.psdk_phone_my_account_bind_success);
                } else {
                    showToast(R.string.psdk_phone_my_account_unbind_success);
                }
                // A caller waiting on a bind result takes priority over the normal page jump. The
                // pending flag and callback are cleared before the callback runs, so the same
                // result is not delivered twice, and the activity is then finished.
                if (AccountInfoHolder.getInstance().isBindCallbackPending() && AccountInfoHolder.getInstance().getBindCallback() != null) {
                    Callback<String> callback = AccountInfoHolder.getInstance().getBindCallback();
                    AccountInfoHolder.getInstance().setBindCallbackPending(false);
                    AccountInfoHolder.getInstance().setBindCallback(null);
                    if (callback != null) {
                        callback.onSuccess("success");
                    }
                    getActivity().finish();
                    return;
                }
                getActivity().jumpToPageId(6107, true, true, null);
            }

            @Override
            public void onFailed(Object object) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                sendUiMessage(2);
                if (object instanceof String) {
                    handleFailure((String) object, null);
                } else {
                    PingbackSender.sendPassportPingback("psprt_timeout", getPageTag());
                    showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        });
    }

    /**
     * Does nothing when there is no activity, since the message text is resolved from that
     * activity's resources.
     */
    private void showLoadingBar(int resId) {
        if (getActivity() == null) {
            return;
        }
        host.showLoadingBar(getActivity().getString(resId));
    }

    /**
     * Second step of SMS login: the cookie and new-user flag from loginWithSmsCode are sent
     * through PassportBridge. hasSign decides which pingbacks fire.
     */
    private void submitSmsLogin(final String authCookie, final boolean isNewUser, final boolean hasSign) {
        PassportBridge.requestWithFlag(authCookie, isNewUser, new SimpleCallback() {
            // Returns the device flag only for login types 1, 4 and 5. Its only caller has already
            // required type 1, so there it equals PBUtils.isThrowDevice().
            private boolean isAdultThrowDevice(int i) {
                if (i == 1 || i == 4 || i == 5) {
                    return PBUtils.isThrowDevice();
                }
                return false;
            }

            @Override
            public void onFailed(String code, String msg) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                sendUiMessage(2);
                PingbackSender.sendPsprtPingback(getPageTag(), false, code);
                showErrorDialog(msg, code);
                if (!hasSign) {
                    LoginPingback.sendLoginFailPingback("sl_upsms");
                }
            }

            @Override
            public void onNetworkError() {
                if (!isHostActive()) {
                    return;
                }
                if (!hasSign) {
                    LoginPingback.sendLoginFailPingback("sl_upsms");
                }
                hideLoading();
                sendUiMessage(2);
                PingbackSender.sendPassportPingback("psprt_timeout", getPageTag());
                showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
            }

            @Override
            public void onSuccess() {
                if (!isHostActive()) {
                    return;
                }
                if (hasSign) {
                    PingbackSender.sendPingbackNoExtra("viplgctrl_upsmssuc");
                }
                // Records the new-user flag and the last login way before any UI work. Types 1, 4
                // and 5 record the SMS login way; the extra pingback is for types 4 and 5 without
                // a sign.
                PassportPrefs.setNewRegUser(isNewUser);
                if (getLoginType() == 4 || getLoginType() == 5) {
                    LoginTypeProvider.setLastLoginWay("LoginBySMSUI");
                    if (!hasSign) {
                        PingbackSender.sendPingbackNoExtra("duanxin_sxscs");
                    }
                }
                if (getLoginType() == 1) {
                    LoginTypeProvider.setLastLoginWay("LoginBySMSUI");
                }

                if (!isHostActive()) {
                    return;
                }

                hideLoading();
                // Once logged in, stores the phone, encrypted with CryptoUtils, and the area code
                // under a prefs name built from the user id. Each value is skipped when it or the
                // user id is empty.
                if (PassportBridge.isLoggedIn()) {
                    String userId = PassportBridge.getCurrentUser().getLoginResponse().getUserId();
                    if (!PBUtils.isEmpty(getPhoneNumber()) && !StringUtils.isNullOrEmpty(userId)) {
                        UserPrefs.putStringWithType("SUCCESS_LOGIN_USER_PHONE", CryptoUtils.encrypt(getPhoneNumber()), PassportPrefs.buildSpName(userId));
                    }
                    if (!PBUtils.isEmpty(getAreaCode()) && !StringUtils.isNullOrEmpty(userId)) {
                        PassportPrefs.saveLoginUserArea(userId, getAreaCode());
                    }
                }
                // A new user from login type 1 on a non-throw device gets the registration toast.
                // Then, outside the lite app while a login is pending, the page login is shown;
                // otherwise the keyboard is hidden and the SMS flow is closed. Every other case
                // gets the login-success toast and host.onLoginSuccess().
                if (getLoginType() == 1 && isNewUser && !isAdultThrowDevice(getLoginType())) {
                    PingbackSender.sendPingbackNoExtra("set_pwd");
                    showToast(R.string.psdk_phone_my_account_reg_success);
                    if (!DeviceUtils2.isLiteApp(PassportBridge.getContext()) && AccountBridgeDelegate.getInstance().isLoginPending()) {
                        AccountBridgeDelegate.getInstance().showPageLogin(getActivity());
                    } else {
                        PBUIHelper.hideSoftkeyboard(getActivity());
                        closeSmsFlow();
                    }
                } else {
                    showToast(R.string.psdk_login_success);
                    PBUIHelper.hideSoftkeyboard(getActivity());
                    onLoginFinished();
                }
            }
        });
    }

    /**
     * Finishes the host's activity, and when that activity is a PhoneUpSmsDirectActivity also
     * finishes the PBActivity held by AccountInfoHolder, closing both screens of the direct SMS
     * flow.
     */
    private void closeSmsFlow() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        if ((getActivity() instanceof PhoneUpSmsDirectActivity) && (AccountInfoHolder.getInstance().getActivity() instanceof PBActivity)) {
            ((PBActivity) AccountInfoHolder.getInstance().getActivity()).finish();
        }
    }

    /**
     * Falls back to the application context from PassportBridge when the host has no activity, so
     * a toast still shows during teardown.
     */
    private void showToast(int resId) {
        Context context = getActivity();
        if (context == null) {
            context = PassportBridge.getContext();
        }
        ToastUtils.toastRes(context, resId);
    }

    /**
     * Unlike showToast this has no context fallback; it passes the activity as is.
     */
    private void showToastText(String text) {
        ToastUtils.toastText(getActivity(), text);
    }

    private void goToAccountInfo() {
        AccountBridgeDelegate.getInstance().openPage(getActivity(), getAreaCode(), getPhoneNumber());
    }

    /**
     * Sends the phone-change result. A cancel leads to slide verification, code P00159 shows a
     * dialog that on dismiss opens the H5 change-phone page and closes the SMS flow, P00183 uses
     * the shared dismiss listener, and other codes go to handleFailure.
     */
    private void changePhoneFlow() {
        AccountBridgeDelegate.getInstance().onAuthResult(isPhoneLogin(), getAuthCookie(), getAreaCode(), getPhoneNumber(), new CancelableCallback() {
            @Override
            public void onCancel() {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                PingbackSender.sendPassportPingback("psprt_P00913", getPageTag());
                // Cancel sends the user to slide verification with mode 1 while the host is
                // still active.
                PBUIHelper.toSlideVerification(getActivity(), getPageConfig(), 1);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                sendUiMessage(2);
                PingbackSender.sendPsprtPingback(getPageTag(), false, code);
                if ("P00159".equals(code)) {
                    PassportDialogs.showErrorMessage(getActivity(), msg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            PingbackSender.sendPassportPingback("psprt_P00159_1/1", getPageTag());
                            PassportHelper.toH5ChangePhone(getActivity());
                            closeSmsFlow();
                        }
                    });
                } else if ("P00183".equals(code)) {
                    PassportDialogs.showErrorMessage(getActivity(), msg, dismissListener);
                } else {
                    handleFailure(msg, code);
                }
            }

            @Override
            public void onNetworkError() {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                PingbackSender.sendPassportPingback("psprt_timeout", getPageTag());
                sendUiMessage(2);
                showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
            }

            @Override
            public void onSuccess() {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                showToast(R.string.psdk_account_changephone_setsuccuss);
                Bundle bundle = new Bundle();
                bundle.putString("areaCode", getAreaCode());
                bundle.putString("phoneNumber", getPhoneNumber());
                // The page action in the bundle is 1 after a phone login and 2 otherwise; the
                // UNDERLOGIN page then replaces the current one.
                if (isPhoneLogin()) {
                    bundle.putInt("page_action_vcode", 1);
                } else {
                    bundle.putInt("page_action_vcode", 2);
                }
                getActivity().replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, bundle);
            }
        });
    }

    /**
     * The first pingback fires before the request, so it is sent even when verification later
     * fails. On success the last login way is set to phone UI, the SNS login type is reset to 0,
     * and finishAndRoute picks the next screen.
     */
    private void verifyPhoneForLogin() {
        PingbackSender.sendPassportPingback("xsb_sryzm_wcbd", "xsb_sryzm");
        RenvaNoManager.getInstance().verifyNewDevice2(getAreaCode(), getPhoneNumber(), getAuthCookie(), new SimpleCallback() {
            @Override
            public void onFailed(String code, String msg) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                sendUiMessage(2);
                PingbackSender.sendPsprtPingback(getPageTag(), false, code);
                handleFailure(msg, code);
            }

            @Override
            public void onNetworkError() {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                sendUiMessage(2);
                PingbackSender.sendPassportPingback("psprt_timeout", getPageTag());
                showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
            }

            @Override
            public void onSuccess() {
                if (!isHostActive()) {
                    return;
                }
                LoginTypeProvider.setLastLoginWay("LoginByPhoneUI");
                app.login2.LoginManager.getInstance().setSnsLoginType(0);
                hideLoading();
                sendUiMessage(2);
                finishAndRoute();
                PingbackSender.sendPingbackNoExtra("xsb_dlcg");
            }
        });
    }

    /**
     * Checks run in order and the first match wins: isFromPassport() equal to 2 opens the
     * personal-info editor, login action -2 replaces the page with UNDERLOGIN, a direct SMS
     * activity closes the whole SMS flow, and anything else just finishes the activity.
     */
    private void finishAndRoute() {
        PUIPageActivity activity = getActivity();
        PBUIHelper.hideSoftkeyboard(activity);
        if (LoginManager.getInstance().isFromPassport() == 2) {
            activity.openUIPage(UiId.EDIT_PERSONAL_INFO.ordinal());
        } else if (LoginManager.getInstance().getLoginAction() == -2) {
            activity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else if (activity instanceof PhoneUpSmsDirectActivity) {
            closeSmsFlow();
        } else {
            activity.finish();
        }
    }

    /**
     * Without SMS login, loginWithToken runs directly and no result is handled here. With SMS
     * login the account is bound by code first, and a success then logs in with that account.
     */
    private void checkSmsVerify() {
        final PhoneVerifyHelper phoneVerifyHelper = new PhoneVerifyHelper();
        if (!isSmsLogin()) {
            phoneVerifyHelper.loginWithToken(getActivity(), getAreaCode(), getPhoneNumber(), getAuthCookie());
        } else {
            phoneVerifyHelper.bindAccountAsyncWithCode(getAreaCode(), getPhoneNumber(), new ResultCallback() {
                @Override
                public void onFailed(String code, String msg) {
                    if (!isHostActive()) {
                        return;
                    }
                    hideLoading();
                    // Code G00000 moves to the second inspection page. Any other non-empty code
                    // shows a dialog that closes the verify page on dismiss. An empty code is
                    // treated as a network failure: toast, then finish a direct SMS activity.
                    if ("G00000".equals(code)) {
                        jumpToSecondInspect();
                    } else if (!TextUtils.isEmpty(code)) {
                        PassportDialogs.showErrorMessage(getActivity(), msg, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                closeVerifyPage();
                            }
                        });
                    } else {
                        showToast(R.string.psdk_tips_network_fail_and_try);
                        if ((getActivity() instanceof PhoneUpSmsDirectActivity)) {
                            getActivity().finish();
                        }
                    }
                }

                @Override
                public void onSuccess(String result) {
                    if (!isHostActive()) {
                        return;
                    }
                    phoneVerifyHelper.loginWithAccount(getActivity(), getAreaCode(), getPhoneNumber());
                }
            });
        }
    }

    /**
     * Auth type 4 from RenvaNoManager selects the multi-account login; every other type requests
     * the verify code.
     */
    private void startLoginSwitch() {
        if (RenvaNoManager.getInstance().getAuthType() == 4) {
            loginWithMultiAccount();
        } else {
            requestVerifyCode();
        }
    }

    // Requests a login token for the chosen account, then logs in with it
    private void loginWithMultiAccount() {
        // The token sent comes from LoginManager's current account. The controller instance is
        // kept so that showLoginPage runs on it once the credentials request succeeds.
        final MultiAccountController controller = new MultiAccountController();
        // A failure with a non-null object is treated as a server message String. A null object
        // means a network failure.
        controller.loginWithCredentials(LoginManager.getInstance().getCurrentAccount().token, getAuthCookie(), getAreaCode(), getPhoneNumber(), new Callback2() {
            @Override
            public void onFailed(Object object) {
                if (object != null) {
                    if (!isHostActive()) {
                        return;
                    }
                    hideLoading();
                    sendUiMessage(2);
                    handleFailure((String) object, null);
                    return;
                }
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                showToast(R.string.psdk_tips_network_fail_and_try);
            }

            @Override
            public void onSuccess(Object object) {
                if (!isHostActive()) {
                    return;
                }
                // Resets the auth type to 0 before continuing, so a later startLoginSwitch goes to
                // requestVerifyCode instead of repeating the multi-account login.
                RenvaNoManager.getInstance().setAuthType(0);
                String token = (String) object;
                controller.showLoginPage(token, new SimpleCallback() {
                    @Override
                    public void onFailed(String code, String msg) {
                        if (!isHostActive()) {
                            return;
                        }
                        hideLoading();
                        sendUiMessage(2);
                        showErrorDialog(msg, code);
                    }

                    @Override
                    public void onNetworkError() {
                        if (!isHostActive()) {
                            return;
                        }
                        hideLoading();
                        showToast(R.string.psdk_tips_network_fail_and_try);
                    }

                    @Override
                    public void onSuccess() {
                        if (!isHostActive()) {
                            return;
                        }
                        hideLoading();
                        MultiAccountResult.AccountItem account = LoginManager.getInstance().getCurrentAccount();
                        // Fills the toast text with the current account's name, or an empty string
                        // when no account is set.
                        String text = String.format(getActivity().getString(R.string.psdk_use_account_login),
                                account != null ? account.name : "");
                        showToastText(text);
                        closeSmsFlow();
                    }
                });
            }
        });
    }

    /**
     * Jumps to page 6000 with a from_second_inspect flag plus the area code and phone, so the next
     * page can continue with the same number.
     */
    private void jumpToSecondInspect() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_second_inspect", true);
        bundle.putString("areaCode", getAreaCode());
        bundle.putString("phoneNumber", getPhoneNumber());
        getActivity().jumpToPageId(6000, true, true, bundle);
    }

    /**
     * Passes the SMS code the host collected, together with the token, to the bind dialog.
     */
    private void sendVerifyLink(String token) {
        AccountBridgeDelegate.getInstance().showBindDialog(getActivity(), host.getSmsCode(), token, getAreaCode(), getPhoneNumber());
    }

    /**
     * Runs with the token returned through onVerifyResult. Every outcome opens the UNDERLOGIN
     * page, and only the toast differs: the server message, the network text or the success text.
     */
    private void changeBoundPhone(String token) {
        showLoadingBar(R.string.psdk_loading_wait);
        RenvaNoManager.getInstance().replacePhone(getAreaCode(), getPhoneNumber(), token, new SimpleCallback() {

            @Override
            public void onFailed(String code, String msg) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                PingbackSender.sendPsprtPingback(getPageTag(), false, code);
                getActivity().openUIPage(UiId.UNDERLOGIN.ordinal());
                showToastText(msg);
            }

            @Override
            public void onNetworkError() {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                PingbackSender.sendPassportPingback("psprt_timeout", getPageTag());
                getActivity().openUIPage(UiId.UNDERLOGIN.ordinal());
                showToast(R.string.psdk_tips_network_fail_and_try);
            }

            @Override
            public void onSuccess() {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                getActivity().openUIPage(UiId.UNDERLOGIN.ordinal());
                showToast(R.string.psdk_account_changephone_setsuccuss);
            }
        });
    }

    /**
     * The bind-phone page gets page action 2 and the inspect flag, and opens on top; the
     * change-phone page below gets action 7 and replaces the current page.
     */
    private void openBindPhonePage() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        getActivity().openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    private void openChangePhonePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        getActivity().replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * One callback serves both branches. With SMS login the verify-center request takes only the
     * cookie; otherwise the SMS code is verified with area code, phone and the mapped error
     * setting. A success toasts and calls handleVerifyAction with the current login type, while
     * server failures show a dialog and network failures go through handleFailure.
     */
    private void requestVerifyCode() {
        SimpleCallback requestCallback = new SimpleCallback() {
            @Override
            public void onFailed(String code, String msg) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                PingbackSender.sendPsprtPingback(getPageTag(), false, code);
                sendUiMessage(2);
                showErrorDialog(msg, code);
            }

            @Override
            public void onNetworkError() {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                PingbackSender.sendPassportPingback("psprt_timeout", getPageTag());
                sendUiMessage(2);
                handleFailure(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
            }

            @Override
            public void onSuccess() {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                sendUiMessage(2);
                ToastUtils.toastRes(PassportBridge.getContext(), R.string.psdk_phone_my_account_vcode_success);
                handleVerifyAction(getLoginType());
            }
        };
        getActivity().showLoginLoadingBar(null);
        if (isSmsLogin()) {
            PassportApi.verifyCenterVerify2(getAuthCookie(), requestCallback);
        } else {
            RenvaNoManager.getInstance().verifySmsCode(getAreaCode(), getAuthCookie(), getPhoneNumber(), getErrorCodeSetting(), requestCallback);
        }
    }

    /**
     * bindFlag is forwarded as is; every caller in this class passes false. Code P00183 uses the
     * shared dismiss listener, other failures show the error dialog, and a success toasts and
     * routes through finishAndRoute.
     */
    private void sendVerifyCode(boolean bindFlag) {
        RenvaNoManager.getInstance().bindPhoneNumber4(bindFlag, getAreaCode(), getPhoneNumber(), getAuthCookie(), "", new SimpleCallback() {

            @Override
            public void onFailed(String code, String msg) {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                PingbackSender.sendPsprtPingback(getPageTag(), false, code);
                PBUIHelper.hideSoftkeyboard(getActivity());
                sendUiMessage(2);
                if ("P00183".equals(code)) {
                    PassportDialogs.showErrorMessage(getActivity(), msg, dismissListener);
                } else {
                    showErrorDialog(msg, code);
                }
            }

            @Override
            public void onNetworkError() {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                PBUIHelper.hideSoftkeyboard(getActivity());
                sendUiMessage(2);
                PingbackSender.sendPassportPingback("psprt_timeout", getPageTag());
                showErrorDialog(getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
            }

            @Override
            public void onSuccess() {
                if (!isHostActive()) {
                    return;
                }
                hideLoading();
                PBUIHelper.hideSoftkeyboard(getActivity());
                showToast(R.string.psdk_phone_my_account_bind_success);
                finishAndRoute();
            }
        });
    }

    /**
     * When the page is a PhoneUpSmsDirectActivity, the held PBActivity is finished first. For a
     * player verify in PhoneAccountActivity the verify page is opened and the activity stays;
     * otherwise the activity is finished.
     */
    private void closeVerifyPage() {
        if (getActivity() instanceof PhoneUpSmsDirectActivity && AccountInfoHolder.getInstance().getActivity() instanceof PBActivity) {
            ((PBActivity) AccountInfoHolder.getInstance().getActivity()).finish();
        }
        if (getActivity() instanceof PhoneAccountActivity && LoginManager.getInstance().isPlayerVerify()) {
            ((PhoneAccountActivity) getActivity()).openUIPage(UiId.LOGIN_OR_PLAYER_VERIFY_PAGE.ordinal());
            return;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Nested ifs route by value. Type 2 runs continueInspect and 12 replaces the page with
     * change-phone. Type 11 and case 8, whose break leaves the switch and falls to the shared code
     * below, both open the modify-password page. Types 6, 7 and 9 have their own cases, and any
     * other value sends the bind request.
     */
    public void handleVerifyAction(int i) {

        PBUIHelper.hideSoftkeyboard(getActivity());
        if (i != 2) {
            if (i != 11) {
                if (i != 12) {
                    switch (i) {
                        case 6:
                            // With SMS login, action 6 goes to PhoneBindFlow with the account
                            // email; otherwise it sends the bind request.
                            if (isSmsLogin()) {
                                PhoneBindFlow.requestPhoneBind(getActivity(), getHiddenPhone(), getLoginType(), getPhoneNumber(), getAreaCode(), PassportUtil.getEmail(), false, getPageTag());
                                return;
                            } else {
                                sendVerifyCode(false);
                                return;
                            }
                        case 7:
                            continueInspect();
                            return;
                        case 8:
                            break;
                        case 9:
                            checkSmsVerify();
                            return;
                        default:
                            sendVerifyCode(false);
                            return;
                    }
                } else {
                    hideLoading();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_INSPECT_FLAG", isSmsLogin());
                    bundle.putBoolean("isMdeviceChangePhone", false);
                    bundle.putString("psdk_hidden_phoneNum", getHiddenPhone());
                    getActivity().replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
                    return;
                }
            }
            // Reached for types 8 and 11. Without SMS login the inspect flag is cleared in
            // LoginManager instead of being set in the bundle.
            hideLoading();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("page_action_vcode", getLoginType());
            bundle2.putString("phoneNumber", getPhoneNumber());
            bundle2.putString("areaCode", getAreaCode());
            if (isSmsLogin()) {
                bundle2.putBoolean("KEY_INSPECT_FLAG", true);
            } else {
                LoginManager.getInstance().setInspectFlag(false);
            }
            getActivity().replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle2);
            return;
        }
        continueInspect();
    }

    // Routes a verified action to the request that completes it
    public void dispatchAction(int i, String token, String sign) {
        if (i == 9) {
            startLoginSwitch();
        } else if (i == 141) {
            FingerLoginHelper.verifyForFingerSetting(getUsableActivity(), token, getPageConfig(), getUiHelper());
        } else if (i == 3) {
            verifyPhoneForLogin();
        } else if (i == 1 || i == 4 || i == 5) {
            loginWithSmsCode(sign);
        } else if (i == 6) {
            if (isSmsLogin()) {
                requestVerifyCode();
            } else {
                submitPhoneAccount();
            }
        } else if (i == 7) {
            if (isSmsLogin()) {
                requestVerifyCode();
            } else {
                changePhoneFlow();
            }
        } else if (i == 13) {
            // Picks the change flow when a fingerprint is already registered, else the register
            // flow.
            if (PassportPrefs.isFingerAlreadyRegister()) {
                FingerLoginHelper.verifyForFingerChange(getUsableActivity(), token, getPageConfig(), getUiHelper());
            } else {
                FingerLoginHelper.verifyForFingerRegister(getUsableActivity(), token, getPageConfig(), getUiHelper());
            }
        } else if (i == 14) {
            // Action 14 also passes the user id from PassportUtil in front of the token.
            String secondaryToken = PassportUtil.getUserId2();
            FingerLoginHelper.verifyWithToken(getUsableActivity(), secondaryToken, token, getPageConfig(), getUiHelper());
        } else if (i == 130) {
            FingerLoginHelper.verifyForFingerOpen(getUsableActivity(), token, getPageConfig(), getUiHelper());
        } else if (i == 131) {
            FingerLoginHelper.verifyForFingerClose(getUsableActivity(), token, getPageConfig(), getUiHelper());
        } else {
            switch (i) {
                case 18:
                case 19:
                case 20:
                case 21:
                    bindOrUnbindPhone(i);
                    break;
                case 22:
                    sendVerifyLink(token);
                    break;
                case 23:
                    handleMainDeviceClosed();
                    break;
                default:
                    requestVerifyCode();
                    break;
            }
        }
    }

    /**
     * Handles only request code 1. Result -1, Activity.RESULT_OK, continues the phone change with
     * the token extra, or with null when there is no intent; any other result opens UNDERLOGIN
     * with the failure toast. Other request codes are ignored.
     */
    public void onVerifyResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && resultCode == -1) {
            String token = null;
            if (intent != null) {
                token = intent.getStringExtra("token");
            }
            changeBoundPhone(token);
        } else if (requestCode == 1) {
            getActivity().openUIPage(UiId.UNDERLOGIN.ordinal());
            showToast(R.string.psdk_account_changephone_setfail);
        }
    }

    /**
     * After this call isHostActive returns false, so every pending callback returns early; the
     * host cannot be set again.
     */
    public void release() {
        if (host != null) {
            host = null;
        }
    }

    /**
     * An empty code sends no pingback. In the lite app with a PhoneVerifyHelperHost and a
     * non-empty code, the page is refreshed and the host is told the code, with no toast.
     * Otherwise a non-empty message is toasted and the page is refreshed.
     */
    public void handleFailure(final String message, final String code) {
        if (!PBUtils.isEmpty(code)) {
            PingbackSender.sendPsprtPingback(getPageTag(), false, code, "1/1");
        }
        if (DeviceUtils2.isLiteApp(PassportBridge.getContext()) && (host instanceof PhoneVerifyHelperHost) && !PBUtils.isEmpty(code)) {
            closeHostPage();
            ((PhoneVerifyHelperHost) host).onVerifyFailed(code);
            return;
        }
        if (!PBUtils.isEmpty(message)) {
            ToastUtils.toastText(PassportBridge.getContext(), message);
        }
        closeHostPage();
    }

    /**
     * The refresh waits until the user taps OK. Only a null code skips the pingback, so an empty
     * code still sends one.
     */
    public void showErrorDialog(String message, final String code) {
        ConfirmDialog.show(getActivity(), message, getActivity().getString(R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (code != null) {
                    PingbackSender.sendPsprtPingback(getPageTag(), false, code, "1/1");
                }
                closeHostPage();
            }
        });
    }
}
