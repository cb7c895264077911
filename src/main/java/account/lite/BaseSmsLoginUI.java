/*
 * Drives a phone-number and SMS-code login page: the user enters a phone number, accepts the
 * protocol, requests a code and submits the six-digit code to log in. onCreateContentView binds
 * the views and wires every listener. Sending runs requestSmsCode, then VerifyCallback, then
 * PostLoginCallback before the code goes out. Logging in runs loginWithCode, loginWithSmsCode and
 * loginBySms, which exchange the code for a token and then the token for a login. The static
 * lastSendMillis and countdownHandler keep a 60-second resend cooldown that outlives one page
 * instance, and protected hooks let subclasses change parts of the flow.
 */
package account.lite;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import app.util6.ToastUtils;
import com.iqiyi.passportsdk.utils.PassportEnv;
import com.iqiyi.pui.lite.LiteOtherLoginView;
import com.iqiyi.pui.util.CountdownHandler;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import passport2.VipStatusUtil;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.dialog.ErrorGuideDialog;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PCheckBox;
import psdk.view.PE;
import psdk.view.PLL;
import psdk.view.PRL;
import psdk.view.PTV;
import psdk.view.SimpleTextWatcher;

import app.pingback6.LoginTrace;
import app.pingback6.LoginPingback;
import app.pingback6.PerfTraceManager;

import app.login2.AccountInfoHolder;
import app.login2.LoginManager;
import app.login2.VerifyDismissCallback;

import passport.util.PassportPrefs;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport.util.LoginTypeProvider;

import app.passport2.PassportBridge;
import app.mobile.auth.MobileLoginHelper;
import app.ui.verify.SecondVerifyHelper;
import app.login.verify.LoginVerifyManager;
import passport.auth.PassportAuthApi;
import app.passport.finger.CheckCallback;
import app.passport.finger.SimpleCallback;
import login.SportMergeHelper;

public abstract class BaseSmsLoginUI extends LiteVerifyPhoneFragment implements CountdownHandler.CountdownListener {
    /**
     * Has this page as its listener. Message 1 is sent to run the resend countdown and message 2
     * after login outcomes and on destroy. Ticks come back through onCountdownTick and
     * onCountdownFinished.
     */
    protected final CountdownHandler countdownHandler = new CountdownHandler(this);
    protected PCheckBox protocolCheckBox;
    protected PTV loginWayLink;
    protected PTV secondaryLoginWay;

    protected PLL protocolLayout;

    protected PRL editPhoneLayout;

    protected LinearLayout protocolBackgroundLayout;
    protected PE areaCodeEdit;
    protected ImageView phoneClearIcon;
    protected ImageView smsClearIcon;

    protected TextView protocolText;

    protected LiteOtherLoginView otherLoginView;

    /**
     * Set by the code watcher's onTextChanged when a whole six-character code arrives in one
     * change. It is consumed and cleared in afterTextChanged of the same edit.
     */
    protected boolean autoSubmitPending = false;

    /**
     * When false, the phone field's focus listener neither toggles the clear icon nor sends the
     * focus pingback. The phone clear icon sets it back to true.
     */
    protected boolean phoneEditable = true;
    /**
     * Static, so all instances share the last send time and a page rebuilt within 60 seconds
     * resumes the cooldown in startCountdown. It is zero until the first send, which puts the
     * elapsed time far above 60.
     */
    protected static long lastSendMillis;


    @Override
    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    @Override
    protected int getPageAction() {
        return 4;
    }

    private boolean isPhoneEditable() {
        return phoneEditable;
    }

    protected void setPhoneEditable(boolean editable) {
        this.phoneEditable = editable;
    }

    /**
     * Whole seconds since the last send, truncated, so 61,999 ms gives 61. Math.abs keeps the
     * result non-negative if the clock moved back. Every 60-second check in the class reads this
     * value.
     */
    protected long getElapsedSeconds() {
        long now = System.currentTimeMillis();
        long diff = now - lastSendMillis;
        return Math.abs(diff) / 1000L;
    }

    @Override
    public PLL getLoginLayout() {
        return protocolLayout;
    }


    protected String getSendButtonText() {
        return getString(R.string.psdk_bind_phone_number_get_msg_text);
    }


