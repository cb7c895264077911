/*
 * Drives a tablet dialog page for phone-number login by SMS code: the user picks a region, enters
 * a number, requests a code, then types the six-digit code to log in or register. Sending runs
 * from the submit button through sendSmsCode and requestSmsCode, which check the account and its
 * security status before verifyAndLogin asks RenvaNoManager to send. The results land in
 * loginCallback, and onSendCodeSuccess starts a 60-second countdown. Logging in runs from the SMS
 * login button through quickLogin and loginWithCode, whose returned token is redeemed by
 * loginBySms. The static lastSendTime is shared by every instance so a reopened page resumes the
 * countdown, and AccountInfoHolder carries the cached, possibly masked, phone number between
 * pages.
 */
package app.login.padnoverify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.Region;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.CountdownHandler;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.pui.util.PageTypeMapper;

import passport.auth.PassportAuthApi;
import app.passport.finger.ActionCallback;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.CheckCallback;
import app.passport.finger.SimpleCallback;
import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;
import http3.Callback2;
import jalveto.JalvetoConfig;
import app.login2.AccountInfoHolder;
import app.login2.LoginManager;
import app.login2.VerifyDismissCallback;
import app.login.verify.LoginVerifyManager;
import login.SportMergeHelper;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import app.pingback6.PerfTraceManager;
import psdk.view.PCheckBox;
import psdk.view.PE;
import psdk.view.PRL;
import psdk.view.SimpleTextWatcher;
import app.region.RegionSelectPopup;
import app.passport.smsverify.PadSendMsgVerifyDialog;
import theme.ThemeConfig;
import theme.ThemeManager;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import app.ui.verify.SecondVerifyHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.pad.DialogLoginActivity;

public class PadSmsLoginFragment extends BaseLoginFragment implements CountdownHandler.CountdownListener {
    private View rootView;
    /**
     * Dialing code without the leading "+". It decides the validation rule in isPhoneValid and the
     * length cap in updateMaxLength, and is set from arguments, the region picker or the defaults
     * in restorePhoneNumber.
     */
    public String areaCode;
    public String areaName;
    /**
     * Despite its name this field holds the SMS verification code: its text is passed as smsCode
     * to quickLogin, and a length of exactly six enables the SMS login button.
     */
    private PE areaCodeEdit;
    public EditText phoneInput;
    private RegionSelectPopup regionPopup;
    /**
     * While false, focus changes on the phone field neither toggle the clear button nor the field
     * background; the phone clear button sets it back to true.
     */
    private boolean phoneClearEnabled = true;
    /**
     * Kept as a field so the submit button's own listener can delegate to it only after its phone
     * validity check, before sending its pingback.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onSubmitClick();
        }

    };
    public TextView submitButton;
    public TextView smsLoginButton;

    public TextView verifyCodeError;
    public TextView regionChoice;
    private PRL phoneLayout;
    private PRL verifyLayout;
    private ImageView phoneClearButton;
    private ImageView codeClearButton;
    /**
     * Number last resolved by getPhoneNumber, reused by goToUpSms, the slide inspection and
     * restorePhoneNumber.
     */
    public String phoneNumber;
    /**
     * Static, so the last send time outlives this fragment instance. It stays 0 until the first
     * successful send, which makes getSecondsSinceSend very large and counts as no countdown
     * running.
     */
    public static long lastSendTime;
    /**
     * Reports ticks to onCountdownTick and the end to onCountdownFinished; it gets message 1 after
     * a send or when resuming, and message 2 from each outcome in loginBySms.
     */
    private final CountdownHandler countdownHandler = new CountdownHandler(this);

