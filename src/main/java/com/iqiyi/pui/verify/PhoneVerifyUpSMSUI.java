/*
 * Drives phone verification by uplink SMS: the user sends a given text from their own SMS app to a
 * given number, and the page then confirms that the message arrived. onViewCreated loads areaCode,
 * phoneNumber and pageAction from the host's transform data or from saved state, asks SmsApi for
 * the SMS details and shows them. The send button opens the SMS app and sets pendingSmsSent, and
 * onResume uses that flag to start either a polling countdown or an inspect status check.
 * Verification results come back through helper callback objects built with this page, and
 * onVerifyResult and navigateByAction route on pageAction to the next step or page.
 */
package com.iqiyi.pui.verify;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.SmsApi;
import com.iqiyi.passportsdk.internal.Encoder;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.sms.SmsLoginManager;
import com.iqiyi.passportsdk.sms.TokenVerifyCallback;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PhoneUtils;
import com.iqiyi.passportsdk.utils.PingbackUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.pbui.contract.callback.IPBUICallBack;
import com.iqiyi.pbui.dialog.LoadingProgressDialog;
import com.iqiyi.pui.base.AccountBaseUIPage;
import com.iqiyi.pui.dialog.CountdownDialog;
import com.iqiyi.pui.dialog.ItemListDialog;
import com.iqiyi.pui.dialog.PsdkDialogs;
import com.iqiyi.pui.inspection.InspectionNavigator;
import com.iqiyi.pui.util.PageActionUtils;
import com.iqiyi.pui.verification.PhoneVerifyHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;

/**
 * Fields the callback objects use (sessionToken, transactionToken, inspectToken, the buttons and
 * the dialogs) are package-private rather than private.
 */
public class PhoneVerifyUpSMSUI extends AccountBaseUIPage implements View.OnClickListener {

    private RelativeLayout mainLayout;
    private RelativeLayout errorLayout;
    private TextView phoneNumberView;
    private TextView phoneNumberView2;
    private TextView phoneNumberView3;
    /**
     * The selected state of both buttons acts as a guard that ignores repeated taps.
     */
    TextView sendButton;
    TextView checkButton;
    private TextView endTipView;
    /**
     * Created in initTimerAndCallback and cancelled in onDestroy, which stops any polling task
     * still scheduled.
     */
    private Timer countdownTimer;
    TimerTask countdownTask;
    UpSmsHandler smsPresenter;

