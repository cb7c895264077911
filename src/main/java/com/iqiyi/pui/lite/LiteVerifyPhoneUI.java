/*
 * Shows a login dialog that confirms the user's phone number before an SMS login. onCreateDialog
 * binds the views, reads the arguments and fills the region and phone input. It then either routes
 * on the login flow's environment check (when opened with from_second_inspect) or prefetches the
 * device number through PhoneVerifyHelper. A successful check shows the masked number in the
 * verify layout, where the user can run one-key verification or switch to manual entry. Failures
 * go to the forbidden layout or to VerificationManager, and every path that succeeds ends in
 * startLogin, which hands phoneNumber, areaCode and token to SmsLoginManager with loginCallback.
 */
package com.iqiyi.pui.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.sms.SmsLoginCallback;
import com.iqiyi.passportsdk.sms.SmsLoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import passport.util.LoginTypeProvider;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.pui.dialog.PsdkDialogs;
import app.passport.verify.PhoneVerifyHelper;
import com.iqiyi.pui.verification.VerificationManager;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.basecore.widget.CircleLoadingView;

/**
 * The edit, verify and forbidden layouts are switched by switchToPhoneInput, showPhoneForVerify
 * and showErrorState, and each of these leaves exactly one of the three visible.
 */
public class LiteVerifyPhoneUI extends LiteBaseFragment implements View.OnClickListener {

    protected View bottomLayout;
    protected TextView submitLoadingText;
    protected TextView submitButtonText;
    protected CircleLoadingView loadingView;
    protected EditText phoneEdit;
    protected View rootView;
	protected TextView regionTextView;
	/**
	 * Filled from the arguments, then overwritten with the current input text in
	 * verifyWithAreaAndPhone and startLogin.
	 */
	protected String phoneNumber;
    /**
     * Region digits without the plus sign; isPhoneInputValid uses it to choose the required
     * length, and it is sent with every verification and login request.
     */
    protected String areaCode;
    protected String areaName;
    private TextView securePhoneTextView;

    private ViewGroup verifyLayout;
    private ViewGroup editPhoneLayout;
    private ViewGroup forbiddenLayout;
    private boolean fromSecondInspect;
    /**
     * Set from the success result of verifyHelper.verify or verifyPhone; reused by
     * verifyWithEncryptedPhone and by handleErrorCode for code 10.
     */
    String encryptedPhone;
    PhoneVerifyHelper verifyHelper;

    /**
     * Assigned only when a result for request code 1501 arrives, so one-key logins started any
     * other way pass null to loginWithToken.
     */
    private String token;
    private TextView protocolTextView;
    private VerificationManager verificationManager;

    /**
     * No arguments are set, so readArguments keeps the defaults and the dialog starts with the
     * device-number prefetch.
     */
    public static void show2(FragmentActivity activity) {

        LiteVerifyPhoneUI liteMessageLoginUI = new LiteVerifyPhoneUI();
        liteMessageLoginUI.show(activity.getSupportFragmentManager(), "LiteVerifyPhoneUI");
    }

    public static void showWithArgs(FragmentActivity activity, Bundle argument) {

        LiteVerifyPhoneUI liteMessageLoginUI = newInstance(argument);
        liteMessageLoginUI.show(activity.getSupportFragmentManager(), "LiteVerifyPhoneUI");
    }

    public static LiteVerifyPhoneUI newInstance(Bundle argument) {
        LiteVerifyPhoneUI liteVerifyPhoneUI = new LiteVerifyPhoneUI();
        liteVerifyPhoneUI.setArguments(argument);
        return liteVerifyPhoneUI;
    }

