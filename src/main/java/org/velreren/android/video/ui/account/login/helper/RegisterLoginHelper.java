/*
 * Runs the step after a sign-up is confirmed: confirmRegister sends the register confirm token and
 * the inspect help token through RenvaNoManager, and on success obtainUserInfo fetches the user's
 * profile with the auth cookie held in LoginFlow. Failure codes lead to a secondary check, to
 * other account pages, to an account protection dialog or to a generic error dialog. The secondary
 * check reads the level stored in LoginFlow, then fetches the profile at once, opens slide
 * inspection or shows a locked-account dialog. Each callback first dismisses the loading bar its
 * caller showed, and several exits finish the activity when it is a WXEntryActivity.
 */
package org.velreren.android.video.ui.account.login.helper;

import android.content.DialogInterface;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.velreren.video.wxapi.WXEntryActivity;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * 用于注册登陆相关处理，
 * 现在主要为
 *  1、二次校验相关
 *  2、保护账户相关
 */

public class RegisterLoginHelper {
    private static final String TAG = "RegisterLoginHelper--->";
    /**
     * Created when the class loads; with the private constructor below, getInstance always returns
     * this one instance, and the helper holds no other state.
     */
    private static final RegisterLoginHelper ourInstance = new RegisterLoginHelper();

    public static RegisterLoginHelper getInstance() {
        return ourInstance;
    }

    private RegisterLoginHelper() {
    }

    // 注册信息确认接口
    public void confirmRegister(final AccountBaseActivity activity) {
        PassportLog.d(TAG, "confirm register");
        // The loading bar shown here is dismissed first in each of the three callbacks, whatever
        // the outcome.
        activity.showLoginLoadingBar(null);
        String registerConfirmToken = LoginFlow.get().getRegisterConfirmToken();
        String inspectHelpToken = RenvaNoManager.getInstance().getInspectHelpToken();
        // Both tokens are read at call time, so the values stored by earlier steps are what get
        // sent; the UI work happens only in the callbacks.
        RenvaNoManager.getInstance().registerConfirm(inspectHelpToken, registerConfirmToken, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                String authcookie = LoginFlow.get().getAuthCookie();
                // The cookie is read from LoginFlow after success rather than passed in, and
                // obtainUserInfo shows its own loading bar for the profile fetch.
                obtainUserInfo(activity, authcookie);
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                // P00223 sends the flow into the secondary check, which decides the next step from
                // the result stored in LoginFlow.
                if ("P00223".equals(code)) {
                    onSecondVerify(activity, "", "", true);
                } else if ("P00807".equals(code)) {
                    // The flow flags are set before the jump so they are already in place when
                    // page 6000 opens.
                    LoginFlow.get().setThirdpartyLogin(true);
                    LoginFlow.get().setPwdLogin(false);
                    activity.jumpToPageId(6000, false, false, null);
                    // A WXEntryActivity is finished after handing off to the next page; other
                    // activities are left as they are.
                    if (((Object) activity) instanceof WXEntryActivity) {
                        activity.finish();
                    }
                } else if ("P00908".equals(code)) {
                    //保护账户异常
                    ConfirmDialog.showLoginProtectTipsDialog(activity, msg, activity.getRpage());
                } else if ("P00801".equals(code)) {
                    activity.jumpToPageId(6001, false, false, null);
                    if (((Object) activity) instanceof WXEntryActivity) {
                        activity.finish();
                    }
                } else {
                    // Any other code shows the server message in a dialog, and a WXEntryActivity
                    // is finished only once that dialog is dismissed, so the message is seen
                    // first.
                    ConfirmDialog.show(activity, code, msg, "", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (((Object) activity) instanceof WXEntryActivity) {
                                activity.finish();
                            }
                        }
                    });
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                if (((Object) activity) instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }

    // 获取个人信息
    final void obtainUserInfo(final AccountBaseActivity activity, final String authCookie) {
        // Called after a confirmed sign-up and from a level 0 secondary check, in both cases with
        // the auth cookie from LoginFlow.
        activity.showLoginLoadingBar(null);
        app.login2.LoginManager.getInstance().fetchUserInfoCore(true, authCookie, false, "", false, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                // Records the tag string as the last login way before the fingerprint guide is
                // offered.
                UserBehavior.setLastLoginWay("RegisterLoginHelper--->");
                FingerLoginHelper.showFingerGuideDialog(activity);
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                // The failure code is appended to the pingback for the current rpage before the
                // error dialog is shown.
                PassportPingback.append(activity.getRpage(), code);
                ConfirmDialog.show(activity, msg, code, activity.getRpage(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (((Object) activity) instanceof WXEntryActivity) {
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                // A network error is logged as a psprt_timeout click on the current rpage, then
                // shown as a toast.
                PassportPingback.click("psprt_timeout", activity.getRpage());
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                if (((Object) activity) instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }


    // 密码账号二次校验
    final void onSecondVerify(final AccountBaseActivity activity, String uname, String pwd, boolean register) {
        // Delegates to handleSecondVerify, which chooses the path from the stored secondary check
        // result.
        handleSecondVerify(activity);
    }

    /**
     * 二次校验处理
     */
    private void handleSecondVerify(AccountBaseActivity activity) {
        // With no stored result, or a level outside 0 to 3, nothing happens and the activity stays
        // as it is with the loading bar already gone. For example, level 2 opens slide inspection
        // and level 3 shows the locked-account dialog.
        CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
        if (result != null) {
            switch (result.getLevel()) {
                case 0:
                    onLevel1SecondVerify(activity);
                    break;
                case 1:
                case 2:
                    onLevel2SecondVerify(activity, result.getAuth_type());
                    break;
                case 3:
                    showForbidPage(activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 一级二次校验，直接获取个人信息
     */
    private void onLevel1SecondVerify(AccountBaseActivity activity) {
        // Level 0 needs no extra step, so it goes straight to the profile fetch with the current
        // auth cookie.
        obtainUserInfo(activity, LoginFlow.get().getAuthCookie());
    }

    /**
     * 滑动二次校验
     */
    private void onLevel2SecondVerify(AccountBaseActivity activity, int authType) {
        // Levels 1 and 2 take the same path to the slide page.
        jumpToSlidePage(activity);
    }

    /**
     * 滑动界面二次校验
     */
    private void jumpToSlidePage(AccountBaseActivity activity) {
        String token = RenvaNoManager.getInstance().getInspectToken2();
        // The help token is set to null before the slide page opens; the inspect token 2 read
        // above is the one handed to it, with 30003, 37 and the empty string passed as they stand.
        RenvaNoManager.getInstance().setInspectHelpToken(null);
        PassportHelper.toSlideInspection(activity, null, 30003, token, 37, "");
    }

    /**
     * 账号锁定
     */
    private void showForbidPage(final AccountBaseActivity activity) {
        // Shows the level 3 text, and a WXEntryActivity is finished only after the dialog is
        // dismissed.
        ConfirmDialog.show(activity, activity.getString(R.string.psdk_inspect_pwd_level3), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (((Object) activity) instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }
}