    /**
     * Prefills from AccountInfoHolder. An encrypted number is shown formatted and the field is
     * disabled, while a plain number stays editable. In both cases the cursor moves to the end,
     * and nothing happens when no number is held.
     */
    protected void fillSavedPhone(EditText phoneEdit) {
        String phoneStart = AccountInfoHolder.getInstance().getPhoneNumber();
        if (!PBUtils.isNullOrEmpty(phoneStart)) {
            if (AccountInfoHolder.getInstance().isPhoneEncrypted()) {
                String showPhone = PBUIHelper.getFormatNumber("", phoneStart);
                phoneEdit.setText(showPhone);
                phoneEdit.setEnabled(false);
            } else {
                phoneEdit.setText(phoneStart);
            }

            phoneEdit.setSelection(phoneEdit.getText().length());
        }
    }

    protected void onInitExtra() {

    }

    /**
     * Subclasses return false to keep the other-login link hidden in updateLoginWayVisibility.
     */
    protected boolean shouldShowLoginWay() {
        return true;
    }

    @Override
    public void onResumeHook() {
        PingbackSender.sendPassportPingback("pssdkhf_close", getRpage());
    }

    /**
     * Controls otherLoginView; false makes it INVISIBLE, so it still takes up its space.
     */
    protected boolean isOtherLoginShown() {
        return true;
    }

    /**
     * PBUtils.useNewLoginStyle() decides which concrete page is built. Callers only ever see the base type.
     */
    public static BaseSmsLoginUI newInstance(Bundle argument) {
        BaseSmsLoginUI fragment;
        if (PBUtils.useNewLoginStyle()) {
            fragment = new LiteSmsLoginFragment2();
        } else {
            fragment = new SmsFeedbackPage();
        }
        // The arguments may be null; onCreateContentView and restoreArguments both treat null as
        // no arguments.
        fragment.setArguments(argument);
        return fragment;
    }


    /**
     * Copies a phone number passed in the arguments into AccountInfoHolder, where fillSavedPhone
     * later reads it. It runs before initRegion so the passed area code and name are already set.
     */
    private void restoreArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        String phoneToUse = PBUtils.getStringSafe(arguments, "phoneNumber");
        // A value that is not all digits aborts the whole restore, so the area code and name stay
        // untouched too.
        if (PBUtils.isNotDigits(phoneToUse)) {
            return;
        }
        boolean isPhoneNeedEncrypted = PBUtils.getBooleanSafe(arguments, "phone_need_encrypt");
        AccountInfoHolder.getInstance().setPhoneNumber(phoneToUse);
        AccountInfoHolder.getInstance().setPhoneEncrypted(isPhoneNeedEncrypted);

