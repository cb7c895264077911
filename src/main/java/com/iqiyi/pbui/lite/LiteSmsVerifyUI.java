/*
 * Shows the dialog where the user enters a code sent to a given phone number. The code is then
 * used to log in or is handed to PBUIManager, depending on the page action read from the
 * arguments. ScoreListenerImpl owns the code boxes and the resend button, and this class drives
 * their state for a wrong code, a running countdown and a submission. The countdown in
 * timerHandler starts when the phone is shown and again on each resend. A result for request 1505
 * sends the code again with the returned token.
 */
package com.iqiyi.pbui.lite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util6.ToastUtils;
import com.iqiyi.pbui.PBUIManager;
import com.iqiyi.pbui.dialog.LoadingProgressDialog;
import com.iqiyi.pbui.utils.PBProtocolUtils;
import com.iqiyi.pui.util.ActivityUtil;
import com.iqiyi.psdk.base.PassportManager;
import com.iqiyi.psdk.base.login.LoginRequestManager;
import com.iqiyi.psdk.base.utils.EditTextUtils;
import com.iqiyi.psdk.base.utils.PassportLog;
import com.iqiyi.psdk.base.utils.PassportPingback;
import com.iqiyi.psdk.res.R;

public class LiteSmsVerifyUI extends org.velreren.android.video.ui.account.lite.LiteBaseFragment implements CountdownCallback, CountdownHandler.Callback {
    /**
     * Created in initViews; most methods dereference it, so they depend on onCreateDialog having
     * run.
     */
    ScoreListenerImpl codeInputHelper;
    private LoadingProgressDialog loadingDialog;
    public String smsCode;
    String phoneNumber;
    /**
     * Starts empty rather than null, and readArguments also defaults to empty, but
     * Bundle.getString on a saved state without the key puts null back.
     */
    String areaCode = "";
    View rootView = null;
    public CountdownHandler timerHandler = new CountdownHandler(this);

    int pageAction;
    private String token;
    private com.iqiyi.passportsdk.callback.RequestCallback resendCallback = new ResendListener(this);

    /**
     * When set, verifyCode checks the code through PBUIManager instead of LoginRequestManager.
     */
    private boolean inspectFlag;

    // Accessor used by the listener classes of this package
    static void access$6100(LiteSmsVerifyUI ui, String message, boolean nextstep) {
        ui.showServerResult(message, nextstep);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned with a verification token
        if (requestCode == 1505 && resultCode == -1) {
            // resultCode -1 is Activity.RESULT_OK; a null intent leaves token null, and the resend
            // is still sent with it.
            this.token = data != null ? data.getStringExtra("token") : null;
            sendVerifyCode(true);
        }
    }

    public static void show3(FragmentManager fm, String tag, Bundle smsCallback) {
        LiteSmsVerifyUI instance = new LiteSmsVerifyUI();
        instance.setArguments(smsCallback);
        instance.show(fm, tag);
    }

    @Override
    public void resetCountdown() {
        this.codeInputHelper.resendButton.setText(R.string.resend_code);
        this.codeInputHelper.resendButton.setEnabled(true);
    }