    /**
     * Picks the pingback rpage, the request biz type through PageActionUtils and the route taken
     * after verification.
     */
    int pageAction;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sms_send_message;
    }

    String areaCode;
    String phoneNumber;

    private boolean inspectFlag;

    private boolean fromSecondInspect;

    private String hiddenPhoneNumber;

    private String email;

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState){
        super.onViewCreated(rootView, savedInstanceState);

        mainLayout = (RelativeLayout) rootView.findViewById(R.id.sms_main_layout);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.sms_error_layout);
        phoneNumberView = (TextView) rootView.findViewById(R.id.sms_bind_phone_number);
        phoneNumberView2 = (TextView) rootView.findViewById(R.id.sms_bind_phone_number2);
        phoneNumberView3 = (TextView) rootView.findViewById(R.id.sms_bind_phone_number3);
        sendButton = (TextView) rootView.findViewById(R.id.sms_bind_phone_send);
        checkButton = (TextView) rootView.findViewById(R.id.sms_bind_phone_check);
        endTipView = (TextView) rootView.findViewById(R.id.sms_end_tip);
        errorLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        endTipView.setOnClickListener(this);
        // A fresh start reads the host's transform data; a recreated page restores the keys
        // written by onSaveInstanceState. hiddenPhoneNumber is read only from saved state.
        if (savedInstanceState == null) {
            restoreArguments();
        } else {
            areaCode = savedInstanceState.getString("areaCode", "");
            phoneNumber = savedInstanceState.getString("phoneNumber", "");
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG", false);
            pageAction = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
            fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
            hiddenPhoneNumber = savedInstanceState.getString("psdk_hidden_phoneNum");
        }
        // The request goes out before initTimerAndCallback creates the dialogs, so the
        // dialog-using methods below null-check them.
        requestSmsVerify();
        initTimerAndCallback();
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putInt("page_action_vcode", pageAction);
        outState.putString("email", email);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNumber);

    }

    @Override
    protected String getPageTag() {
        return "PhoneVerifyUpSMSUI";
    }

    /**
     * For example, pageAction 9 gives "ol_verification_upsms" in an ol-verify flow,
     * "al_verification_upsms" in an al-verify flow and "verification_upsms" otherwise; unlisted
     * actions give "upsms".
     */
    @Override
    protected String getRpage() {
        if (pageAction == 10) {
            return "al_hriskupsms";
        }
        if (pageAction == 4) {
            return "sl_upsms";
        }
        if (pageAction == 9) {
            return LoginFlow.get().isOlVerify() ? "ol_verification_upsms" :
                    (LoginFlow.get()
                    .isAlVerify() ? "al_verification_upsms" : "verification_upsms");
        }
        if (pageAction == 3) {
            return "psprt_xsbupsms";
        }
        return "upsms";
    }

    /**
     * Cancelling and clearing the timer stops further check tasks, and both dialogs are dismissed
     * so that none stays attached to the destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initTimerAndCallback() {
        smsPresenter = new UpSmsHandler(this);
        countdownTimer = new Timer();
        initDialogs();
    }


    LoadingProgressDialog loadingDialog;
    private CountdownDialog countdownDialog;

    /**
     * The loading dialog cannot be cancelled by touch or back and consumes the search key; the
     * countdown dialog is set to 30 seconds.
     */
    private void initDialogs() {
        loadingDialog = new LoadingProgressDialog(mActivity);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
        loadingDialog.setMessage(getString(R.string.psdk_sms_checking_message));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        loadingDialog.setDisplayedMessage(getString(R.string.psdk_sms_checking_message));

        countdownDialog = new CountdownDialog(mActivity);
        countdownDialog.setCountdownSeconds(30);
        countdownDialog.setCountdownMessage(getString(R.string.psdk_sms_checking_message_countdown));
    }

    /**
     * Anything other than a Bundle is ignored; missing area and phone values default to "" so the
     * emptiness check in requestSmsVerify catches them.
     */
    private void restoreArguments() {
        Object obj = mActivity.getTransformData();
        if (obj == null || !(obj instanceof Bundle)) {
            return;
        }

        Bundle bundle = (Bundle) obj;
        areaCode = bundle.getString("areaCode", "");
        phoneNumber = bundle.getString("phoneNumber", "");
        inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG", false);
        pageAction = bundle.getInt("page_action_vcode");
        email = bundle.getString("email");
        fromSecondInspect = bundle.getBoolean("from_second_inspect");
    }

    private String getMaskedPhone() {
        return PhoneUtils.maskPhone(areaCode, phoneNumber);
    }

	/*
     * 获取要发送的手机号码
	 */
    String smsNumber;
    /*
	 * 获取要发送的手机内容
	 */
    String smsBody;

    /*
	 * 获取短信流水号
	 */
    String transactionToken;

    String sessionToken;
    // 二次验证token
    String inspectToken;

    /**
     * Reads the transform data again and overwrites the fields loaded in onViewCreated; a missing
     * page_action_vcode gives 0. An empty area code or phone shows the retry layout and stops, and
     * isAdded guards the getString calls on a detached fragment.
     */
    final void requestSmsVerify() {
        Object data = mActivity.getTransformData();
        Bundle argument = data != null ? (Bundle) data : null;
        if (argument != null) {
            areaCode = argument.getString("areaCode");
            phoneNumber = argument.getString("phoneNumber");
            pageAction = argument.getInt("page_action_vcode");
            inspectFlag = argument.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = argument.getBoolean("from_second_inspect");
        }

        if (PsdkUtils.isEmpty(areaCode) || PsdkUtils.isEmpty(phoneNumber)) {
            showErrorLayout();
            return;
        }

        if (isAdded()) {
            String loadingMsg = getString(R.string.psdk_loading_wait);
            mActivity.showLoginLoadingBar(loadingMsg);

            IPBUICallBack verifyCallback = new IPBUICallBack() {
                @Override
                public void onSuccess(Object data) {
                    mActivity.dismissLoadingBar();
                    if (data != null) {
                        try {
                            // The response is parsed as JSON; a JSONException is swallowed, which
                            // leaves the layouts unchanged.
                            JSONObject jsonObj = new JSONObject(data.toString());
                            if (inspectFlag) {

                                smsNumber = jsonObj.optString("vcodeMobile");
                                smsBody = jsonObj.optString("vcodeContetn");
                                transactionToken = jsonObj.optString("messageKey");
                                showPhoneNumbers();
                                return;
                            }
                            sessionToken = jsonObj.optString("token", "");

                            showPhoneNumbers();
                        } catch (JSONException e) {

                        }
                    }
                }

                @Override
                public void onFail(Object data) {
                    mActivity.dismissLoadingBar();
                    showErrorLayout();
                }
            };
            // Inspect requests set verifyType to 5 and use their own callback object; other
            // requests use verifyCallback with the biz type derived from pageAction.
            if (inspectFlag) {
                verifyType = 5;
                SmsApi.requestInspectUpSms(phoneNumber, areaCode, new InspectUpSmsCallback(this));
            } else {
                SmsApi.requestUpSms(getSmsBizType(), phoneNumber, areaCode, verifyCallback);
            }
        }
    }

    /**
     * The three resource strings are formatted and passed through Html.fromHtml, so any markup in
     * them is rendered.
     */
    final void showPhoneNumbers() {
        mainLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        String maskedPhone = getMaskedPhone();
        String tip1 = String.format(getString(R.string.psdk_sms_bind_phone_number), maskedPhone);
        String tip2 = String.format(getString(R.string.psdk_sms_bind_phone_number2), smsBody);
        String tip3 = String.format(getString(R.string.psdk_sms_bind_phone_number3), smsNumber);

        phoneNumberView.setText(Html.fromHtml(tip1));
        phoneNumberView2.setText(Html.fromHtml(tip2));
        phoneNumberView3.setText(Html.fromHtml(tip3));
    }

    final void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * countdownTick restarts at 0 on each countdown; countdownRunning stops a second task from
     * being scheduled while one is active.
     */
    int countdownTick = 0;
    private boolean pendingSmsSent = false;
    boolean countdownRunning = false;

    /**
     * In inspect mode the status is checked once. Otherwise a new UpSmsCheckTask runs immediately
     * and then every 5000 ms on countdownTimer.
     */
    final void startCountdown() {
        if (inspectFlag) {
            checkInspectStatus();
        } else if (!countdownRunning) {
            countdownDialog.show();
            countdownTick = 0;
            createCountdownTask();
            countdownRunning = true;
            countdownTimer.schedule(countdownTask, 0, 5000);
        }

    }

    private void checkInspectStatus() {
        if (isAdded()) {
            String loadingMsg = getString(R.string.psdk_loading_wait);
            mActivity.showLoginLoadingBar(loadingMsg);
            // The phone number is encoded with Encoder before it is sent.
            SmsApi.checkUpSmsStatus(Encoder.encode(phoneNumber), new InspectStatusCallback(this));
        }
    }

    /**
     * pageAction 9 verifies through the SMS login manager, 3 checks the bound phone, and every
     * other action checks the uplink SMS through Passport.
     */
    public void onVerifyResult() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }
        if (pageAction == 9) {
            verifyWithSmsCode();
        } else if (pageAction == 3) {
            checkBindPhone();
        } else {
            startVerifyAndCheck();
        }


    }

    private void checkBindPhone() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // Sends the sessionToken saved from the uplink SMS request.
        SmsLoginManager.getInstance().checkBindPhoneSms(areaCode, phoneNumber, sessionToken, new BindPhoneCheckCallback(this));
    }

    private void verifyWithSmsCode() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        SmsLoginManager.getInstance().verifySmsLogin(areaCode, sessionToken,
                phoneNumber, getSmsBizType(), new SmsLoginVerifyCallback(this));
    }

    final void dismissDialogs() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Messages starting with P00182 or P00180 show only the text after the first '#':
     * "P00182#text" shows "text". With no '#', indexOf returns -1 and substring(0) keeps the whole
     * message. Any other message gets the generic failure tip with an OK button.
     */
    public void onVerifyFailed(String msg) {
        dismissDialogs();
        if (!TextUtils.isEmpty(msg) &&
                (msg.startsWith("P00182") ||
                        msg.startsWith("P00180"))) {
            int startPostion = msg.indexOf("#");
            String alertMsg = msg.substring(startPostion + 1);
            PsdkDialogs.showTips(mActivity, alertMsg, null);
        } else {
            PsdkDialogs.showTipsWithButton(mActivity, getString(R.string.psdk_sms_check_fail_tips),
                    getString(R.string.psdk_btn_OK), new CheckFailDialogListener(this, msg));
        }
    }

    public void createCountdownTask() {
        countdownTask = new UpSmsCheckTask(this);
    }


    /**
     * The flag is cleared before the countdown starts, so each trip to the SMS app starts at most
     * one check.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 发送短信后，自动回到当前应用，开始轮询检查校验结果
        if (pendingSmsSent) {
            pendingSmsSent = false;
            startCountdown();
        }
    }

    /**
     * The biz type is sent as a string and the phone encoded, with the literal "1" and the
     * transactionToken taken from the inspect response.
     */
    final void sendSmsCode() {
        SmsApi.verifyUpSms(getSmsBizType() + "", Encoder.encode(phoneNumber),
                areaCode, "1", transactionToken, new UpSmsVerifyCallback(this));

    }

    /**
     * Actions 8 and 11 open password change, 6 opens inspection, and 7 and 2 open the second
     * inspection when fromSecondInspect is set, or else change-phone or bind-phone. Any other
     * action does nothing here.
     */
    final void navigateByAction() {
        if (pageAction == 8 || pageAction == 11) {
            mActivity.dismissLoadingBar();
            openModifyPwd();
		} else if (pageAction == 6) {
			InspectionNavigator.openInspect(mActivity, hiddenPhoneNumber, pageAction, phoneNumber, areaCode, email, false, getRpage());
		} else if (pageAction == 7 || pageAction == 2) {
            if (fromSecondInspect) {
                InspectionNavigator.openSecondInspect(mActivity, hiddenPhoneNumber, phoneNumber, areaCode, pageAction, false, getRpage());
            } else {
                mActivity.dismissLoadingBar();
                if (pageAction == 7) {
                    openChangePhone();
                } else if (pageAction == 2) {
                    openBindPhone();
                }
            }
        }
    }

    /**
     * openUIPage is used here, while the change-phone and modify-password routes call
     * replaceUIPage.
     */
    private void openBindPhone() {
        Bundle bundle = new Bundle();
        // 校验通过后再绑定手机号
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        mActivity.openUIPage(PhoneAccountActivity.UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    private void openChangePhone() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    private void openModifyPwd() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        mActivity.replaceUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_APPLY.ordinal(),
                true, bundle);
    }

    /**
     * Derived from pageAction, so it is only meaningful after the arguments have been loaded.
     */
    private int getSmsBizType() {
        return PageActionUtils.getRequestType(pageAction);
    }

    private void startVerifyAndCheck(){
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        requestVerifyCode();
    }

    /**
     * Starts at 6 and is set to 5 when the inspect request starts.
     */
    int verifyType = 6;

	/*
     * 对用户手机号进行验证
	 */

    final void checkPhoneProblem() {
        // A new helper is created on each call and passed to the callback with this page.
        PhoneVerifyHelper helper = new PhoneVerifyHelper();
        helper.verifyPhone(areaCode, phoneNumber, new PhoneCheckCallback(this, helper));
    }

    /**
     * Uses the sessionToken from the uplink SMS response, so it must run after requestSmsVerify
     * has succeeded.
     */
    private void requestVerifyCode() {
        Passport.checkUpSms(getSmsBizType(), areaCode, phoneNumber, sessionToken,
                new SmsVerifyCallback(this));
    }

    final void verifyInspectToken() {
        Passport.checkInspectToken(inspectToken, passportListener);
    }

    /**
     * A valid inspect token continues to navigateByAction; an invalid one closes the dialogs and
     * shows the failure tip.
     */
    TokenVerifyCallback passportListener = new TokenVerifyCallback() {
        @Override
        public void onSuccess() {
            navigateByAction();
        }

        @Override
        public void onFailed(Object o) {
            dismissDialogs();
            PsdkDialogs.showTipsWithButton(mActivity, getString(R.string.psdk_sms_check_fail_tips),
                    getString(R.string.psdk_btn_OK), null);
        }
    };

    @Override
    public void onClick(View v) {
        // Tapping the error layout hides it and repeats the SMS detail request.
        if (v.getId() == R.id.sms_error_layout) {
            errorLayout.setVisibility(View.GONE);
            requestSmsVerify();
        } else if (v.getId() == R.id.sms_bind_phone_send) {
            if (!sendButton.isSelected()) {
                sendButton.setSelected(true);

                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + smsNumber));
                sendIntent.putExtra("sms_body", smsBody);

                // When no app can handle smsto, the button is deselected so the user can try
                // again. A launch exception is only logged, and pendingSmsSent is still set.
                if (sendIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                    try {
                        startActivity(sendIntent);
                    } catch (Exception e) {
                        PassportLog.log("PhoneVerifyUpSMSUI", "startActivity:%s", e.getMessage());
                    }
                    pendingSmsSent = true;
                } else {
                    sendButton.setSelected(false);
                }
                PingbackUtils.clickPingback("send_immediat", getRpage());
            }

        } else if (v.getId() == R.id.sms_bind_phone_check) {
            // Confirming or cancelling is handled by separate listener objects built with this
            // page.
            if (!checkButton.isSelected()) {
                String confirmTips = getString(R.string.psdk_sms_confirm_tips);
                PsdkDialogs.showTwoButtons(mActivity, confirmTips, getString(R.string.psdk_btn_cancel), new CancelCheckListener(this),
                        getString(R.string.psdk_btn_OK), new ConfirmCheckListener(this));
                PingbackUtils.clickPingback("send_already", getRpage());
            }
        } else if (v.getId() == R.id.sms_end_tip) {
            showProblemDialog();
        }
    }

    ItemListDialog problemDialog;

    /**
     * The dialog is created once on first use and reused on later taps.
     */
    private void showProblemDialog() {
        if (problemDialog == null) {
            problemDialog = new ItemListDialog(mActivity);
            problemDialog.setItems(mActivity.getResources().getStringArray(R.array.psdk_account_problems_verify4));
            problemDialog.setOnItemClickListener(new ProblemItemListener(this));
        }

        problemDialog.display();
    }
}
