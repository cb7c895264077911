/*
 * Runs the phone verification, binding and one-key login steps of the account flow and turns their
 * results into UI actions or caller callbacks. A carrier token is fetched through
 * MobileLoginHelper, then exchanged or checked through RenvaNoManager. The bind, register and
 * login paths are picked from the VerifyPhoneResult stored in AccountInfoHolder. Results for
 * callers go through notifySuccess and notifyFailed, while BindCallback2, VerifiedCallback and
 * LoginCallback handle UI outcomes by calling back into the package-level helpers here. The class
 * has no fields; shared state lives in the LoginManager, AccountInfoHolder and RenvaNoManager
 * singletons.
 */
package app.passport.verify;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import app.mobile.auth.MobileLoginHelper;
import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import account.dialog.PassportDialogs;

import http3.Callback2;

import iqiyi.errcode.ErrorCodeMapper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.video.module.icommunication.Callback;

import passport.util.AsyncRunner;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import passport2.PassportApi;

import app.pingback6.LoginTrace;

import theme.ThemeManager;

public class PhoneVerifyHelper {

    /**
     * Starts the one-key path: the prefetch delivers a carrier token to SmsCodeCallback, which
     * posts loginByVerifyCode as a background job with the same type and callback.
     */
    public void requestVerifyToken(final PBActivity activity, final int type, final ResultCallback callback) {
        MobileLoginHelper.prefetchForLogin(activity, new SmsCodeCallback(this, callback, type));
    }

    /**
     * Exchanges the carrier token through refreshEnvToken and reports success with an empty result
     * string. Success and server failure clear the prefetch. A network error reports a failure
     * with empty code and message and leaves the prefetch in place.
     */
    final void loginByVerifyCode(String token, int type, ResultCallback callback) {
        RenvaNoManager.getInstance().refreshEnvToken(token, type, new SimpleCallback() {

            @Override
            public void onSuccess() {
                notifySuccess("", callback);
                MobileLoginHelper.clearPrefetch();
            }

            @Override
            public void onFailed(String code, String msg) {
                PhoneVerifyHelper.this.notifyFailed(code, msg, callback);
                MobileLoginHelper.clearPrefetch();
            }

            @Override
            public void onNetworkError() {
                PhoneVerifyHelper.this.notifyFailed("", "", callback);
            }
        });
    }

    /**
     * Shows the loading bar with no text before the request; BindCallback2 clears it and decides
     * the next page.
     */
    private void loginBindPhone(final PBActivity pbActivity,
                                final boolean isPreScheme,
                                final String uname,
                                final String pwd,
                                final String phoneNum,
                                final String verifyCode,
                                final boolean isSwitchAccount) {
        pbActivity.showLoginLoadingBar(null);
        RenvaNoManager.getInstance().bindPhoneDirect(isPreScheme, uname, pwd, phoneNum, verifyCode,
                "", isSwitchAccount, new BindCallback2(this, pbActivity));

    }

