/*
 * Shows a dialog where the user types an SMS code sent to a phone number, then sends that code to
 * login or register, fingerprint setup or confirmation, or plain verification, chosen by the page
 * action in the fragment arguments. onCreateDialog reads the arguments, builds the input views
 * through SmsCodeViewHolder and sends message 1 to the ReceiveSmsHandler. onSmsCodeFill joins the
 * digits into authCode and dispatches on page_action_vcode. Requests for a new code go through
 * getVerifyCodeRetry, possibly after a slide verification that returns through onActivityResult.
 * Most request callbacks check isAdded before touching views, dismiss the loading dialog, send
 * message 2 to the handler and reset the inputs through onVcodeError on failure.
 */
package org.velreren.android.video.ui.account.lite;

import com.iqiyi.pbui.lite.LiteSmsLoginUI;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.LoadingProgressDialog;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.lite.info.page.helper.LiteSelfInfoShowHelper;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;
import org.velreren.android.video.ui.account.verify.ReceiveSmsHandler;
import org.velreren.android.video.ui.account.view.PViewConfig;

/**
 * Dialog fragment that serves two roles: it is the ISmsCodeUI target for the code input holder,
 * and the ReceiveSmsHandler.IUI target that receives countDown and reCount.
 */
public class LiteSmsVerifyUI extends LiteBaseFragment implements ISmsCodeUI, ReceiveSmsHandler.IUI {
    public static final String TAG = "LiteSmsVerifyUI";
    /**
     * Request code used when onSlideVerification launches the slide check; onActivityResult
     * matches on it to retry the code request with the returned token.
     */
    private static final int SLIDE_REQUET_CODE_GETSMS = 1505;

    /**
     * Token returned by the slide verification screen, or null when the result carries no intent;
     * it is read only by the slide branch of getVerifyCodeRetry.
     */
    private String mSlideToken;
    private static final String REEAT_PSPRT_TIMEOUT = "psprt_timeout";
    private LoadingProgressDialog loadingProgressDialog;
    private String authCode;
    String phoneNumber;
    /**
     * Starts empty; getTransformData overwrites it with an empty default when arguments exist, and
     * initViews may replace it from saved state.
     */
    String areaCode = "";
    /**
     * Read from the KEY_INSPECT_FLAG argument; when true, verifySmsCode calls verifyCenterVerify2
     * instead of the manager's verifySmsCode.
     */
    private boolean isFromInspect;

    /**
     * Drives the onSmsCodeFill dispatch, getRpage, canVerifyUpSMS and the phone check after
     * verification. A missing argument gives getInt's default of 0, which falls to the default
     * verifySmsCode branch.
     */
    int page_action_vcode;

    private View includeView = null;
    SmsCodeViewHolder smsView;

