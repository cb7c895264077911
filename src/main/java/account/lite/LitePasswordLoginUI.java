/*
 * Runs a password login page: it builds the account and password form, enables the login button
 * only while the password has text and the account passes isInputValid, and on a tap checks the
 * agreement before handing area code, account and password to a PwdLoginPresenter. The presenter
 * answers through the IPwdLoginView callbacks, which end the page animation and send the user to
 * dialogs, SMS login, verification or account pages. AccountInfoHolder holds the saved phone, the
 * saved email and their mask flags for other pages, and the agreement flag sits in LoginManager.
 * onCreateContentView must call initArgsAndPresenter, initViews, bindListeners and initRegion in
 * that order, because the later steps use the views and the flag that the earlier steps set.
 * Retries after an environment check go through PwdLoginCallback and RetryLoginTask, which call
 * doLogin with a token.
 */
package account.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import app.login.verify.LoginVerifyManager;
import app.login2.AccountInfoHolder;
import app.passport.finger.RenvaNoManager;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import app.pingback6.PerfTraceManager;
import app.ui.verify.SecondVerifyHelper;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.login.IPwdLoginPresenter;
import com.iqiyi.passportsdk.login.IPwdLoginView;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.PwdLoginPresenter;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.utils.EnvCheckHelper;
import com.iqiyi.passportsdk.utils.PassportEnv;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSwitch;
import app.util6.ToastUtils;
import com.iqiyi.pui.lite.LiteOtherLoginView;
import com.iqiyi.pui.util.PBUIHelper;

import login.SportMergeHelper;

import passport2.VipStatusUtil;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.dialog.ErrorGuideDialog;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import passport.util.EmailUtil;
import passport.util.FingerPrintHelper;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import psdk.view.PCheckBox;
import psdk.view.PEyeCheckBox;
import psdk.view.PLL;
import psdk.view.PRL;
import psdk.view.SimpleTextWatcher;

public abstract class LitePasswordLoginUI extends BaseLiteLoginFragment implements View.OnClickListener, IPwdLoginView {
    /**
     * Shows "+" and the current area code, and clicking it opens the area code list through
     * onClick.
     */
    protected TextView regionText;
    /**
     * Read from the "show_type" argument, so it stays 0 when the page has no arguments.
     */
    protected int showType;
    private EditText pwdInput, phoneInput;
    /**
     * Created in initArgsAndPresenter, so doLogin and doPasswordLogin work only after
     * onCreateContentView has run.
     */
    private IPwdLoginPresenter loginController;
    private TextView forgetPwdText;
    private TextView loginButton;
    private ImageView clearPwdBtn, clearPhoneBtn;
    /**
     * Set by the password watcher and combined with isInputValid wherever the login button's state
     * is worked out again, which also happens after phone edits and region changes.
     */
    private boolean pwdHasText;
    private PCheckBox protocolCheckBox;
    private PLL protocolLayout;
    /**
     * Dialing code without the "+", such as "86", sent with every login call and passed to the SMS
     * and verification pages.
     */
    private String areaCode;
    private String areaName;
    private View rootView;
    /**
     * False while a masked saved account is locked into the field, which stops the phone focus
     * listener from changing the clear button.
     */
    private boolean clearBtnEnabled = true;

    protected boolean isSimpleMode() {
        // True only for show_type 1.
        return showType == 1;
    }

    private void stopLoginAnim() {
        // Called at the start of each failure or redirect path so the activity's loading animation
        // ends before a dialog or page appears.
        activity.loginFailAndShowPageAnima();
    }

    final void doLogin(String password) {
        // Second login step with a token from the environment check, the slide check or a retry,
        // and it is package-private so RetryLoginTask can reach it.
        loginController.loginWithToken(areaCode, getAccountText(), pwdInput.getText().toString(), password);
    }

    /**
     * Prefers the last region stored by LoginTypeProvider and, when that code is empty, falls back
     * to 886 in Taiwan mode or 86 otherwise, with the matching local name, so the label reads, for
     * example, "+86".
     */
    private void initRegion() {
        String code = LoginTypeProvider.getLastRegionCode();
        String name = LoginTypeProvider.getLastRegionName();
        if (!TextUtils.isEmpty(code)) {
            areaCode = code;
            areaName = name;
        } else {
            boolean isTaiwan = PassportBridge.getConfigApi().isTaiwanMode();
            areaCode = isTaiwan ? "886" : "86";
            areaName = activity.getString(isTaiwan ? R.string.psdk_phone_my_setting_region_taiwan : R.string.psdk_phone_my_setting_region_mainland);
        }
        regionText.setText("+" + areaCode);
    }

