/*
 * Drives fingerprint login and fingerprint registration for the account screens by chaining
 * asynchronous SDK calls, in which callbacks dismiss the loading bar before moving on, showing a
 * dialog, or closing the page. Login runs requestFingerLogin, then matchFingerLogin, then
 * requestFingerLoginReal; on success that either opens the fingerprint prompt in
 * showRequestFingerLoginDialog or jumps to the SMS re-login page. The prompt result then goes to
 * confirmLoginByFinger or, when the manager demands verification, to obtainSmsCode. Registration
 * runs showFingerGuideDialog into PassportFingerLoginActivity, and guideSetLoginFinger into
 * registerToFido and setLoginFinger, which broadcasts success locally. RenvaNoManager supplies the
 * UAF request and FIDO flag for both prompts, and CommonGetSmsCodeCallback handles SMS results for
 * both flows.
 */
package org.velreren.android.video.ui.account.login.finger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerPassportUtils;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.VcodeEnterDialog;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.lite.LiteReSmsLoginUI;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

/**
 * Finger-print logon usage tool class
 *
 */

public class FingerLoginHelper {
    /**
     * Used both as the log tag and as the first argument to VcodeEnterDialog.newInstance, so the
     * trailing space is part of both values.
     */
    public final static String TAG = "FingerLoginHelper ";

    /**
     * Private constructor: every member is static, so the class is never instantiated.
     */
    private FingerLoginHelper() {
    }

    /**
     * Identify incoming finger print
     * Start recognition only if the logon method matches the finger print logon
     *
     * @param baseAccountActivity
     */
    public static void requestFingerLogin(final AccountBaseActivity baseAccountActivity,
                                          final boolean directlyShowFingerDialog) {
        // When matching fails the method returns without any UI change: no loading bar, no dialog,
        // no navigation.
        if (matchFingerLogin()) {
            // Both values come from what was stored at logout, so this path resumes the account
            // that last logged out; the phone number is only used later, if the SMS verification
            // branch is taken.
            final String userId = PassportUtil.getLastUserIdWhenLogout();
            final String lastUserPhoneNum = PassportUtil.getUserPhoneWhenLogout();

            requestFingerLoginReal(baseAccountActivity, directlyShowFingerDialog, userId, lastUserPhoneNum);
        }
    }

    /**
     * Returns false without asking the SDK whether login matches when its dialog-shown check is
     * true; showRequestFingerLoginDialog records that state through saveShowFingerDialogAlready,
     * so a second request during a prompt is dropped.
     */
    public static boolean matchFingerLogin() {
        //Don't ask again while a fingerprint dialog is already showing, avoid more than one fingerprint dialog at the same time
        boolean isFingerDialogShowNow = FingerSDKLoginHelper.isShowFingerDialogAlready();

        if(isFingerDialogShowNow) {
            PassportLog.d(TAG, "finger login dialog has show already ");
            return false;
        }

        return FingerSDKLoginHelper.matchFingerLogin();
    }

    /**
     * Check in the background whether finger login is supported
     */
    public static void checkIfMatchFingerLogin() {
        // Runs on the background executor through asyncPost, so the caller returns at once and
        // receives no result; the finger-type check runs only when the FIDO/keystore check returns
        // false.
        Runnable postRunnable = new Runnable() {
            @Override
            public void run() {
                if(!FingerSDKLoginHelper.checkSupportFidoOrKeystore()) {
                    FingerSDKLoginHelper.checkSupportFingerType();
                }
            }
        };
        Passport.basecore().asyncPost(postRunnable);
    }

    /**
     * Convenience overload with directlyShowFingerDialog false, so a successful request leads to
     * the SMS re-login page rather than the fingerprint prompt.
     */
    public static void requestFingerLogin(final AccountBaseActivity activity) {
        requestFingerLogin(activity, false);
    }

    public static void requestFingerLoginReal(final AccountBaseActivity activity, final boolean directlyShowFingerDialog,
                                              final String userId, final String lastUserPhoneNum, final boolean showErrorDialog) {
        // Each of the three callbacks below dismisses this loading bar first, so no outcome leaves
        // it on screen.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        FingerSDKLoginHelper.requestFingerLogin(userId, "", new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                // The SMS branch does nothing when no logout phone number is stored, because
                // jumpToPhoneSmsPage checks that itself.
                if (directlyShowFingerDialog) {
                    //Directly pull up the fingerprint callout
                    showRequestFingerLoginDialog(activity, lastUserPhoneNum);
                } else {
                    jumpToPhoneSmsPage(activity);
                }
            }

