/*
 * Runs the verify-center step that follows an environment check during phone login. init stores
 * the area code, phone, email and action and calls the verify-center init API. Whatever the API
 * outcome, it then branches on the stored check's auth type to send an SMS, send an email code,
 * open a slide or phone inspection, or run the caller's Runnable. Slide inspections return through
 * onVerifyResult with request code 100, 101 or 102, which picks the follow-up request. The other
 * requests read the fields that init writes, so init must come first.
 */
package app.passport.verify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import app.login2.AccountInfoHolder;
import passport2.PassportApi;
import java.util.function.Consumer;
import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;
import iqiyi.errcode.ErrorCodeMapper;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;
import http3.Callback2;
import passport.callback.LoginCallback;
import app.pingback6.LoginPingback;
import passport.util.PBUtils;
import passport.util.PingbackSender;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

public class VerifyCenterController {
    /**
     * Set by init; 9 is the only value for which retryWithSmsLogin retries.
     */
    private int vcodeAction;
    private String phoneNumber;
    private String areaCode;
    /**
     * Package-private so LoginCheckCallback can pass it back into init.
     */
    String email;
    private Fragment fragment;
    PBActivity activity;
    private String rpage;

    /**
     * When set, a successful SMS send is reported to it with an empty string instead of opening
     * page 6003.
     */
    private Consumer<String> resultCallback;