    @Override
    public void updateCountdown(int countdown) {
        this.codeInputHelper.resendButton.setText(this.activity.getString(R.string.resend_countdown, new Object[]{Integer.valueOf(countdown)}));
        this.codeInputHelper.resendButton.setEnabled(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown; clearing with null drops every pending countdown
        // message, so no update lands on a destroyed view.
        this.timerHandler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        this.codeInputHelper = new ScoreListenerImpl(this.rootView, this);

        this.rootView.findViewById(R.id.back_button).setOnClickListener(new ExitCancelListener(this));
        this.rootView.findViewById(R.id.close_button).setOnClickListener(new PendantAdapter(this));
    }

    public void onCodeInput(String code) {
        this.codeInputHelper.fillCode(code);
    }

    public void onCodeError(String code, String type) {
        ScoreListenerImpl ml = this.codeInputHelper;
        // Clearing lastInput and every box, then moving focus back to index 0, restarts entry from
        // the first box.
        ml.lastInput = null;
        // Every box is enabled and set selected while errorShowing is true.
        for (View iv : ml.codeBoxes) {
            iv.setEnabled(true);
            iv.setSelected(true);
        }

        // The code argument is the text shown in the toast.
        ToastUtils.show(this.liteActivity, code);
        this.codeInputHelper.currentIndex = 0;
        this.codeInputHelper.getCurrentInput().requestFocus();
        for (TextView itv : this.codeInputHelper.codeInputs) {
            itv.setText(null);
        }
        this.codeInputHelper.errorShowing = true;
        // clearErrorRunnable runs on the helper's handler 850 ms later; errorShowing marks the
        // span in between.
        this.codeInputHelper.handler.postDelayed(this.codeInputHelper.clearErrorRunnable, 850);
    }

    private void applyPhoneFromBundle(Bundle savedInstanceState) {
        // Arguments win; the saved state is read only when no phone number came from them.
        if (TextUtils.isEmpty(this.phoneNumber) && savedInstanceState != null) {
            this.phoneNumber = savedInstanceState.getString("phoneNumber");
            this.areaCode = savedInstanceState.getString("areaCode");
        }
        this.codeInputHelper.phoneText.setText(formatPhone());
        // Starting the countdown here disables the resend button as soon as the page opens.
        this.timerHandler.sendEmptyMessage(1);
        this.codeInputHelper.lastInput = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.rootView = View.inflate(this.liteActivity, R.layout.lite_sms_verify, null);
        // readArguments must come before applyPhoneFromBundle, which falls back to the bundle only
        // when the argument phone is empty, and initViews must come before it so codeInputHelper
        // exists.
        readArguments();
        initViews();
        applyPhoneFromBundle(savedInstanceState);
        ActivityUtil.applyStyle(this.liteActivity);
        PassportPingback.showPage(getRpage());
        return createDialog(this.rootView);
    }

    private String formatPhone() {
        return PBProtocolUtils.getFormatNumber(this.areaCode, this.phoneNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        showSoftInput(this.codeInputHelper.getCurrentInput());
    }

    @Override
    public void showSoftInput(View v) {
        super.showSoftInput(v);
    }

    @Override
    protected int getTitleResId() {
        return this.pageAction;
    }

    @Override
    public void submitCode() {
        PassportPingback.click("iv_sent", getRpage());
        this.codeInputHelper.lastInput = null;
        onLoginSuccess();
        this.smsCode = "";
        for (EditText editText : this.codeInputHelper.codeInputs) {
            // Concatenates the boxes in order: boxes holding 1, 2, 3, 4, 5, 6 give "123456", and
            // empty boxes add nothing.
            this.smsCode += editText.getText().toString();
        }
        // Actions 4 and 5 log in with the code directly; every other value, including 9 and the
        // default 0, goes to PBUIManager together with this page.
        switch (this.pageAction) {
            case 4:
            case 5:
                submitVerification();
                break;
            default:
                PBUIManager.getInstance().handleSmsVerify(this.liteActivity, this.pageAction, this);
                break;
        }
    }

    @Override
    protected void onLoginSuccess() {
        String sdkFilterTryingMsg = this.liteActivity.getString(R.string.loading_message);
        try {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingProgressDialog(this.liteActivity);
                // 17 is Gravity.CENTER.
                this.loadingDialog.getWindow().setGravity(17);
                this.loadingDialog.setMessage(sdkFilterTryingMsg);
                // Back can cancel the loading dialog, but a touch outside it cannot.
                this.loadingDialog.setCancelable(true);
                this.loadingDialog.setCanceledOnTouchOutside(false);
            }
            // Also refreshes the message when the dialog was already created by an earlier call.
            if (!EditTextUtils.isEmpty(sdkFilterTryingMsg)) {
                this.loadingDialog.updateMessage(sdkFilterTryingMsg);
            }
            this.loadingDialog.show();
        } catch (Exception e) {
            // A failure to create or show the dialog is only logged, and the caller's request
            // still goes ahead.
            PassportLog.log("showLoading", e.toString());
        }
    }

    @Override
    protected void initView() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    protected void initData() {
        PassportPingback.click("psprt_back", getRpage());
        // While isShowing is set, back only hides the keyboard; otherwise a logged-in user leaves
        // the activity and a logged-out one is sent to the SMS login dialog.
        if (this.isShowing) {
            hideSoftInput(this.codeInputHelper.getCurrentInput());
        } else if (PassportManager.isLoggedIn()) {
            finishActivity();
        } else {
            LiteSmsLoginUI.show2(this.liteActivity);
        }
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.phoneNumber = arguments.getString("phoneNumber", "");
            this.areaCode = arguments.getString("areaCode", "");
            // getInt returns 0 when the key is absent, which takes the PBUIManager branch in
            // submitCode.
            this.pageAction = arguments.getInt("page_action_vcode");
            this.inspectFlag = arguments.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    final String getRpage() {
        // Action 9 is the only one with its own page name for pingbacks.
        return this.pageAction == 9 ? "ol_verification_sms" : "sl_input_verification";
    }

    public void verifyCode() {
        VerifyCodeCallback verifyCodeTask = new VerifyCodeCallback(this);
        if (this.inspectFlag) {
            PBUIManager.getInstance().verifyInspectCode(this.smsCode, verifyCodeTask);
        } else {
            LoginRequestManager.getInstance().verifySmsCode(this.areaCode, this.smsCode, this.phoneNumber, getTitleBgColor(), verifyCodeTask);
        }
    }

    public void submitVerification() {
        LoginRequestManager.getInstance().loginBySmsCode(getTitleBgColor(), this.areaCode, this.phoneNumber, this.smsCode, new SubmitCodeCallback(this));
    }

    private void showServerResult(String message, boolean nextstep) {
        // The nextstep flag travels with the message into the result listener.
        PassportManager.processLoginResult(message, new SendCodeCallback(this, nextstep));
    }

    @Override
    public void onResendClicked() {
        sendVerifyCode(false);
    }

    private void sendVerifyCode(boolean needToken) {
        onLoginSuccess();
        PassportPingback.click("iv_resent", getRpage());
        // The countdown restarts before the request goes out, so the resend button is disabled
        // whatever the request's outcome.
        this.timerHandler.sendEmptyMessage(1);
        // needToken is true only on the path from onActivityResult; a resend tap sends without a
        // token.
        if (needToken) {
            LoginRequestManager.getInstance().sendSmsCode(getTitleBgColor(), this.phoneNumber, this.areaCode, this.token, this.resendCallback);
        } else {
            LoginRequestManager.getInstance().sendSmsCode(getTitleBgColor(), this.phoneNumber, this.areaCode, this.resendCallback);
        }
    }

}