    /**
     * Logs in through switchLogin2 with the waiting text on the loading bar. LoginCallback calls
     * it again with its stored values on one server code. Each result first checks that the
     * activity is alive.
     */
    final void verifyPhoneCode(PBActivity pbActivity, String uname, String pwd, String phoneNumber,
                               String verifyCode, boolean isSwitchAccount) {
        pbActivity.showLoginLoadingBar(pbActivity.getString(R.string.psdk_loading_wait));
        RenvaNoManager.getInstance().switchLogin2(uname, pwd, phoneNumber, verifyCode,
                isSwitchAccount, new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isActivityAlive(pbActivity)) {
                            return;
                        }
                        pbActivity.dismissLoadingBar();
                        try {
                            // The login source recorded in LoginTrace picks the pingback tag: pqq,
                            // pdouyin and psina map to their own tags, and any other value, null
                            // included, maps to the wx tag. The catch swallows any exception, so a
                            // pingback problem does not stop the toast and the finish below.
                            final String url = LoginTrace.getInstance().getUrl();
                            if ("pqq".equals(url)) {
                                PingbackSender.sendEmbedLoginPingback("pssdkhf-qqscs");
                            } else if ("pdouyin".equals(url)) {
                                PingbackSender.sendEmbedLoginPingback("pssdkhf-dyscs");
                            } else if ("psina".equals(url)) {
                                PingbackSender.sendEmbedLoginPingback("pssdkhf-sinascs");
                            } else {
                                PingbackSender.sendEmbedLoginPingback("pssdkhf-wxscs");
                            }
                        } catch (Exception e) {
                        }
                        ToastUtils.showToast(pbActivity, R.string.psdk_login_success);

                        // From the direct SMS activity, the activity kept in AccountInfoHolder is
                        // closed as well, the same as in LoginCallback and finishVerifyFlow.
                        if (pbActivity instanceof PhoneUpSmsDirectActivity) {
                            if (AccountInfoHolder.getInstance().getActivity() instanceof PBActivity) {
                                ((PBActivity) AccountInfoHolder.getInstance().getActivity()).finish();
                            }
                        }
                        pbActivity.finish();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        if (!isActivityAlive(pbActivity)) {
                            return;
                        }
                        pbActivity.dismissLoadingBar();
                        // Unlike the failure paths in the helper callbacks, dismissing this dialog
                        // always closes the activity rather than opening a login page.
                        PassportDialogs.showSignInFailedDialog(pbActivity, msg, (dialog) -> {
                            pbActivity.finish();
                        });
                    }