        regionCode = arguments.getString("areaCode");
        regionName = arguments.getString("areaName");
    }

    private void focusPhoneInput() {
        if (phoneEdit != null) {
            phoneEdit.requestFocus();
        }
    }

    private void clearPhone() {
        if (phoneEdit != null) {
            phoneEdit.setText("");
            phoneNumber = "";
        }
    }

    public static void show(LiteAccountActivity activity) {
        BaseSmsLoginUI newLiteFragment = BaseSmsLoginUI.newInstance(null);
        // Both show methods use the same tag, whichever subclass newInstance built.
        newLiteFragment.showInActivity(activity, "LiteSmsLoginUI");
    }

    public static void showWithArguments(LiteAccountActivity activity, Bundle argument) {
        BaseSmsLoginUI newLiteFragment = BaseSmsLoginUI.newInstance(argument);
        newLiteFragment.showInActivity(activity, "LiteSmsLoginUI");
    }


    private void showLoginFailAnimation() {
        activity.loginFailAndShowPageAnima();
    }

    /**
     * Second step of SMS login: exchanges the token from smsLoginOrRegister2 for a full login. The
     * user's phone, email and area are saved before the isAdded check, so they are kept even after
     * the page has left, but UI work runs only while it is attached.
     */
    private void loginBySms(final String authCode, boolean isPhoneEncrypted) {
        PassportBridge.requestFull(authCode, true, "psms", isPhoneEncrypted, new SimpleCallback() {

            @Override
            public void onSuccess() {
                LoginTypeProvider.setLastLoginWay("LoginBySMSUI");
                String uid = PassportBridge.getCurrentUser().getLoginResponse().getUserId();
                PassportPrefs.saveLoginUserPhoneAndEmail(uid);
                PassportPrefs.saveLoginUserArea(uid, regionCode);
                if (!isAdded()) {
                    return;
                }
                countdownHandler.sendEmptyMessage(2);
                PBUIHelper.hideSoftkeyboard(activity);
                activity.dismissLoadingBar();
                activity.showLoginSuccessToast(isPhoneEncrypted);
                // onLoginSuccess2 is an empty hook here and runs before the shared success
                // handling.
                onLoginSuccess2();
                onLoginSuccess();
            }

            @Override
            public void onFailed(String code, String msg) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                showLoginFailAnimation();
                // Subclasses can keep the countdown running after a failure through
                // shouldResetCountdown. The success and network paths always send message 2.
                if (shouldResetCountdown()) {
                    countdownHandler.sendEmptyMessage(2);
                }
                // An empty error code is logged under NET001, the same code the network-error path
                // uses.
                if (PBUtils.isNullOrEmpty(code)) {
                    PerfTraceManager.getInstance().logFailure(1, "NET001", "\u7f51\u7edc\u5f02\u5e38", phoneNumber);
                } else {
                    PerfTraceManager.getInstance().logFailure(1, code, msg, phoneNumber);
                }
                // With no message to show, a guide dialog is chosen from the error code. Otherwise
                // the message goes to showError, which is a toast unless a subclass overrides it.
                if (PBUtils.isNullOrEmpty(msg)) {
                    PassportDialogs.showErrorGuide(activity, msg, phoneNumber, 1,
                            ErrorGuideDialog.getErrorCode(code));
                } else {
                    showError(msg);
                }
            }


            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                showLoginFailAnimation();
                countdownHandler.sendEmptyMessage(2);
                PerfTraceManager.getInstance().logFailure(1, "NET001", "\u7f51\u7edc\u5f02\u5e38", phoneNumber);
                PassportDialogs.showErrorGuideByResource(activity, R.string.psdk_net_err, phoneNumber, 1, "NET001");
            }

        });

    }

    protected void onRefresh() {

    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        View view = getContentView();
        activity.getContentView().setVisibility(View.VISIBLE);

        loginWayLink = view.findViewById(R.id.current_phone_login_way);
        editPhoneLayout = view.findViewById(R.id.phone_my_account_edit_phone_layout);
        phoneClearIcon = view.findViewById(R.id.psdk_phone_clear);
        smsClearIcon = view.findViewById(R.id.psdk_sms_code_clear);
        PBUIHelper.setImageCloseView(phoneClearIcon);
        PBUIHelper.setImageCloseView(smsClearIcon);

        protocolCheckBox = view.findViewById(R.id.psdk_cb_protocol_info);
        protocolCheckBox.setStatisticsTag(getRpage());

        // The protocol agreement is cleared each time the page is built, unless the arguments pass
        // false for this key. Missing arguments also reset it.
        Bundle arguments = getArguments();
        if (arguments == null || arguments.getBoolean("PSDK_RESET_PROTOCOL_IN_SMS_PAGE", true)) {
            com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(false);
        }
        protocolCheckBox.setChecked(com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked());
        protocolCheckBox.setOnCheckedChangeListener((checkBox, ischecked) -> {
            com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(ischecked);

            // Touches the send button only after the 60-second cooldown, so a running countdown
            // keeps its state 0. State 2 needs a valid phone and a checked box; otherwise the
            // state is 1.
            long elapsedSeconds = getElapsedSeconds();
            if (elapsedSeconds > 60) {
                if (isPhoneValid() && protocolCheckBox.isChecked()) {
                    setSendButtonState(2);
                } else {
                    setSendButtonState(1);
                }
            }
        });
        protocolLayout = view.findViewById(R.id.protocol_select_layout_sms);

        // Clearing the phone also drops an encrypted prefilled number and re-enables the field
        // that fillSavedPhone disabled.
        phoneClearIcon.setOnClickListener((v) -> {
            phoneEdit.setText("");
            phoneEdit.setEnabled(true);
            setPhoneEditable(true);
            AccountInfoHolder.getInstance().setPhoneNumber("");
            AccountInfoHolder.getInstance().setPhoneEncrypted(false);
        });

        //protocol checkbox
        PLL protocolSelectPLL = view.findViewById(R.id.psdk_icon_select_check_box_pll);
        if (protocolSelectPLL != null) {
            protocolSelectPLL.setOnClickListener((v) -> protocolCheckBox.setChecked(!protocolCheckBox.isChecked()));
        }
        sendCodeButton = view.findViewById(R.id.tv_submit);
        hintText = view.findViewById(R.id.tv_sms_login);
        regionCodeText = view.findViewById(R.id.phone_my_account_region_choice);
        regionCodeText.setOnClickListener((view1 -> {
            PingbackSender.sendPassportEmbedPingback("psprt_region", getRpage());
            PBUIHelper.hideSoftkeyboard(activity);
            Intent intent = new Intent(activity, AreaCodeListActivity.class);
            // The area list uses style 2 in landscape and 1 otherwise. Its result returns under
            // request code 0, which onActivityResult passes on to super.
            if (activity.isLandscapeMode()) {
                intent.putExtra("KEY_STYLE", 2);
            } else {
                intent.putExtra("KEY_STYLE", 1);
            }
            intent.putExtra("KEY_AREA_TYPE", 1);
            startActivityForResult(intent, 0);
        }));
        PBUIHelper.setTextIconRight(activity, regionCodeText, R.drawable.psdk_lite_icon_area_entrance_dark, R.drawable.psdk_lite_icon_area_entrance);


        // This field takes the six-digit SMS code, as its length checks and the call to
        // loginWithCode show.
        areaCodeEdit = view.findViewById(R.id.et_areacode);
        if (areaCodeEdit != null) {
            areaCodeEdit.setCopyType(1);

            areaCodeEdit.setOnFocusChangeListener((v, hasFocus) -> {

                if (!hasFocus) {
                    smsClearIcon.setVisibility(View.INVISIBLE);
                } else {
                    String smsCode = areaCodeEdit.getText().toString();
                    if (!PBUtils.isNullOrEmpty(smsCode)) {
                        smsClearIcon.setVisibility(View.VISIBLE);
                        PingbackSender.sendPingbackSimple("pssdkhf-ph-yzm", "Passport", getRpage());

                    }
                }

            });
            areaCodeEdit.setOnEditorActionListener(((editText, id, event) -> {
                // Action id 6 is EditorInfo.IME_ACTION_DONE, and the result of submitIfValid
                // decides whether the action is consumed.
                if (id == 6) {
                    return submitIfValid();
                }
                return false;
            }));

            areaCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // User has typed a complete 6-digit code; auto-submit once.
                    if (!(start == 0 && count == 6) || !isPhoneValid()) {
                        return;
                    }

                    autoSubmitPending = true;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String etContent = String.valueOf(s);
                    boolean empty = PBUtils.isNullOrEmpty(etContent);
                    smsClearIcon.setVisibility(empty ? View.GONE : View.VISIBLE);
                    // hintText acts as the login trigger and is enabled only for exactly six
                    // characters with a valid phone.
                    hintText.setEnabled(s.length() == 6 && isPhoneValid());
                    // Complete a pending auto-submit.
                    if (autoSubmitPending) {
                        // Cleared before the click because the login path can change this field
                        // again at once: loginWithCode calls clearAreaCode for an invalid phone,
                        // which re-enters this method. A flag still set would trigger a second
                        // submit.
                        autoSubmitPending = false;
                        // callOnClick runs the listener directly, and the trigger was enabled just
                        // above under the same conditions.
                        hintText.callOnClick();
                    }
                }
            });

        }

        if (smsClearIcon != null) {
            smsClearIcon.setOnClickListener((v) -> {
                areaCodeEdit.setText("");
                areaCodeEdit.setEnabled(true);
            });
        }

        phoneEdit = view.findViewById(R.id.et_phone);
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                String etContent = String.valueOf(s);
                onPhoneTextChanged(etContent);
                // Text containing '*' is not stored, so a masked prefill keeps the held number and
                // its encrypted flag. Any other text replaces them as a plain number.
                if (!etContent.contains("*")) {
                    AccountInfoHolder.getInstance().setPhoneNumber(etContent);
                    AccountInfoHolder.getInstance().setPhoneEncrypted(false);
                }
                updateProtocolBackground();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start > 0 skips changes at the first position, such as setting or clearing the
                // whole text. Editing a valid number further while the protocol is unchecked
                // shakes the protocol layout.
                if (isPhoneValid() && !protocolCheckBox.isChecked() && start > 0) {
                    PBUIHelper.protocolShakeAnimator(protocolLayout);
                }
            }
        });

        phoneEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (isPhoneEditable()) {
                if (!hasFocus) {
                    phoneClearIcon.setVisibility(View.INVISIBLE);
                } else {
                    String edtPhone = phoneEdit.getText().toString();
                    if (!PBUtils.isNullOrEmpty(edtPhone)) {
                        phoneClearIcon.setVisibility(View.VISIBLE);
                    }
                }

                if (hasFocus) {
                    PingbackSender.sendPingbackSimple("pssdkhf-ph-sjh", "Passport", getRpage());
                }
            }
        });
        // In this class, only onCountdownFinished enables the send button again, and only for a
        // valid phone.
        sendCodeButton.setEnabled(false);

        if (isPhoneValid() && protocolCheckBox.isChecked()) {
            setSendButtonState(2);
        } else {
            setSendButtonState(1);
        }
        // Sends only for a valid phone. If the protocol is not accepted, the dialog opens with
        // type 2, whose accept path calls the same retryClickListener.
        sendCodeButton.setOnClickListener((v) -> {
            if (!isPhoneValid()) {
                return;
            }
            saveProtocolIfNeeded();
            PingbackSender.sendEmbedPingback("sl_login", "Passport", getRpage());

            if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                retryClickListener.onClick(v);
            } else {
                showProtocolDialog(2);
            }
        });
        hintText.setEnabled(false);
        // Reached by tap, by IME done through submitIfValid, or by auto-submit. If the protocol is
        // not accepted, dialog type 1 later resumes with loginWithCode.
        hintText.setOnClickListener((v) -> {
            saveProtocolIfNeeded();
            PingbackSender.sendEmbedPingback("pssdkhf-ph-btn", "Passport", getRpage());

            if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                loginWithCode(String.valueOf(areaCodeEdit.getText()));
            } else {
                showProtocolDialog(1);
            }
        });

        protocolBackgroundLayout = view.findViewById(R.id.protocol_select_layout_sms_layout);
        updateProtocolBackground();

        // Order matters: the arguments are restored before initRegion and fillSavedPhone read
        // them. onPhoneTextChanged then syncs the clear icon and buttons with the prefilled text,
        // and startCountdown comes last so a cooldown still running takes over the send button.
        restoreArguments();

        initRegion();
        fillSavedPhone(phoneEdit);
        onInitExtra();
        onPhoneTextChanged(phoneEdit.getText().toString());
        startCountdown();

        protocolText = view.findViewById(R.id.psdk_tv_protocol);

        PBUIHelper.buildDefaultProtocolText(activity, protocolText);

        otherLoginView = view.findViewById(R.id.lite_other_login_way_view);
        otherLoginView.setVisibility(isOtherLoginShown() ? View.VISIBLE : View.INVISIBLE);
        otherLoginView.bindLoginDataDefault(this, thirdPartyLogin, getRpage());

        PingbackSender.sendActionPingback(getRpage());
        // When this PBUtils check is true, after 150 ms the phone field sends accessibility event
        // 8 (TYPE_VIEW_FOCUSED) and its layout sends 4096 (TYPE_VIEW_SCROLLED).
        if (PBUtils.isQiyiAppInstalled()) {
            phoneEdit.postDelayed(() -> {
                phoneEdit.sendAccessibilityEvent(8);
                editPhoneLayout.sendAccessibilityEvent(4096);
            }, 150);
        }
        // The label comes from getSendButtonText, which subclasses may override.
        sendCodeButton.setText(getSendButtonText());
        return wrapContentView(view);

    }

    @Override
    public void onPageHide() {
        if (otherLoginView != null) {
            otherLoginView.refresh();
        }
    }

    /**
     * Shared by the phone watcher and the initial setup. It updates the clear icon, changes the
     * send button only outside the cooldown, and then lets updateSubmitState update the login
     * trigger.
     */
    private void onPhoneTextChanged(String etContent) {
        boolean empty = PBUtils.isNullOrEmpty(etContent);
        phoneClearIcon.setVisibility(empty ? View.GONE : View.VISIBLE);

        long elapsedSeconds = getElapsedSeconds();
        if (elapsedSeconds > 60) {
            if (isPhoneValid() && protocolCheckBox.isChecked()) {
                setSendButtonState(2);
            } else {
                setSendButtonState(1);
            }
        }
        updateSubmitState();
    }

    /**
     * True only when prefetch is usable and the masked form of phone equals the last login phone
     * stored by LoginFlow. Empty input, an empty masked result or any exception gives false.
     * sendSmsCode uses it only to pick which pingback to report.
     */
    protected boolean isLastLoginPhone(String phone) {
        if (PBUtils.isNullOrEmpty(phone)) {
            return false;
        }
        if (!MobileLoginHelper.canUsePrefetch()) {
            return false;
        }
        try {

            String encryptResult = PBUtils.maskPhoneNumber("", phone);
            String lastLoginPhoneContent = LoginFlow.getInstance().getLastLoginPhone();
            if (PBUtils.isNullOrEmpty(encryptResult)) {
                return false;
            }
            return encryptResult.equals(lastLoginPhoneContent);
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Reached from the link that updateLoginWayVisibility shows; it hands the login over to
     * MobileLoginHelper.
     */
    protected void onOtherLoginClick() {
        PingbackSender.sendEmbedPingback("pssdkhf-ph-oc", "Passport", getRpage());
        MobileLoginHelper.loginLite(activity, this);
    }

    public void onLoginSuccess2() {

    }

    /**
     * Hook for protocol dialog type 3; empty here.
     */
    protected void onProtocolAgreeSubmit(View v) {

    }

    /**
     * Starts the send chain: checkAccount2, then VerifyCallback and PostLoginCallback, ending in
     * the owner's sendSmsCode with code as the token.
     */
    protected void requestSmsCode(final String phoneToUse, final String code) {

        LoginTypeProvider.setIntentToLogin("LoginBySMSUI");
        long duration = getElapsedSeconds();

        // A send 60 to 100 seconds after the last one first reports sms_loss with that duration.
        // For example, a send at 75 s reports 75, while one at 101 s reports nothing.
        if (duration >= 60 && duration <= 100) {
            LoginPingback.sendSmsQualityPingback("sms_loss", "" + duration);
        }

        showLoadingState();
        PassportAuthApi.checkAccount2(regionCode, phoneToUse, new VerifyCallback(BaseSmsLoginUI.this, phoneToUse, code));
    }

    /**
     * Runs after a code has been sent. It moves focus to the code field, records the send time
     * that every 60-second check reads, and starts the countdown with message 1.
     */
    @Override
    protected void onSmsSentNext() {
        if (areaCodeEdit != null) {
            areaCodeEdit.requestFocus();
        }
        lastSendMillis = System.currentTimeMillis();
        LoginTrace.getInstance().setDuration(lastSendMillis);
        countdownHandler.sendEmptyMessage(1);
    }

    /**
     * Each tick keeps the button disabled in state 0 with the remaining seconds in its label.
     * Ticks that arrive after the page is detached are ignored.
     */
    @Override
    public void onCountdownTick(int remaining) {
        if (!isAdded()) {
            return;
        }
        sendCodeButton.setEnabled(false);
        setSendButtonState(0);
        sendCodeButton.setText(getString(R.string.psdk_send_count_authcode, remaining));
    }

    /**
     * Sending is re-enabled for a valid phone alone, but state 2 also needs the protocol box
     * checked. onRefresh is a subclass hook.
     */
    @Override
    public void onCountdownFinished() {
        if (!isAdded()) {
            return;
        }
        if (isPhoneValid()) {
            sendCodeButton.setEnabled(true);
        }

        if (isPhoneValid() && protocolCheckBox.isChecked()) {
            setSendButtonState(2);
        } else {
            setSendButtonState(1);
        }
        onRefresh();
        sendCodeButton.setText(getSendButtonText());
    }

    @Override
    protected void onRetryClicked() {
        LoginPingback.setLoginSession(getRpage(), "psms");
        sendSmsCode();
    }

    /**
     * When this PBUtils flag is off, the user only gets a network-error toast. After that the
     * phone is validated for the current regionCode, and the empty string passed on becomes
     * VerifyCallback's token.
     */
    private void sendSmsCode() {
        if (!PBUtils.isFlagEnabledInSp(activity)) {
            ToastUtils.showToast(activity, R.string.psdk_net_err);
            return;
        }
        phoneNumber = getPhoneNumberInput();

        if (!PBUtils.isValidMobileNumber(regionCode, phoneNumber)) {
            ToastUtils.showToast(activity, R.string.psdk_enter_correct_phonenum);
            return;
        }
        LoginTrace.getInstance().setUsername(phoneNumber);
        boolean isLastLoginPhone = isLastLoginPhone(phoneNumber);
        if (isLastLoginPhone) {
            LoginPingback.sendSmsQualityPingback("click_mobile", "0");
        } else {
            LoginPingback.sendSmsQualityPingback("click_send", "0");
        }
        requestSmsCode(phoneNumber, "");
    }

    /**
     * Validates the phone again at submit time; an invalid number clears the entered code and
     * stops.
     */
    protected void loginWithCode(final String code) {
        LoginVerifyManager.INSTANCE.setTips("");

        phoneNumber = getPhoneNumberInput();

        if (!PBUtils.isValidMobileNumber(regionCode, phoneNumber)) {
            ToastUtils.showToast(activity, R.string.psdk_enter_correct_phonenum);
            clearAreaCode(false);
            return;
        }

        LoginVerifyManager.INSTANCE.setTips("");
        loginWithSmsCode(phoneNumber, code);
    }

    protected void clearAreaCode(boolean refresh) {
        if (areaCodeEdit != null) {
            areaCodeEdit.setText("");
        }
    }

    /**
     * First step of SMS login. duration is captured once, so sms_enter and the later sms_get
     * report the same seconds since the last send. When a token arrives, loginBySms performs the
     * second step and the code field is cleared.
     */
    protected void loginWithSmsCode(final String phone, final String code) {
        PBUIHelper.hideKeyboard(areaCodeEdit);
        activity.showJalveToLoadingAnim(activity.getString(R.string.psdk_loading_login));

        LoginTrace.getInstance().setUrl("psms");
        long duration = getElapsedSeconds();
        LoginPingback.sendSmsQualityPingback("sms_enter", "" + duration);
        LoginManager.getInstance().smsLoginOrRegister2(getVcodeAction(), regionCode, phone, code, new CheckCallback() {
            @Override
            public void onCheck(String token, boolean isEncrypt) {
                loginBySms(token, isEncrypt);
                LoginPingback.sendSmsQualityPingback("sms_get", "" + duration);
                clearAreaCode(true);
            }

            @Override
            public void onFailed(String code, String message) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                showLoginFailAnimation();
                clearAreaCode(false);
                if (shouldResetCountdown()) {
                    countdownHandler.sendEmptyMessage(2);
                }
                // These two codes only show their message in a dialog. They skip second
                // verification and the failure pingbacks and logging.
                if ("P00182".equals(code) || "P00180".equals(code)) {
                    PassportDialogs.showErrorMessage(activity, message, null);
                    return;
                }
                // handleVerifyCode returns true when it takes over the code. After its
                // verification closes, the page resets to an empty phone and code with focus on
                // the phone. Only codes it does not take fall through to the reporting below.
                if (!new SecondVerifyHelper(activity).handleVerifyCode(code, message, new VerifyDismissCallback() {
                    @Override
                    public void onVerifyDismissed() {
                        clearPhone();
                        focusPhoneInput();
                        clearAreaCode(false);
                    }
                })) {
                    // P00405 reports a wrong code through the overridable reportCodeError; every
                    // other code not taken by the verifier counts as a timeout.
                    if ("P00405".equals(code)) {
                        reportCodeError();
                    } else {
                        PingbackSender.sendPingbackNoExtra("code_timeout");
                    }

                    if (PBUtils.isNullOrEmpty(code)) {
                        PerfTraceManager.getInstance().logFailure(1, "NET001", "\u7f51\u7edc\u5f02\u5e38", phoneNumber);
                    } else {
                        PerfTraceManager.getInstance().logFailure(1, code, message, phoneNumber);
                    }

                    if (PBUtils.isNullOrEmpty(message)) {
                        PassportDialogs.showErrorGuide(activity, message, phoneNumber, 1,
                                ErrorGuideDialog.getErrorCode(code));
                    } else {
                        showError(message);
                    }
                }
            }

            // Unlike the network path of loginBySms, this one sends no countdown message, so the
            // cooldown continues.
            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                clearAreaCode(false);
                activity.dismissLoadingBar();
                showLoginFailAnimation();
                PingbackSender.sendPingbackNoExtra("code_timeout");
                PerfTraceManager.getInstance().logFailure(1, "NET001", "\u7f51\u7edc\u5f02\u5e38", phoneNumber);
                PassportDialogs.showErrorGuideByResource(activity, R.string.psdk_net_err, phoneNumber, 1, "NET001");
            }
        }, VipStatusUtil.getBoundPhone());
    }

    /**
     * Subclasses return false to keep the countdown running after a failed login.
     */
    protected boolean shouldResetCountdown() {
        return true;
    }

    protected void reportCodeError() {
        PingbackSender.sendPingbackNoExtra("code_error");
    }

    protected void showError(String errorMessage) {
        ToastUtils.showToastMessage(activity, errorMessage);
    }

    /**
     * submitType picks what accepting the protocol resumes: 1 logs in with the entered code, 2
     * sends a code through retryClickListener and 3 calls onProtocolAgreeSubmit. Any other value
     * only checks the box. The first listener shows the not-selected toast and shakes the protocol
     * layout. Type 1 gets the login label on the agree button and the other types get the submit
     * label.
     */
    protected void showProtocolDialog(int submitType) {
        ConfirmDialog.showAgreementDialog(activity, activity.getString(R.string.psdk_default_protocol), (view) -> {
            ToastUtils.showToastAtView(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
            PingbackSender.sendPingbackEmbed(getRpage(), "pssdkhf-xy");
            PBUIHelper.protocolShakeAnimator(protocolLayout);
        }, (view) -> {
            protocolCheckBox.setChecked(true);
            com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true);
            if (submitType == 1) {
                //loginByCode
                loginWithCode(String.valueOf(areaCodeEdit.getText()));
                return;
            }

            if (submitType == 2) {
                retryClickListener.onClick(view);
                return;
            }

            if (submitType == 3) {
                onProtocolAgreeSubmit(view);
                return;
            }

        }, getRpage(), submitType == 1 ? R.string.psdk_lite_login_protocol_dialog_agree : R.string.psdk_lite_submit_protocol_dialog_agree);
    }

    /**
     * Resumes the cooldown from the shared send time. A send 45 s ago gives 60 - 45 = 15 remaining
     * seconds, and at 60 s or more no countdown starts.
     */
    private void startCountdown() {
        long duration = getElapsedSeconds(); // in seconds
        if (duration < 60) {
            countdownHandler.setRemainingSeconds(60 - (int) duration);
            countdownHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void showLoadingState() {
        activity.showLoginLoadingBar(null);
    }

    @Override
    public void showContentState() {
        activity.dismissLoadingBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 7000 goes to SportMergeHelper. All others, including the area list's request 0,
        // go to super.
        if (requestCode == 7000) {
            SportMergeHelper.handleMergeResult(activity, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends message 2 as the login outcomes do; countdown callbacks that still arrive are also
        // dropped by their isAdded checks.
        countdownHandler.sendEmptyMessage(2);
    }

    /**
     * Shows the other-login link only when show is false, shouldShowLoginWay allows it and mobile
     * login is available for the current login source. Showing the link hides secondaryLoginWay.
     */
    public void updateLoginWayVisibility(boolean show) {
        if (!show && shouldShowLoginWay() && MobileLoginHelper.isMobileLoginAvailable(activity, LoginFlow.getInstance().getLoginSource())) {
            loginWayLink.setVisibility(View.VISIBLE);
            if (secondaryLoginWay != null) {
                secondaryLoginWay.setVisibility(View.GONE);
            }
            loginWayLink.setOnClickListener((v) -> onOtherLoginClick());
        } else {
            loginWayLink.setVisibility(View.GONE);
        }
    }


    /**
     * Green for a valid phone and gray otherwise; the dark variants apply while a custom layer is
     * active.
     */
    protected void updateProtocolBackground() {
        if (protocolBackgroundLayout == null) {
            return;
        }

        if (PBUtils.isCustomLayerActive()) {
            protocolBackgroundLayout.setBackgroundResource(isPhoneValid() ? R.drawable.lite_sms_login_protocol_green_dark :
                    R.drawable.lite_sms_login_protocol_gray_dark);
        } else {
            protocolBackgroundLayout.setBackgroundResource(isPhoneValid() ? R.drawable.lite_sms_login_protocol_green_light :
                    R.drawable.lite_sms_login_protocol_gray_light);
        }
    }


    @Override
    protected boolean shouldAutoNext() {
        return true;
    }

    /**
     * Acts only when the code field holds exactly six characters. With any other length, the login
     * trigger keeps the state the code watcher gave it.
     */
    protected void updateSubmitState() {

        if (areaCodeEdit == null) {
            return;
        }

        if (areaCodeEdit.getText() == null) {
            return;
        }

        if (areaCodeEdit.getText().length() == 6) {
            hintText.setEnabled(isPhoneValid());
        }
    }

    /**
     * Checks the phone number and the SMS code and submits if possible;
     * returns true when the action has been handled.
     */
    private boolean submitIfValid() {
        // Checks run in order: invalid phone, empty code, wrong length, then a click if the
        // trigger is enabled. Each handled case returns true and consumes the IME action. False
        // comes back only when every check passes but the trigger is disabled, which leaves the
        // action to the system.
        if (phoneEdit != null && !isPhoneValid()) {
            ToastUtils.showToast(activity, R.string.psdk_lite_input_phone);
            return true;
        }
        if (areaCodeEdit != null && areaCodeEdit.getText().length() == 0) {
            ToastUtils.showToast(activity, R.string.psdk_enter_areacode);
            return true;
        }
        if (areaCodeEdit != null && areaCodeEdit.getText().length() != 6) {
            ToastUtils.showToast(activity, R.string.psdk_areacode_wrong);
            return true;
        }
        if (hintText != null && hintText.isEnabled()) {
            hintText.callOnClick();
            return true;
        }
        return false;
    }

}