    /**
     * Protected so a subclass can supply its own layout, but onCreateDialog looks up fixed ids in
     * it, so any replacement layout must contain all of them.
     */
    protected View createContentView() {

        return View.inflate(mActivity, R.layout.psdk_lite_verify_phone, null);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The views must be bound before readArguments and initPhoneInput run, because
        // initPhoneInput writes into regionTextView and phoneEdit.
        rootView = createContentView();
        editPhoneLayout = (ViewGroup) rootView.findViewById(R.id.phone_my_account_edit_phone_layout);
        verifyLayout = (ViewGroup) rootView.findViewById(R.id.psdk_inspect_verify_layout);
        forbiddenLayout = (ViewGroup) rootView.findViewById(R.id.psdk_rl_forbidden);
        rootView.findViewById(R.id.psdk_on_key_verify).setOnClickListener(this);
        rootView.findViewById(R.id.psdk_tv_change_accout).setOnClickListener(this);
        securePhoneTextView = (TextView) rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        protocolTextView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        loadingView = (CircleLoadingView) rootView.findViewById(R.id.loading_view);
        setupLoadingView(loadingView);
        //发送短信 button view
        bottomLayout = rootView.findViewById(R.id.rl_btl);
        submitLoadingText = (TextView) rootView.findViewById(R.id.tv_submit2);
        submitButtonText = (TextView) rootView.findViewById(R.id.tv_submit);
        regionTextView = (TextView) rootView.findViewById(R.id.phone_my_account_region_choice);
        // Request code 0 marks the region picker; onActivityResult reads the chosen Region for
        // that code.
        rootView.findViewById(R.id.phone_my_account_region_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AreaCodeListActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validity depends on both the text length and areaCode, so this check runs again
                // whenever either one changes.
                if (isPhoneInputValid()) {
                    submitButtonText.setEnabled(true);
                    bottomLayout.setEnabled(true);
                } else {
                    submitButtonText.setEnabled(false);
                    bottomLayout.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Submit starts disabled; the watcher is attached first so that the setText in
        // initPhoneInput fires it and re-enables submit when the prefilled number already has a
        // valid length.
        bottomLayout.setOnClickListener(submitClickListener);
        submitButtonText.setEnabled(false);
        bottomLayout.setEnabled(false);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //初始化验证码助手
        verificationManager = new VerificationManager(mActivity, this);
        verificationManager.init();
        verifyHelper = new PhoneVerifyHelper();
        PViewConfig.apply(rootView);
        // Arguments are read before initPhoneInput so that an areaCode passed in takes precedence
        // over the stored last region.
        readArguments();
        initPhoneInput();
        if (fromSecondInspect) {
            handleVerifyState(false);
        } else {
            sendSmsCode();
        }
        trackPageShow();
        return createDialog(rootView);
    }

    /**
     * Absent keys leave the booleans false and the strings null; a null arguments bundle changes
     * nothing.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromSecondInspect = arguments.getBoolean("from_second_inspect");
            phoneNumber = arguments.getString("phoneNumber");
            areaCode = arguments.getString("areaCode");
            areaName = arguments.getString("areaName");
        }
    }

    /**
     * Prefetches the device number. A String result goes to token verification; any other success
     * result falls back to verifying the typed number, and a failure shows the forbidden layout.
     */
    private void sendSmsCode() {
        mActivity.showLoginLoadingBar(null);
        verifyHelper.prefetchPhone(mActivity, new com.iqiyi.pbui.contract.callback.IPBUICallBack() {
            @Override
            public void onSuccess(final Object data) {
                mActivity.dismissLoadingBar();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data instanceof String) {
                            verifyWithToken((String) data);
                        } else {
                            verifyWithAreaAndPhone();
                        }
                    }
                });
            }

            @Override
            public void onFail(Object data) {
                mActivity.dismissLoadingBar();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorState();
                    }
                });
            }
        });
    }

    /**
     * On failure this calls sendSmsCode again, so each failed token check starts a new prefetch
     * round.
     */
    private void verifyWithToken(String token) {
        verifyHelper.verify(token, new com.iqiyi.pbui.contract.callback.IPBUICallBack() {
            @Override
            public void onSuccess(final Object o) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissLoadingBar();
                        encryptedPhone = (String) o;
                        showPhoneForVerify(encryptedPhone);
                    }
                });
            }

            @Override
            public void onFail(Object o) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissLoadingBar();
                        sendSmsCode();
                    }
                });
            }
        });
    }

    /**
     * Reads the current input into phoneNumber first, so a number edited after a region change is
     * the one that gets checked. The failure object is turned into a string and parsed as an int
     * error code for handleErrorCode.
     */
    private void verifyWithAreaAndPhone() {
        mActivity.showLoginLoadingBar(null);
		/*刷新区号手机号信息*/
        phoneNumber = getInputPhone();
        verifyHelper.verifyPhone(areaCode, phoneNumber, new com.iqiyi.pbui.contract.callback.IPBUICallBack() {
            @Override
            public void onSuccess(final Object o) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissLoadingBar();
                        encryptedPhone = (String) o;
                        showPhoneForVerify(encryptedPhone);
                    }
                });
            }

            @Override
            public void onFail(final Object o) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissLoadingBar();
                        handleErrorCode(Integer.parseInt(String.valueOf(o)));
                    }
                });
            }
        });
    }

    /**
     * Appending "" turns the Editable into a String; empty input gives "".
     */
    private String getInputPhone() {
        String phoneNumer = phoneEdit.getText() + "";
        return phoneNumer;
    }

    /**
     * The success callback leaves the loading bar up; startLogin switches to the loading state,
     * and loginCallback dismisses the bar when the login ends.
     */
    private void requestOneKeyVerify() {
        mActivity.showLoginLoadingBar(null);
        verifyHelper.oneKeyVerify(mActivity, 26, new com.iqiyi.pbui.contract.callback.IPBUICallBack() {
            @Override
            public void onSuccess(Object token) {

                startLogin(true, true);
            }

            @Override
            public void onFail(final Object msg) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissLoadingBar();
                        showVerifyFailed(String.valueOf(msg));
                    }
                });
            }
        });

    }

    /**
     * An empty message falls back to a resource string; confirming the dialog moves the user to
     * manual phone entry.
     */
    private void showVerifyFailed(String msg) {
        if (PsdkUtils.isEmpty(msg)) {
            msg = mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        }
        PsdkDialogs.showConfirm(mActivity, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToPhoneInput();
            }
        });
    }

    /**
     * Verifies the stored encryptedPhone again and, on success, logs in through the token path.
     */
    final void verifyWithEncryptedPhone() {
        mActivity.showLoginLoadingBar(null);
        verifyHelper.verify(encryptedPhone, new com.iqiyi.pbui.contract.callback.IPBUICallBack() {
            @Override
            public void onSuccess(Object o) {
                mActivity.dismissLoadingBar();
                startLogin(true, true);
            }

            @Override
            public void onFail(Object o) {
                mActivity.dismissLoadingBar();
                showVerifyFailed(String.valueOf(o));
            }
        });
    }

    // 按当前的验证状态决定下一步
    private void handleVerifyState(boolean isOneKey) {
        CheckEnvResult verifyStatus = LoginFlow.get().getCheckEnvResult();
        switch (verifyStatus.getLevel()) {
            case 1:
                startVerify(isOneKey);
                break;
            case 2:
                handleErrorCode(verifyStatus.getAuthType());
                break;
            case 3:
                mActivity.dismissLoadingBar();
                showErrorState();
                break;
            default:
                break;
        }
    }

    private void startVerify(boolean isOneKey) {
        if (isOneKey) {
            requestOneKeyVerify();
        } else {
            verifyWithAreaAndPhone();
        }
    }

    /**
     * Shared by onCreateDialog and showNormalState; setting it again is what makes the submit area
     * clickable once more after showLoadingState.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoadingState();
            startVerifyFlow();
        }
    };

    /**
     * A color of 0 is treated as unset, and the view keeps its own color.
     */
    protected void setupLoadingView(CircleLoadingView circleLoadingView) {
        int loadingColor = Passport.uiconfig().getLoadingCircleColor();
        if (loadingColor != 0) {
            circleLoadingView.setColor(loadingColor);
        }
    }

    /**
     * Protected hook for the submit action; here it always checks the typed number.
     */
    protected void startVerifyFlow() {
        verifyWithAreaAndPhone();

    }

    protected void trackPageShow() {
        PassportPingback.show(getPingbackRpage());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Region picker result. Validity is rechecked because the length rule follows areaCode: 11
        // typed digits are valid for 86 but become invalid after switching to 886, which disables
        // submit.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Region region = (Region) data.getParcelableExtra("region");
            if (region != null) {
                areaCode = region.regionCode;
                areaName = region.regionName;

                regionTextView.setText("+" + areaCode);
                if (isPhoneInputValid()) {
                    submitButtonText.setEnabled(true);
                    bottomLayout.setEnabled(true);
                } else {
                    submitButtonText.setEnabled(false);
                    bottomLayout.setEnabled(false);
                }
                // Stores the choice so that initPhoneInput in a later dialog starts from this
                // region.
                LoginTypeProvider.setLastRegionCode(areaCode);
                LoginTypeProvider.setLastRegionName(region.regionName);
                showSoftInput(phoneEdit);
            }
        } else if (requestCode == 1501 && resultCode == Activity.RESULT_OK) {
            // A null Intent leaves token null, and the one-key login still proceeds.
            token = data != null ? data.getStringExtra("token") : null;
            startLogin(true, true);
        } else {
            // Any other successful result with data goes to VerificationManager; success logs in
            // by phone (isOneKey false), and failure restores the submit button.
            if (data != null && resultCode == Activity.RESULT_OK) {
                verificationManager.handleActivityResult(data, requestCode, new com.iqiyi.pbui.contract.callback.IPBUICallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        startLogin(true, false);
                    }

                    @Override
                    public void onFail(Object o) {
                        showNormalState();
                    }
                });
            }
        }
    }

    /**
     * The region is chosen in this order: areaCode from the arguments, then the stored last
     * region, then a default of 886 in Taiwan mode or 86 otherwise. The locals shadow the fields,
     * so "this." marks the fields being written.
     */
    protected void initPhoneInput() {
        String areaCode = LoginTypeProvider.getLastRegionCode();
        String areaName = LoginTypeProvider.getLastRegionName();
        if (!TextUtils.isEmpty(this.areaCode)) {
            this.regionTextView.setText("+" + this.areaCode);
        } else if (!TextUtils.isEmpty(areaCode)) {
            this.areaCode = areaCode;
            this.areaName = areaName;
            this.regionTextView.setText("+" + this.areaCode);
        } else {
            boolean lang = Passport.client().isTaiwanMode();
            this.areaCode = lang ? "886" : "86";
            int resId = lang ? R.string.psdk_phone_my_setting_region_taiwan : R.string.psdk_phone_my_setting_region_mainland;
            this.areaName = this.mActivity.getString(resId);
            this.regionTextView.setText("+" + this.areaCode);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEdit.setText(phoneNumber);
            phoneEdit.setSelection(phoneNumber.length());
        }
    }

    /**
     * For example, areaCode "86" with 11 characters is valid and with 10 is not; "886" needs
     * exactly 10; any other region only needs a non-empty input.
     */
    public boolean isPhoneInputValid() {
        boolean valid = true;
        if ("86".equals(areaCode)) {
            valid = phoneEdit.length() == 11;
        } else if ("886".equals(areaCode)) {
            valid = phoneEdit.length() == 10;
        } else {
            valid = phoneEdit.length() == 0 ? false : true;
        }
        return valid;
    }


    /**
     * Success finishes the host activity and not just the dialog. Error code "P00237" goes to
     * retryVerify; any other failure shows the message as a tip on the UI thread and restores the
     * submit button.
     */
    private SmsLoginCallback loginCallback = new SmsLoginCallback() {
        @Override
        public void onSuccess() {
            mActivity.dismissLoadingBar();
            showNormalState();
            PassportPingback.click("success", getPingbackRpage());
            mActivity.finish();
        }

        @Override
        public void onNeedVerify() {

            showNormalState();
        }

        @Override
        public void onNeedGuide() {
            showNormalState();
        }

        @Override
        public void onFailed(final String errorMsg, String errorCode) {
            mActivity.dismissLoadingBar();
            if ("P00237".equals(errorCode)) {
                retryVerify();
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PsdkDialogs.showTips(mActivity, errorMsg, null);
                    }
                });

                showNormalState();
            }

        }
    };

    /**
     * The pingback is "sl_relogin" only when the last login page was LoginBySMSUI and this page's
     * rpage is "sms_login_embed"; otherwise it is "sl_login". isOneKey chooses loginWithToken,
     * which sends the token field, over loginByPhone.
     */
    public void startLogin(boolean loading, boolean isOneKey) {
        if (loading) {
            showLoadingState();
        }
        if ("LoginBySMSUI".equals(LoginTypeProvider.getLastLoginPage())
                && getPingbackRpage().equals("sms_login_embed")) {
            PassportPingback.click("sl_relogin",
                    getPingbackRpage());
        } else {
            PassportPingback.click("sl_login", getPingbackRpage());
        }
        phoneNumber = phoneEdit.getText().toString();
        if (isOneKey) {
            SmsLoginManager.getInstance().loginWithToken(getLoginSource(), phoneNumber, areaCode, token, loginCallback);
        } else {
            SmsLoginManager.getInstance().loginByPhone(getLoginSource(), phoneNumber, areaCode, loginCallback);
        }
    }


    /**
     * Passed to VerificationManager.startVerification in handleErrorCode.
     */
    @Override
    protected int getVerifyType() {
        return 9;
    }

    @Override
    protected void showLoadingState() {
        // Only clickability is removed here; showNormalState restores it by setting the listener
        // again.
        bottomLayout.setClickable(false);
        submitButtonText.setVisibility(View.GONE);
        submitLoadingText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showNormalState() {
        bottomLayout.setOnClickListener(submitClickListener);
        loadingView.setVisibility(View.GONE);
        submitLoadingText.setVisibility(View.GONE);
        submitButtonText.setVisibility(View.VISIBLE);
    }

    /**
     * Reached from loginCallback when the error code is "P00237".
     */
    @Override
    protected void retryVerify() {
        handleRetry();
    }


    protected String getPingbackRpage() {

        return "ol_verification_phone";
    }

    protected Fragment asFragment() {
        return this;
    }

    /**
     * Handles the two controls in the verify layout: the change-account text and the one-key
     * verify button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.psdk_tv_change_accout) {
            switchToPhoneInput();
        } else if (id == R.id.psdk_on_key_verify) {
            requestOneKeyVerify();
        }
    }

    final void switchToPhoneInput() {
        // Brings up the keyboard on phoneEdit and shows only the manual entry layout.
        PassportHelper.showSoftKeyboard(phoneEdit, mActivity);
        editPhoneLayout.setVisibility(View.VISIBLE);
        verifyLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.GONE);
    }

    /**
     * The "+86 " prefix is added whatever areaCode is; the helper also fills the operator protocol
     * text.
     */
    private void showPhoneForVerify(String secrityPhone) {
        PassportHelper.hideSoftkeyboard(mActivity);
        editPhoneLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.VISIBLE);
        securePhoneTextView.setText("+86 " + secrityPhone);
        verifyHelper.setOperatorProtocolText(mActivity, protocolTextView);
    }

    final void showErrorState() {
        editPhoneLayout.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.GONE);
        forbiddenLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Code 10 shows the verify layout with the current encryptedPhone, and code 8 shows the
     * forbidden layout. Any other code starts VerificationManager with an empty third argument;
     * success logs in by phone and failure restores the submit button.
     */
    private void handleErrorCode(int errorCode) {
        if (errorCode == 10) {
            showPhoneForVerify(encryptedPhone);
        } else if (errorCode == 8) {
            showErrorState();
        } else {
            verificationManager.startVerification(areaCode, phoneNumber, "", getVerifyType(), new com.iqiyi.pbui.contract.callback.IPBUICallBack() {
                @Override
                public void onSuccess(Object o) {
                    startLogin(true, false);
                }

                @Override
                public void onFail(Object o) {
                    showNormalState();
                }
            });
        }
    }
}
