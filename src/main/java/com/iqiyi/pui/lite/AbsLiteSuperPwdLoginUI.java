/*
 * Builds the password login dialog shared by the phone and email pages. onCreateDialog inflates
 * the layout, wires the inputs, the region picker and the other login ways, then restores the last
 * region. Each edit recomputes whether the login button is enabled, using the password flag and
 * the account's length rule for the current area code. Tapping login clears tokens and passes the
 * area code, the resolved account and the password to a LoginPresenterImpl, which answers through
 * the LoginView callbacks here; these lead to success handling, error dialogs, verification pages
 * or other login pages. Results of the region picker and the slide check come back through
 * onActivityResult, which updates the region or retries the login with a token.
 */
package com.iqiyi.pui.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.bean.LoginResponse;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.LoginPresenterImpl;
import com.iqiyi.passportsdk.login.contract.LoginPresenter;
import com.iqiyi.passportsdk.login.contract.LoginView;
import com.iqiyi.passportsdk.utils.LoginSpUtils;
import passport.util.LoginTypeProvider;
import passport.util.PassportPrefs;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.iqiyi.pbui.utils.PBProtocolUtils;
import com.iqiyi.pbui.lite.LiteSmsLoginUI;
import com.iqiyi.psdk.base.info.UserInfoProvider;
import com.iqiyi.psdk.base.utils.EditTextUtils;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.login.finger.FingerprintHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

public abstract class AbsLiteSuperPwdLoginUI extends LiteBaseFragment implements View.OnClickListener, LoginView {
    protected LiteOwvView otherWayView;
    protected TextView regionText;
    EditText pwdInput;
    /**
     * the flag that allows the login button to be enabled
     */
    boolean loginEnabledFlag;
    TextView loginButton;

    ImageView clearPwdIcon;
    EditText phoneInput;
    /**
     * area code
     */
    private String areaCode;
    /**
     * Display name of the region, kept in step with areaCode by initRegion and the region result;
     * it is sent along to the SMS login, the security verify page and LoginManager.
     */
    private String areaName;
    private ImageView clearPhoneIcon;

    /**
     * Created in onCreateDialog with this page as its LoginView, so every login and token-login
     * result comes back to the callbacks below.
     */
    private LoginPresenter presenter;
    private View emptyView;
    private View bottomEmptyView;
    private View rootView;

    /**
     * A subclass may return another layout, but it must contain every view id looked up in
     * onCreateDialog and initViews, or findViewById returns null and the next setOnClickListener
     * throws a NullPointerException.
     */
    protected View inflateLayout() {
        return View.inflate(mActivity, R.layout.psdk_lite_password, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // rootView, presenter and pwdInput must be set before initViews, which looks up its views
        // in rootView and attaches a watcher to pwdInput.
        rootView = inflateLayout();
        presenter = new LoginPresenterImpl(this);
        loginButton = rootView.findViewById(R.id.tv_login);
        loginButton.setOnClickListener(this);
        pwdInput = rootView.findViewById(R.id.et_pwd);
        clearPwdIcon = rootView.findViewById(R.id.img_delete_b);
        forgetPwdView = rootView.findViewById(R.id.tv_forget_pwd);
        forgetPwdView.setOnClickListener(v -> onForgetPwdClick());
        clearPwdIcon.setOnClickListener(v -> pwdInput.setText(""));
        // An intent extra named title replaces the layout's title text only when it is non-empty.
        String title = StringUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
        }
        // initRegion runs after initViews because it writes to regionText, which initViews looks
        // up.
        initViews();
        initRegion();
        PassportPingback.sendShowPingback(getPingbackPage());
        return buildDialog(rootView);
    }

