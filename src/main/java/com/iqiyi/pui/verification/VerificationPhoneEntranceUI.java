/*
 * Verifies a login through the account's secure phone, trying one-key verification first or
 * falling back to manual phone and SMS code entry. onViewCreated builds the two helpers, binds
 * views with every layout hidden, pre-fills the phone number and then picks the starting mode from
 * the verify priority. Three layouts are shown one at a time: normal input, inspect (confirm the
 * secure number) and forbid. Asynchronous results return through callback classes built with this
 * page, which reach back into its package-visible members. handleLoginState reads LoginManager's
 * login response and routes on its status and code.
 */
package com.iqiyi.pui.verification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.bean.LoginResponse;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.register.AbsGetSmsCodeUI;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * 登录信息校验相关处理、安全手机校验（一键登录优先）
 */
public class VerificationPhoneEntranceUI extends AbsGetSmsCodeUI implements View.OnClickListener {

    private LinearLayout normalVerifyLayout;
    private RelativeLayout inspectVerifyLayout;
    private RelativeLayout forbidLayout;

    private TextView securePhoneText;
    private TextView protocolText;

    private VerifyHelper verifyHelper;
    /**
     * smsCodeHelper and phoneNumber are package-visible, so classes in this package can use them;
     * phoneNumber is the number that requestSecureCode checks and the inspect layout shows.
     */
    SmsCodeHelper smsCodeHelper;
    String phoneNumber;
    /**
     * Re-read from the transform data each time the page becomes visible again.
     */
    private boolean fromSecondInspect = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verification_phone_entrance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        includeView = view;
        verifyHelper = new VerifyHelper(mActivity, this);
        verifyHelper.init();
        smsCodeHelper = new SmsCodeHelper();
        // fillPhoneFromArgs and the layout switch run after bindViews because they touch the views
        // it looks up.
        bindViews();
        fillPhoneFromArgs();

        onUICreated();