                    @Override
                    public void onNetworkError() {
                        if (!isActivityAlive(pbActivity)) {
                            return;
                        }
                        pbActivity.dismissLoadingBar();
                        ToastUtils.showToast(pbActivity, R.string.psdk_net_err);
                        if (pbActivity instanceof PhoneUpSmsDirectActivity) {
                            pbActivity.finish();
                        }
                    }
                });
    }

    /**
     * Verifies the user's phone through verifyUserPhone2 with the stored refresh token and
     * forwards the outcome to callback. It runs on the AsyncRunner job posted by bindAccountAsync
     * or bindAccountAsyncWithCode. A successful result carries an empty string, and a network
     * error gives a failure with empty code and message.
     */
    private void requestAccountBind(String oldPhoneNum,
                                    String smsCode,
                                    String country,
                                    final ResultCallback callback) {
        String verifyToken = RenvaNoManager.getInstance().getRefreshToken();
        // A null or empty refresh token is sent as an empty string, so the request always gets a
        // non-null token.
        if (PBUtils.isNullOrEmpty(verifyToken)) {
            verifyToken = "";
        }
        RenvaNoManager.getInstance().verifyUserPhone2(verifyToken, oldPhoneNum, country, smsCode, new SimpleCallback() {
            @Override
            public void onSuccess() {
                PhoneVerifyHelper.this.notifySuccess("", callback);
            }

            @Override
            public void onFailed(String code, String msg) {
                PhoneVerifyHelper.this.notifyFailed(code, msg, callback);
            }

            @Override
            public void onNetworkError() {
                PhoneVerifyHelper.this.notifyFailed("", "", callback);
            }
        });
    }

    /**
     * Sends the account, password, phone and code to verifyAccount2 with the loading bar up.
     * VerifiedCallback clears the bar and, on success, shows the completion dialog.
     */
    private void registerPhoneAccount(final PBActivity pbActivity,
                                      String uname,
                                      String pwd,
                                      String phoneNum,
                                      String verifyCode,
                                      final boolean isSwitchAccount) {
        pbActivity.showLoginLoadingBar(null);
        RenvaNoManager.getInstance().verifyAccount2(uname, pwd, phoneNum,
                verifyCode, isSwitchAccount, new VerifiedCallback(this, pbActivity));
    }

    /**
     * Closes the flow after a failure dialog. A null or finishing activity is left alone. In
     * player-verify mode a PhoneAccountActivity switches to the login-or-player-verify page
     * instead of finishing, and any other case finishes the activity.
     */
    final void finishOrOpenLogin(PBActivity pbActivity) {
        if (pbActivity == null || pbActivity.isFinishing()) {
            return;
        }
        if (LoginManager.getInstance().isPlayerVerify()
                && pbActivity instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity) pbActivity).openUIPage(UiId.LOGIN_OR_PLAYER_VERIFY_PAGE.ordinal());
        } else {
            pbActivity.finish();
        }
    }

    /**
     * Sends a bind-login with the loading bar up. LoginCallback keeps all these values so that a
     * P00705 reply can resend them through verifyPhoneCode.
     */
    private void loginWithPhoneCheck(PBActivity pbActivity, String uname, String pwd, String phoneNum,
                                     String verifyCode, boolean isSwitchAccount) {
        pbActivity.showLoginLoadingBar(null);
        RenvaNoManager.getInstance().bindLogin2(uname, pwd, phoneNum, verifyCode, true,
                isSwitchAccount, new LoginCallback(this, pbActivity, uname, pwd, phoneNum, verifyCode,
                        isSwitchAccount));
    }

    /**
     * Colours the links in content with the theme's link colour, unless the platform API supplies
     * a non-empty colour, which then takes precedence. The colour string goes to Color.parseColor,
     * which throws IllegalArgumentException for text it cannot parse.
     */
    public static void setProtocolLinkText(TextView textView, String content) {
        String linkColor = ThemeManager.getInstance().getTheme().linkColor;

        if (!TextUtils.isEmpty(PassportBridge.getPlatformApi().getLinkColor())) {
            linkColor = PassportBridge.getPlatformApi().getLinkColor();
        }

        PBUIHelper.buildLinkText(textView, content, Color.parseColor(linkColor));
    }

    /**
     * Forwards a failure to callback; a null callback drops it silently. Callers here pass an
     * empty code and message for local checks and network errors.
     */
    final void notifyFailed(String code, String msg, ResultCallback callback) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }

    private void notifySuccess(String content, ResultCallback callback) {
        if (callback != null) {
            callback.onSuccess(content);
        }
    }

    /**
     * Returns false for a null or finishing activity. The result handlers check it before they
     * show a dialog or toast or finish the activity.
     */
    final boolean isActivityAlive(Activity activity) {
        return !(activity == null || activity.isFinishing());
    }

    /**
     * Chooses the request from the VerifyPhoneResult kept in AccountInfoHolder. The boolean result
     * becomes the isSwitchAccount argument: false when no code was given, true when one was.
     * Example: loginWithPhone(activity, phone) passes an empty code, so token is the refresh token
     * and result is false. With newUser 0 and toBind 1 that becomes loginBindPhone(activity, true,
     * "", "", phone, refreshToken, false).
     */
    private void handleVerifyResult(final PBActivity activity, final String uname, final String pwd,
                                    final String phoneNum, final String verifyCode) {
        VerifyPhoneResult verifyPhoneResult = AccountInfoHolder.getInstance().getVerifyPhoneResult();
        String token;
        boolean result;
        // without a given token the stored refresh token is used
        if (PBUtils.isNullOrEmpty(verifyCode)) {
            token = RenvaNoManager.getInstance().getRefreshToken();
            result = false;
        } else {
            result = true;
            token = verifyCode;
        }
        // newUser 0 with toBind 1 binds, newUser 0 with toBind 0 goes to verifyAccount2, and
        // newUser 1 runs the bind-login. Any other combination sends no request and shows no
        // loading bar.
        if (verifyPhoneResult.newUser == 0
                && verifyPhoneResult.toBind == 1) {
            loginBindPhone(activity, true, uname, pwd, phoneNum, token, result);
        } else if (verifyPhoneResult.newUser == 0
                && verifyPhoneResult.toBind == 0) {
            registerPhoneAccount(activity, uname, pwd, phoneNum, token, result);
        } else if (verifyPhoneResult.newUser == 1) {
            loginWithPhoneCheck(activity, uname, pwd, phoneNum, token, result);
        }
    }

    /**
     * A null activity is skipped; otherwise the keyboard is hidden before the loading bar is
     * dismissed.
     */
    final void hideLoadingAndKeyboard(PBActivity activity) {
        if (activity == null) {
            return;
        }
        PBUIHelper.hideSoftkeyboard(activity);
        activity.dismissLoadingBar();
    }

    /**
     * Opened from passport page kind 2 goes to page 6006 and login action 0 goes to page 6007. Both checks come before
     * finishing, so either of these pages replaces closing the activity.
     */
    final void finishVerifyFlow(PBActivity activity) {
        // The keyboard is hidden first, whichever page follows. Unlike hideLoadingAndKeyboard
        // there is no null check, and each branch calls a method on activity, so activity must not
        // be null.
        PBUIHelper.hideSoftkeyboard(activity);
        if (LoginManager.getInstance().isFromPassport() == 2) {
            activity.jumpToPageId(6006, false, false, null);
        } else if (LoginManager.getInstance().getLoginAction() == 0) {
            activity.jumpToPageId(6007, true, true, null);
        } else {
            if (activity instanceof PhoneUpSmsDirectActivity) {
                if (AccountInfoHolder.getInstance().getActivity() instanceof PBActivity) {
                    ((PBActivity) AccountInfoHolder.getInstance().getActivity()).finish();
                }
            }
            activity.finish();
        }
    }

    /**
     * Shows the protocol text for the SIM operator: 1, 2 and 3 choose the cmcc, cucc and ctcc
     * strings, and any other value leaves textView unchanged.
     */
    public void setOperatorProtocolText(PBActivity accountBaseActivity, TextView textView) {
        String protocolText = null;
        switch (LoginManager.getInstance().getSimOperator()) {
            case 1 :
                protocolText = accountBaseActivity.getString(R.string.psdk_protocol_witi_cmcc);
                break;
            case 2 :
                protocolText = accountBaseActivity.getString(R.string.psdk_protocol_witi_cucc);
                break;
            case 3 :
                protocolText = accountBaseActivity.getString(R.string.psdk_protocol_witi_ctcc);
                break;
            default :
                break;
        }
        if (!TextUtils.isEmpty(protocolText)) {
            setProtocolLinkText(textView, protocolText);
        }
    }

    /**
     * Fetches the carrier token for the verify scene and reports it as the success result. It
     * fails with an empty code and message, before any request, when mobile login is unavailable
     * or when the SIM operator's verify switch in PassportPrefs is off. Operators other than 1, 2
     * and 3 skip the switch check.
     */
    public void fetchVerifyToken(PBActivity accountBaseActivity, final ResultCallback callback) {
        if (!MobileLoginHelper.isMobileLoginAvailable(accountBaseActivity, "verify")) {
            notifyFailed("", "", callback);
            return;
        }
        int loginDomain = LoginManager.getInstance().getSimOperator();
        // Each open flag is true when its operator matches and its switch is off. Example:
        // operator 2 with isPassportOpenCuccMobileVerify false makes openCucc true, so the
        // callback fails here.
        boolean openCmcc = loginDomain == 1 && !PassportPrefs.isPassportOpenCmccMobileVerify();
        boolean openCucc = loginDomain == 2 && !PassportPrefs.isPassportOpenCuccMobileVerify();
        boolean openCtcc = loginDomain == 3 && !PassportPrefs.isPassportOpenCtccMobileVerify();
        if (openCmcc || openCucc || openCtcc) {
            notifyFailed("", "", callback);
            return;
        }

        final Callback<String> callback1 = new Callback<String>() {
            @Override
            public void onSuccess(String token) {
                // A null or empty token counts as a failure, so a success result always carries a
                // token.
                if (PBUtils.isNullOrEmpty(token)) {
                    notifyFailed("", "", callback);
                } else {
                    notifySuccess(token, callback);
                }
            }

            @Override
            public void onFail(Object data) {
                notifyFailed("", "", callback);
            }
        };

        MobileLoginHelper.prefetchWithTimeout(accountBaseActivity, callback1, "verify", true);
    }

    /**
     * The carrier's token for the SIM's phone (see fetchVerifyToken): the token as the result, or
     * a failure with the server code when there is one.
     */
    public void prefetchPhone(PBActivity activity, final com.iqiyi.pbui.contract.callback.IPBUICallBack callback) {
        fetchVerifyToken(activity, new ResultCallback() {
            @Override
            public void onFailed(String result, String reason) {
                callback.onFail(result);
            }

            @Override
            public void onSuccess(String token) {
                callback.onSuccess(token);
            }
        });
    }

    /**
     * One-key verification of the SIM's phone for the verify type (see requestVerifyToken): done,
     * or a failure with the server's message.
     */
    public void oneKeyVerify(PBActivity activity, int type, final com.iqiyi.pbui.contract.callback.IPBUICallBack callback) {
        requestVerifyToken(activity, type, new ResultCallback() {
            @Override
            public void onFailed(String result, String reason) {
                callback.onFail(reason);
            }

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Checks the phone behind the carrier token (see bindAccountAsync): the result is the masked
     * phone the prefetch keeps for display, or a failure with the server code.
     */
    public void verify(String token, final com.iqiyi.pbui.contract.callback.IPBUICallBack callback) {
        bindAccountAsync(token, new ResultCallback() {
            @Override
            public void onFailed(String code, String reason) {
                callback.onFail(code);
            }

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(LoginManager.getInstance().getSecurityPhone());
            }
        });
    }

    /**
     * Checks a typed region and phone (see bindAccountAsyncWithCode): the result is the phone. A
     * failure is the auth type the page acts on: when the server asks for the environment check
     * (G00000) it is the stored check's auth type, or 8 (blocked) at level 3; any other refusal
     * or a network failure is 8 as well.
     */
    public void verifyPhone(String areaCode, final String phone, final com.iqiyi.pbui.contract.callback.IPBUICallBack callback) {
        bindAccountAsyncWithCode(areaCode, phone, new ResultCallback() {
            @Override
            public void onFailed(String code, String reason) {
                CheckEnvResult envResult = LoginManager.getInstance().getCheckEnvResult();
                if ("G00000".equals(code) && envResult != null && envResult.getLevel() != 3) {
                    callback.onFail(envResult.getAuthType());
                } else {
                    callback.onFail(8);
                }
            }

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(phone);
            }
        });
    }

    /**
     * Shows the loading bar, maps pluginType through ErrorCodeMapper to the node value and runs
     * the default environment check. The result goes straight to callback, and nothing here
     * dismisses the bar.
     */
    public void requestCheckEnv(final AccountBaseActivity accountBaseActivity, String from, int pluginType,
                                final Callback2<CheckEnvResult> callback) {
        accountBaseActivity.showLoginLoadingBar(null);
        final int NODE_PARAMS = ErrorCodeMapper.mapErrorCode(pluginType);
        PassportApi.checkEnvironmentDefault(from, NODE_PARAMS, callback);
    }

    /**
     * The three login entry points share handleVerifyResult. They pass a phone alone, a user and
     * password, or a user and password plus an access token that is sent as the verify code and
     * sets the switch flag.
     */
    public void loginWithPhone(PBActivity pbActivity, String phoneNumber) {
        handleVerifyResult(pbActivity, "", "", phoneNumber, "");
    }

    public void loginWithAccount(PBActivity pbActivity, String user, String pwd) {
        handleVerifyResult(pbActivity, user, pwd, "", "");
    }

    public void loginWithToken(PBActivity activity, String user, String pwd, String accessToken) {
        handleVerifyResult(activity, user, pwd, "", accessToken);
    }

    /**
     * Runs requestAccountBind as an AsyncRunner job, with the value as the old phone number and an
     * empty code and country; verify passes a carrier token here.
     */
    public void bindAccountAsync(final String oldPhoneNum, final ResultCallback callback) {
        AsyncRunner.postJob(() -> requestAccountBind(oldPhoneNum, "", "", callback));
    }

    /**
     * The first argument goes in as the country and the second as the SMS code, with an empty old
     * phone number; verifyPhone passes its area code and phone in that order.
     */
    public void bindAccountAsyncWithCode(final String oldPhoneNum, final String smsCode, final ResultCallback callback) {
        AsyncRunner.postJob(() -> requestAccountBind("", smsCode, oldPhoneNum, callback));
    }
}
