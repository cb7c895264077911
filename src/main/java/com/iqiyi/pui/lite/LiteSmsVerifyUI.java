/*
 * Shows the lite dialog in which the user types an SMS verification code. onCreateDialog reads
 * phoneNumber, areaCode, pageAction and inspectFlag from the arguments, builds the
 * SmsVerifyViewHolder, falls back to the saved-state phone when none was passed, and starts the
 * countdown through a handler that has this fragment as its CountdownListener. onVerifyClick joins
 * the code boxes into verifyCode and sends it to a different API depending on pageAction, while
 * resends go through SmsLoginManager with or without a token returned from another screen. One
 * LoadingProgressDialog is created lazily and reused for every loading state.
 */
package com.iqiyi.pui.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import passport2.PassportApi;
import com.iqiyi.passportsdk.PassportModule;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.sms.NewSmsCallback;
import com.iqiyi.passportsdk.sms.SmsLoginManager;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportUtils;
import com.iqiyi.passportsdk.utils.PhoneDisplayUtils;
import com.iqiyi.passportsdk.utils.PingbackHelper;
import app.util6.ToastUtils;
import com.iqiyi.pbui.dialog.LoadingProgressDialog;
import com.iqiyi.psdk.base.verify.PhoneVerifyManager;
import com.iqiyi.pui.helper.PuiViewHelper;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.verification.SmsVerificationHelper;
import com.iqiyi.pui.verify.CountdownHandler;
import com.iqiyi.pui.verify.CountdownListener;

import org.velreren.android.video.ui.account.R;

public class LiteSmsVerifyUI extends LiteBaseFragment implements VerifyCodeCallback, CountdownListener {

    /**
     * It is 0 when the argument is absent, which onVerifyClick sends to its default branch.
     */
    int pageAction; //用于逻辑判断调用不同的接口，情况很复杂
    SmsVerifyViewHolder viewHolder;
    private String verifyCode;
    private String token;
    private LoadingProgressDialog loadingDialog;
    private boolean inspectFlag;
    private View contentView = null;
    /**
     * Message 1 starts or restarts the countdown; onDestroyView removes it.
     */
    CountdownHandler handler = new CountdownHandler(this);
    String areaCode = "";
    String phoneNumber;
    /**
     * The same callback object is reused for every resend request.
     */
    private NewSmsCallback resendCallback = new ResendSmsCallback(this);

    public static void show(FragmentManager sfm, String tag, Bundle args) {
        LiteSmsVerifyUI smsVerifyNewUI = new LiteSmsVerifyUI();
        smsVerifyNewUI.setArguments(args);
        smsVerifyNewUI.show(sfm, tag);
    }

    @Override
    public void showRemainCounter(int mRemainTime) {
        // While counting, the button shows the remaining value and cannot be tapped;
        // resetGetCodeButton restores its label and enables it.
        viewHolder.codeButton.setText(activity.getString(R.string.psdk_bind_phone_number_remain_counter, Integer.valueOf(mRemainTime)));
        viewHolder.codeButton.setEnabled(false);
    }