        // 一键登录优先
        if (isOneKeyMode()) {
            startOneKeyVerify();
        } else {
            showNormalLayout();
        }
    }

    /**
     * 判断是否是一键登录优先
     * @return true表示是一键登录优先
     */
    private boolean isOneKeyMode() {
        // Priority 0 means one-key first; any other value opens the manual input layout.
        return AccountManager.getInstance().getVerifyPriority() == 0;
    }

    /**
     * 开启一键校验
     */
    private void startOneKeyVerify() {
        // The loading bar stays up during the asynchronous fetch, and OneKeyVerifyCallback
        // receives the result.
        mActivity.showLoginLoadingBar(null);
        smsCodeHelper.fetchOneKeyPhone(mActivity, new OneKeyVerifyCallback(this));
    }

    private void sendVerifyCode(String phoneNumber) {
        smsCodeHelper.checkPhoneStatus(phoneNumber, new SmsCodeCallback(this));
    }

    final void showNormalLayout() {
        initRegion();
        PassportHelper.showSoftKeyboard(phoneInput, mActivity);
        normalVerifyLayout.setVisibility(View.VISIBLE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.GONE);
    }

    private void showInspectLayout(String phoneNumber) {
        // The inspect layout shows the number as text, always with a fixed "+86 " prefix whatever
        // areaCode holds, so the keyboard is closed.
        PassportHelper.hideSoftkeyboard(mActivity);
        normalVerifyLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.VISIBLE);
        forbidLayout.setVisibility(View.GONE);

        securePhoneText.setText("+86 " + phoneNumber);
        smsCodeHelper.showProtocol(mActivity, protocolText);
    }

    /**
     * 封禁页面
     */
    final void showForbidLayout() {
        normalVerifyLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.VISIBLE);
    }

    private void bindViews() {
        super.initViews();
        normalVerifyLayout = (LinearLayout) includeView.findViewById(R.id.psdk_normal_verify_layout);
        submitButton.setOnClickListener(this);
        inspectVerifyLayout = (RelativeLayout) includeView.findViewById(R.id.psdk_inspect_verify_layout);
        securePhoneText = (TextView) includeView.findViewById(R.id.psdk_tv_secure_phonenum);
        forbidLayout = (RelativeLayout) includeView.findViewById(R.id.psdk_rv_forbid);
        includeView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(this);
        ((TextView) includeView.findViewById(R.id.psdk_on_key_verify)).setOnClickListener(this);
        ((TextView) includeView.findViewById(R.id.psdk_tv_change_accout)).setOnClickListener(this);
        protocolText = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);

        // All three layouts start hidden, and onViewCreated or a callback then reveals exactly
        // one.
        normalVerifyLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This pingback is sent here, once per tap.
        if (id == R.id.tv_submit) {
            PassportPingback.click("get_sms", getRpage());
            submitSmsRequest();
        } else if (id == R.id.psdk_on_key_verify) {
            checkOneKey();
        } else if (id == R.id.psdk_tv_change_accout) {
            // Switching account only swaps these two layouts; unlike showNormalLayout it does not
            // run initRegion or open the keyboard.
            inspectVerifyLayout.setVisibility(View.GONE);
            normalVerifyLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.psdk_forbid_btn) {
            // The forbid button closes the whole activity, not just this page.
            mActivity.finish();
        }
    }

    /**
     * 获取短信验证码
     */
    private void submitSmsRequest() {
        if (!isOneKeyMode()) {
            disableSubmit();
            return;
        }

        mActivity.showLoginLoadingBar(null);
        smsCodeHelper.requestSmsCode(areaCode, getPhoneText(), new SendCodeCallback(this));
    }

    /**
     * 校验是否一键登录可用
     */
    private void checkOneKey() {
        mActivity.showLoginLoadingBar(null);
        smsCodeHelper.oneKeyVerify(mActivity, 26, new OneKeyCheckCallback(this));
    }

    /**
     * 一键登录失败后弹窗提醒
     */
    private void showVerifyError(String error) {
        // A null or empty message falls back to the default "verification failed, change phone"
        // text.
        if (StringUtils.isEmpty(error)) {
            error = mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        }
        DialogHelper.showAlertDialog(mActivity, error, new ErrorDialogCallback(this));
    }

    final void requestSecureCode() {
        smsCodeHelper.checkPhoneStatus(phoneNumber, new SecureCodeCallback(this));
    }

    private void handleLoginState(boolean isOneKey) {
        LoginResponse response = LoginManager.getInstance().getLoginResponse();
        // Status 2 routes on the response code, 1 starts verification, and 3 shows the forbid
        // page; any other status does nothing and leaves the loading bar as it is.
        switch (response.getStatus()) {
            case 2:
                handleResponseCode(response.getCode());
                break;
            case 1:
                dispatchVerify(isOneKey);
                break;
            case 3:
                mActivity.dismissLoadingBar();
                showForbidLayout();
                break;
            default:
                break;
        }
    }

    private void dispatchVerify(boolean isOneKey) {
        // true asks for a code for the stored secure phoneNumber; false goes through
        // submitSmsRequest with the typed number.
        if (isOneKey) {
            requestSecureCode();
        } else {
            submitSmsRequest();
        }
    }

    private void handleResponseCode(int code) {
        // Code 10 shows the inspect layout and code 8 the forbid layout. Any other code calls
        // verifyPhone with the area code, the typed number, an empty string and biz type 9, and
        // the loading bar stays up until VerifyResultCallback answers.
        if (code == 10) {
            mActivity.dismissLoadingBar();
            showInspectLayout(phoneNumber);
        } else if (code == 8) {
            mActivity.dismissLoadingBar();
            showForbidLayout();
        } else {
            verifyHelper.verifyPhone(areaCode, getPhoneText(), "", getBizType(), new VerifyResultCallback(this));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a page that becomes visible again is checked; when it was reached from a second
        // inspect, the login state is handled again with isOneKey false.
        if (!hidden) {
            readSecondInspectFlag();
            if (fromSecondInspect) {
                handleLoginState(false);
            }
        }
    }

    @Override
    protected int getVerifyType() {
        return 2;
    }

    @Override
    protected int getBizType() {
        return 9;
    }

    @Override
    protected String getPageTag() {
        return "VerificationPhoneEntranceUI";
    }

    @Override
    protected String getRpage() {
        // The scene is checked with ol first, so ol wins if both scene checks would be true.
        if (LoginManager.getInstance().isOlScene()) {
            return "ol_verification_phone";
        } else if (LoginManager.getInstance().isAlScene()) {
            return "al_verification_phone";
        } else {
            return "verification_phone";
        }
    }

    private void fillPhoneFromArgs() {
        Object args = mActivity.getTransformData();
        if (args instanceof Bundle) {
            // The "" default makes a missing key act like an empty one, which leaves the input
            // untouched. The cursor is then put at the end, so an 11-digit number puts it at 11.
            String phoneNumber = ((Bundle)args).getString("phoneNumber", "");
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneInput.setText(phoneNumber);
                phoneInput.setSelection(phoneNumber.length());
            }
        }
    }

    // 二次安全手机校验时需要重新判断注册和实名状态
    private void readSecondInspectFlag() {
        Object args = mActivity.getTransformData();
        if (args instanceof Bundle) {
            // getBoolean gives false for a missing key, and non-Bundle data keeps the previous
            // value.
            this.fromSecondInspect = ((Bundle)args).getBoolean("from_second_inspect");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach VerifyHelper; any other result is handled by the base class
        // alone.
        if (resultCode == Activity.RESULT_OK) {
            verifyHelper.handleActivityResult(data, requestCode, new ActivityResultCallback(this));
        }
    }
}
