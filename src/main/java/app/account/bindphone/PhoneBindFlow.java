/*
 * Drives binding a phone number to the account or changing the bound number.
 * bindNewPhoneWithCallback sends the verification code through RenvaNoManager. On success,
 * submitPhoneBind stores the masked number and onBindSuccess shows a toast, then either finishes
 * the activity or jumps to the next page. Failures branch by error code: P00223 leads to
 * proceedToVerify, going through initVerifyCenter first when a check-env token exists, while
 * P00404 and P00424 open the change-bind page when canChangeBindPhone allows it and show an error
 * dialog otherwise. requestPhoneBindWithCallback is a separate entry that saves user info and
 * hands the result to BindResultCallback; shared state lives in the LoginManager, RenvaNoManager
 * and AccountInfoHolder singletons.
 */
package app.account.bindphone;

import android.content.DialogInterface;
import android.os.Bundle;

import com.iqiyi.passportsdk.bean.BindPhoneInfo;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

import account.dialog.ConfirmDialog;
import account.phone.AccountBridgeDelegate;
import app.login.phone.VerifyCodeUI;
import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.ui.verify.PhoneVerifyCodeUI;
import http3.Callback2;
import uipage.BaseFragment;
import iqiyi.errcode.ErrorCodeMapper;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport2.PassportApi;

public class PhoneBindFlow {

    /**
     * 重置验证码输入
     */
    private static void resetUiPage(AccountBaseActivity activity) {
        // Only a PhoneAccountActivity is handled; for any other activity nothing is cleared. The
        // two page-type checks run independently rather than as else-if.
        if (activity instanceof PhoneAccountActivity) {
            BaseFragment currFragment = ((PhoneAccountActivity) activity).getCurrentUIPage();
            if (currFragment instanceof VerifyCodeUI) {
                ((VerifyCodeUI) currFragment).clearCodeInput();
            }
            if (currFragment instanceof PhoneVerifyCodeUI) {
                ((PhoneVerifyCodeUI) currFragment).clearCodeIfNeeded();
            }
        }
    }