    @Override
    public void resetGetCodeButton() {
        viewHolder.codeButton.setText(R.string.psdk_bind_phone_number_get_verify_code);
        viewHolder.codeButton.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //重新发送验证码
        if (requestCode == 1505 && resultCode == Activity.RESULT_OK) {
            // With no result Intent the token is null, but the resend still takes the token path.
            token = data != null ? data.getStringExtra("token") : null;
            resendSms(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping queued message 1 keeps countdown ticks from reaching views after they are
        // destroyed.
        handler.removeMessages(1);
    }

    private void initViews() {
        viewHolder = new SmsVerifyViewHolder(contentView, this);
        contentView.findViewById(R.id.iv_back).setOnClickListener(new SmsVerifyBackClickListener(this));
        contentView.findViewById(R.id.iv_close).setOnClickListener(new SmsVerifyCloseClickListener(this));
    }

    public void showErrorAndReset(String msg, String failCode) {
        viewHolder.pendingCode = null;
        // Boxes are re-enabled and selected, the input index returns to the first box and all text
        // is cleared; errorShown is set and resetTask is posted on the holder's delayHandler 850
        // ms later.
        for (View item : viewHolder.codeBoxes) {
            item.setEnabled(true);
            item.setSelected(true);
        }
        ToastUtils.showToast(activity, msg);
        viewHolder.inputIndex = 0;
        viewHolder.getCurrentInput().requestFocus();
        for (TextView item : viewHolder.codeInputs) {
            item.setText(null);
        }
        viewHolder.errorShown = true;
        viewHolder.delayHandler.postDelayed(viewHolder.resetTask, 850L);
    }

    public void setHintText(String token) {
        viewHolder.setHintText(token);
    }

    private void restoreState(Bundle savedInstanceState) {
        // Saved state is used only when the arguments gave no phone number; areaCode is then taken
        // from the bundle as well.
        if (TextUtils.isEmpty(phoneNumber) && savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }
        viewHolder.phoneText.setText(getFormattedPhone());
        // Each dialog creation restarts the countdown, including a recreation from saved state.
        handler.sendEmptyMessage(1);
        viewHolder.pendingCode = null;
    }

    private String getFormattedPhone() {
        return PhoneDisplayUtils.formatPhone(areaCode, phoneNumber);
    }

    final void startVerification() {
        SmsVerificationHelper verificationHelper = new SmsVerificationHelper();
        verificationHelper.requestVerification(areaCode, phoneNumber, new SmsVerificationCallback(this, verificationHelper));
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
    }

    private void readArguments() {
        Bundle arg = getArguments();
        if (arg != null) {
            // Missing keys default to empty strings, 0 and false.
            phoneNumber = arg.getString("phoneNumber", "");
            areaCode = arg.getString("areaCode", "");
            pageAction = arg.getInt("page_action_vcode");
            inspectFlag = arg.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        contentView = View.inflate(activity, R.layout.psdk_lite_verify_sms, null);
        // The content view must exist before initViews wraps it, and arguments must be read before
        // restoreState checks whether they supplied a phone number.
        readArguments();
        initViews();
        restoreState(saveInstanceState);
        PuiViewHelper.setupActivity(activity);
        PingbackHelper.sendShowPingback(getRseat());
        return createDialogWithView(contentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current input box is passed on each resume.
        onViewReady(viewHolder.getCurrentInput());
    }

    @Override
    public void onVerifyClick() {
        PingbackHelper.sendClickPingback("iv_sent", getRseat());
        viewHolder.pendingCode = null;
        showLoadingState();
        verifyCode = "";
        // The code is the boxes' texts joined in order, so boxes holding 1, 2, 3, 4, 5 and 6 give
        // 123456; an empty box adds nothing.
        for (EditText test : viewHolder.codeInputs) {
            verifyCode += test.getText().toString();
        }
        // Actions 1, 4 and 5 verify the phone code. Action 13 registers a finger login, choosing
        // the variant by whether a finger login flow is in progress. Action 14 checks a finger
        // safe code for the SmsLoginManager account, and 141 alters the finger setup. Any other
        // value, including 0, submits the code for SMS login.
        switch (pageAction) {
            case 1:
            case 4:
            case 5:
                verifyPhoneCode();
                break;
            case 13:
                if (LoginFlow.getInstance().isFingerLoginFlow()) {
                    FingerLoginHelper.requestFingerLoginRegister(activity, verifyCode, null, handler);
                } else {
                    FingerLoginHelper.requestFingerRegister(activity, verifyCode, null, handler);
                }
                break;
            case 14:
                String account = SmsLoginManager.getInstance().getAccount();
                FingerLoginHelper.verifyFingerSafeCode(activity, account, verifyCode);
                break;
            case 141:
                FingerLoginHelper.requestFingerAlter(activity, verifyCode, null, handler);
                break;
            default:
                submitVerifyCode();
                break;
        }
    }

    private void submitVerifyCode() {
        SmsLoginVerifyCallback smsCallback = new SmsLoginVerifyCallback(this);
        // With inspectFlag set the code goes to the inspection check; otherwise an SMS login is
        // made with the phone, area code and channel.
        if (inspectFlag) {
            PassportApi.verifyInspectCode(verifyCode, smsCallback);
        } else {
            SmsLoginManager.getInstance().smsLogin(areaCode, verifyCode, phoneNumber, getVerifyChannel(), smsCallback);
        }
    }

    private void verifyPhoneCode() {
        PhoneVerifyManager.getInstance().verifyPhoneCode(getVerifyChannel(), areaCode, phoneNumber, verifyCode, new PhoneCodeVerifyCallback(this));
    }

    @Override
    public void onResendClick() {
        resendSms(false);
    }

    final String getRseat() {
        // Only pageAction 9 uses the ol_verification_sms seat; every other action shares
        // sl_input_verification.
        return (pageAction == 9) ? "ol_verification_sms"
                : "sl_input_verification";
    }


    private void checkTokenValidity(String token, boolean showLoading) {
        // The showLoading flag is handed to SmsTokenCheckCallback together with this fragment.
        PassportModule.checkToken(token, new SmsTokenCheckCallback(this, showLoading));
    }


    final void showFingerLogin() {
        FingerLoginHelper.showFingerLoginPage((Activity) activity);
    }

    private void resendSms(boolean isTokenValid) {
        showLoadingState();
        PingbackHelper.sendClickPingback("iv_resent", getRseat());
        // The countdown restarts before the request is sent, so the button stays locked while the
        // request is in flight.
        handler.sendEmptyMessage(1);
        // True only from onActivityResult, which passes the token it received; onResendClick
        // always resends without one.
        if (isTokenValid) {
            SmsLoginManager.getInstance().resendSmsWithToken(getVerifyChannel(), phoneNumber, areaCode, token, resendCallback);
        } else {
            SmsLoginManager.getInstance().resendSms(getVerifyChannel(), phoneNumber, areaCode, resendCallback);
        }

    }

    @Override
    protected int getVerifyType() {
        return pageAction;
    }

    @Override
    protected void showLoadingState() {
        String message = activity.getString(R.string.psdk_loading_wait);
        try {
            // Built once and reused; the back key can cancel it, but touches outside cannot.
            if (loadingDialog == null) {
                loadingDialog = new LoadingProgressDialog(activity);
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
                loadingDialog.setMessage(message);
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            if (!PassportUtils.isEmpty(message)) {
                loadingDialog.a(message);
            }
            loadingDialog.show();
        } catch (Exception e) {
            PassportLog.log("showLoading", e.toString());
        }
    }

    @Override
    protected void showNormalState() {
        // Does nothing if the dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    final boolean isPhoneBindingPage() {
        // Actions 2, 3, 4 and 5 count as phone-binding pages.
        return pageAction == 4
                || pageAction == 5
                || pageAction == 3
                || pageAction == 2;
    }

    @Override
    protected void retryVerify() {
        PingbackHelper.sendClickPingback("psprt_back", getRseat());
        // isBackToPrevious is inherited. When it is set, the user returns to input with the
        // current box; otherwise a logged-in user goes back, and a logged-out one gets the SMS
        // login dialog.
        if (isBackToPrevious) {
            goBackToInput(viewHolder.getCurrentInput());
        } else {
            if (PassportModule.isLogin()) {
                returnToPrevious();
            } else {
                LiteSmsLoginUI.show3(activity);
            }

        }
    }
}