    /**
     * Built with this fragment as its IUI; message 1 is sent when the view is set up and on each
     * resend, message 2 after most request results, and pending message 1 is removed in
     * onDestroyView.
     */
    ReceiveSmsHandler handler = new ReceiveSmsHandler(this);
    /**
     * Receives the results of code requests; every branch except onFailed returns early when the
     * fragment is no longer added, so no views or resources are touched after detach.
     */
    private GetSmsCodeCallback needVcodeCallback = new GetSmsCodeCallback() {
        @Override
        public void onVerifyUpSMS() {
            if (!LiteSmsVerifyUI.this.isAdded()) {
                return;
            }
            dismissLoading();
            // Only page actions 2 to 5 offer the switch to upstream SMS; any other action only
            // gets the over-limit toast.
            if (canVerifyUpSMS()) {
                hideKeyboard(smsView.getFocus());
                ConfirmDialog.show(mActivity,
                        getString(R.string.psdk_sms_over_limit_tips),
                        getString(R.string.psdk_btn_cancel),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // do nothing just close dialog
                            }
                        }, getString(R.string.psdk_sms_btn_use_up),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens PhoneAccountActivity with action id 26, passing phone,
                                // area code and the current page action, then finishes the host
                                // activity so the user continues on that screen.
                                LoginFlow.get().setThirdpartyLogin(false);
                                Intent intent = new Intent();
                                intent.setClass(mActivity, PhoneAccountActivity.class);
                                intent.putExtra("actionid", 26);
                                intent.putExtra("phoneNumber", phoneNumber);
                                intent.putExtra("areaCode", areaCode);
                                intent.putExtra("page_action_vcode", getPageAction());
                                mActivity.startActivity(intent);
                                mActivity.finish();
                            }
                        });
            } else {
                Passport.basecore().toast(mActivity, R.string.psdk_sms_over_limit_tips);
            }
        }
        
        @Override
        public void onSuccess() {
            if (!LiteSmsVerifyUI.this.isAdded()) {
                return;
            }
            dismissLoading();
            Passport.basecore().toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
            // Resets the input index to the first box and clears every box so the new code is
            // typed from the start.
            smsView.currentInput = 0;
            showKeyboard(smsView.getFocus());
            for (TextView editText : smsView.editTexts) {
                editText.setText(null);
            }
        }

        @Override
        public void onNeedVcode(String msg) {
            if (!LiteSmsVerifyUI.this.isAdded()) {
                return;
            }
            dismissLoading();
            Passport.basecore().toast(mActivity, msg);
        }

        @Override
        public void onNetworkError() {
            if (!LiteSmsVerifyUI.this.isAdded()) {
                return;
            }
            PassportPingback.clickL(REEAT_PSPRT_TIMEOUT, getRpage());
            dismissLoading();
            // Unlike onSuccess, network and server failures send message 2 to the handler.
            handler.sendEmptyMessage(2);
            Passport.basecore().toast(mActivity, R.string.psdk_net_err);
        }

        @Override
        public void onFailed(String code, String msg) {
            // The error code is recorded before the isAdded check, so it is logged even when the
            // fragment has been detached.
            PassportPingback.appendL(getRpage(), code);
            if (!LiteSmsVerifyUI.this.isAdded()) {
                return;
            }
            dismissLoading();
            handler.sendEmptyMessage(2);
            Passport.basecore().toast(mActivity, msg);
        }

        @Override
        public void onSlideVerification() {
            if (!LiteSmsVerifyUI.this.isAdded()) {
                return;
            }
            dismissLoading();

            // The slide screen is started for a result; success comes back through
            // onActivityResult with SLIDE_REQUET_CODE_GETSMS.
            PassportHelper.toSlideVerification(mActivity, LiteSmsVerifyUI.this, SLIDE_REQUET_CODE_GETSMS);
        }
    };
    
    @Override
    public void countDown(int remain) {
        // Shows the remaining count and disables the resend button; reCount restores the label and
        // enables it again.
        smsView.tv_verify_code.setText(mActivity.getString(R.string.psdk_bind_phone_number_remain_counter, remain));
        smsView.tv_verify_code.setEnabled(false);
    }

    @Override
    public void reCount() {
        smsView.tv_verify_code.setText(R.string.psdk_bind_phone_number_get_verify_code);
        smsView.tv_verify_code.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled slide check does nothing here, so no new code is requested and the loading
        // dialog stays dismissed from onSlideVerification.
        if (requestCode == SLIDE_REQUET_CODE_GETSMS && resultCode == Activity.RESULT_OK) {
            mSlideToken = data != null ? data.getStringExtra("token") : null;

            getVerifyCodeRetry(true);
        }
    }

    public static void show(FragmentManager fragmentManager, String tag, Bundle args) {
        LiteSmsVerifyUI smsVerifyUI = new LiteSmsVerifyUI();
        smsVerifyUI.setArguments(args);
        smsVerifyUI.show(fragmentManager, tag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any queued message 1 once the view is gone; message 2 is not removed here.
        handler.removeMessages(1);
    }

    private void findViews() {
        // smsView is created here and used by almost every other method, so findViews has to run
        // before anything reads it.
        smsView = new SmsCodeViewHolder(includeView, this);

        View back = includeView.findViewById(R.id.iv_back);
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PassportPingback.clickL("psprt_back", getRpage());
                // A logged-in user just leaves the activity; otherwise the SMS login dialog is
                // shown again.
                if (Passport.isLogin()) {
                    finishActivity();
                } else {
                    LiteSmsLoginUI.show2(mActivity);
                }
            }
        });

        View close = includeView.findViewById(R.id.iv_close);
        close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PassportPingback.clickL("psprt_close", getRpage());
                hideKeyboard(smsView.getFocus());
                mActivity.finish();
            }
        });
    }

    /**
     * Puts the input into an error state: every line marker is enabled and selected, the boxes are
     * cleared, focus returns to the first box, and after 850 ms the holder's clearRunnable runs
     * with isErrorPending set.
     */
    public void onVcodeError(String msg, String msgCode) {
        smsView.mPasteCode = null;
        for (View vcodeLine : smsView.vcode_lines) {
            vcodeLine.setEnabled(true);
            vcodeLine.setSelected(true);
        }
        Passport.basecore().toast(mActivity, msg);
        smsView.currentInput = 0;
        smsView.getFocus().requestFocus();
        for (TextView editText : smsView.editTexts) {
            editText.setText(null);
        }

        smsView.isErrorPending = true;
        smsView.clearHandler.postDelayed(smsView.clearRunnable, 850);
    }

    private void initViews(Bundle savedInstanceState) {
        // Saved state is read only when the arguments gave no phone number, so arguments take
        // priority over a restored instance.
        if (TextUtils.isEmpty(phoneNumber)) {
            if (savedInstanceState != null) {
                phoneNumber = savedInstanceState.getString("phoneNumber");
                areaCode = savedInstanceState.getString("areaCode");
            }
        }

        smsView.tv_sms_phone.setText(getFormatPhone());
        // Message 1 is sent as soon as the views are set up, before any resend.
        handler.sendEmptyMessage(1);

        smsView.mPasteCode = null;
    }

    private String getFormatPhone() {
        return FormatStringUtils.getFormatNumber(areaCode, phoneNumber);
    }

    final void handleVerifyPhone() {
        // This local PhoneVerifyHandler named handler hides the ReceiveSmsHandler field inside
        // this method.
        final PhoneVerifyHandler handler = new PhoneVerifyHandler();
        handler.onNormalVerify(areaCode, phoneNumber, new IVerifyCallback() {
            @Override
            public void onSuccess(String result) {
                handler.handleNormalVerifyResult(mActivity, areaCode, phoneNumber);
            }

            @Override
            public void onFailed(String code, String msg) {
                mActivity.dismissLoadingBar();
                // An empty error code is treated as a network problem and gets a generic toast;
                // otherwise the server message is shown in a dialog.
                if(TextUtils.isEmpty(code)){
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }else{
                    ConfirmDialog.show(mActivity, msg, null);
                }
            }
        });
    }

    @Override
    public void showKeyboard(View v) {
        super.showKeyboard(v);
    }

    @Override
    public void onSmsCodeFill() {
        PassportPingback.clickL("iv_sent", getRpage());
        smsView.mPasteCode = null;
        showLoading();
        // authCode is reset and then built from each box in order, so boxes holding 1, 2, 3, 4, 5,
        // 6 give "123456".
        authCode = "";
        for (EditText et : smsView.editTexts) {
            authCode +=  et.getText().toString();
        }

        // Actions 1, 4 and 5 log in or register; 13 guides fingerprint setup with the code as the
        // SMS token; 14 confirms a fingerprint login with the manager's current challenge; all
        // others, including 2, 3 and 9, run plain verification.
        switch (page_action_vcode) {
            case 1:// sms login
            case 4:
            case 5:
                loginOrRegisterBySms();
                break;
            case 13: 
                String smsToken = authCode;
                FingerLoginHelper.guideSetLoginFinger(mActivity, smsToken);
                break;
            case 14:
                String challenge = RenvaNoManager.getInstance().getChallenge();
                smsToken = authCode;
                FingerLoginHelper.confirmLoginByFinger(mActivity, challenge, smsToken);
                break;
            default:
                verifySmsCode();
                break;
        }
    }

    @Override
    public void onClickRetry() {
        getVerifyCodeRetry(false);
    }

    final String getRpage() {
        // Page name for every pingback in this dialog; only action 9 uses the verification page
        // name.
        return page_action_vcode == 9 ? "ol_verification_sms" : "sl_input_verification";
    }

    private void verifySmsCode() {
        RequestCallback cb = new RequestCallback() {
            @Override
            public void onSuccess() {
                if (!LiteSmsVerifyUI.this.isAdded()) {
                    return;
                }
                dismissLoading();
                handler.sendEmptyMessage(2);
                Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_vcode_success);
                // After verification succeeds, only page action 9 goes on to phone verification.
                // The other actions stop at the toast, and the loading dialog is dismissed first
                // in every case.
                if(page_action_vcode == 9){
                    handleVerifyPhone();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                PassportPingback.appendL(getRpage(), code);
                if (!LiteSmsVerifyUI.this.isAdded()) {
                    return;
                }
                dismissLoading();
                handler.sendEmptyMessage(2);
                onVcodeError(msg, code);
            }

            @Override
            public void onNetworkError() {
                if (!LiteSmsVerifyUI.this.isAdded()) {
                    return;
                }
                PassportPingback.clickL(REEAT_PSPRT_TIMEOUT, getRpage());
                dismissLoading();
                handler.sendEmptyMessage(2);
                onVcodeError(getString(R.string.psdk_net_err), null);
            }
        };

        // The inspect flag picks the endpoint, and both paths report through the same callback.
        if (isFromInspect) {
            PassportApi.verifyCenterVerify2(authCode, cb);
        } else {
            RenvaNoManager.getInstance().verifySmsCode(areaCode, authCode, phoneNumber,
                    getRequestType(), cb);
        }
    }

    private void loginOrRegisterBySms() {
        // onSuccess has no isAdded check; it passes the returned token straight to smsLoginByAuth,
        // which checks isAdded itself.
        PassportApi.loginOrRegisterBySms(getRequestType(), areaCode, phoneNumber, authCode, new LoginOrRegisterCallback() {
            @Override
            public void onSuccess(String token, boolean first) {
                smsLoginByAuth(token, first);
            }

            @Override
            public void onFailed(String errorMsg) {
                if (!LiteSmsVerifyUI.this.isAdded()) {
                    return;
                }
                dismissLoading();
                handler.sendEmptyMessage(2);
                if (!TextUtils.isEmpty(errorMsg)) {
                    // For these two codes the text after the first "#" is shown, so "P00182#text"
                    // shows "text"; with no "#", indexOf gives -1 and substring(0) keeps the whole
                    // message.
                    if (errorMsg.startsWith("P00182") || errorMsg.startsWith("P00180")) {
                        int spiltIndex = errorMsg.indexOf("#");
                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, errorMsg.substring(spiltIndex + 1), null);
                        return;
                    }
                }
                onVcodeError(errorMsg, null);
            }

            @Override
            public void onLoginProtect(String token) {
                if (!LiteSmsVerifyUI.this.isAdded()) {
                    return;
                }
                dismissLoading();
                handler.sendEmptyMessage(2);
                // Login protection keeps the entered code as is and hands the token to a tips
                // dialog instead of showing an input error.
                ConfirmDialog.showLoginProtectTipsDialog(mActivity, token, getRpage());
            }

            @Override
            public void onNetworkError() {
                if (!LiteSmsVerifyUI.this.isAdded()) {
                    return;
                }
                dismissLoading();
                PassportPingback.clickL(REEAT_PSPRT_TIMEOUT, getRpage());
                handler.sendEmptyMessage(2);
                onVcodeError(getString(R.string.psdk_net_err), null);
            }

        });
    }

    /**
     * Second login step: exchanges the token from loginOrRegisterBySms for a session on the same
     * phone and area code.
     */
    final void smsLoginByAuth(String token, final boolean isNewUser) {
        PassportApi.loginByAuth(areaCode, phoneNumber, token, new RequestCallback() {
            @Override
            public void onFailed(String code, String msg) {
                PassportPingback.appendL(getRpage(), code);
                if (!LiteSmsVerifyUI.this.isAdded()) {
                    return;
                }
                dismissLoading();
                handler.sendEmptyMessage(2);
                onVcodeError(msg, code);
            }

            @Override
            public void onSuccess() {
                // send the sms success login pingback
                PassportPingback.showL("mbasmslgnok");
                // The pingback and last login way are recorded before the isAdded check, so a
                // detached fragment still records the login.
                UserBehavior.setLastLoginWay("LoginBySMSUI");
                if (!LiteSmsVerifyUI.this.isAdded()) {
                    return;
                }
                hideKeyboard(smsView.getFocus());
                dismissLoading();
                
                // Every branch ends at checkIfNeedGuideRegisterFinger; a new user first gets
                // either the full info setup or a registration toast.
                if(isNewUser){
                    if(EditInfoUtils.isGotoMultiEditInfoLite()){
                        LiteSelfInfoShowHelper.initAllInfoWhenRegister(mActivity);
                        checkIfNeedGuideRegisterFinger();
                    }else{
                        Passport.basecore().toast(mActivity, getString(R.string.psdk_phone_my_account_reg_success));
                        checkIfNeedGuideRegisterFinger();
                    }
                }else{
                    checkIfNeedGuideRegisterFinger();
                }
                
            }

            @Override
            public void onNetworkError() {
                if (!LiteSmsVerifyUI.this.isAdded()) {
                    return;
                }
                PassportPingback.clickL(REEAT_PSPRT_TIMEOUT, getRpage());
                dismissLoading();
                handler.sendEmptyMessage(2);
                onVcodeError(getString(R.string.psdk_net_err), null);
            }

        });
    }

    final void checkIfNeedGuideRegisterFinger() {
    	FingerLoginHelper.showFingerGuideDialog(mActivity);
    }

    private void requestBindPhoneTask(boolean forceReplace) {
        // Binds the phone using the entered authCode; forceReplace is passed through unchanged.
        RenvaNoManager.getInstance().bindPhoneNumber4(forceReplace, areaCode, phoneNumber, authCode, "",  new RequestCallback() {
            @Override
            public void onSuccess() {
                PassportPingback.showL("ol_verification_setpwd");
                if (!LiteSmsVerifyUI.this.isAdded()) {
                    return;
                }
                hideKeyboard(smsView.getFocus());
                dismissLoading();
                Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_bind_success);
                mActivity.finish();
            }

            @Override
            public void onFailed(String code, String msg) {
                PassportPingback.appendL(getRpage(), code);
                if (!LiteSmsVerifyUI.this.isAdded()) {
                    return;
                }
                dismissLoading();
                hideKeyboard(smsView.getFocus());
                handler.sendEmptyMessage(2);
                // Code P00183 shows the switch-off dialog and keeps the entered digits; other
                // errors reset the input through onVcodeError.
                if("P00183".equals(code)){
                    ConfirmDialog.showWhenRemoteSwiterOff(mActivity, msg, null);
                }else{
                    onVcodeError(msg, code);
                }
            }

            @Override
            public void onNetworkError() {
                if (!LiteSmsVerifyUI.this.isAdded()) {
                    return;
                }
                PassportPingback.clickL(REEAT_PSPRT_TIMEOUT, getRpage());
                dismissLoading();
                hideKeyboard(smsView.getFocus());
                handler.sendEmptyMessage(2);
                onVcodeError(getString(R.string.psdk_net_err), null);
            }

        });
    }

    /**
     * Message 1 is sent before the request, so it happens even if the request later fails. The
     * slide branch reuses mSlideToken from onActivityResult.
     */
    private void getVerifyCodeRetry(boolean isSenSlideRequest) {
        showLoading();
        PassportPingback.clickL("iv_resent", getRpage());
        handler.sendEmptyMessage(1);
        if (isSenSlideRequest) {
            RenvaNoManager.getInstance().getSmsCodeWithSlideToken(getRequestType(), phoneNumber, areaCode, mSlideToken, needVcodeCallback);
        } else {
            RenvaNoManager.getInstance().getSmsCode(getRequestType(), phoneNumber, areaCode, needVcodeCallback);
        }
    }

    @Override
    protected int getPageAction() {
        return page_action_vcode;
    }

    @Override
    protected void showLoading() {

        String showText = mActivity.getString(R.string.psdk_loading_wait);
        // The dialog is created once and reused on later calls; any exception while showing it is
        // logged and swallowed, so callers keep going without a loading indicator.
        try {
            if (loadingProgressDialog == null) {
                loadingProgressDialog = new LoadingProgressDialog(mActivity);
                loadingProgressDialog.getWindow().setGravity(Gravity.CENTER);
                loadingProgressDialog.setMessage(showText);
                loadingProgressDialog.setCancelable(true);
                loadingProgressDialog.setCanceledOnTouchOutside(false);
                loadingProgressDialog.setIsLoginStyle(true);
            }
            if (!PsdkUtils.isEmpty(showText)) {
                loadingProgressDialog.setDisplayedText(showText);
            }
            loadingProgressDialog.show();
        } catch (Exception e) {
            PassportLog.d("showLoading", e.toString());
        }
    }

    @Override
    protected void dismissLoading() {
        // Null until showLoading has run once, so early failure callbacks can call this.
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
        }
    }

    @Override
    protected void onBackKeyEvent() {
        PassportPingback.clickL("psprt_back", getRpage());
        // With the keyboard open, back only hides it and skips the navigation below.
        if (isKeyboardShowing) {
            hideKeyboard(smsView.getFocus());
            return;
        }
        if (Passport.isLogin()) {
            finishActivity();
        } else {
            LiteSmsLoginUI.show2(mActivity);
        }
    }

    /**
     * True for page actions 2, 3, 4 and 5; needVcodeCallback uses it to decide whether to offer
     * the upstream SMS dialog.
     */
    final boolean canVerifyUpSMS() {
        return page_action_vcode == 4 ||
                page_action_vcode == 5 ||
                page_action_vcode == 3 ||
                page_action_vcode == 2;
    }

    private void getTransformData() {
        Bundle transformdata = getArguments();
        // With no arguments all fields keep their defaults, so the phone number stays null and the
        // page action stays 0.
        if (transformdata != null) {
            phoneNumber = transformdata.getString("phoneNumber", "");
            areaCode = transformdata.getString("areaCode", "");
            page_action_vcode = transformdata.getInt("page_action_vcode");
            isFromInspect = transformdata.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        includeView = View.inflate(mActivity, R.layout.psdk_lite_verify_sms, null);
        // Order matters: arguments are read before findViews and initViews, and initViews needs
        // phoneNumber and areaCode to format the shown number.
        getTransformData();
        findViews();
        initViews(savedInstanceState);
        PViewConfig.apply(mActivity);
        PassportPingback.showL(getRpage());
        return createDialog(includeView);
    }


    @Override
    public void onResume(){
        super.onResume();
        // The keyboard is shown again on every resume, focused on the box the holder marks as
        // current.
        showKeyboard(smsView.getFocus());
    }

    @Override
    public void onPasteSms(String content) {
        smsView.onPasteSms(content);
    }

    /**
     * Shared failure handling for request callbacks; subclasses supply only onSuccess. Unlike the
     * inline callbacks in verifySmsCode, it also hides the keyboard before resetting the input.
     */
    private abstract class VerificationRequsetCb implements RequestCallback {
        @Override
        public void onFailed(String code, String msg) {
            // Like the other onFailed handlers, the code is logged before the isAdded check.
            PassportPingback.appendL(getRpage(), code);
            if (!LiteSmsVerifyUI.this.isAdded()) {
                return;
            }
            dismissLoading();
            hideKeyboard(smsView.getFocus());
            handler.sendEmptyMessage(2);
            onVcodeError(msg, code);
        }

        @Override
        public void onNetworkError() {
            if (!LiteSmsVerifyUI.this.isAdded()) {
                return;
            }
            PassportPingback.clickL(REEAT_PSPRT_TIMEOUT, getRpage());
            dismissLoading();
            hideKeyboard(smsView.getFocus());
            handler.sendEmptyMessage(2);
            onVcodeError(getString(R.string.psdk_net_err), null);
        }
    }


}
