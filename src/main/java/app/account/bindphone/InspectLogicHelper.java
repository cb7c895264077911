/*
 * Picks the next verification step for an account page and opens it. startInspect reads the
 * environment check result from LoginManager and acts on its level. Level 1 opens the page for the
 * current page action. Level 2 routes by auth type to an up-SMS page, a slide check, or an SMS or
 * email code request through PassportApi, using tokens held in RenvaNoManager. Level 3 reports a
 * forbidden state. Request results arrive in two callback fields, and slide results come back
 * through onActivityResult, which the hosting page has to call with its activity results.
 */
package app.account.bindphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginManager;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import app.pingback6.LoginPingback;
import app.login2.AccountInfoHolder;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import callback.Callback2;
import java.util.function.Consumer;

import iqiyi.errcode.ErrorCodeMapper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

import passport.callback.LoginCallback;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport2.PassportApi;

public class InspectLogicHelper {
    private PUIPageActivity activity = null;
    private Fragment fragment = null;
    private String email = "";
    private String phoneNumber = "";
    private String areaCode = "";
    /**
     * Filled from the constructor's model argument; sent as the hidden phone number to the bind
     * and password pages and as the security phone to the up-SMS page and dialog.
     */
    private String securityPhone = "";
    /**
     * Derived once from pageAction in the constructor and read only when the environment level is
     * 1.
     */
    private int authAction;
    private int pageAction;
    /**
     * Set to true by startInspect and never reset in this class. After the first inspection,
     * opened pages receive true, and loading flags computed as !fromSecondInspect become false, so
     * no loading bar is shown.
     */
    private boolean fromSecondInspect = false;
    private boolean bindPhoneEqualsMobile = false;
    /**
     * Either callback may be null; each is checked before use and always receives an empty string.
     */
    private Consumer<String> successCallback;
    private Consumer<String> forbiddenCallback;

    public InspectLogicHelper(PUIPageActivity activity, Fragment fragment,
                              String email, String phoneNumber, String areaCode,
                              String model, int pageAction, Consumer<String> successCallback, Consumer<String> forbiddenCallback) {

        // page action -> auth action used when the environment check passes
        int authAction = 0;
        // Example: pageAction 7 gives authAction 204, which handleAuthAction turns into
        // openChangePhone(7). Any page action not listed keeps 0, which matches no case there, so
        // a level-1 result then opens nothing.
        switch (pageAction) {
            case 2:
                authAction = 203;
                break;
            case 11:
                authAction = 200;
                break;
            case 7:
                authAction = 204;
                break;
            case 8:
                authAction = 201;
                break;
        }
        this.successCallback = successCallback;
        this.forbiddenCallback = forbiddenCallback;
        this.authAction = authAction;
        this.activity = activity;
        this.fragment = fragment;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
        this.securityPhone = model;
        this.pageAction = pageAction;
    }

    private void requestVerify(boolean loading) {
        // Passes the stored fields and an empty extra string; the callback re-enters startInspect,
        // so the environment result is evaluated again once the bind request reports back.
        PhoneBindFlow.requestPhoneBindWithCallback(activity,
                securityPhone,
                pageAction,
                phoneNumber,
                areaCode,
                email, loading, "", new Callback2() {
                    @Override
                    public void execute() {
                        InspectLogicHelper.this.startInspect();
                    }
                });
    }

    private String getPingbackTag() {
        return "";
    }