    /**
     * Receives the outcome of the send-code request made by verifyAndLogin. Every branch first
     * hides the loading bar and puts the submit button back in state 2 so it can be pressed again.
     */
    private final ActionCallback loginCallback = new ActionCallback() {

        @Override
        public void onProgressed(Object object) {
            hideLoadingBar();
            submitButton.setEnabled(true);
            updateSubmitButton(2);
            PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
            LoginPingback.sendLoginFailPingback(getRpage());
            ToastUtils.showToast(hostActivity, R.string.psdk_net_err);
        }

        @Override
        public void onCheckFailed(final String code, final String msg) {
            // The send was refused with an auth code and digest; an upstream SMS route is offered
            // instead, but only after protocol agreement is recorded, directly or through the
            // dialog.
            hideLoadingBar();
            submitButton.setEnabled(true);
            updateSubmitButton(2);
            PBUIHelper.hideSoftkeyboard(hostActivity);
            // Runs first so a ticked checkbox already counts as agreement and the dialog is
            // skipped.
            markProtocolAgreed();
            if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                goToUpSms(code, msg);
            } else {
                confirmProtocolThenUpSms(code, msg);
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            PingbackSender.sendPsprtPingback(getRpage(), true, code);
            hideLoadingBar();
            submitButton.setEnabled(true);
            updateSubmitButton(2);
            PBUIHelper.hideSoftkeyboard(hostActivity);
            CheckEnvResult result = AccountInfoHolder.getInstance().getCheckEnvResult();
            // With code P00223 and a check level other than 3, a slide inspection opens under
            // request code 1501; its OK result comes back through onActivityResult and retries
            // verifyAndLogin with the captcha token. Any other code shows the server message.
            if ("P00223".equals(code) && result.getLevel() != 3) {
                PBUIHelper.toPadSlideInspection(hostActivity, PadSmsLoginFragment.this, 1501,
                        result.getToken(), PageTypeMapper.mapPageType(getLayoutResId()), phoneNumber);
            } else {
                ToastUtils.showToastMessage(hostActivity, msg);
                LoginPingback.sendLoginFailPingback(getRpage());
            }
        }

        @Override
        public void onSuccess() {
            hideLoadingBar();
            ToastUtils.showToast(hostActivity, R.string.psdk_phone_email_register_vcodesuccess);
            submitButton.setEnabled(true);
            updateSubmitButton(2);
            LoginPingback.sendSmsQualityPingback("sms_send", "0");
            AccountInfoHolder.getInstance().setSmsFlag(false);
            // Sets lastSendTime and starts the countdown, whose first tick replaces the state-2
            // button set above.
            onSendCodeSuccess();
        }

    };

    @Override
    protected int getLayoutResId() {
        // The value is used as a page identifier rather than a layout: PageTypeMapper maps it for
        // the slide inspection and goToUpSms sends it as page_action_vcode. The real layout is
        // inflated in createContentView.
        return 4;
    }

    /**
     * Copies an externally supplied phone number into AccountInfoHolder together with whether it
     * should be shown masked. Area code and name are read only when such a number is present, and
     * since this runs before restorePhoneNumber, a supplied area code wins over the stored region.
     */
    private void restoreArguments() {
        Bundle args = getArguments();
        if (args != null) {
            String extranalPhone = PBUtils.getStringSafe(args, "phoneNumber");
            if (!PBUtils.isNullOrEmpty(extranalPhone)) {
                boolean needEncrypt = PBUtils.getBooleanSafe(args, "phone_need_encrypt");
                AccountInfoHolder.getInstance().setCachedPhone(extranalPhone);
                AccountInfoHolder.getInstance().setPhoneEncrypted(needEncrypt);
                areaCode = args.getString("areaCode");
                areaName = args.getString("areaName");
            }
        }
    }
    private void focusPhoneInput() {
        if (phoneInput != null) phoneInput.requestFocus();
    }
    /**
     * Acts only when the code field holds exactly six characters; for any other length the code
     * watcher has already disabled the login button.
     */
    private void updateLoginButton() {
        if (areaCodeEdit != null && areaCodeEdit.getText() != null && areaCodeEdit.getText().length() == 6) {
            smsLoginButton.setEnabled(isPhoneValid());
        }
    }

    /**
     * isUp true shows the fold arrow used while the popup is closed, false the unfold arrow while
     * it is open, each in a dark or light variant.
     */
    private void updateRegionArrow(TextView tv, boolean isUp) {
        if (tv == null) {
            return;
        }
        Drawable arrowDrawable;
        if (isUp) {
            if (PBUtils.isDarkMode(null)) {
                arrowDrawable = hostActivity.getResources().getDrawable(R.drawable.pad_fold_dark);
            } else {
                arrowDrawable = hostActivity.getResources().getDrawable(R.drawable.pad_fold_light);
            }
        } else {
            if (PBUtils.isDarkMode(null)) {
                arrowDrawable = hostActivity.getResources().getDrawable(R.drawable.pad_unfold_dark);
            } else {
                arrowDrawable = hostActivity.getResources().getDrawable(R.drawable.pad_unfold_light);
            }
        }
        // Bounds must be set here because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws nothing for a drawable without bounds.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, arrowDrawable, null);
    }

    public static void show(DialogLoginActivity activity, int requestCode) {
        new PadSmsLoginFragment().showInContainer(activity, "PadSmsLoginFragment", requestCode);
    }