    private void showMessage(String message) {
        // A null or empty message shows no dialog at all.
        if (PBUtils.isNullOrEmpty(message)) return;
        PassportDialogs.showSignInFailedDialog(activity, message, null);
    }

    /**
     * Shown when login is tapped before the agreement is checked. The first listener shows a tip
     * anchored on the unchecked box, sends a pingback and shakes the agreement row. The second
     * listener disables the button against a second tap, checks the box, sets the shared agreement
     * flag and goes straight on to doPasswordLogin.
     */
    private void showProtocolDialog() {
        LiteAccountActivity activity = this.activity;
        LitePasswordLoginUI self = this;
        ConfirmDialog.showAgreementDialog(activity, this.activity.getString(R.string.psdk_default_protocol),
                view -> {
                    ToastUtils.showAnchorTip(self.activity, self.protocolCheckBox, R.string.psdk_not_select_protocol_info);
                    PingbackSender.sendPingbackEmbed(self.getRpage(), "pssdkhf-xy");
                    PBUIHelper.protocolShakeAnimator(self.protocolLayout);
                },
                view -> {
                    self.setLoginButtonEnabled(false);
                    self.protocolCheckBox.setChecked(true);
                    com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true);
                    self.doPasswordLogin();
                },
                getRpage(),
                R.string.psdk_lite_login_protocol_dialog_agree);
    }

    /**
     * A null message falls back to the default wrong-password text. Each of the three buttons
     * sends a pingback tagged with rpage: one opens SMS login with the region filled in, one
     * starts password recovery, and one only cancels.
     */
    private void showPwdWrongDialog(String message, final String rpage) {
        if (message == null) {
            message = activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_text);
        }
        LiteAccountActivity activity = this.activity;
        org.velreren.android.video.ui.account.dialog.ConfirmDialog.showRetrievePasswordDialog(activity, message, activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportPingback("psprt_go2sl", rpage);
                        Bundle arg = new Bundle();
                        arg.putString("areaCode", areaCode);
                        arg.putString("areaName", areaName);
                        String phone = getAccountText();
                        // An email or an invalid number is left out, so the SMS page gets no
                        // phoneNumber.
                        if (PBUtils.isValidPhoneNumber(areaCode, phone))
                            arg.putString("phoneNumber", phone);
                        BaseSmsLoginUI.showWithArguments(activity, arg);
                    }
                }, activity.getString(R.string.psdk_phone_my_account_failure_pwdwrong3_btn2),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportPingback("lost_pwd", rpage);
                        goFindPassword();
                    }
                }, activity.getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportPingback("psprt_cncl", rpage);
                    }
                });
    }

    /**
     * Hides the keyboard on the password field before leaving for account page 48.
     */
    private void goFindPassword() {
        PingbackSender.sendPassportPingback("psprt_findpwd", this.getRpage());
        PBUIHelper.hideKeyboard(pwdInput);
        goToAccountActivity();
    }

    final void showLoginFailToast() {
        // Posted to the main handler so it works when PwdLoginCallback.onFailed calls it from a
        // callback that may not run on the UI thread.
        PBUtils.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(activity.getApplicationContext(),
                        R.string.psdk_login_failure);
            }
        });
    }

    private void updatePhoneClearButton(Editable input) {
        // Null or empty input hides the button with GONE, so it takes no layout space.
        if (input != null && input.length() > 0) {
            clearPhoneBtn.setVisibility(View.VISIBLE);
        } else {
            clearPhoneBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Besides clearing the text, it wipes the saved phone, the saved email and both mask flags,
     * then unlocks the field and the clear-button focus logic that fillSavedAccount may have
     * locked for a masked account.
     */
    private void clearPhoneInput() {
        phoneInput.setText(null);
        AccountInfoHolder.getInstance().setSavedPhone("");
        AccountInfoHolder.getInstance().setPhoneMasked(false);
        AccountInfoHolder.getInstance().setEmailMasked(false);
        AccountInfoHolder.getInstance().setSavedEmail("");
        phoneInput.setEnabled(true);
        setClearBtnEnabled(true);
    }

    /**
     * Handles the Done key on the password field: it returns true after a toast for an invalid
     * account or an empty password, or after clicking an enabled login button, and returns false
     * only when the button is missing or disabled, so the keyboard's default action goes ahead.
     */
    private boolean handleImeAction() {
        if (phoneInput != null && !isInputValid()) {
            ToastUtils.showToast(activity, R.string.psdk_lite_enter_phone_or_email_new);
            return true;
        }
        if (pwdInput != null && pwdInput.length() == 0) {
            ToastUtils.showToast(activity, R.string.psdk_lite_enter_pwd_new);
            return true;
        }
        if (loginButton != null && loginButton.isEnabled()) {
            loginButton.callOnClick();
            return true;
        }
        return false;
    }

    private void adjustFontSizes() {
        // Does nothing unless large fonts are on.
        if (!PassportEnv.isLargeFontEnabled()) {
            return;
        }
        PassportEnv.setSizeByLevel(clearPhoneBtn, 18, 20, 22);
        PassportEnv.setSizeByLevel(clearPwdBtn, 18, 20, 22);
        View showPwd = rootView.findViewById(R.id.cb_show_passwd);
        PassportEnv.setSizeByLevel(showPwd, 18, 20, 22);
        PassportEnv.applyLargeFont(loginButton);
        int fontLevel = PassportEnv.getFontLevel();
        ViewGroup.LayoutParams layoutParams = protocolCheckBox.getLayoutParams();
        // The agreement box side follows the font level: level 2 gives 22dp, level 1 gives 20dp
        // and any other level gives 18dp, converted to pixels, so level 1 gives a 20dp square.
        layoutParams.width = layoutParams.height = PBUtils.dipToPx(fontLevel == 2 ? 22.0F : fontLevel == 1 ? 20.0F : 18.0F);
        PassportEnv.setTextSizeByKey(forgetPwdText, "base_font_size_3-2");
        pwdInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PassportEnv.getTextSizeByKey("base_font_size_4-2"));
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PassportEnv.getTextSizeByKey("base_font_size_4-2"));
    }

    /**
     * Returns the account to send: "" for empty text, the text itself when it has no "*", and for
     * masked text the saved phone or saved email whose masked form equals the text. If neither
     * matches, the masked text itself is returned.
     */
    private String getAccountText() {
        String account = getPhoneInputText();
        if (PBUtils.isNullOrEmpty(account)) {
            return "";
        } else if (!account.contains("*")) {
            return account;
        }
        // a masked input stands for the saved phone or email
        String phone = AccountInfoHolder.getInstance().getSavedPhone();
        String uname = AccountInfoHolder.getInstance().getSavedEmail();
        // The phone is compared first, so when both masked forms match the text, the saved phone
        // wins.
        if (PBUIHelper.getFormatNumber("", phone).equals(account)) {
            account = phone;
        } else if (EmailUtil.maskEmail(uname).equals(account)) {
            account = uname;
        }
        return account;
    }

    private String getPhoneInputText() {
        return phoneInput.getText().toString();
    }

    private void showMustChangePwdDialog() {
        // For login actions 7, 17 and 30 the activity just finishes and no dialog is shown.
        if (LoginManager.getInstance().getLoginAction() == 7 || LoginManager.getInstance().getLoginAction() == 17
                || LoginManager.getInstance().getLoginAction() == 30) {
            activity.finish();
            return;
        }
        // The change button sets ModifyPwdCall 5, opens account page 15, marks the lite page
        // inactive and closes the page, while the cancel button finishes the activity.
        ConfirmDialog.show(activity,
                getString(R.string.psdk_phone_my_account_mustchangepsw0),
                getString(R.string.psdk_phone_my_account_mustchangepsw),
                getString(R.string.psdk_phone_my_account_mustchangepsw1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportPingback("CoAttack_tip_chgpwd", "CoAttack_tip");
                        RenvaNoManager.getInstance().setPwdCall(ModifyPwdCall.fromValue(5));
                        PBUIHelper.toAccountActivity(activity, 15);
                        AccountInfoHolder.getInstance().setLitePageActive(false);
                        finishPage();
                    }
                }, getString(R.string.psdk_phone_my_account_mustchangepsw3),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportPingback("CoAttack_tip_cancel", "CoAttack_tip");
                        activity.finish();
                    }
                });
        // The "CoAttack_tip" display pingback goes out after the dialog is requested.
        PingbackSender.sendPingbackNoExtra("CoAttack_tip");
    }

    private void handleLoginError(String error, String msg) {
        // Null becomes "" because a switch on a null String throws NullPointerException.
        if (PBUtils.isNullOrEmpty(error)) {
            error = "";
        }
        // Every branch first ends the animation and sends the failure pingback with the code.
        stopLoginAnim();
        PingbackSender.sendPsprtPingback(getRpage(), true, error);
        switch (error) {
            case "P00108":
                PingbackSender.sendPassportPingback("psprt_go2reg", "al_noreg");
                // Masked text or text with non-digits shows the server message. Only a plain digit
                // number gets the toast and moves on to SMS login with isBaseLine set and the
                // number filled in.
                if (isAccountMasked() || PBUtils.isNotDigits(getPhoneInputText())) {
                    showMessage(msg);
                } else {
                    ToastUtils.showToast(activity, R.string.psdk_account_not_register);
                    Bundle arg = new Bundle();
                    arg.putBoolean("isBaseLine", true);
                    arg.putString("areaCode", areaCode);
                    arg.putString("areaName", areaName);
                    String phone = getAccountText();
                    arg.putString("phoneNumber", phone);
                    BaseSmsLoginUI.showWithArguments(activity, arg);
                }
                break;
            case "P00117":
                PingbackSender.sendPingbackNoExtra("al_ronpwd");
                showMessage(msg);
                break;
            case "P00119":
                PingbackSender.sendPingbackNoExtra("al_fgtpwd");
                // P00119 passes null so the default wrong-password text appears, while P00125
                // below passes the server message.
                showPwdWrongDialog(null, "al_fgtpwd");
                break;
            case "P00125":
                PingbackSender.sendPingbackNoExtra("al_fgtpwd");
                showPwdWrongDialog(msg, "al_fgtpwd");
                break;
            case "P00159":
                jumpToVerifyAccount();
                break;
            case "P02040":
                SportMergeHelper.openMergeConfirm(activity, activity.getCurentLiteDialog(), error, 1);
                break;
            // Any other code, including the empty one, is logged to PerfTraceManager, and the
            // empty one is logged as NET001. An empty message then opens the error guide dialog
            // for the code, and a non-empty message is shown as a toast.
            default:
                if (PBUtils.isNullOrEmpty(error)) {
                    PerfTraceManager.getInstance().logFailure(2, "NET001", "网络异常", getAccountText());
                } else {
                    PerfTraceManager.getInstance().logFailure(2, error, msg, getAccountText());
                }
                if (PBUtils.isNullOrEmpty(msg)) {
                    PassportDialogs.showErrorGuide(activity, msg, getAccountText(), 2, ErrorGuideDialog.getErrorCode(error));
                } else {
                    ToastUtils.showToastMessage(activity, msg);
                }
                break;
        }
    }

    /**
     * Resets the shared agreement flag to false each time the content is built, so
     * syncProtocolCheck in initViews shows the box unchecked. It therefore has to run before
     * initViews.
     */
    private void initArgsAndPresenter() {
        Bundle args = getArguments();
        if (args != null) {
            showType = args.getInt("show_type");
        }
        loginController = new PwdLoginPresenter(this);
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(false);
    }

    private void bindListeners() {
        // Keeps LoginManager's agreement flag equal to the box, and onClick reads that flag to
        // decide between logging in and showing the dialog.
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(isChecked);
            }
        });
        loginButton.setOnClickListener(this);

        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFindPassword();
            }
        });
        clearPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdInput.setText("");
            }
        });

        // The phone clear button and the region label both go through onClick by view id.
        clearPhoneBtn.setOnClickListener(this);

        regionText.setOnClickListener(this);

        // After each edit the clear button and the login button are updated. The saved phone is
        // then overwritten and its mask flag cleared only for empty or all-digit text, so typing
        // "138" stores "138", while an email or masked text returns early and leaves
        // AccountInfoHolder as it was.
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updatePhoneClearButton(s);
                setLoginButtonEnabled(pwdHasText && isInputValid());
                if (!PBUtils.isNullOrEmpty(String.valueOf(s))) {
                    if (!PBUtils.isDigitsOnly(String.valueOf(s))) {
                        return;
                    }
                }
                AccountInfoHolder.getInstance().setSavedPhone(String.valueOf(s));
                AccountInfoHolder.getInstance().setPhoneMasked(false);
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While a masked account is locked in, focus changes leave the clear button as
                // updatePhoneClearButton set it.
                if (!clearBtnEnabled) {
                    return;
                }
                if (!hasFocus) {
                    // Losing focus uses INVISIBLE, which keeps the layout space, unlike GONE in
                    // the text watcher.
                    clearPhoneBtn.setVisibility(View.INVISIBLE);
                } else if (!PBUtils.isNullOrEmpty(phoneInput.getText().toString())) {
                    clearPhoneBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        pwdInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                if (s.length() > 0) {
                    clearPwdBtn.setVisibility(View.VISIBLE);
                } else {
                    clearPwdBtn.setVisibility(View.GONE);
                }
                // Must be set before the enable check on the next line, which reads it.
                pwdHasText = !(s.toString().length() == 0);
                setLoginButtonEnabled(pwdHasText && isInputValid());
            }
        });

        pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearPwdBtn.setVisibility(View.INVISIBLE);
                } else if (!PBUtils.isNullOrEmpty(pwdInput.getText().toString())) {
                    clearPwdBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        pwdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_DONE is handled here, and other actions return false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return handleImeAction();
                }
                return false;
            }
        });
    }

    /**
     * True only for non-empty text that contains "*".
     */
    private boolean isAccountMasked() {
        String account = phoneInput.getText().toString();
        if (PBUtils.isNullOrEmpty(account)) {
            return false;
        } else if (!account.contains("*")) {
            return false;
        }
        return true;
    }

    /**
     * Empty text is invalid, and a PassportSwitch setting can accept any non-empty text. Otherwise
     * unmasked text must be all digits or an email. Masked text such as "138****0000" is valid
     * only when AccountInfoHolder marks the phone or the email as masked. The trim affects only
     * this check, not the text that is sent.
     */
    private boolean isInputValid() {
        String account = getPhoneInputText();
        if (PBUtils.isNullOrEmpty(account)) {
            return false;
        }
        account = account.trim();
        if (PassportSwitch.isAccountCheckSkipped()) {
            return true;
        }
        if (!account.contains("*")) {
            return PBUtils.isDigitsOnly(account) || EmailUtil.isEmail(account);
        }
        AccountInfoHolder infoHolder = AccountInfoHolder.getInstance();
        boolean result = infoHolder.isPhoneMasked() || infoHolder.isEmailMasked();
        return result;
    }

    /**
     * Request code 0 comes back to onActivityResult as the chosen Region. The style is 2 for a
     * center view and 1 otherwise.
     */
    private void openAreaCodeList() {
        PBUIHelper.hideSoftkeyboard(activity);
        Intent intent = new Intent(activity, AreaCodeListActivity.class);
        if (activity.isCenterView()) {
            intent.putExtra("KEY_STYLE", 2);
        } else {
            intent.putExtra("KEY_STYLE", 1);
        }
        intent.putExtra("KEY_AREA_TYPE", 1);
        startActivityForResult(intent, 0);
    }

    private void goToAccountActivity() {
        PBUIHelper.toAccountActivity(activity, 48);
    }

    /**
     * Sends the resolved account both as to_verify_account and as phoneNumber, together with the
     * region and security=true, to page 6100.
     */
    private void jumpToVerifyAccount() {
        Bundle bundle = new Bundle();
        String account = getAccountText();
        bundle.putString("to_verify_account", account);
        bundle.putString("phoneNumber", account);
        bundle.putString("areaCode", areaCode);
        bundle.putString("areaName", areaName);
        bundle.putBoolean("security", true);
        activity.jumpToPageId(6100, false, false, bundle);
    }

    private void doPasswordLogin() {
        // Tokens are cleared before anything else, even when the check below stops the login.
        PassportHelper.clearAllTokens();
        // When PBUtils.isFlagEnabledInSp fails, a network error toast appears and the button is
        // enabled again, because callers disabled it before calling.
        if (!PBUtils.isFlagEnabledInSp(activity)) {
            ToastUtils.showToast(activity, R.string.psdk_net_err);
            setLoginButtonEnabled(true);
            return;
        }
        LoginVerifyManager.INSTANCE.setTips("");
        PBUIHelper.hideKeyboard(pwdInput);
        // Tags the login session "ppwd" and records the resolved account for tracing before the
        // presenter call.
        LoginPingback.setLoginSession(getRpage(), "ppwd");
        LoginTrace.getInstance().setUsername(getAccountText());
        loginController.login(areaCode, getAccountText(), pwdInput.getText().toString());
    }

    @Override
    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    protected void setLoginButtonEnabled(boolean enabled) {
        // Null-safe because presenter callbacks such as dismissLoading may arrive before initViews
        // has found the button.
        if (loginButton != null) {
            loginButton.setEnabled(enabled);
        }
    }

    @Override
    public PLL getLoginLayout() {
        return protocolLayout;
    }

    /**
     * Affects only the phone focus listener and does not enable or disable the field itself.
     */
    protected void setClearBtnEnabled(boolean enabled) {
        clearBtnEnabled = enabled;
    }

    @Override
    protected void handleBack() {
        // Sends the cancel pingback before closing the page.
        LoginPingback.sendLoginCancelPingback(getRpage());
        finishPage();
    }

    @Override
    public void onResumeHook() {
        PingbackSender.sendPassportPingback("pssdkhf_close", getRpage());
    }

    @Override
    public void onLoginFailed(String code, String blockMsg) {
        // The isAdded guard stops presenter callbacks that arrive after the fragment is detached
        // from using the activity or its resources.
        if (!isAdded()) return;
        handleLoginError(code, blockMsg);
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        activity.getContentView().setVisibility(View.VISIBLE);
        rootView = getContentView();
        // Looked up here so the delayed runnable below can send it an accessibility event.
        PRL phoneLayout = rootView.findViewById(R.id.phone_my_account_edit_phone_layout);
        initArgsAndPresenter();
        initViews();
        bindListeners();
        initRegion();
        PingbackSender.sendActionPingback(getRpage());
        // Only when this PBUtils app check passes are the focus and scroll accessibility events
        // sent, 150 ms later.
        if (PBUtils.isQiyiAppInstalled()) {
            phoneInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    phoneInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    phoneLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SCROLLED);
                }
            }, 150);
        }
        return wrapContentView(rootView);
    }

    @Override
    public void onPageHide() {
        // Refreshes the other-login-way view when the layout has one.
        LiteOtherLoginView otherLoginView = rootView.findViewById(R.id.lite_other_login_way_view);
        if (otherLoginView != null) {
            otherLoginView.refresh();
        }
    }

    @Override
    public void onNetworkError() {
        if (!isAdded()) {
            return;
        }
        stopLoginAnim();
        // Logged as NET001, then a guide dialog with the network failure text appears.
        PerfTraceManager.getInstance().logFailure(2, "NET001", "网络异常", getAccountText());
        PassportDialogs.showErrorGuideByResource(activity, R.string.psdk_tips_network_fail_and_try, getAccountText(), 2, "NET001");
    }

    @Override
    public void dismissLoading() {
        if (!isAdded()) return;
        // Enables the login button again, since onClick and the agreement dialog disable it before
        // a login.
        setLoginButtonEnabled(true);
        activity.dismissLoadingBar();
    }

    @Override
    public void showLoading() {
        if (!isAdded()) return;
        activity.showJalveToLoadingAnim(activity.getString(R.string.psdk_loading_login));
    }

    @Override
    public void onCheckEnvResult(CheckEnvResult result) {
        // A null result is ignored. Level 3 enables the button again and opens the verification
        // page. For other levels, authType 11 runs EnvCheckHelper with the device fingerprint and
        // a PwdLoginCallback that holds the token and later calls doLogin. Any other authType
        // opens the slide check with request 1502, whose RESULT_OK returns a token through
        // onActivityResult to doLogin.
        if (!isAdded() || result == null) return;
        stopLoginAnim();
        if (result.getLevel() == 3) {
            setLoginButtonEnabled(true);
            jumpToVerifyAccount();
        } else {
            int authType = result.getAuthType();
            String token = result.getToken();
            PassportLog.log("AbsLiteSuperPwdLoginUI", "onP00223 token is : " + token);
            if (authType == 11) {
                String fingerPrintDeviceId = FingerPrintHelper.getDeviceFingerprint();
                EnvCheckHelper.checkEnv(activity, token, fingerPrintDeviceId, new PwdLoginCallback(this, token), getAccountText());
            } else {
                PBUIHelper.toSlideInspection(activity, this, 1502,
                        token, 0, getAccountText());
            }
        }
    }

    @Override
    public void onAccountPreserved(String token) {
        if (!isAdded()) return;
        stopLoginAnim();
        LitePasswordLoginUI self = this;
        // Shows the system-preserve dialog, and its OK listener closes the page.
        org.velreren.android.video.ui.account.dialog.ConfirmDialog.showdialogWhenVerifyPhone(activity, getString(R.string.psdk_verification_phone_entrance_title),
                getString(R.string.psdk_system_preserve), getString(R.string.psdk_phone_my_account_cancel),
                getString(R.string.psdk_btn_OK), view -> self.finishPage(), true);
    }

    /**
     * Picks the landscape layout for a center view, otherwise the 2024 layout when no user is
     * logged in and the default layout when one is, and subclasses may override it.
     */
    protected View getContentView() {
        View contentView;
        if (activity.isCenterView()) {
            contentView = View.inflate(activity, R.layout.psdk_lite_password_land, null);
        } else {
            contentView = View.inflate(activity, PBUtils.isNotLoggedIn() ? R.layout.psdk_lite_password_2024 : R.layout.psdk_lite_password, null);
        }
        return contentView;
    }

    @Override
    public String getRpage() {
        return "pssdkhf-psph";
    }

    @Override
    public void onErrorP00801() {
        if (!isAdded()) return;
        stopLoginAnim();
        PingbackSender.sendPassportPingback("psprt_P00801", getRpage());
        PBUIHelper.hideSoftkeyboard(activity);
        // Sends the user to the new-device page after hiding the keyboard.
        PassportHelper.showLoginNewDevicePage(activity, getRpage(), false);
    }

    @Override
    public void onErrorP00803() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.sendPassportPingback("psprt_P00803", getRpage());
        PBUIHelper.hideSoftkeyboard(activity);
        // Opens account page 29 and closes this page.
        PBUIHelper.toAccountActivity(activity, 29);
        finishPage();
    }

    /**
     * Copies the shared LoginManager agreement flag onto the box and skips the copy when the box
     * has not been found yet.
     */
    public void syncProtocolCheck() {
        if (protocolCheckBox == null) {
            return;
        }
        protocolCheckBox.setChecked(com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Region result: it stores the code, works out the login button again, updates the label
        // and saves code and name as the last region, which initRegion reads next time.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Region region = data.getParcelableExtra("region");
            if (region != null) {
                areaCode = region.regionCode;
                setLoginButtonEnabled(pwdHasText && isInputValid());
                regionText.setText("+" + areaCode);
                LoginTypeProvider.setLastRegionCode(areaCode);
                LoginTypeProvider.setLastRegionName(region.regionName);
                areaName = region.regionName;
            }
        } else if ((requestCode == 1501 || requestCode == 1502) && resultCode == Activity.RESULT_OK) {
            // Token result from request 1501 or 1502, where missing data gives a null token to
            // doLogin.
            String token = data == null ? null : data.getStringExtra("token");
            doLogin(token);
        } else if (requestCode == 7000) {
            SportMergeHelper.handleMergeResult(activity, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            onLoginSuccess();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The login tap saves the agreement state first. With the agreement checked it disables
        // the button against repeat taps and logs in, otherwise it asks for agreement first.
        if (id == R.id.tv_login) {
            saveProtocolIfNeeded();
            PingbackSender.sendEmbedPingback("pssdkhf-psphlg", "Passport", getRpage());
            if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                setLoginButtonEnabled(false);
                doPasswordLogin();
            } else {
                showProtocolDialog();
            }
        } else if (id == R.id.psdk_icon_select_check_box_pll) {
            if (protocolCheckBox != null) {
                // Toggling the box also updates the shared flag through its checked listener.
                protocolCheckBox.setChecked(!protocolCheckBox.isChecked());
            }
        } else if (id == R.id.phone_my_account_region_choice) {
            openAreaCodeList();
        } else if (id == R.id.img_delete_t) {
            clearPhoneInput();
        }
    }

    @Override
    public void onLoginSecondVerify(String mAuthcookie, String blockMsg) {
        stopLoginAnim();
        LoginManager.getInstance().setVerifySource("ppwd");
        new SecondVerifyHelper(activity).verify(mAuthcookie, blockMsg);
    }

    @Override
    public void onLoginSuccess() {
        if (!isAdded()) {
            return;
        }
        // Resets the social login type to 0, informs the host login callback and shows the success
        // toast, then saves phone, email and area code under the new user id.
        app.login2.LoginManager.getInstance().setSnsLoginType(0);
        PassportBridge.getConfigApi().getLoginCallback().onLoginSuccess();
        activity.showLoginSuccessToast(false);
        String u = PassportBridge.getCurrentUser().getLoginResponse().getUserId();
        PassportPrefs.saveLoginUserPhoneAndEmail(u);
        PassportPrefs.saveLoginUserArea(u, areaCode);
        PBUIHelper.hideSoftkeyboard(activity);
        PingbackSender.sendEmbedLoginPingback("pssdkhf-psphscs");
        // An insecure account stops here and gets the change-password dialog instead of the normal
        // success flow.
        if (LoginManager.getInstance().isInsecureAccount()) {
            showMustChangePwdDialog();
            return;
        }
        // When a phone must be bound after login, it goes to account page 8 if email is activated
        // and to page 3 otherwise, and this page closes. Only otherwise does the base class finish
        // the success handling.
        if (PassportHelper.isNeedToBindPhoneAfterLogin()) {
            if (VipStatusUtil.isEmailActivated()) {
                PBUIHelper.toAccountActivity(activity, 8);
            } else {
                PBUIHelper.toAccountActivity(activity, 3);
            }
            AccountInfoHolder.getInstance().setLitePageActive(false);
            finishPage();
        } else {
            super.onLoginSuccess();
        }
    }

    @Override
    public void onErrorP00807() {
        if (!isAdded()) {
            return;
        }
        PingbackSender.sendPassportPingback("psprt_P00807", getRpage());
        PBUIHelper.hideSoftkeyboard(activity);
        // Clears self-login and marks the flow as coming from the lite page before opening account
        // page 16 and closing this page.
        LoginManager.getInstance().setSelfLogin(false);
        LoginManager.getInstance().setFromLite(true);
        PBUIHelper.toAccountActivity(activity, 16);
        AccountInfoHolder.getInstance().setLitePageActive(false);
        finishPage();
    }

    /**
     * Fills only the saved phone, and does nothing when it is empty. A masked phone is shown in
     * the same formatted form that getAccountText later matches back to the real number. Masked
     * text locks the field and the focus-driven clear button until clearPhoneInput unlocks them.
     */
    protected void fillSavedAccount(EditText accountEditText) {
        if (accountEditText == null) {
            return;
        }
        AccountInfoHolder holder = AccountInfoHolder.getInstance();
        String account = holder.getSavedPhone();
        if (PBUtils.isNullOrEmpty(account)) {
            return;
        } else if (holder.isPhoneMasked()) {
            account = PBUIHelper.getFormatNumber("", account);
        }
        accountEditText.setText(account);
        accountEditText.setSelection(accountEditText.getText().length());
        if (account.contains("*")) {
            setClearBtnEnabled(false);
            accountEditText.setEnabled(false);
        }
    }

    public void initViews() {
        // Needs rootView to be set already, and it must run before bindListeners and initRegion,
        // which use the views found here.
        loginButton = rootView.findViewById(R.id.tv_login);
        protocolCheckBox = rootView.findViewById(R.id.psdk_cb_protocol_info);
        protocolCheckBox.setStatisticsTag(getRpage());
        syncProtocolCheck();
        regionText = rootView.findViewById(R.id.phone_my_account_region_choice);
        protocolLayout = rootView.findViewById(R.id.protocol_select_layout_pwd);
        PLL protocolTip = rootView.findViewById(R.id.psdk_icon_select_check_box_pll);
        pwdInput = rootView.findViewById(R.id.et_pwd);
        clearPwdBtn = rootView.findViewById(R.id.img_delete_b);
        forgetPwdText = rootView.findViewById(R.id.tv_forget_pwd);
        clearPhoneBtn = rootView.findViewById(R.id.img_delete_t);
        PBUIHelper.setImageCloseView(clearPhoneBtn);
        PBUIHelper.setImageCloseView(clearPwdBtn);
        protocolTip.setOnClickListener(this);

        TextView textView = rootView.findViewById(R.id.psdk_tv_protocol);
        PBUIHelper.buildDefaultProtocolText(activity, textView);
        PassportEnv.setTextSizeByKey(textView, "base_font_size_3-2");

        phoneInput = rootView.findViewById(R.id.et_phone);
        fillSavedAccount(phoneInput);
        // Shows the clear button at once when fillSavedAccount has put text in the field.
        updatePhoneClearButton(phoneInput.getText());

        PEyeCheckBox showPwdCb = rootView.findViewById(R.id.cb_show_passwd);
        showPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                pwdInput.setSelection(pwdInput.getText().length());
                PassportPrefs.setShowPassword(isChecked);
            }
        });
        // Saved show-password choice: the input type is set from it, then the box is set to match.
        boolean n = PassportPrefs.isShowPassword();
        if (n) {
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        showPwdCb.setChecked(n);
        // onClick has no branch for this box, so toggling it is handled only by its checked
        // listener.
        showPwdCb.setOnClickListener(this);

        LiteOtherLoginView otherLoginView = rootView.findViewById(R.id.lite_other_login_way_view);
        otherLoginView.setVisibility(View.VISIBLE);
        // The other-login-way view is always shown and bound to this page with the base class's
        // thirdPartyLogin.
        otherLoginView.bindLoginDataDefault(this, thirdPartyLogin, getRpage());

        // Runs last because it resizes views found earlier in this method.
        adjustFontSizes();
    }

    @Override
    public void onLoginProtect(String token) {
        if (!isAdded()) {
            return;
        }
        // Ends the animation, then opens the login-protect page with the token.
        stopLoginAnim();
        PassportHelper.showLoginProtectPage(activity, token, getRpage());
    }
}