    /**
     * Receives the results of sendSmsCode. Every branch dismisses the loading bar first, because
     * sendSmsCode may have shown one.
     */
    private final LoginCallback requestCallback = new LoginCallback() {
        @Override
        public void onSuccessWithData(String code, String data) {
            activity.dismissLoadingBar();
            PingbackSender.sendPassportPingback("psprt_P00174", getPingbackTag());
            // The data returned with success becomes the dialog message. flag true makes the third
            // button read quit and finish the activity when pressed.
            showUpSmsDialog(true, fromSecondInspect, false, securityPhone, phoneNumber, areaCode, pageAction, data);
        }

        @Override
        public void onFailed(String code, String msg) {
            activity.dismissLoadingBar();
            PingbackSender.sendPsprtPingback(getPingbackTag(), false, code);
            String finalMsg = msg;
            // A fixed suffix is appended only for code B00003 with a non-empty message; other
            // failures show the server message as it is.
            if ("B00003".equals(code) && !PBUtils.isNullOrEmpty(msg)) {
                finalMsg = msg + ",请返回重试";
            }
            ConfirmDialog.showMessageDialog(activity, finalMsg, code, getPingbackTag());
        }

        @Override
        public void onNetworkError() {
            activity.dismissLoadingBar();
            PingbackSender.sendPassportPingback("psprt_timeout", getPingbackTag());
            ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onSuccess() {
            activity.dismissLoadingBar();
            ToastUtils.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            PBUIHelper.hideSoftkeyboard(activity);
            // A plain success means the code was sent and the flow continues outside this class
            // through successCallback.
            if (successCallback != null) {
                successCallback.accept("");
            }
        }
    };

    /**
     * Unlike the other page openers, this uses openUIPage rather than replaceUIPage, and it always
     * sends page action 2 instead of the stored one.
     */
    private void openBindPhone() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("psdk_hidden_phoneNum", securityPhone);
        activity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    /**
     * from is the page action passed on: handleAuthAction passes 7, and dispatchPageAction passes
     * the stored action, which is 7 or 12.
     */
    private void openChangePhone(int from) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", from);
        bundle.putBoolean("is_bind_phoneNum_equals_mobile_num", bindPhoneEqualsMobile);
        activity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    private void openModifyPwd() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putString("email", email);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("psdk_hidden_phoneNum", securityPhone);
        activity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), bundle);
    }

    private void openVerifyEmail() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putBoolean("from_second_inspect", fromSecondInspect);
        activity.replaceUIPage(UiId.VERIFY_EMAIL_CODE.ordinal(), bundle);
    }

    /**
     * Uses the activity and fragment arguments rather than the fields, but always the stored
     * phoneNumber. actionId is 100, 101 or 102, the same values onActivityResult branches on.
     */
    private void slideInspection(PUIPageActivity activity, int from, int actionId, Fragment fragment, String authCode) {
        PBUIHelper.toSlideInspection(activity, fragment, actionId, authCode, from, phoneNumber);
    }

    private void openVerifyUpSms() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", fromSecondInspect);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putString("securityphone", securityPhone);
        LoginManager.getInstance().setFromInspect(false);
        activity.replaceUIPage(UiId.VERIFY_UP_SMS.ordinal(), bundle);
    }

    /**
     * Receives the result of refreshToken. Only on success does the flow continue, to the email
     * code page.
     */
    private final SimpleCallback inspectCallback = new SimpleCallback() {
        @Override
        public void onFailed(String code, String reason) {
            activity.dismissLoadingBar();
            PingbackSender.sendPsprtPingback(getPingbackTag(), false, code);
            ConfirmDialog.showMessageDialog(activity, reason, code, getPingbackTag());
        }

        @Override
        public void onNetworkError() {
            activity.dismissLoadingBar();
            PingbackSender.sendPassportPingback("psprt_timeout", getPingbackTag());
            ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onSuccess() {
            activity.dismissLoadingBar();
            openVerifyEmail();
        }
    };

    /**
     * Sends the email code request with the refresh token and auth code held by RenvaNoManager.
     * show only controls the loading bar, and inspectCallback dismisses it in every outcome.
     */
    private void refreshToken(boolean show) {
        if (show) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendEmailCode2(RenvaNoManager.getInstance().getRefreshToken(),
                RenvaNoManager.getInstance().getWfAuthCode(),
                inspectCallback);
    }

    /**
     * Same pattern for the SMS code, adding the phone number and area code; results go to
     * requestCallback.
     */
    private void sendSmsCode(boolean loading) {
        if (loading) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendSmsV22(phoneNumber, RenvaNoManager.getInstance().getRefreshToken(),
                RenvaNoManager.getInstance().getWfAuthCode(), areaCode,
                requestCallback);
    }

    private void saveTokenFromIntent(Intent intent) {
        // getStringExtra gives null when the extra is absent, and that null is passed to
        // updateWfToken as is.
        String token = intent.getStringExtra("token");
        RenvaNoManager.getInstance().updateWfToken(token);
    }

    /**
     * Runs after a successful slide check with code 100. It branches on the raw page action, so
     * actions 6 and 12 are reachable here but not through handleAuthAction. Other page actions
     * open nothing.
     */
    private void dispatchPageAction() {
        switch (pageAction) {
            case 8:
            case 11:
                openModifyPwd();
                break;
            case 2:
                openBindPhone();
                break;
            case 7:
            case 12:
                openChangePhone(pageAction);
                break;
            case 6:
                requestVerify(!fromSecondInspect);
                break;
        }
    }

    private void handleAuthAction() {
        // Used for level 1, where no extra check is needed: it goes straight to the page for the
        // mapped auth action. An auth action of 0 matches no case and has no effect.
        switch (authAction) {
            case 203:
                openBindPhone();
                break;
            case 204:
                openChangePhone(7);
                break;
            case 200:
            case 201:
                openModifyPwd();
                break;
            case 202:
                requestVerify(false);
                break;
        }
    }

    private void handleAuthType(int authType) {
        // Used for level 2. Types 2, 3 and 9 start a slide check when an auth token is present and
        // otherwise fall back to the SMS code. Types 1, 6 and 7 send the SMS code directly, 4
        // opens the up-SMS page, 5 sends the email code, 8 reports forbidden and 10 does nothing.
        // Unknown types are only logged.
        switch (authType) {
            case 4:
                openVerifyUpSms();
                break;
            case 3:
                String token = RenvaNoManager.getInstance().getAuthToken();
                if (!TextUtils.isEmpty(token)) {
                    // ErrorCodeMapper turns the page action into the from value. Action id 100
                    // makes onActivityResult continue with dispatchPageAction.
                    slideInspection(activity, ErrorCodeMapper.mapErrorCode(pageAction),
                            100,
                            fragment, token);
                } else {
                    sendSmsCode(false);
                }
                break;
            case 1:
            case 6:
            case 7:
                sendSmsCode(false);
                break;
            case 5:
                refreshToken(false);
                break;
            case 2:
                String token1 = RenvaNoManager.getInstance().getAuthToken();
                if (!TextUtils.isEmpty(token1)) {
                    // Action id 101 makes onActivityResult send the SMS code after the slide
                    // check.
                    slideInspection(activity, ErrorCodeMapper.mapErrorCode(pageAction),
                            101,
                            fragment, token1);
                } else {
                    sendSmsCode(false);
                }
                break;
            case 9:
                String token2 = RenvaNoManager.getInstance().getAuthToken();
                if (!TextUtils.isEmpty(token2)) {
                    // Action id 102 makes onActivityResult run the email code request.
                    slideInspection(activity, ErrorCodeMapper.mapErrorCode(pageAction),
                            102,
                            fragment, token2);
                } else {
                    sendSmsCode(false);
                }
                break;
            case 8:
                showForbidden();
                break;
            case 10:
                break;
            default:
                PassportLog.logWarning("InspectLogicHelper", "authType is Not in");
                break;
        }
    }

    private void showForbidden() {
        // With no forbiddenCallback, the forbidden state is only logged.
        if (forbiddenCallback != null) {
            forbiddenCallback.accept("");
        } else {
            PassportLog.logInfo("InspectLogicHelper", "showForbidden");
        }
    }

    public void startInspect() {
        // The flag is set before the result is read, so everything opened from here sees true. A
        // null result, or a level other than 1, 2 or 3, does nothing.
        fromSecondInspect = true;
        CheckEnvResult checkEnvResult = LoginManager.getInstance().getCheckEnvResult();
        if (checkEnvResult != null) {
            int level = checkEnvResult.getLevel();
            if (level == 1) {
                handleAuthAction();
            } else if (level == 2) {
                handleAuthType(checkEnvResult.getAuthType());
            } else if (level == 3) {
                showForbidden();
            }
        }
    }

    /**
     * The slide check result carries the new token, which has to be saved before the next request
     * reads it from RenvaNoManager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or missing data stops here, so no token is saved and no next step
        // runs.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        saveTokenFromIntent(data);
        // 100 continues to the page for the page action, 101 sends the SMS code and 102 the email
        // code. Other request codes only save the token.
        if (requestCode == 100) {
            dispatchPageAction();
        } else if (requestCode == 101) {
            sendSmsCode(!fromSecondInspect);
        } else if (requestCode == 102) {
            refreshToken(!fromSecondInspect);
        }
    }

    protected void showUpSmsDialog(final boolean flag, final boolean fromSecondInspect, final boolean onIp, final String securityPhone, final String phoneNumber, final String areaCode, final int actionId, String msg) {
        // Returns without a dialog once the activity is no longer alive, since every string and
        // the dialog itself need it.
        if (!PBUtils.isActivityAlive(activity)) {
            return;
        }
        String forceMsg = msg;
        // An empty or null message falls back to the over-limit tip string.
        if (PBUtils.isNullOrEmpty(forceMsg)) {
            forceMsg = activity.getString(R.string.psdk_sms_over_limit_tips);
        }
        String cancelStr = flag ? activity.getString(R.string.psdk_quit) : activity.getString(R.string.psdk_btn_cancel);
        String title = activity.getString(R.string.psdk_title_tip);
        String btnUpStr = activity.getString(R.string.psdk_sms_btn_use_up);
        String btnOtherStr = activity.getString(R.string.psdk_sms_btn_other_phone_up);
        PingbackSender.sendPingbackNoExtra("sxdx_dxsx");
        PassportDialogs.showThreeButtonDialog(activity, getPingbackTag(), title, forceMsg, btnUpStr, btnOtherStr, cancelStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both jump buttons clear the in-progress mark first; this one then records the
                // activity in AccountInfoHolder, while the next one sets the real flag before
                // jumping.
                AccountInfoHolder.getInstance().setUpSmsInProgress(false);
                activity.jumpToUpSmsPageTransparent(flag, fromSecondInspect, onIp, securityPhone, phoneNumber, areaCode, actionId);
                AccountInfoHolder.getInstance().setUpSmsActivity(activity);
                PingbackSender.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountInfoHolder.getInstance().setUpSmsInProgress(false);
                AccountInfoHolder.getInstance().setUpSmsReal(true);
                activity.jumpToUpSmsPageReal(flag, fromSecondInspect, onIp, securityPhone, phoneNumber, areaCode, actionId);
                PingbackSender.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendPassportPingback("sxdx_dxsx_qx", "sxdx_dxsx");
                LoginPingback.sendLoginCancelPingback(getPingbackTag());
                if (flag) {
                    activity.finish();
                }
            }
        });
    }
}