    /**
     * Does nothing if the activity is gone. Empty content falls back to the over-limit tip, and
     * showQuit picks the quit or cancel label. The first two buttons clear the up-SMS flag and
     * open the transparent or real up-SMS page with the same number, area and action; the third
     * only sends cancel pingbacks.
     */
    private void showUpSmsDialog(final boolean showQuit, final String phoneNumber, final String areaCode, final int vcodeAction, String content) {
        if (!PBUtils.isActivityAlive(activity)) {
            return;
        }

        if (PBUtils.isNullOrEmpty(content)) {
            content = activity.getString(R.string.psdk_sms_over_limit_tips);
        }
        String cancelString = showQuit ? activity.getString(R.string.psdk_quit) : activity.getString(R.string.psdk_btn_cancel);

        PingbackSender.sendPingbackNoExtra("sxdx_dxsx");
        PassportDialogs.showThreeButtonDialog(activity, getRpage(), activity.getString(R.string.psdk_title_tip), content,
                activity.getString(R.string.psdk_sms_btn_use_up),
                activity.getString(R.string.psdk_sms_btn_other_phone_up),
                cancelString, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountInfoHolder.getInstance().setUpSmsFlag(false);

                        activity.jumpToUpSmsPageTransparent(showQuit, phoneNumber, areaCode, vcodeAction);
                        AccountInfoHolder.getInstance().setUpSmsActivity(activity);
                        PingbackSender.sendPassportEmbedPingback("psprt_P00174_2/2", getRpage());
                        PingbackSender.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountInfoHolder.getInstance().setUpSmsFlag(false);

                        // Only the second button also sets the real up-SMS flag.
                        AccountInfoHolder.getInstance().setUpSmsRealFlag(true);
                        activity.jumpToUpSmsPageReal(showQuit, phoneNumber, areaCode, vcodeAction);
                        PingbackSender.sendPassportEmbedPingback("psprt_P00174_2/2", getRpage());
                        PingbackSender.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportEmbedPingback("psprt_P00174_1/2", getRpage());
                        PingbackSender.sendPassportPingback("sxdx_dxsx_qx", "sxdx_dxsx");
                        LoginPingback.sendLoginCancelPingback(getRpage());
                    }
                });
    }

    public VerifyCenterController(PBActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Null-tolerant runner used for every Runnable a caller supplies.
     */
    final void runCallback(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * The new helper is also given to LoginCheckCallback, so a successful bind logs in through the
     * same instance.
     */
    private void loginWithPhone(String areaCode, String phoneNumber, final Runnable callback) {
        activity.showLoginLoadingBar(null);

        PhoneVerifyHelper service = new PhoneVerifyHelper();
        service.bindAccountAsyncWithCode(areaCode, phoneNumber, new LoginCheckCallback(this, service, areaCode, phoneNumber, callback));
    }

    /**
     * Does nothing when no environment check is stored. Types 1, 6 and 7 send an SMS. Types 2, 3
     * and 9 open a slide inspection with request codes 101, 100 and 102 when an auth token exists,
     * or send an SMS when it is empty. Type 4 opens phone inspection, 5 sends an email code and 8
     * runs the callback; other types do nothing.
     */
    private void handleCheckEnvResult(final Runnable callback) {
        CheckEnvResult result = LoginManager.getInstance().getCheckEnvResult();
        if (result == null) {
            return;
        }

        int authType = result.getAuthType();
        String token;
        switch (authType) {
            case 1:
            case 6:
            case 7:
                requestSmsVerify(false);
                break;
            case 2:
                token = RenvaNoManager.getInstance().getAuthToken();
                if (!TextUtils.isEmpty(token)) {
                    // The loading bar is dismissed only before leaving for the inspection; the SMS
                    // branches keep it until smsListener answers.
                    activity.dismissLoadingBar();
                    jumpToSlideInspection(activity, ErrorCodeMapper.mapErrorCode(vcodeAction), 101, fragment, token);
                } else {
                    requestSmsVerify(false);
                }
                break;
            case 3:
                token = RenvaNoManager.getInstance().getAuthToken();
                if (!TextUtils.isEmpty(token)) {
                    activity.dismissLoadingBar();
                    jumpToSlideInspection(activity, ErrorCodeMapper.mapErrorCode(vcodeAction), 100, fragment, token);
                } else {
                    requestSmsVerify(false);
                }
                break;
            case 4:
                activity.dismissLoadingBar();
                jumpToPhoneInspect();
                break;
            case 5:
                requestSecureVerify(false);
                break;
            case 8:
                runCallback(callback);
                break;
            case 9:
                token = RenvaNoManager.getInstance().getAuthToken();
                if (!TextUtils.isEmpty(token)) {
                    activity.dismissLoadingBar();
                    jumpToSlideInspection(activity, ErrorCodeMapper.mapErrorCode(getVcodeAction()), 102, fragment, token);
                } else {
                    requestSmsVerify(false);
                }
                break;
        }
    }

    /**
     * Opens page 6002 with the stored email and action once requestSecureVerify's email code has
     * been sent.
     */
    private void jumpToEmailInspect() {
        Bundle params = new Bundle();
        params.putBoolean("KEY_INSPECT_FLAG", true);
        params.putString("email", getEmail());
        params.putInt("page_action_vcode", getVcodeAction());
        activity.jumpToPageId(6002, true, false, params);
    }

    /**
     * The operation becomes the request code that onVerifyResult later switches on, checkEnv
     * carries the auth token, and the phone always comes from the field.
     */
    private void jumpToSlideInspection(PBActivity activity, int vcode, int operation, Fragment fragment, String checkEnv) {
        PBUIHelper.toSlideInspection(activity,
                fragment,
                operation,
                checkEnv,
                vcode,
                phoneNumber);
    }

    /**
     * Clears LoginManager's inspect flag before opening page 6004 with the phone, area and action.
     */
    private void jumpToPhoneInspect() {
        Bundle params = new Bundle();
        params.putString("phoneNumber", getPhoneNumber());
        params.putString("areaCode", getAreaCode());
        params.putBoolean("KEY_INSPECT_FLAG", true);
        params.putInt("page_action_vcode", getVcodeAction());
        LoginManager.getInstance().setInspectFlag(false);
        activity.jumpToPageId(6004, true, false, params);

    }

    /**
     * Returns early when a result callback is set, so page 6003 opens only when none is.
     */
    private void jumpToPhoneCheck() {
        if (resultCallback != null) {
            resultCallback.accept("");
            return;
        }

        Bundle params = new Bundle();
        params.putString("phoneNumber", getPhoneNumber());
        params.putString("areaCode", getAreaCode());
        params.putBoolean("KEY_INSPECT_FLAG", true);
        params.putInt("page_action_vcode", getVcodeAction());
        activity.jumpToPageId(6003, true, false, params);
    }

    /**
     * Handles the email-code request. Failures dismiss loading, send a pingback and show the
     * server message; network errors show a retry toast; success opens email inspection.
     */
    private final SimpleCallback verifyListener = new SimpleCallback() {

        @Override
        public void onFailed(String result, String reason) {
            activity.dismissLoadingBar();

            PingbackSender.sendPsprtPingback(getRpage(), false, result);
            ConfirmDialog.showMessageDialog(activity, reason, result, getRpage());
        }

        @Override
        public void onNetworkError() {
            activity.dismissLoadingBar();

            PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
            ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onSuccess() {
            activity.dismissLoadingBar();

            jumpToEmailInspect();
        }
    };

    /**
     * A response with data shows the up-SMS dialog with the server message when the activity
     * allows up-SMS for this action, and otherwise only the over-limit tip.
     */
    private final LoginCallback smsListener = new LoginCallback() {

        @Override
        public void onSuccessWithData(String responseData, String message) {
            activity.dismissLoadingBar();

            PingbackSender.sendPassportPingback("psprt_P00174", getRpage());
            if (!activity.canVerifyUpSMS(getVcodeAction())) {
                ToastUtils.showToastMessage(activity, activity.getString(R.string.psdk_sms_over_limit_tips));
                return;
            }
            showUpSmsDialog(true, getPhoneNumber(), getAreaCode(), getVcodeAction(), message);
        }

        @Override
        public void onFailed(String result, String reason) {
            activity.dismissLoadingBar();

            ConfirmDialog.showMessageDialog(activity, reason, result, "");
        }

        @Override
        public void onNetworkError() {
            activity.dismissLoadingBar();
            ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        // A plain success confirms the code was sent, hides the keyboard and continues to phone
        // check.
        @Override
        public void onSuccess() {
            activity.dismissLoadingBar();

            ToastUtils.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);

            PBUIHelper.hideSoftkeyboard(activity);
            jumpToPhoneCheck();
        }
    };

    /**
     * handleCheckEnvResult passes false; onVerifyResult passes true because the inspection
     * branches dismissed the loading bar before leaving.
     */
    private void requestSecureVerify(boolean needShowLoading) {
        if (needShowLoading) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendEmailCode2(RenvaNoManager.getInstance().getRefreshToken(),
                RenvaNoManager.getInstance().getWfAuthCode(), verifyListener);
    }

    /**
     * Sends the SMS with the stored phone and area plus RenvaNoManager's refresh token and auth
     * code, and reports to smsListener.
     */
    private void requestSmsVerify(boolean needShowLoading) {
        if (needShowLoading) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }

        PassportApi.verifyCenterSendSmsV22(getPhoneNumber(), RenvaNoManager.getInstance().getRefreshToken(),
                RenvaNoManager.getInstance().getWfAuthCode(), getAreaCode(), smsListener);
    }

    /**
     * Any action other than 9 drops the inspection result without dismissing or showing anything.
     */
    private void retryWithSmsLogin(Runnable callback) {
        if (vcodeAction == 9) {
            loginWithPhone(areaCode, phoneNumber, callback);
        }
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getEmail() {
        return email;
    }

    public int getVcodeAction() {
        return vcodeAction;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getRpage() {
        return this.rpage;
    }

    /**
     * Stores the parameters first because handleCheckEnvResult and every request read them back. A
     * code other than A00000, or a failed call, still continues to handleCheckEnvResult but saves
     * no new token.
     */
    public void init(String areaCode, final String phoneNumber, String email, int vcodeAction, final Runnable callback) {
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.vcodeAction = vcodeAction;

        PassportApi.verifyCenterInit2(phoneNumber, areaCode, new Callback2<VerifyCenterInitResult>() {
            @Override
            public void onSuccess(VerifyCenterInitResult verifyCenterInitResult) {
                if (!"A00000".equals(verifyCenterInitResult.getCode())) {
                    handleCheckEnvResult(callback);
                    return;
                }

                RenvaNoManager.getInstance().setVerifyCenterInit(verifyCenterInitResult);

                CheckEnvResult result = LoginManager.getInstance().getCheckEnvResult();
                // Level 2 with auth type 3 stores the primary token; anything else stores the
                // second token. For example, level 2 with type 9 stores getSecondToken.
                if (result != null && result.getLevel() == 2 && result.getAuthType() == 3) {
                    RenvaNoManager.getInstance().setAuthToken(verifyCenterInitResult.getToken());
                } else {
                    RenvaNoManager.getInstance().setAuthToken(verifyCenterInitResult.getSecondToken());
                }

                // The wf token is set to null here and replaced by saveToken when an inspection
                // returns.
                RenvaNoManager.getInstance().updateWfToken(null);
                handleCheckEnvResult(callback);
            }

            @Override
            public void onFailed(Object o) {
                handleCheckEnvResult(callback);
            }
        });
    }

    /**
     * data must not be null, since getStringExtra is called on it directly.
     */
    public void saveToken(Intent data) {
        final String token = data.getStringExtra("token");
        RenvaNoManager.getInstance().updateWfToken(token);
    }

    /**
     * Saves the returned token before the follow-up request reads it from RenvaNoManager; other
     * request codes only save the token.
     */
    public void onVerifyResult(Intent data, int requestCode, Runnable callback) {
        saveToken(data);

        // request codes handed to the slide inspection in handleCheckEnvResult
        switch (requestCode) {
            case 101:
                requestSmsVerify(true);
                break;
            case 102:
                requestSecureVerify(true);
                break;
            case 100:
                retryWithSmsLogin(callback);
                break;
        }
    }

    /**
     * Passing null restores the default jump to page 6003.
     */
    public void setResultCallback(Consumer<String> resultCallback) {
        this.resultCallback = resultCallback;
    }
}