    /**
     * Arguments attached here are read later by restoreArguments when the content view is built.
     */
    public static void showWithArguments(DialogLoginActivity activity, int requestCode, Bundle args) {
        PadSmsLoginFragment fragment = new PadSmsLoginFragment();
        if (args != null) fragment.setArguments(args);
        fragment.showInContainer(activity, "PadSmsLoginFragment", requestCode);
    }
    private void showToast(String msg) {
        ToastUtils.showToastMessage(hostActivity, msg);
    }
    /**
     * Shows err only when show is true and err is non-empty, otherwise hides the view; the code
     * watcher passes an empty string and false so any edit of the code clears the message.
     */
    private void showVerifyError(String err, boolean show) {
        if (verifyCodeError == null) return;
        boolean showError = show && !PBUtils.isEmpty(err);
        if (!showError) {
            verifyCodeError.setVisibility(View.GONE);
            return;
        }

        verifyCodeError.setVisibility(View.VISIBLE);
        verifyCodeError.setText(err);
    }

    /**
     * Cancel shows a tip pointing at the checkbox and goes no further. Agree ticks the box,
     * records agreement in the login manager and continues the SMS login with the code currently
     * typed.
     */
    private void showProtocolDialog() {
        PCheckBox checkBox = getPassportCheckBox();
        ConfirmDialog.showAgreementDialog(hostActivity, hostActivity.getString(R.string.psdk_default_protocol),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ToastUtils.showProtocolTip(hostActivity, checkBox, R.string.psdk_not_select_protocol_info);
                        PingbackSender.sendPingbackSimple("cancel_quick_login", "Passport", getRpage());
                    }

                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (checkBox != null) {
                            checkBox.setChecked(true);
                        }
                        com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true);
                        PingbackSender.sendPingbackSimple("agree_quick_login", "Passport", getRpage());
                        quickLogin(String.valueOf(areaCodeEdit.getText()));
                    }

                }, getRpage(), R.string.psdk_lite_login_protocol_dialog_agree);
    }

    /**
     * Same agreement dialog as showProtocolDialog, but agreeing continues to goToUpSms with the
     * auth code and digest from the refused send.
     */
    private void confirmProtocolThenUpSms(final String authCode, final String authMd5) {
        PCheckBox checkBox = getPassportCheckBox();
        ConfirmDialog.showAgreementDialog(hostActivity, hostActivity.getString(R.string.psdk_default_protocol),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ToastUtils.showProtocolTip(hostActivity, checkBox, R.string.psdk_not_select_protocol_info);
                        PingbackSender.sendPingbackSimple("cancel_quick_login", "Passport", getRpage());
                    }

                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (checkBox != null) {
                            checkBox.setChecked(true);
                        }
                        com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true);
                        PingbackSender.sendPingbackSimple("agree_quick_login", "Passport", getRpage());
                        goToUpSms(authCode, authMd5);
                    }

                }, getRpage(), R.string.psdk_lite_login_protocol_dialog_agree);
    }

    /**
     * Redeems the token from smsLoginOrRegister2; isReg picks the registration or login success
     * message.
     */
    private void loginBySms(String authCode, final boolean isReg) {
        PassportBridge.requestFull(authCode, true, "psms",
                isReg, new SimpleCallback() {

                    @Override
                    public void onNetworkError() {
                        if (!isAdded()) return;
                        hideLoadingBar();
                        countdownHandler.sendEmptyMessage(2);
                        ToastUtils.showToast(hostActivity, R.string.psdk_net_err);
                    }

                    @Override
                    public void onSuccess() {
                        LoginTypeProvider.setLastLoginWay("LoginBySMSUI");
                        // The user id and area are stored before the isAdded check, so they
                        // persist even if the page closed while the request was in flight; only
                        // the UI work is skipped.
                        String userId = PassportBridge.getCurrentUser().getLoginResponse().getUserId();
                        PassportPrefs.setLatestLoginUserId(userId);
                        PassportPrefs.saveLoginUserArea(userId, areaCode);
                        JalvetoConfig.INSTANCE.sendPingback("mbasmslgnok");
                        if (!isAdded()) {
                            return;
                        }
                        countdownHandler.sendEmptyMessage(2);

                        PBUIHelper.hideSoftkeyboard(hostActivity);
                        hideLoadingBar();
                        ToastUtils.showToast(hostActivity, isReg ? R.string.psdk_phone_my_account_reg_success : R.string.psdk_login_success);
                        reportLoginSuccess();
                        onAfterLoginSuccess();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        if (!isAdded()) return;
                        hideLoadingBar();
                        countdownHandler.sendEmptyMessage(2);
                        // Falls back to a fixed login-failed text when the server sends no
                        // message.
                        String toastMsg = PBUtils.isEmpty(msg) ? "登录失败" : msg;
                        showToast(toastMsg);
                    }

                });
    }

    /**
     * Validity depends on the area code, so the length cap and submit state are recomputed.
     * Example: switching from 86 to 886 with 11 digits typed makes the number invalid (10
     * required), so the button moves to state 1.
     */
    private void onRegionSelected(final Region region) {
        areaCode = region.regionCode;
        areaName = region.regionName;
        regionChoice.setText("+" + areaCode);
        updateMaxLength();
        submitButton.setEnabled(isPhoneValid());
        if (isPhoneValid()) {
            updateSubmitButton(2);
        } else {
            updateSubmitButton(1);
        }
        LoginTypeProvider.setLastRegionCode(areaCode);
        LoginTypeProvider.setLastRegionName(region.regionName);
        PBUIHelper.showKeyboard(phoneInput);
    }

    private boolean isPhoneClearEnabled() {
        return phoneClearEnabled;
    }

    /**
     * The submit button is re-evaluated only after more than 60 seconds since the last send.
     * Example: sent 30 seconds ago, typing leaves the button to the countdown.
     */
    private void onPhoneChanged(String text) {
        boolean showClear = !PBUtils.isEmpty(String.valueOf(text));
        phoneClearButton.setVisibility(showClear ? View.VISIBLE : View.GONE);
        long resent = getSecondsSinceSend();
        if (resent > 60) {
            if (isPhoneValid()) {
                updateSubmitButton(2);
            } else {
                updateSubmitButton(1);
            }
        }
        updateLoginButton();
    }
    /**
     * Stops before any network call when offline or when the number fails validation. The number
     * comes from getPhoneNumber, so a masked display still sends the real cached number.
     */
    private void sendSmsCode() {
        if (!PBUtils.isNetworkAvailable(hostActivity)) {
            ToastUtils.showToast(hostActivity, R.string.psdk_net_err);
            return;
        }
        phoneNumber = getPhoneNumber();
        if (!PBUtils.isValidPhoneNumber(areaCode, phoneNumber)) {
            ToastUtils.showToast(hostActivity, R.string.psdk_enter_correct_phonenum);
            return;
        }
        LoginTrace.getInstance().setUsername(phoneNumber);
        LoginPingback.sendSmsQualityPingback("click_send", "0");
        requestSmsCode(phoneNumber);
    }

    /**
     * Example: a code sent 45 seconds ago gives 15 remaining seconds. With lastSendTime still 0
     * nothing is resumed.
     */
    private void resumeCountdown() {
        long resent = getSecondsSinceSend();
        if (resent < 60) {
            int remaining = 60 - (int) resent;
            countdownHandler.setRemainingSeconds(remaining);
            countdownHandler.sendEmptyMessage(1);
        }
    }
    private void clearPhoneInput() {
        if (phoneInput != null) {
            phoneInput.setText("");
            phoneNumber = "";
        }
    }

    private long getSecondsSinceSend() {
        // abs keeps the value positive if the clock moved backwards; integer division truncates,
        // so 59999 ms counts as 59 seconds.
        return Math.abs(System.currentTimeMillis() - lastSendTime) / 1000L;
    }
    /**
     * Must run before the restore steps in createContentView, which read the views found here.
     */
    private void initViews() {
        verifyCodeError = rootView.findViewById(R.id.pad_verify_code_err);
        verifyLayout = rootView.findViewById(R.id.pad_sms_verify_layout);
        phoneLayout = rootView.findViewById(R.id.pad_sms_phonenum_layout);
        phoneClearButton = rootView.findViewById(R.id.pad_sms_phone_clear);
        codeClearButton = rootView.findViewById(R.id.pad_sms_code_clear);
        phoneClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing also drops the cached number and masked flag and re-enables a field
                // that fillSavedPhone disabled for a masked number.
                phoneInput.setText("");
                phoneInput.setEnabled(true);
                setPhoneClearEnabled(true);
                AccountInfoHolder.getInstance().setCachedPhone("");
                AccountInfoHolder.getInstance().setPhoneEncrypted(false);
            }
        });

        submitButton = rootView.findViewById(R.id.pad_tv_submit);
        smsLoginButton = rootView.findViewById(R.id.tv_sms_login);

        regionChoice = rootView.findViewById(R.id.pad_region_choice);
        regionChoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrow flips to unfold while the popup is open; the dismiss listener set
                // below flips it back.
                PBUIHelper.hideSoftkeyboard(hostActivity);
                updateRegionArrow(regionChoice, false);
                Bundle regionBundle = new Bundle();
                regionBundle.putInt("KEY_AREA_TYPE", 1);
                regionPopup = new RegionSelectPopup(hostActivity, new RegionSelectPopup.RegionSelectListener() {

                    @Override
                    public void onRegionSelected(Region region) {
                        // A pick without a region code is ignored and the popup stays open.
                        if (region == null || PBUtils.isEmpty(region.regionCode)) {
                            return;
                        }
                        regionPopup.dismiss();
                        PadSmsLoginFragment.this.onRegionSelected(region);
                    }
                }, regionBundle);
                regionPopup.showAsDropDown(v, 0, 0, Gravity.BOTTOM);
                regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        updateRegionArrow(regionChoice, true);
                    }
                });
            }
        });
        updateRegionArrow(regionChoice, true);

        areaCodeEdit = rootView.findViewById(R.id.pad_et_areacode);
        areaCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // INVISIBLE on focus loss keeps the button's space, while the text watcher
                    // uses GONE when the field is empty.
                    codeClearButton.setVisibility(View.INVISIBLE);
                } else if (!PBUtils.isEmpty(areaCodeEdit.getText().toString())) {
                    codeClearButton.setVisibility(View.VISIBLE);
                }
                PBUIHelper.showPadEditViewBg(hostActivity, verifyLayout, hasFocus);
            }
        });
        codeClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                areaCodeEdit.setText("");
                areaCodeEdit.setEnabled(true);
            }
        });
        areaCodeEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                boolean showClear = !PBUtils.isEmpty(String.valueOf(s));
                codeClearButton.setVisibility(showClear ? View.VISIBLE : View.GONE);
                // Login needs exactly six code characters and a valid phone number.
                smsLoginButton.setEnabled(s.length() == 6 && isPhoneValid());
                showVerifyError("", false);
            }
        });

        phoneInput = rootView.findViewById(R.id.pad_et_phone);
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                onPhoneChanged(String.valueOf(s));
                String phone = String.valueOf(s);
                // Text containing "*" is taken as the masked display of the cached number and is
                // not cached, so the real number survives; plain text replaces the cache and
                // clears the masked flag.
                if (!phone.contains("*")) {
                    AccountInfoHolder.getInstance().setCachedPhone(String.valueOf(s));
                    AccountInfoHolder.getInstance().setPhoneEncrypted(false);
                }
            }
        });
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!isPhoneClearEnabled()) {
                    return;
                }
                if (!hasFocus) {
                    phoneClearButton.setVisibility(View.INVISIBLE);
                } else if (!PBUtils.isEmpty(phoneInput.getText().toString())) {
                    phoneClearButton.setVisibility(View.VISIBLE);
                }
                PBUIHelper.showPadEditViewBg(hostActivity, phoneLayout, hasFocus);
            }
        });

        // The button starts disabled and the state call below decides: state 2 enables it, state 1
        // keeps it disabled.
        submitButton.setEnabled(false);
        if (isPhoneValid()) {
            updateSubmitButton(2);
        } else {
            updateSubmitButton(1);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored while the number is invalid, so no send or pingback happens.
                if (!isPhoneValid()) {
                    return;
                }
                submitClickListener.onClick(v);
                PingbackSender.sendPingbackSimple("PIN_code", "Passport", getRpage());
            }
        });

        smsLoginButton.setEnabled(false);
        smsLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A ticked checkbox counts as agreement; otherwise the dialog asks before
                // quickLogin runs.
                markProtocolAgreed();
                if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                    quickLogin(String.valueOf(areaCodeEdit.getText()));
                } else {
                    showProtocolDialog();
                }
                PingbackSender.sendPingbackSimple("message_login_button", "Passport", getRpage());
            }
        });
    }

    protected String getRpage() {
        return "login_page";
    }

    protected void setPhoneClearEnabled(boolean enabled) {
        phoneClearEnabled = enabled;
    }

    /**
     * Reached only after protocol agreement. Records the auth code and digest in LoginTrace and
     * hands the phone, area code and page identifier to PadSendMsgVerifyDialog.
     */
    private void goToUpSms(String authCode, String authMd5) {
        PerfTraceManager.getInstance().logLoginTrace("plogin", "psms", LoginTrace.getInstance(), "goToUpSms");
        LoginPingback.sendSmsQualityPingback("sms_limit", "0");
        LoginPingback.setLoginSession("sl_upsms", "upsms");
        LoginTrace.getInstance().setUsername(phoneNumber);
        LoginTrace.getInstance().setAuthInfo(authCode, authMd5, "ssc_authcode");
        AccountInfoHolder.getInstance().setSmsFlag(false);
        Bundle padSmsVerifyBundle = new Bundle();
        padSmsVerifyBundle.putString("phoneNumber", phoneNumber);
        padSmsVerifyBundle.putString("areaCode", areaCode);
        padSmsVerifyBundle.putInt("page_action_vcode", getLayoutResId());
        PadSendMsgVerifyDialog.show(hostActivity, padSmsVerifyBundle);
    }

    /**
     * Re-resolves the number; an invalid one shows a toast and clears the code field so the user
     * must type it again.
     */
    private void quickLogin(String smsCode) {
        phoneNumber = getPhoneNumber();
        if (!PBUtils.isValidPhoneNumber(areaCode, phoneNumber)) {
            ToastUtils.showToast(hostActivity, R.string.psdk_enter_correct_phonenum);
            clearCodeInput();
            return;
        }
        LoginVerifyManager.INSTANCE.setTips("");
        loginWithCode(phoneNumber, smsCode);
    }

    private void onSubmitClick() {
        LoginPingback.setLoginSession(getRpage(), "psms");
        sendSmsCode();
    }

    /**
     * Moves focus to the code field. lastSendTime is set before the countdown starts because
     * resumeCountdown and onPhoneChanged measure from it.
     */
    protected void onSendCodeSuccess() {
        if (areaCodeEdit != null) areaCodeEdit.requestFocus();
        lastSendTime = System.currentTimeMillis();
        countdownHandler.sendEmptyMessage(1);
    }

    /**
     * Two checks run before sending: checkAccount2, then checkAccountSecurityStatus, and only when
     * both succeed does verifyAndLogin send, without its own loading bar since one is shown here.
     * A send 60 to 100 seconds after the previous one, such as 75, also reports sms_loss with that
     * interval.
     */
    protected void requestSmsCode(final String phoneNumber) {
        LoginTypeProvider.setLastLoginWay("LoginBySMSUI");
        long sendInterval = getSecondsSinceSend();
        if (sendInterval >= 60 && sendInterval <= 100) {
            LoginPingback.sendSmsQualityPingback("sms_loss", "" + sendInterval);
        }
        showLoadingBar();
        PassportAuthApi.checkAccount2(areaCode, phoneNumber, new Callback2<Boolean>() {

            @Override
            public void onSuccess(Boolean t) {
                PassportAuthApi.checkAccountSecurityStatus(areaCode, phoneNumber, new SimpleCallback() {

                    @Override
                    public void onNetworkError() {
                        hideLoadingBar();
                        ToastUtils.showToast(hostActivity, R.string.psdk_tips_network_fail_and_try);
                    }

                    @Override
                    public void onSuccess() {
                        verifyAndLogin(false, false, "");
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        hideLoadingBar();
                        // P00950 goes to SecondVerifyHelper with no dismiss callback; other codes
                        // only show the message.
                        if ("P00950".equals(code)) {
                            LoginPingback.sendSmsQualityPingback("sms_con", "0");
                            new SecondVerifyHelper(hostActivity).handleVerifyCode("P00950", msg, null);
                        } else {
                            ToastUtils.showToastMessage(hostActivity, msg);
                        }
                    }

                }, "");
            }

            @Override
            public void onFailed(Object error) {
                // The error is compared as a string: P00159 proceeds to the send just as a success
                // does, P02040 opens the merge confirmation, other strings show an error dialog,
                // and non-string errors get a generic network toast.
                if ("P00159".equals(error)) {
                    verifyAndLogin(false, false, "");
                } else if ("P02040".equals(error)) {
                    hideLoadingBar();
                    SportMergeHelper.openMergeConfirm(hostActivity, PadSmsLoginFragment.this, "P02040", 2);
                } else {
                    hideLoadingBar();
                    LoginPingback.sendLoginFailPingback(getRpage());
                    if (error instanceof String) PassportDialogs.showErrorMessage(hostActivity, (String) error, null);
                    else ToastUtils.showToast(hostActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    public void clearCodeInput() {
        if (areaCodeEdit != null) {
            areaCodeEdit.setText("");
        }
    }

    // While the field still shows the masked cached number, the unmasked cached number is used.
    public String getPhoneNumber() {
        String phone = phoneInput.getText().toString();
        String cachePhone = AccountInfoHolder.getInstance().getCachedPhone();
        boolean unchanged = !PBUtils.isEmpty(phone) && phone.contains("*")
                && PBUIHelper.getFormatNumber("", cachePhone).equals(phone);
        String realPhone = unchanged ? cachePhone : phone;
        return realPhone;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7000 hands the result to SportMergeHelper; an OK 1501 result retries the send with the
        // captcha token, which stays null when no data came back.
        if (requestCode == 7000) {
            SportMergeHelper.handleMergeResult(hostActivity, resultCode, data);
        } else if (requestCode == 1501 && resultCode == Activity.RESULT_OK) {
            String captchaToken = null;
            if (data != null) {
                captchaToken = data.getStringExtra("token");
            }
            PassportLog.log("PadSmsLoginFragment", "captchaToken is " + captchaToken);
            verifyAndLogin(true, true, captchaToken);
        }
    }

    /**
     * havingLoading shows the loading bar only for callers that haven't. sl_relogin is sent only
     * when the last login way was SMS and the page is sms_login_embed; getRpage here returns
     * login_page, so sl_login is sent unless a subclass overrides it. A captcha retry uses
     * requestActionWithToken keyed by getThemeLayoutId, otherwise requestAction with 22; both
     * report to loginCallback.
     */
    public void verifyAndLogin(boolean havingLoading, boolean autoSend, String capToken) {
        if (havingLoading) {
            showLoadingBar();
        }
        if ("LoginBySMSUI".equals(LoginTypeProvider.getLastLoginWay())
                && getRpage().equals("sms_login_embed")) {
            PingbackSender.sendPassportPingback("sl_relogin", getRpage());
        } else {
            PingbackSender.sendPassportPingback("sl_login", getRpage());
        }
        phoneNumber = getPhoneNumber();
        if (autoSend) {
            RenvaNoManager.getInstance().requestActionWithToken(getThemeLayoutId(), phoneNumber, areaCode, capToken, loginCallback);
        } else {
            RenvaNoManager.getInstance().requestAction(22, phoneNumber, areaCode, loginCallback);
        }
    }

    protected void loginWithCode(String phoneNumber, String smsCode) {
        PBUIHelper.hideKeyboard(areaCodeEdit);
        showLoadingBar();
        LoginTrace.getInstance().setUrl("psms");
        areaCodeEdit.post(new Runnable() {

            @Override
            public void run() {
            }
        });
        // Captured once so sms_enter and sms_get report the same figure. Example: a code entered
        // 40 seconds after sending reports "40" for both.
        final long startTime = getSecondsSinceSend();
        LoginPingback.sendSmsQualityPingback("sms_enter", "" + startTime);
        LoginManager.getInstance().smsLoginOrRegister2(getThemeLayoutId(), areaCode, phoneNumber, smsCode,
                new CheckCallback() {

                    @Override
                    public void onCheck(String token, boolean isReg) {
                        loginBySms(token, isReg);
                        LoginPingback.sendSmsQualityPingback("sms_get", "" + startTime);
                        // The code is cleared once a token arrives, so the same code isn't
                        // submitted again.
                        clearCodeInput();
                    }

                    @Override
                    public void onNetworkError() {
                        if (!isAdded()) return;
                        clearCodeInput();
                        hideLoadingBar();
                        PingbackSender.sendPingbackNoExtra("code_timeout");
                        ToastUtils.showToast(hostActivity, R.string.psdk_net_err);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        if (!isAdded()) return;
                        hideLoadingBar();
                        clearCodeInput();
                        // P00182 and P00180 show an error dialog. Other codes go to
                        // SecondVerifyHelper first; if it handles the code nothing else happens
                        // here, and when its view is dismissed the phone and code are cleared and
                        // the phone field refocused.
                        if ("P00182".equals(code) || "P00180".equals(code)) {
                            PassportDialogs.showErrorMessage(hostActivity, msg, null);
                        } else {
                            if (new SecondVerifyHelper(hostActivity).handleVerifyCode(code, msg, new VerifyDismissCallback() {

                                @Override
                                public void onVerifyDismissed() {
                                    clearPhoneInput();
                                    focusPhoneInput();
                                    clearCodeInput();
                                }
                            })) {
                                return;
                            }
                            // P00405 shows the message inline under the code field as well as in
                            // the toast below.
                            if ("P00405".equals(code)) {
                                PingbackSender.sendPingbackNoExtra("code_error");
                                showVerifyError(msg, true);
                            } else {
                                PingbackSender.sendPingbackNoExtra("code_timeout");
                            }
                            String toastMsg = PBUtils.isEmpty(msg) ? "登录失败" : msg;
                            showToast(toastMsg);
                        }
                    }
                }, "");
    }

    /**
     * Area code priority: an existing value such as one from arguments, then the last stored
     * region, then a default. Each branch shows it with "+" and reapplies the length cap.
     */
    public void restorePhoneNumber() {
        String cachedRegion = LoginTypeProvider.getLastRegionCode();
        // This local shadows the field, hence the explicit this.areaName below.
        String areaName = LoginTypeProvider.getLastRegionName();
        if (!TextUtils.isEmpty(areaCode)) {
            regionChoice.setText("+" + areaCode);
            updateMaxLength();
        } else if (!TextUtils.isEmpty(cachedRegion)) {
            areaCode = cachedRegion;
            this.areaName = areaName;
            regionChoice.setText("+" + areaCode);
            updateMaxLength();
        } else {
            // Taiwan mode defaults to 886, otherwise 86, with the matching region name from
            // resources.
            boolean isTW = PassportBridge.getConfigApi().isTaiwanMode();
            areaCode = isTW ? "886" : "86";
            int nameRes = isTW ? R.string.psdk_phone_my_setting_region_taiwan : R.string.psdk_phone_my_setting_region_mainland;
            this.areaName = hostActivity.getString(nameRes);
            regionChoice.setText("+" + areaCode);
            updateMaxLength();
        }
        // A known number is written back with the cursor at the end; null becomes an empty string.
        if (!PBUtils.isNullOrEmpty(phoneNumber)) {
            phoneInput.setText(phoneNumber);
            phoneInput.setSelection(phoneInput.getText().length());
        } else {
            phoneNumber = "";
        }
    }

    /**
     * A masked cached number is shown through getFormatNumber and the field is disabled so it
     * can't be edited piece by piece; the phone clear button re-enables it.
     */
    protected void fillSavedPhone(EditText phoneInput) {
        String savedPhone = AccountInfoHolder.getInstance().getCachedPhone();
        if (PBUtils.isEmpty(savedPhone)) {
            return;
        }
        if (AccountInfoHolder.getInstance().isPhoneEncrypted()) {
            phoneInput.setText(PBUIHelper.getFormatNumber("", savedPhone));
            phoneInput.setEnabled(false);
        } else {
            phoneInput.setText(savedPhone);
        }
        phoneInput.setSelection(phoneInput.getText().length());
    }
    /**
     * Only promotes a ticked checkbox to the login manager flag; it never clears the flag.
     */
    protected void markProtocolAgreed() {
        if (!com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked() && getPassportCheckBox().isChecked()) {
            com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true);
        }
    }
    /**
     * Counts the characters in the field, masked ones included. Examples: 86 needs exactly 11, 886
     * exactly 10, any other area code just one or more.
     */
    public boolean isPhoneValid() {
        if ("86".equals(areaCode)) {
            return phoneInput.length() == 11;
        }
        if ("886".equals(areaCode)) {
            return phoneInput.length() == 10;
        }
        return phoneInput.length() != 0;
    }

    /**
     * 86 is capped at 11 to match its rule; every other code allows 50, so an 886 number can be
     * typed past the 10 its rule needs.
     */
    protected void updateMaxLength() {
        if ("86".equals(areaCode) && phoneInput != null) {
            phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        } else if (phoneInput != null) {
            phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
    }

    /**
     * Order matters: views first, then arguments so they win over the stored region, then the
     * phone restore, which the cached number in fillSavedPhone can overwrite.
     */
    @Override
    public View createContentView(Bundle savedInstanceState) {
        rootView = View.inflate(hostActivity, R.layout.pad_dialog_sms_layout, null);
        PassportLog.log("PadSmsLoginFragment", "onCreateContentView");
        initViews();
        restoreArguments();
        restorePhoneNumber();
        fillSavedPhone(phoneInput);
        // Called directly because the text watcher never fires when neither restore step set any
        // text.
        onPhoneChanged(phoneInput.getText().toString());
        // Runs last so a running countdown's disabled state overrides the submit state set above.
        resumeCountdown();
        if (PBUtils.shouldShowKeyboard()) {
            showKeyboardFor(phoneInput);
        }
        return rootView;
    }

    /**
     * State 0 disables the button with the theme's disabled color, state 1 disables it with a
     * fixed color that differs in dark mode, state 2 enables it with the theme's enabled color.
     * Any other value, or a null button, changes nothing.
     */
    public void updateSubmitButton(int which) {
        if (submitButton != null) {
            ThemeConfig config = ThemeManager.getInstance().getConfig();
            if (which == 0) {
                submitButton.setEnabled(false);
                int textColor = PBUtils.parseColor(config.disabledTextColor);
                submitButton.setTextColor(textColor);
            } else if (which == 1) {
                submitButton.setEnabled(false);
                int textColor = PBUtils.parseColor("#6600B32D");
                textColor = PBUtils.isDarkMode(null) ? PBUtils.parseColor("#6619A63E") : textColor;
                submitButton.setTextColor(textColor);
            } else if (which == 2) {
                submitButton.setEnabled(true);
                int textColor = PBUtils.parseColor(config.enabledTextColor);
                submitButton.setTextColor(textColor);
            }
        }
    }

    @Override
    public void onCountdownTick(int seconds) {
        // The handler can tick after the page is detached, so the callback does nothing unless it
        // is added. Each tick forces state 0 and shows the remaining seconds.
        if (!isAdded()) return;
        submitButton.setEnabled(false);
        updateSubmitButton(0);
        submitButton.setText(getString(R.string.psdk_send_count_authcode, seconds));
    }

    @Override
    public void onCountdownFinished() {
        if (!isAdded()) return;
        // The button ends enabled with the get-code text when the number is valid, otherwise
        // disabled in state 1.
        if (isPhoneValid()) {
            submitButton.setEnabled(true);
        }
        if (isPhoneValid()) {
            updateSubmitButton(2);
        } else {
            updateSubmitButton(1);
        }
        submitButton.setText(getString(R.string.psdk_bind_phone_number_get_msg_text));
    }

    public void reportLoginSuccess() {
        PingbackSender.sendPingbackNoExtra("pssdkhf-phscs");
    }
}