    public void initViews() {
        emptyView = rootView.findViewById(R.id.psdk_lite_empty_view);
        bottomEmptyView = rootView.findViewById(R.id.psdk_lite_bottom_empty_view);
        regionText = rootView.findViewById(R.id.phone_my_account_region_choice);
        // The region list returns its choice through onActivityResult with request code 0.
        regionText.setOnClickListener(v -> LiteRegionListUI.showWithAreaCode(mActivity, this));

        clearPhoneIcon = rootView.findViewById(R.id.img_delete_t);
        clearPhoneIcon.setOnClickListener(v -> phoneInput.setText(""));

        TextView protocolView = rootView.findViewById(R.id.psdk_tv_protocol);
        PBProtocolUtils.buildDefaultProtocolText(mActivity, protocolView);

        phoneInput = rootView.findViewById(R.id.et_phone);
        // initPhoneInput lets the phone page set a numeric input and prefill the last phone, and
        // lets the email page set an email keyboard; the clear icon is synced right after, so
        // prefilled text shows it.
        initPhoneInput(phoneInput);
        updateClearIconVisibility(phoneInput.getText());
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher runs after the edit, so the clear icon and the button both see the
                // final text.
                updateClearIconVisibility(s);
                updateLoginButton();
            }
        });
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password needs only one character: the flag turns true for any non-empty
                // text, and the account rule is checked separately in updateLoginButton.
                loginEnabledFlag = s.length() > 0;
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        CheckBox cb = rootView.findViewById(R.id.cb_show_passwd);
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The choice is saved in PassportPrefs, so the next dialog opens with the same
            // visibility.
            PassportPrefs.setShowPassword(isChecked);
            if (isChecked) {
                pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        // The saved choice is applied to the input directly and mirrored on the checkbox, so the
        // two agree when the dialog opens.
        boolean isShowPwd = PassportPrefs.isShowPassword();
        if (isShowPwd) {
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        cb.setChecked(isShowPwd);
        initChangeLoginWays();
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);

        otherWayView = rootView.findViewById(R.id.other_lite_way_view);
        setupOtherWayView();
    }

    /**
     * Default wiring of the other-login-ways view; the email page overrides it to hide the region
     * and pass type 3.
     */
    protected void setupOtherWayView() {
        otherWayView.init(this, this.mUiCall, getPingbackPage());
    }

    /**
     * Saved by onLoginSuccess as the last login page.
     */
    protected abstract String getPageTag();


    /**
     * Shows the phone clear icon only while the phone input has text; null counts as empty.
     */
    private void updateClearIconVisibility(Editable s) {
        if (s != null && s.length() > 0) {
            clearPhoneIcon.setVisibility(View.VISIBLE);
        } else {
            clearPhoneIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the login-way row. The left item opens the SMS login through onClick. The middle item
     * appears only when the mobile SDK is enabled and goes to one-tap or SMS login through
     * switchToMobileOrSms. The right item appears only when fingerprint login is available.
     */
    private void initChangeLoginWays() {
        TextView one = (TextView) rootView.findViewById(R.id.psdk_change_left_tv);
        one.setText(getChangeLeftText());
        one.setOnClickListener(this);

        if (PassportHelper.isMobileSdkEnable(mActivity)) {
            TextView changeTv = (TextView) rootView.findViewById(R.id.psdk_change_middle_tv);
            View line = rootView.findViewById(R.id.psdk_change_middle_line);
            line.setVisibility(View.VISIBLE);
            changeTv.setVisibility(View.VISIBLE);
            changeTv.setText(getString(R.string.psdk_login_by_mobile));
            changeTv.setOnClickListener(v -> {
                PassportPingback.sendNewClickPingback(getOcPingbackPage(), getPingbackPage());
                switchToMobileOrSms();
            });
        }
        if (isFingerprintAvailable()) {
            TextView changeTv = rootView.findViewById(R.id.psdk_change_right_tv);
            View line = rootView.findViewById(R.id.psdk_change_right_line);
            changeTv.setVisibility(View.VISIBLE);
            changeTv.setText(getString(R.string.psdk_login_by_finger));
            line.setVisibility(View.VISIBLE);
            changeTv.setOnClickListener(v -> {
                LiteFingerprintLoginUI.quickLogin(mActivity);
            });
            // Besides showing the entry, this turns on the fingerprint dialog's auto-show flag.
            enableFingerprintLogin(mActivity);
        }

    }

    /**
     * Label of the left login-way item; the email page overrides it.
     */
    protected String getChangeLeftText() {
        return getString(R.string.psdk_login_by_sms);
    }

    /**
     * Account rule behind the login button, and empty input fails. On the phone page, or when the
     * email page's text is not an email, the length must fit the area code: 886 needs 10
     * characters, 86 needs 11, and any other code needs at least one. For example, with areaCode
     * 86 eleven digits pass and ten fail. Only an email page whose text StringUtils.isEmail
     * accepts skips the length check.
     */
    final boolean isInputValid() {
        if (0 == phoneInput.length()) {
            return false;
        }
        if (!isEmailAccount() || !StringUtils.isEmail(phoneInput.getText().toString())) {
            switch (areaCode) {
                case "886":
                    return phoneInput.length() == 10;
                case "86":
                    return phoneInput.length() == 11;
                default:
                    return phoneInput.length() != 0;
            }
        }
        return true;
    }

    /**
     * Overridden to true by the email page; this changes isInputValid and leaves the phone out of
     * the P00108 SMS bundle.
     */
    protected boolean isEmailAccount() {
        return false;
    }

    /**
     * 展示国家码，并配置其相关属性
     */
    private void initRegion() {
        // A cached region code wins. areaName is also read from the cache and is replaced below
        // only when no code is cached.
        String areaCodeCache = LoginTypeProvider.getLastRegionCode();
        areaName = LoginTypeProvider.getLastRegionName();
        //初始化区号
        if (!TextUtils.isEmpty(areaCodeCache)) {
            areaCode = areaCodeCache;
            regionText.setText("+" + areaCode);
        } else {
            // Without a cache the default is 886 in Taiwan mode and 86 otherwise, with the
            // matching region name; this default is not written back to the cache.
            boolean isTW = PassportConfig.getInstance().isTaiwanMode();
            areaCode = isTW ? "886" : "86";
            areaName = mActivity.getString(isTW ? R.string.psdk_phone_my_setting_region_taiwan :
                    R.string.psdk_phone_my_setting_region_mainland);
            regionText.setText("+" + areaCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries the chosen Region. The button state is recomputed because
        // isInputValid depends on areaCode, and the choice is cached for the next dialog.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Region code = data.getParcelableExtra("region");
            if (code != null) {
                areaCode = code.regionCode;
                updateLoginButton();
                regionText.setText("+" + areaCode);
                LoginTypeProvider.setLastRegionCode(areaCode);
                LoginTypeProvider.setLastRegionName(code.regionName);
                areaName = code.regionName;
            }
        } else if ((requestCode == 1501 || requestCode == 1502) && resultCode == Activity.RESULT_OK) {
            // Request codes 1501 and 1502 come back from a verification step; onNeedVerify starts
            // 1502. The login is retried with the returned token, or with null when no data came
            // back.
            String validateCode = null;
            if (data != null) {
                validateCode = data.getStringExtra("token");
            }
            presenter.loginWithToken(getAreaCode(), getPhoneNumber(), pwdInput.getText().toString(), validateCode);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            this.onLoginSuccess();
        }
    }

    /**
     * 根据内容决定当前登录按钮是否可点
     */
    private void updateLoginButton() {
        // Example: a password of "a" sets the flag, but with areaCode 86 and a ten-digit phone
        // isInputValid is false, so the button stays disabled until the eleventh digit.
        setLoginEnabled(loginEnabledFlag && isInputValid());
    }

    @Override
    public void showLoading() {
        // Every LoginView callback first checks isAdded, because the presenter can answer after
        // the dialog is detached, when mActivity and getString are no longer usable.
        if (!isAdded()) {
            return;
        }
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));

    }

    @Override
    public void initView() {
        if (!isAdded()) {
            return;
        }
        // Re-enables the login button that onClick disabled, whatever the input state, and hides
        // the loading bar.
        setLoginEnabled(true);
        mActivity.dismissLoadingBar();
    }

    @Override
    public void onNetworkError() {
        if (!isAdded()) {
            return;
        }
        ToastUtils.showToast(mActivity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onLoginSuccess() {
        if (!isAdded()) {
            return;
        }
        // The success is recorded first (page tag, response type 0, pingback, the app's login
        // listener, toast), then one of three follow-ups runs.
        LoginSpUtils.saveLastLoginPage(getPageTag());
        AccountInfo.setLoginResponseType(0);
        PassportPingback.sendShowPingback(getSuccessPingbackPage());
        PassportConfig.getInstance().getLoginListener().onLogin();

        ToastUtils.showToastMessage(mActivity, getString(com.iqiyi.psdk.common.R.string.psdk_login_success));
        PassportHelper.hideSoftkeyboard(mActivity);
        // 强制修改密码
        if (LoginManager.getInstance().isNeedChangePwd()) {
            showMustChangePwdDialog();
        } else if (PassportHelper.isNeedToBindPhoneAfterLogin()) {
            if (AccountInfo.hasBoundPhone()) {
                PassportHelper.toAccountActivity(mActivity, 8);
            } else {
                PassportHelper.toAccountActivity(mActivity, 3);
            }
            finishActivity();
        } else {
            // 引导设置指纹登录
            FingerprintHelper.promptFingerprint((Activity) mActivity);
            finishActivity();
        }
    }

    private void showMustChangePwdDialog() {
        // For login actions 7, 17 and 30 the activity closes without the dialog. Otherwise one
        // button closes everything, the other opens the find-password page, and a block pingback
        // records the prompt.
        if (LoginManager.getInstance().getLoginAction() == 7
                || LoginManager.getInstance().getLoginAction() == 17
                || LoginManager.getInstance().getLoginAction() == 30) {
            mActivity.finish();
            return;
        }
        String title = getString(R.string.psdk_phone_my_account_mustchangepsw0);

        DialogHelper.showTwoButtonDialog(mActivity, title,
                getString(R.string.psdk_phone_my_account_mustchangepsw),
                getString(R.string.psdk_phone_my_account_mustchangepsw1),
                view -> {
                    finishActivity();
                    mActivity.finish();
                },
                getString(R.string.psdk_phone_my_account_mustchangepsw3),
                view -> {
                    toFindPwdPage();
                    finishActivity();
                });
        PassportPingback.sendBlockPingback("CoAttack_tip");
    }

    @Override
    public void onLoginFailed(String errorCode, String errorMsg) {
        if (!isAdded()) {
            return;
        }
        handleLoginError(errorCode, errorMsg);
    }

    @Override
    public void onNeedPrimaryDevice() {
        if (!isAdded()) {
            return;
        }
        PassportPingback.sendClickPingback("psprt_P00801", getPingbackPage());
        PassportHelper.hideSoftkeyboard(mActivity);
        // When QR login is required, the QR dialog replaces this one and only the dialog is
        // dismissed. Otherwise account page 9 opens and the activity finishes.
        if (LoginManager.getInstance().isNeedQrLogin()) {
            LiteQrLoginUI.showQrLogin((FragmentActivity) mActivity);
            dismiss();
            return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSetPrimaryDevice", false);
            PassportHelper.toAccountActivity(mActivity, 9);
        }
        finishActivity();
    }

    @Override
    public void onNeedSmsVerify() {
        if (!isAdded()) {
            return;
        }
        PassportPingback.sendClickPingback("psprt_P00803", getPingbackPage());
        PassportHelper.hideSoftkeyboard(mActivity);
        // The same account page 29 is opened by the OK button of onSystemPreserve.
        PassportHelper.toAccountActivity(mActivity, 29);
        finishActivity();
    }

    @Override
    public void onShowRiskDialog(String url) {
        if (!isAdded()) {
            return;
        }
        DialogHelper.showRiskDialog(mActivity, url, getPingbackPage());
    }

    @Override
    public void onNeedPhoneLogin() {
        if (!isAdded()) {
            return;
        }
        PassportPingback.sendClickPingback("psprt_P00807", getPingbackPage());
        PassportHelper.hideSoftkeyboard(mActivity);
        // Both LoginManager flags are set before account page 16 opens and this activity finishes.
        LoginManager.getInstance().setShowRelogin(false);
        LoginManager.getInstance().setForcePhoneLogin(true);
        PBProtocolUtils.toAccountActivity(mActivity, 16);
        finishActivity();
    }

    @Override
    public void onSystemPreserve(String msg) {
        if (!isAdded()) {
            return;
        }

        DialogHelper.showConfirmDialog(mActivity,
                getString(R.string.psdk_verification_phone_entrance_title),
                getString(R.string.psdk_system_preserve),
                getString(R.string.psdk_phone_my_account_cancel),
                getString(R.string.psdk_btn_OK),
                view -> {
                    PassportHelper.toAccountActivity(mActivity, 29);
                    finishActivity();
                },
                true
        );

    }

    @Override
    public void onNeedVerify(LoginResponse loginResponse) {
        if (!isAdded()) {
            return;
        }
        // A null response is ignored. Verify level 3 goes to the security verify page; any other
        // level starts the slide check with request code 1502, whose token onActivityResult uses
        // to retry the login.
        if (loginResponse == null) {
            return;
        }
        if (loginResponse.getVerifyLevel() == 3) {
            toSecurityVerify();
        } else {
            PassportHelper.toSlideInspection(mActivity, this, 1502, loginResponse.getToken(), 0);
        }
    }

    /**
     * A null or empty code becomes an empty string, so the switch cannot throw and falls to the
     * default toast; for example, errorMsg "Busy" with a null code shows "Busy()". P00119 and
     * P00125 both show the wrong-password dialog, the first with the default text and the second
     * with the server message. P00159 goes to security verify.
     */
    private void handleLoginError(String errorCode, String errorMsg) {
        if (StringUtils.isEmpty(errorCode)) {
            errorCode = "";
        }
        PassportPingback.sendErrorPingback(getPingbackPage(), errorCode);
        switch (errorCode) {
            // 未注册
            case "P00108": {
                PassportPingback.sendClickPingback("psprt_go2reg", "al_noreg");
                ToastUtils.showToast(mActivity, R.string.psdk_account_not_register);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBaseLine", true);
                bundle.putString("areaCode", getAreaCode());
                bundle.putString("areaName", getAreaName());
                if (!isEmailAccount()) {
                    bundle.putString("phoneNumber", getPhoneNumber());
                }

                LiteSmsLoginUI.showWithArguments(mActivity, bundle);
            }
            break;
            case "P00117": {
                PassportPingback.sendBlockPingback("al_ronpwd");
                ToastUtils.showToastMessage(mActivity, errorMsg);
            }
            break;
            case "P00119": {
                PassportPingback.sendBlockPingback("al_fgtpwd");
                showPwdWrongDialog(null, "al_fgtpwd");
            }
            break;
            case "P00125": {
                PassportPingback.sendBlockPingback("al_fgtpwd");
                showPwdWrongDialog(errorMsg, "al_fgtpwd");
            }
            break;
            case "P00159": {
                toSecurityVerify();
            }
            break;
            default: {
                ToastUtils.showToastMessage(mActivity, errorMsg + "(" + errorCode + ")");
            }
        }
    }

    /**
     * A null msg selects the default wrong-password text. The first and third buttons finish the
     * activity, and the second hides the keyboard and opens the find-password page; each click
     * pingback is tagged with pbSelected.
     */
    private void showPwdWrongDialog(String msg, String pbSelected) {
        String content;
        if (msg != null) {
            content = msg;
        } else {
            content = mActivity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        }
        DialogHelper.showThreeButtonDialog(mActivity, content,
                mActivity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                view -> {
                    PassportPingback.sendClickPingback("psprt_contctus", pbSelected);
                    finishActivity();
                },
                mActivity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                view -> {
                    PassportPingback.sendClickPingback("psprt_findpwd", pbSelected);
                    EditTextUtils.hideSoftKeyboard(pwdInput);
                    toFindPwdPage();
                },
                mActivity.getString(R.string.psdk_btn_cancel),
                view -> {
                    PassportPingback.sendClickPingback("psprt_cancel", pbSelected);
                    finishActivity();
                }
        );
    }

    private View forgetPwdView;

    void onForgetPwdClick() {
        PassportPingback.sendClickPingback("psprt_findpwd", getPingbackPage());
        EditTextUtils.hideSoftKeyboard(pwdInput);

        toFindPwdPage();
    }

    private void toFindPwdPage() {
        // 跳转到找回密码页面
        PassportHelper.toAccountActivity(mActivity, 48);
    }

    /**
     * Opens page 6100 with the resolved phone under both to_verify_account and phoneNumber, plus
     * the region and a security flag.
     */
    private void toSecurityVerify() {
        Bundle bundle = new Bundle();
        bundle.putString("to_verify_account", getPhoneNumber());
        bundle.putString("phoneNumber", getPhoneNumber());
        bundle.putString("areaCode", getAreaCode());
        bundle.putString("areaName", getAreaName());
        bundle.putBoolean("security", true);
        mActivity.jumpToPageId(6100, false, false, bundle);
    }

    /**
     * The base runs initData for the back key, so back closes the whole activity.
     */
    @Override
    protected void initData() {
        finishActivity();
    }


    protected void initPhoneInput(EditText phoneInput) {
    }

    final String getAreaCode() {
        return areaCode;
    }

    final String getAreaName() {
        return areaName;
    }

    /**
     * Resolves the account to send. When the input still shows the masked master phone (it
     * contains "*" and equals PBProtocolUtils.getFormatNumber of that phone), the unmasked master
     * phone is returned. Edited or plain text, email text included, is returned as typed.
     */
    final String getPhoneNumber() {
        String pwdAcc = phoneInput.getText().toString();
        String masterPhoneNumber = UserInfoProvider.getInstance().getMasterPhone();
        if (!EditTextUtils.isEmpty(pwdAcc)
                && pwdAcc.contains("*")
                && PBProtocolUtils.getFormatNumber("", masterPhoneNumber).equals(pwdAcc)) {
            return masterPhoneNumber;
        }
        return pwdAcc;
    }

    @Override
    protected boolean shouldOffsetDialog() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            // The button is disabled before the request and stays disabled until initView
            // re-enables it.
            setLoginEnabled(false);
            PassportPingback.sendNewClickPingback(getLoginPingbackPage(), getPingbackPage());
            doPwdLogin();

        } else if (id == R.id.psdk_change_left_tv) {
            PassportPingback.sendNewClickPingback(getMsgPingbackPage(), getPingbackPage());
            // The SMS login page replaces this dialog.
            LiteSmsLoginUI.show2(mActivity);
            dismiss();
        } else if (id == R.id.iv_close) {
            finishActivity();
        }
    }


    /**
     * @param loginEnabled whether to enable the login button
     */
    protected void setLoginEnabled(boolean loginEnabled) {
        // Does nothing until onCreateDialog has found the button.
        if (loginButton != null) {
            loginButton.setEnabled(loginEnabled);
        }
    }

    private void doPwdLogin() {
        // Old tokens are cleared and the region name stored on LoginManager before presenter.login
        // runs with the area code, the resolved account and the raw password.
        PassportHelper.clearAllTokens();
        LoginManager.getInstance().setAreaName(getAreaName());
        EditTextUtils.hideSoftKeyboard(pwdInput);
        presenter.login(getAreaCode(), getPhoneNumber(), pwdInput.getText().toString());
    }


    /**
     * Pingback page ids for show, click, success and failure events; the email page overrides each
     * of them.
     */
    public String getPingbackPage() {
        return "pssdkhf-psph";
    }

    public String getLoginPingbackPage() {
        return "pssdkhf-psphlg";
    }


    public String getMsgPingbackPage() {
        return "pssdkhf-psph-msg";
    }

    public String getOcPingbackPage() {
        return "pssdkhf-psph-oc";
    }

    public String getFailPingbackPage() {
        return "pssdkhf-psph-f";
    }

    public String getSuccessPingbackPage() {
        return "pssdkhf-psphscs";
    }
}