            @Override
            public void onFailed(String errrorCode, String message) {
                activity.dismissLoadingBar();
                // With showErrorDialog set, the page closes only after the user confirms the
                // server message; without it finishActivity runs at once. Either way the page
                // actually closes only when LoginFlow reports isOlLogin.
                if (showErrorDialog) {
                    ConfirmDialog.show(activity, message, new ConfirmDialog.PositiveClickCallback() {
                        @Override
                        public void onPositiveClick() {
                            finishActivity(activity);
                        }
                    });
                } else {
                    finishActivity(activity);
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                // Network errors never show a dialog here, whatever showErrorDialog says.
                finishActivity(activity);
            }
        });
    }

    /**
     * Package-visible one-argument variant; it is distinct from the private (Activity, boolean)
     * overload, which it calls with true only when isOlLogin holds, otherwise the activity stays
     * open.
     */
    static void finishActivity(final Activity activity) {
        //Only close the page when the login was started from outside
        if (LoginFlow.get().isOlLogin()) {
            finishActivity(activity, true);
        }
    }


    /**
     * Request finger login without showing an error dialog on failure
     * 
     * @param activity
     * @param userId userId
     * @param lastUserPhoneNum
     */
    
    public static void requestFingerLoginReal(final AccountBaseActivity activity, final boolean directlyShowFingerDialog,
                                              final String userId, final String lastUserPhoneNum) {
        // Passes showErrorDialog false, so SDK failures close the page without a message, still
        // subject to the isOlLogin check.
        requestFingerLoginReal(activity, directlyShowFingerDialog, userId, lastUserPhoneNum, false);
    }




    /**
     * Show finger authentication callout
     * @param activity
     * @param phoneNum
     */
    public static void showRequestFingerLoginDialog(final AccountBaseActivity activity, final String phoneNum) {

        //Mark the fingerprint dialog as shown
        FingerSDKLoginHelper.saveShowFingerDialogAlready(true);
        // registerManager is read only for needVerify, after the prompt returns and setChallenge
        // has already stored the result.
        final RenvaNoManager registerManager = RenvaNoManager.getInstance();
        // The callback separates three results: an empty string (failure toast, then close), the
        // literal "cancel" (pingbacks only, then close), and anything else, which is treated as
        // the UAF response.
        FingerPassportUtils.loginByFinger(RenvaNoManager.getInstance().getUafRequest(), RenvaNoManager.getInstance().isFidoEnable(), new Callback<String>() {
            @Override
            public void onSuccess(String uafResult) {
                // Both early exits go through the one-argument finishActivity, so the page closes
                // only in the isOlLogin flow.
                if (TextUtils.isEmpty(uafResult)) {
                    activity.dismissLoadingBar();
                    Passport.basecore().toast(activity, R.string.psdk_finger_auth_failed);//Fingerprint request failed
                    PassportPingback.click("psprt_cncl", "finger_login");
                    finishActivity(activity);
                    return;
                }
                if ("cancel".equals(uafResult)) {
                    activity.dismissLoadingBar();
                    PassportPingback.click("psprt_cncl", "check_finger");
                    PassportPingback.click("psprt_cncl", "finger_login");
                    finishActivity(activity);
                    return;
                }
                // The result is stored as the challenge before needVerify is read; the SMS branch
                // carries it only through the manager, while the direct branch also passes it on
                // as the uafResponse.
                RenvaNoManager.getInstance().setChallenge(uafResult);

                // Verification requests SMS type 33 for the logout phone; in
                // CommonGetSmsCodeCallback type 33 yields page_action_vcode 14 on success and
                // slide direction 30001.
                if (registerManager.needVerify()) {
                    PassportPingback.click("get_sms", "sms_fingerchack");
                    obtainSmsCode(activity, phoneNum, 33, "");
                } else {
                    confirmLoginByFinger(activity, uafResult, "");
                }
            }
        });



    }

    /**
     * Jump to the SMS login page for the phone number used at logout
     * @param activity
     */
    static void jumpToPhoneSmsPage(AccountBaseActivity activity) {
        // The phone number is read again here; when it is empty the method does nothing and the
        // current page stays as it is.
        String lastUserPhoneNum = PassportUtil.getUserPhoneWhenLogout();

        if (!TextUtils.isEmpty(lastUserPhoneNum)) {
            Bundle transData = new Bundle();
            // The bundle tags the target page with KEY_FINGER_FROM 30002; only the two account
            // activity types below navigate, any other activity type gets no page change.
            transData.putInt("KEY_FINGER_FROM", 30002);

            // PhoneAccountActivity replaces its current page with the LOGIN_RESMS page, while
            // LiteAccountActivity shows LiteReSmsLoginUI with the same bundle.
            if(activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).replaceUIPage(UiId.LOGIN_RESMS.ordinal(), true, transData);
            }else if(activity instanceof LiteAccountActivity) {
                LiteReSmsLoginUI.show(activity, transData);
            }
        }
    }


    /**
     * Login with finger print authentication
     */
    public static void confirmLoginByFinger(final AccountBaseActivity activity, String result, final String rPage) {
        // The UAF result is wrapped as a one-key JSON object; for a result abc the content becomes
        // {"uafResponse":"abc"}, with JSONObject handling quoting.
        Map<String, String> fidoMap = new HashMap<>();
        fidoMap.put("uafResponse", result);
        String jsonContent = new JSONObject(fidoMap).toString();
        FingerSDKLoginHelper.confirmFingerLogin(rPage, jsonContent, new RequestCallback() {
            @Override
            public void onSuccess() {
                // On success the last login way and the finger-login-available sign are saved,
                // then the activity finishes unconditionally, unlike the failure paths, which go
                // through the isOlLogin check.
                PassportPingback.click("", "finger_login0k");
                UserBehavior.setLastLoginWay("PassportFingerLoginActivity: ");
                FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
                activity.dismissLoadingBar();
                activity.finish();
                PassportLog.d(TAG, "login by finger success");
            }

            @Override
            public void onFailed(String requestCode, String message) {
                activity.dismissLoadingBar();
                // Code P00908 shows the login protection dialog with no close callback, so the
                // page stays open; any other code closes it after confirmation, and only in the
                // isOlLogin flow.
                if("P00908".equals(requestCode)) {
                    //Login protection tips
                    ConfirmDialog.showLoginProtectTipsDialog(activity, message, "accguard_unprodevlogin");
                }else {
                    ConfirmDialog.show(activity, message, new ConfirmDialog.PositiveClickCallback() {
                        @Override
                        public void onPositiveClick() {
                            finishActivity(activity);
                        }
                    });
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                finishActivity(activity);
            }
        });
    }

    /**
     * Show the fingerprint directive dialog
     */
    public static void showFingerGuideDialog(final Activity activity) {
        // Defaults to finishing the caller whatever the guide decision is.
        showFingerGuideDialog(activity, true);
    }
    /**
     * Show the fingerprint directive dialog
     */
    public static void showFingerGuideDialog(final Activity activity, final boolean isFinishActivity) {
        // There are three exits, each finishing the caller only when isFinishActivity is set:
        // isLoginHasCallback is true, the SDK does not allow the guide, or the guide activity is
        // started.
        if(isLoginHasCallback(activity)) {
            finishActivity(activity, isFinishActivity);
            PassportLog.d(TAG, "login has callback so not register finger");
            return;
        }
        if (!FingerSDKLoginHelper.checkCanGuideRegisterFigner()) {
            finishActivity(activity, isFinishActivity);
            PassportLog.d(TAG, "login not macth finger, so not guide");
            return;
        }

        // The guide activity is started with request code 1000 before the caller finishes, so it
        // launches from a live activity.
        PassportFingerLoginActivity.start(activity, 1000);
        finishActivity(activity, isFinishActivity);
    }


    /**
     * The only place in this class that calls finish for the finishActivity overloads; a null
     * activity is ignored.
     */
    private static void finishActivity(final Activity activity, final boolean isFinish) {

        if(isFinish && activity != null) {
            activity.finish();
        }
    }


    /**
     * Determine if this landing exists, if there is, the fingerprint opening will not inspire
     *
     * @return
     */
    private static boolean isLoginHasCallback(final Activity activity) {
        // Login actions 7, 17 and 30 count as having a callback, whatever activity type is passed
        // in.
        if(LoginFlow.get().getLoginAction() == 7
                || LoginFlow.get().getLoginAction() == 17
                || LoginFlow.get().getLoginAction() == 30) {
            return true;
        }
        // For LiteAccountActivity the intent's "actionid" extra is also checked, defaulting to 1
        // when absent: actionid 17 returns true, no extra gives 1 and returns false.
        if(activity instanceof LiteAccountActivity) {
            Intent intent = activity.getIntent();
            if(intent == null) {
                return false;
            }

            int actionId = PsdkUtils.getIntExtra(intent, "actionid", 1);

            if(actionId == 17) {
                return true;
            }
        }

        return false;
    }

    /**
     * Set the logon fingerprint
     */
    public static void guideSetLoginFinger(final AccountBaseActivity activity, final String rPage) {
        // The chain is the SDK guide request, then on success the FIDO registration prompt, then
        // setLoginFinger with the prompt's result.
        FingerSDKLoginHelper.guideRegisterLoginFinger(rPage, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                FingerPassportUtils.registerToFido(RenvaNoManager.getInstance().getUafRequest(), RenvaNoManager.getInstance().isFidoEnable(), new Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // An empty result shows the set-failed toast and closes; "cancel" only
                        // logs a pingback and closes; any other string is sent on as the UAF
                        // response. All three exits call finish directly, with no isOlLogin check.
                        if (!TextUtils.isEmpty(result)) {
                            if ("cancel".equals(result)) {
                                PassportPingback.click("psprt_cncl", "check_finger");
                                activity.dismissLoadingBar();
                                activity.finish();
                                return;
                            }
                            setLoginFinger(activity, result);
                        } else {
                            activity.dismissLoadingBar();
                            Passport.basecore().toast(activity, R.string.psdk_finger_set_failed);
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String errrorCode, String message) {
                // The loading bar is not dismissed in this branch; each outcome of
                // CommonGetSmsCodeCallback dismisses it. Unlike the login path, the phone is the
                // current user's, and SMS type 32 yields page_action_vcode 13 and slide direction
                // 30000.
                if ("P01100".equals(errrorCode)) {
                    // Verify by SMS first
                    String phoneNumber = PassportUtil.getUserPhone();
                    PassportPingback.click("get_sms", "sms_fingerchack");
                    obtainSmsCode(activity, phoneNumber, 32, "");
                } else {
                    activity.dismissLoadingBar();
                    ConfirmDialog.show(activity, message, new ConfirmDialog.PositiveClickCallback() {
                        @Override
                        public void onPositiveClick() {
                            activity.finish();
                        }
                    });
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.finish();
            }
        });
    }

    /**
     * Request to set the fingerprint
     */
    static void setLoginFinger(final AccountBaseActivity activity, String result) {
        // The loading bar is raised again because guideSetLoginFinger dismissed it before the
        // prompt; each callback below dismisses it.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        Map<String, String> fidoMap = new HashMap<>();
        fidoMap.put("uafResponse", result);
        String jsonContent = new JSONObject(fidoMap).toString();

        FingerSDKLoginHelper.setLoginFinger(jsonContent, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                PassportPingback.click("", "open_fingerok");
                String userName = PassportUtil.getUserName();
                // The success message is a format string that takes the current user name as its
                // argument.
                String toast = activity.getString(R.string.psdk_set_finger_success, userName);
                Passport.basecore().toast(activity, toast);
                FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
                // Only the success path broadcasts, and it does so before finish; failure and
                // network error send nothing.
                sendBroadcastToSwitch(activity, "FINGER_SET_RESULT_SUCCESS");
                activity.finish();
            }

            @Override
            public void onFailed(String errrorCode, String message) {
                activity.dismissLoadingBar();

                ConfirmDialog.show(activity, message, new ConfirmDialog.PositiveClickCallback() {
                    @Override
                    public void onPositiveClick() {
                        activity.finish();
                    }
                });
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.finish();
            }
        });
    }

    /**
     * Send a broadcast, notify the fingerprints to switch state
     */
    public static void sendBroadcastToSwitch(Context context, String val) {
        // Delivered through LocalBroadcastManager, so only receivers registered with it for this
        // action in the same process see it; the value travels under KEY_FINGER_RESULT, e.g.
        // "FINGER_SET_RESULT_SUCCESS".
        Intent intent = new Intent();
        intent.setAction("IPassport.BroadCast.Finger.Register");
        intent.putExtra("KEY_FINGER_RESULT", val);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Request SMS
     *
     * @param phoneNumber The phone number required for SMS
     * @param requestType SMS user scenarios
     */
    public static void obtainSmsCode(final AccountBaseActivity activity, final String phoneNumber, final int requestType, final String rpage) {
        // The area code is always the current user's stored area code, whatever phone number is
        // passed in.
        final String areaCode = PassportUtil.getUserPhoneAreaCode();
        RenvaNoManager.getInstance().getSmsCode(requestType, phoneNumber, areaCode, new CommonGetSmsCodeCallback(activity, phoneNumber, areaCode, requestType, rpage));
    }

    /**
     * Same as obtainSmsCode but forwards vcode to getSmsCodeWithSlideToken; each call builds a
     * fresh callback, so a VcodeEnterDialog held by an earlier callback is not reused.
     */
    public static void obtainSmsCodeWithSlideToken(final AccountBaseActivity activity, final String phoneNumber, String vcode, final int requestType, final String rpage) {
        final String areaCode = PassportUtil.getUserPhoneAreaCode();
        RenvaNoManager.getInstance().getSmsCodeWithSlideToken(requestType, phoneNumber, areaCode, vcode, new CommonGetSmsCodeCallback(activity, phoneNumber, areaCode, requestType, rpage));
    }

    /**
     * Keeps the request context so that success can build the verify-page bundle, and owns at most
     * one VcodeEnterDialog, reused across onNeedVcode calls and dismissed on success, failure,
     * network error and the upstream-SMS case.
     */
    private static class CommonGetSmsCodeCallback implements GetSmsCodeCallback {

        AccountBaseActivity activity;

        String phoneNumber;
        String areaCode;
        int requestType;
        String rpage;
        /**
         * Null until the first onNeedVcode; later onNeedVcode calls pass their message to this
         * same dialog.
         */
        VcodeEnterDialog vcodeEnterDialog;


        public CommonGetSmsCodeCallback(AccountBaseActivity activity, String phoneNumber, String areaCode, int requestType, String rpage) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
            this.areaCode = areaCode;
            this.requestType = requestType;
            this.rpage = rpage;
        }

        @Override
        public void onSuccess() {
            if(vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            activity.dismissLoadingBar();
            Passport.basecore().toast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            PassportHelper.hideSoftkeyboard(activity);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);

            // Type 32 puts page_action_vcode 13, type 33 puts 14, and any other type puts no
            // page_action_vcode at all.
            if (requestType == 32) {
                bundle.putInt("page_action_vcode", 13);
            } else if (requestType == 33) {
                 bundle.putInt("page_action_vcode", 14);
            }
            // The third-party login flag is cleared before the SMS verify page is opened with 36
            // and true.
            LoginFlow.get().setThirdpartyLogin(false);

            activity.jumpToSmsVerifyPage(activity, 36, true, bundle);

            //The fingerprint login page is not needed once the SMS verify page is open
            if(activity instanceof PassportFingerLoginActivity) {
                activity.finish();
            }
        }

        @Override
        public void onFailed(String code, String error) {
            if(vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }

            activity.dismissLoadingBar();
            // This ConfirmDialog overload also receives the error code and rpage, unlike the plain
            // message dialogs above.
            ConfirmDialog.show(activity, error, code, rpage);
        }

        @Override
        public void onNetworkError() {
            if(vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }

            activity.dismissLoadingBar();
            Passport.basecore().toast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onNeedVcode(String errorMsg) {
            activity.dismissLoadingBar();
            if(vcodeEnterDialog != null) {
                // A repeated request for a verification code reports errorMsg in the existing
                // dialog instead of opening a second one.
                vcodeEnterDialog.onVcodeError(errorMsg);
            }else {
                // The dialog is created with TAG and rpage and shown through the support fragment
                // manager, with rpage as its fragment tag.
                vcodeEnterDialog = VcodeEnterDialog.newInstance(TAG, rpage);
                vcodeEnterDialog.show(activity.getSupportFragmentManager(), rpage);
            }
        }

        @Override
        public void onVerifyUpSMS() {
            if(vcodeEnterDialog != null) {
                vcodeEnterDialog.dismiss();
            }
            activity.dismissLoadingBar();
            PassportPingback.click("psprt_P00174", rpage);
            Passport.basecore().toast(activity, R.string.psdk_sms_over_limit_tips);
        }

        @Override
        public void onSlideVerification() {
            activity.dismissLoadingBar();
            PassportPingback.click("psprt_P00107", rpage);
            // Maps the SMS type to a direction: 33 gives 30001, 32 gives 30000, and any other type
            // stays 0; the VcodeEnterDialog, if any, is left as it is.
            int requestDirection = 0;
            if (requestType == 33) {
                requestDirection = 30001;
            } else if (requestType == 32) {
                requestDirection = 30000;
            }
            PassportHelper.toSlideVerification(activity, null, requestDirection);
        }
    }
}