    /**
     * 提交手机绑定的操作
     */
    public static void submitPhoneBind(AccountBaseActivity activity, String areaCode, String phone, boolean isBind) {
        PBUIHelper.hideSoftkeyboard(activity);
        // When the phone or the area code is empty, the number is not saved locally and a plain
        // request is made with the cookie instead. Success, failure and network error of that
        // request all end in onBindSuccess, so the bind is treated as done whatever the request
        // returns.
        if (PBUtils.isNullOrEmpty(phone) || PBUtils.isNullOrEmpty(areaCode)) {
            PassportBridge.requestPlain(PassportUtil.getCookieQencry(), new SimpleCallback() {
                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    onBindSuccess(activity, isBind);
                }

                @Override
                public void onSuccess() {
                    onBindSuccess(activity, isBind);
                }

                @Override
                public void onNetworkError() {
                    onBindSuccess(activity, isBind);
                }
            });
        } else {
            // The local copy is updated before onBindSuccess moves away from the page.
            saveUserPhone(areaCode, phone);
            onBindSuccess(activity, isBind);
        }

    }

    /**
     * 初始化验证中心，等返回验证相关信息后，再进入验证流程
     */
    private static void initVerifyCenter(final AccountBaseActivity activity, final String phone, final String areaCode, final int actionType, final callback.Callback2 callback) {
        // Both a non-A00000 code and a failed request still fall through to proceedToVerify, so
        // verification starts even without verify-center data. The email used is
        // PassportUtil.getEmail(), since this method takes none.
        PassportApi.verifyCenterInit2(phone, areaCode, new Callback2<VerifyCenterInitResult>() {
            @Override
            public void onSuccess(VerifyCenterInitResult result) {
                if ("A00000".equals(result.getCode())) {

                    // The loading bar is dismissed only in this branch; the caller
                    // bindNewPhoneWithCallback has already dismissed it before reaching here.
                    activity.dismissLoadingBar();
                    
                    VerifyCenterInitResult verifyCenterInitResult = result;
                    RenvaNoManager.getInstance().setVerifyCenterInit(verifyCenterInitResult);

                    // level 2 且 authType 3 时使用 token，否则使用 secondToken
                    CheckEnvResult checkEnvResult = LoginManager.getInstance().getCheckEnvResult();
                    // Example: level 2 with authType 3 stores getToken(), while level 2 with
                    // authType 1, or no check-env result at all, stores getSecondToken().
                    if (checkEnvResult != null && checkEnvResult.getLevel() == 2 && checkEnvResult.getAuthType() == 3) {
                        RenvaNoManager.getInstance().setAuthToken(verifyCenterInitResult.getToken());
                    } else {
                        RenvaNoManager.getInstance().setAuthToken(verifyCenterInitResult.getSecondToken());
                    }

                    RenvaNoManager.getInstance().updateWfToken(null);

                    proceedToVerify(activity, phone, areaCode, PassportUtil.getEmail(), actionType, callback);
                } else {
                    // 也进行一次短信验证
                    proceedToVerify(activity, phone, areaCode, PassportUtil.getEmail(), actionType, callback);
                }
            }

            @Override
            public void onFailed(Object result) {
                // 也进行一次短信验证
                proceedToVerify(activity, phone, areaCode, PassportUtil.getEmail(), actionType, callback);
            }
        });
    }


    /**
     * 如果存在回调callback，则执行回调；否则跳转到验证页面继续操作。
     *
     * @param activity   当前Activity
     * @param phone      手机号
     * @param areaCode   区号
     * @param email      用户的邮箱
     * @param actionType 不同UI页面跳转的标识
     * @param callback   不为空时代替页面跳转执行
     */
    static void proceedToVerify(AccountBaseActivity activity, String phone, String areaCode, String email, int actionType, callback.Callback2 callback) {
        // A non-null callback replaces the page jump entirely, so jumpToVerifyPage is not reached
        // and no verify bundle is built.
        if (callback != null) {
            callback.execute();
        } else {
            jumpToVerifyPage(activity, phone, areaCode, email, actionType);
        }
    }

    /**
     * 跳转短信确认页面
     */
    private static void jumpToVerifyPage(AccountBaseActivity activity, String phone, String areaCode, String email, int actionType) {
        Bundle bundle = new Bundle();

        bundle.putString("phoneNumber", phone);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", actionType);
        // 页面动作映射为 UI_ACTION
        int uiAction = 0;
        // Maps the page action to UI_ACTION. For example, actionType 7 gives 204 and 8 gives 201,
        // and any value not listed, such as 9, leaves uiAction at 0.
        switch (actionType) {
            case 2: {
                uiAction = 203;
                break;
            }
            case 11: {
                uiAction = 200;
                break;
            }
            case 7: {
                uiAction = 204;
                break;
            }
            case 8: {
                uiAction = 201;
                break;
            }
        }
        bundle.putInt("UI_ACTION", uiAction);
        activity.jumpToPageId(6008, true, true, bundle);
    }

    /**
     * 跳转换绑手机页面
     */
    public static void openChangeBindPhonePage(AccountBaseActivity activity, String phone, String areaCode, int bindOrChange) {
        // If LoginManager holds no BindPhoneInfo, the bundle is sent empty, without even the phone
        // and area code.
        Bundle bundle = new Bundle();
        BindPhoneInfo bindPhoneInfo = LoginManager.getInstance().getBindPhoneInfo();
        if (bindPhoneInfo != null) {
            bundle.putString("snatch_token", bindPhoneInfo.getSnatchToken());
            bundle.putString("uid", bindPhoneInfo.getUid());
            bundle.putString("icon", bindPhoneInfo.getIcon());
            bundle.putString("nickname", bindPhoneInfo.getNickname());
            bundle.putBoolean("is_vip", bindPhoneInfo.isVip());
            bundle.putString("phone_number", phone);
            bundle.putString("area_code", areaCode);
            bundle.putString("type_code", bindPhoneInfo.code);
            bundle.putInt("bind_or_change", bindOrChange);
        }
        ((PhoneAccountActivity) activity).openUIPage(UiId.CHANGE_BIND_PHONE_PAGE.ordinal(), bundle);
    }

    /**
     * 判断是否能够触发修改手机号的逻辑
     *
     * @param activity   当前Activity
     * @param actionType 页面动作类型
     */
    public static boolean canChangeBindPhone(AccountBaseActivity activity, int actionType, String errorCode) {
        // Only action types 7 and 2 qualify. P00404 needs a BindPhoneInfo with a non-empty snatch
        // token and uid, while P00424 needs the phone-change switch on and a non-empty uid, with
        // no snatch-token check. Example: actionType 2 with P00424, switch "3", uid set and a
        // PhoneAccountActivity gives true, and the same with switch "1" gives false. Any other
        // error code gives false.
        if (actionType == 7
                || actionType == 2) {
            BindPhoneInfo bindPhoneInfo = LoginManager.getInstance().getBindPhoneInfo();
            if ("P00404".equals(errorCode)) {
                if (bindPhoneInfo != null && !PBUtils.isNullOrEmpty(bindPhoneInfo.snatchToken) &&
                        !PBUtils.isNullOrEmpty(bindPhoneInfo.uid) && activity instanceof PhoneAccountActivity) {
                    return true;
                }
            } else if ("P00424".equals(errorCode) && isPhoneChangeEnabled()) {
                if (bindPhoneInfo != null && !PBUtils.isNullOrEmpty(bindPhoneInfo.uid) &&
                        activity instanceof PhoneAccountActivity) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 清除绑定号码提示相关信息
     */
    public static void clearBindPhoneInfo() {
        // With the info set to null, a later canChangeBindPhone returns false until LoginManager
        // is given new info.
        LoginManager.getInstance().setBindPhoneInfo(null);
    }

    /**
     * 保存用户信息成功后回调中处理相关的bind逻辑
     *
     * @param actionType  action类型
     * @param phone       手机号
     * @param areaCode    区域号
     * @param needLoading 操作前是否要展示loading
     * @param pageName    页面名称用于埋点
     */
    public static void requestPhoneBind(
            final AccountBaseActivity activity,
            String authCookie,
            final int actionType,
            final String phone,
            final String areaCode,
            String email,
            boolean needLoading,
            final String pageName) {
        // Passing a null callback means any verification step ends in jumpToVerifyPage rather than
        // a callback.
        requestPhoneBindWithCallback(activity, authCookie, actionType, phone, areaCode, email, needLoading, pageName, null);
    }

    /**
     * {@link #requestPhoneBind} 的带回调版本
     */
    public static void requestPhoneBindWithCallback(
            final AccountBaseActivity activity,
            String authCookie,
            final int actionType,
            final String phone,
            final String areaCode,
            String email,
            boolean needLoading,
            final String pageName,
            final callback.Callback2 callback) {
        if (needLoading) {
            activity.showLoginLoadingBar(
                    activity.getString(R.string.psdk_loading_wait));
        }
        // pageName becomes BindResultCallback's pingback parameter. The loading bar shown above is
        // dismissed by that callback, or by VerifyInitCallback on the P00223 token path.
        AccountBridgeDelegate.getInstance().saveUserInfo(authCookie, new BindResultCallback(activity, phone, areaCode, pageName, email, actionType, callback));
    }

    /**
     * 是否开启修改手机号
     *
     * @return true则开启，否则关闭
     */
    private static boolean isPhoneChangeEnabled() {
        // A switch value of "3" or "4" enables the change. Any other value, including null,
        // returns false, because equals is called on the literal.
        String phoneChange = PassportBridge.getConfigApi().getClient().getSwitchValue("PHA-ADR_PHA-APL_1_sfbd");
        return "3".equals(phoneChange) || "4".equals(phoneChange);
    }

    /**
     * 绑定或换绑成功后提示并跳转
     *
     * @param isBind 是否为绑定操作，否则为换绑
     */
    private static void onBindSuccess(AccountBaseActivity activity, boolean isBind) {
        activity.dismissLoadingBar();

        ToastUtils.showToast(activity, isBind ? R.string.psdk_phone_my_account_bind_success : R.string.psdk_account_changephone_setsuccuss);

        // The finish-after-bind flag is one-shot: it is cleared before finishing, so the next bind
        // goes through the page jump instead.
        if (LoginManager.getInstance().isFinishAfterBind()) {
            LoginManager.getInstance().setFinishAfterBind(false);
            activity.finish();
        } else {
            int targetUiPage = 6007;
            // Example: guide pending with isBind true jumps to 6009 and leaves the guide flag set.
            // Guide pending with a change (isBind false) jumps to 6007 and clears the flag, and no
            // guide pending also jumps to 6007.
            if (AccountInfoHolder.getInstance().isGuidePending() && isBind) {
                targetUiPage = 6009;
            } else {
                AccountInfoHolder.getInstance().setGuidePending(false);
            }
            activity.jumpToPageId(targetUiPage, true, true, null);
        }
    }

    /**
     * 提交绑定新手机号的操作
     */
    public static void bindNewPhone(
            final AccountBaseActivity activity,
            final String vCode,
            final String phone,
            final String areaCode,
            final int actionType,
            final boolean needLoading,
            final String pageName) {
        // Same as bindNewPhoneWithCallback with no callback, so the verification path opens the
        // verify page.
        bindNewPhoneWithCallback(activity, vCode, phone, areaCode, actionType, needLoading, pageName, null);
    }


    public static void bindNewPhoneWithCallback(
            final AccountBaseActivity activity,
            final String vCode,
            final String phone,
            final String areaCode,
            final int actionType,
            final boolean needLoading,
            final String pageName,
            final callback.Callback2 callback) {
        if (needLoading) {
            activity.showLoginLoadingBar(
                    activity.getString(R.string.psdk_loading_wait));
        }
        // A missing refresh token is sent as an empty string rather than null.
        String authCookie = RenvaNoManager.getInstance().getRefreshToken();
        if (PBUtils.isNullOrEmpty(authCookie)) {
            authCookie = "";
        }
        String sessionId = RenvaNoManager.getInstance().getSessionId();
        // ErrorCodeMapper translates actionType into the type passed to setOrChangePhoneNum2,
        // while the callbacks below still branch on the original actionType.
        final int newChangePhoneType = ErrorCodeMapper.mapErrorCode(actionType);
        RenvaNoManager.getInstance().setOrChangePhoneNum2(
                authCookie, vCode, phone, areaCode, sessionId, newChangePhoneType, new SimpleCallback() {
                    // The loading bar is not dismissed here; submitPhoneBind ends in
                    // onBindSuccess, which dismisses it. Action types 2 and 9 count as a bind and
                    // the rest as a change, and only 9 reports "login" as the pingback source; for
                    // example, actionType 2 sends bindscs with safety.
                    @Override
                    public void onSuccess() {
                        //绑定手机成功就存储手机
                        PhoneBindFlow.submitPhoneBind(activity, areaCode, phone, actionType == 2 || actionType == 9);
                        String source = actionType == 9 ? "login" : "safety";
                        if (actionType == 2
                                || actionType == 9) {
                            PingbackSender.sendLogoutPingback("22", "bindscs", "", "",
                                    source, "", "", "");
                        } else {
                            PingbackSender.sendLogoutPingback("22", "changebindscs", "", "",
                                    source, "", "", "");
                        }
                    }

                    @Override
                    public void onFailed(String errCode, String errMessage) {
                        // Dismissing first means the P00223 paths below, including
                        // initVerifyCenter, run without a loading bar.
                        activity.dismissLoadingBar();
                        PingbackSender.sendPsprtPingback(pageName, false, errCode);
                        PBUIHelper.hideSoftkeyboard(activity);
                        // P00223 goes to verification: with a non-empty check-env token the verify
                        // center is initialised first, otherwise proceedToVerify runs at once.
                        if ("P00223".equals(errCode)) {
                            if (LoginManager.getInstance().getCheckEnvResult() != null && !PBUtils.isNullOrEmpty(LoginManager.getInstance().getCheckEnvResult().getToken())) {
                                initVerifyCenter(activity, phone, areaCode, actionType, callback);
                            } else {
                                proceedToVerify(activity, phone, areaCode, PassportUtil.getEmail(), actionType, callback);
                            }
                        } else if ("P00404".equals(errCode) || "P00424".equals(errCode)) {
                            if (canChangeBindPhone(activity, actionType, errCode)) {
                                // An empty phone falls back to vCode as the number sent to the
                                // change-bind page, and actionType is passed as bind_or_change.
                                String bindPhone = PBUtils.isNullOrEmpty(phone) ? vCode : phone;
                                openChangeBindPhonePage(activity, bindPhone, areaCode, actionType);
                            } else {
                                PingbackSender.sendLogoutPingback("22", "no_bindchange", "", "",
                                        "safety", "", "", "");
                                ConfirmDialog.showErrorDialog(activity, errMessage, errCode, pageName, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        PingbackSender.sendLogoutPingback("20", "no_bindchange", "Passport", "close",
                                                "safety", "", "", "");
                                        if (activity instanceof PhoneUpSmsDirectActivity) {
                                            activity.finish();
                                        }
                                        // Clears the entered code when the host is a
                                        // PhoneAccountActivity showing a verify-code page.
                                        resetUiPage(activity);
                                    }
                                });
                            }
                            // The info is cleared only after openChangeBindPhonePage has copied it
                            // into its bundle, so the new page still receives it. In the dialog
                            // branch it is cleared right away while the dialog is showing.
                            clearBindPhoneInfo();
                        } else {
                            ConfirmDialog.showErrorDialog(activity, errMessage, errCode, pageName, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (activity instanceof PhoneUpSmsDirectActivity) {
                                        activity.finish();
                                    }
                                }
                            });
                            clearBindPhoneInfo();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        // A network error keeps the bind info in LoginManager and leaves the
                        // activity open; only a toast asks the user to retry.
                        activity.dismissLoadingBar();
                        PBUIHelper.hideSoftkeyboard(activity);
                        PingbackSender.sendPassportPingback("psprt_timeout", pageName);
                        ToastUtils.showToastMessage(activity, activity.getString(R.string.psdk_tips_network_fail_and_try));
                    }
                });

    }


    /**
     * Works on a copy taken from PassportBridge and saves it back. The phone is stored only in
     * masked form, together with its area code.
     */
    private static void saveUserPhone(String areaCode, String phone) {
        UserInfo userInfo = PassportBridge.getUserInfoCopy();
        userInfo.getLoginResponse().area_code = areaCode;
        userInfo.getLoginResponse().phone = PBUtils.maskString(phone);
        PassportBridge.saveUser(userInfo);
    }

}
