/*
 * A phone number with its region code is collected here, an SMS code is sent to it, and the code
 * is checked before the account is bound or signed in. The send path runs from the submit button
 * through validateAndSendCode and requestVerifyCode to either LoginManager with smsListener or
 * bindAccountAsyncWithCode. The check path runs from the login button through submitSmsVerifyCode
 * and, on success, submitVerifyCode. Which branch each step takes depends on RenvaNoManager's auth
 * type and on LoginFlow's environment-check level. The static lastSendTime is shared by every
 * instance, so a new dialog resumes the 60-second resend countdown. The constructor needs initView
 * to run before restoreState and resumeCountdown, because both of those write to the views.
 */
package app.passport.smsverify;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.login.LoginFlow;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.CountdownHandler;
import com.iqiyi.pui.util.PBUIHelper;
import com.velreren.video.child.utils.StringUtils;

import app.passport.finger.ActionCallback;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import psdk.view.PE;
import psdk.view.PRL;
import psdk.view.SimpleTextWatcher;

import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PingbackSender;

import app.passport.verify.VerifyCenterController;
import app.login2.AccountInfoHolder;
import app.login2.LoginManager;
import app.passport.verify.PhoneVerifyHelper;
import app.passport.verify.ResultCallback;
import app.region.RegionSelectPopup;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import iqiyi.errcode.ErrorCodeMapper;
import passport2.PassportApi;
import theme.ThemeConfig;
import theme.ThemeManager;
import jalveto.SecondVerifyListener;

/**
 * Dialog for verifying a phone by SMS before sign-in or account binding. It drives a 60-second
 * resend countdown through CountdownHandler and receives results from pages started by the host
 * activity through SecondVerifyListener.
 */
public class PadSecurityVerifyDialog implements CountdownHandler.CountdownListener, SecondVerifyListener {
    public TextView loginButton;
    private ImageView codeClearIcon;
    private ImageView phoneClearIcon;
    private PBActivity activity;
    public TextView submitButton;
    public EditText phoneEdit;
    public String areaCode;
    private Dialog dialog;
    private String phoneNumber;
    private PhoneVerifyHelper accountPresenter;
    private View rootView;
    private RegionSelectPopup regionPopup;
    public TextView regionView;
    private PRL codeLayout;
    /**
     * Despite its name, this field receives the SMS code. Its text is sent as the code, and the
     * login button only enables when it holds exactly 6 characters.
     */
    private PE areaCodeEdit;
    /**
     * This is static, so every instance measures the resend countdown from the last successful
     * send. A value of 0 makes getElapsedSeconds very large, which means no countdown is resumed.
     */
    public static long lastSendTime = 0;
    private VerifyCenterController verifyHelper;
    /**
     * When false, the phone field's focus listener returns early and leaves the clear icon and
     * background untouched. The phone clear button sets it back to true.
     */
    private boolean focusEnabled = true;
    private PRL phoneLayout;
    /**
     * Message 1 is posted to start ticking, both on resume and after a send, and message 2 is
     * posted when a send fails. The handler calls back into onCountdownTick and
     * onCountdownFinished.
     */
    private final CountdownHandler handler = new CountdownHandler(this);
    /**
     * This is read from the bundle. When true, the constructor skips straight to the environment
     * check, and restoreState zeroes lastSendTime.
     */
    private boolean fromSecondInspect = false;

    /**
     * This builds a fresh dialog and shows it at once. The bundle may be null, in which case
     * restoreState falls back to the saved region or the default.
     */
    public static void show(PBActivity activity, Bundle bundle) {
        new PadSecurityVerifyDialog(activity, bundle).showDialog();
    }

    public PadSecurityVerifyDialog(PBActivity activity, Bundle bundle) {
        this.activity = activity;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.pad_dialog_security_verify_msg, null);
        PBUIHelper.setLiteBgWithAllRound(rootView, PBUtils.dipToPx(8f));
        dialog = new Dialog(this.activity, R.style.psdk_Theme_dialog);
        dialog.setContentView(rootView);
        // The dialog cannot be cancelled with back or an outside tap. It only closes through
        // dismiss calls, such as the close view, failures or goToInspect.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.width = PBUtils.dipToPx(270f);
            attributes.height = PBUtils.dipToPx(375f);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        verifyHelper = new VerifyCenterController(this.activity, null);
        // Passport tokens are cleared before any request is made from this dialog.
        PassportHelper.clearAllTokens();
        accountPresenter = new PhoneVerifyHelper();
        // This order matters. initView must assign regionView and phoneEdit before restoreState
        // writes to them, and the countdown is resumed only after restoreState may have reset
        // lastSendTime.
        initView();
        restoreState(bundle);
        resumeCountdown();
        // Registering here lets the activity forward onActivityResult to this dialog, for example
        // the slide-inspection result with request code 2.
        this.activity.setSecondVerifyListener(this);
        // When opened from a second inspection, no button press is awaited. The loading bar is
        // shown and handleEnvLevel picks the next step straight away.
        if (fromSecondInspect) {
            this.activity.showLoginLoadingBar(null);
            handleEnvLevel();
        }
    }

    /**
     * The submit button's state is only changed once 60 seconds have passed since the last send.
     * While the countdown runs, onCountdownTick owns the button. updateSubmitState then re-checks
     * the login button against the new number.
     */
    private void onPhoneInputChanged(String s) {
        boolean isEmpty = PBUtils.isNullOrEmpty(String.valueOf(s));
        this.phoneClearIcon.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (getElapsedSeconds() >= 60) {
            if (isPhoneNumberValid()) {
                setSubmitState(2);
            } else {
                setSubmitState(1);
            }
        }
        updateSubmitState();
    }

    /**
     * This picks up a countdown left by an earlier instance. For example, with a send 15 seconds
     * ago, 45 seconds remain and ticking starts from 45. At 60 seconds or more nothing is posted.
     */
    private void resumeCountdown() {
        long sec = getElapsedSeconds();
        if (sec < 60) {
            int remaining = 60 - (int) sec;
            handler.setRemainingSeconds(remaining);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * An auth type of 0 selects the path that binds through bindAccountAsyncWithCode and checks
     * codes with PassportApi. Any other value selects the direct SMS send and the device-check
     * verification.
     */
    private boolean isSmsLoginMode() {
        return RenvaNoManager.getInstance().getAuthType() == 0;
    }

    /**
     * A failed flag check in shared preferences is reported as a network error, and nothing is
     * sent. The number is also stored in phoneNumber before validation, so later callbacks use the
     * same value.
     */
    private void validateAndSendCode() {
        if (!PBUtils.isFlagEnabledInSp(this.activity)) {
            ToastUtils.showToast(this.activity, R.string.psdk_net_err);
            return;
        }

        String fullPhone = getFullPhoneNumber();
        phoneNumber = fullPhone;
        if (!PBUtils.isValidMobileNumber(areaCode, fullPhone)) {
            ToastUtils.showToast(this.activity, R.string.psdk_enter_correct_phonenum);
            return;
        }
        requestVerifyCode();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private int getVerifyType() {
        return ErrorCodeMapper.mapErrorCode(9);
    }

    /**
     * Math.abs keeps the result non-negative if the clock moved back. For example, a send 61,500
     * ms ago gives 61 seconds, because integer division drops the remainder.
     */
    private long getElapsedSeconds() {
        return Math.abs(System.currentTimeMillis() - lastSendTime) / 1000;
    }

    /**
     * Auth type 8 ends the flow with the bind-failure toast and dismissal. Any other type starts
     * verifyHelper with action 9, and the Runnable passed in dismisses the loading bar and reports
     * the same failure.
     */
    private void handleAuthType(int authType) {
        if (authType == 8) {
            activity.dismissLoadingBar();
            showBindFailed();
            return;
        }
        String fullPhone = getFullPhoneNumber();
        phoneNumber = fullPhone;
        verifyHelper.init(areaCode, fullPhone, "", 9, new Runnable() {
            @Override
            public void run() {
                activity.dismissLoadingBar();
                showBindFailed();
            }
        });
    }

    /**
     * Level 1 retries the code request, level 2 branches on the auth type, and level 3 fails the
     * bind. No branch is taken for any other level.
     */
    private void handleEnvLevel() {
        CheckEnvResult result = LoginFlow.getInstance().getCheckEnvResult();
        int level = result.getLevel();
        if (level != 1) {
            if (level != 2) {
                if (level == 3) {
                    activity.dismissLoadingBar();
                    showBindFailed();
                }
            } else {
                int authType = result.getAuthType();
                handleAuthType(authType);
            }
        } else {
            requestVerifyCode();
        }
    }

    /**
     * Outside SMS mode, the typed code goes straight to loginWithToken. In SMS mode, the account
     * is bound first and then logged in. Each callback first checks that the dialog is still
     * showing, because a reply may arrive after it was dismissed.
     */
    private void submitVerifyCode() {
        if (!isSmsLoginMode()) {
            accountPresenter.loginWithToken(activity, areaCode, getFullPhoneNumber(), String.valueOf(areaCodeEdit.getText()));
            return;
        }
        accountPresenter.bindAccountAsyncWithCode(areaCode, getFullPhoneNumber(), new ResultCallback() {
            @Override
            public void onFailed(String code, String message) {
                if (dialog != null && dialog.isShowing()) {
                    activity.dismissLoadingBar();
                    // "G00000" sends the flow back through the environment-check branches instead
                    // of failing. A non-empty code shows a failure dialog that also closes this
                    // dialog, and an empty code is treated as a network failure.
                    if ("G00000".equals(code)) {
                        activity.showLoginLoadingBar(null);
                        handleEnvLevel();
                    } else if (!TextUtils.isEmpty(code)) {
                        PassportDialogs.showSignInFailedDialog(activity, message, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    } else {
                        ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }

            @Override
            public void onSuccess(String token) {
                if (dialog != null && dialog.isShowing()) {
                    accountPresenter.loginWithAccount(activity, areaCode, getFullPhoneNumber());
                }
            }
        });
    }

    private void initView() {
        PassportLog.log("PadSecurityVerifyDialog", "initView");
        View closeView = rootView.findViewById(R.id.security_verify_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        codeLayout = rootView.findViewById(R.id.security_msg_verify_code_layout);
        phoneLayout = rootView.findViewById(R.id.security_msg_verify_layout);
        phoneClearIcon = rootView.findViewById(R.id.security_msg_verify_sms_phone_clear);
        codeClearIcon = rootView.findViewById(R.id.security_msg_verify_code_clear);
        phoneClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the number also clears the saved phone and its masked flag. A later
                // masked-looking input then no longer maps back to the old saved number in
                // getFullPhoneNumber.
                phoneEdit.setText("");
                phoneEdit.setEnabled(true);
                setFocusEnabled(true);
                AccountInfoHolder.getInstance().setSavedPhone("");
                AccountInfoHolder.getInstance().setPhoneMasked(false);
            }
        });
        submitButton = rootView.findViewById(R.id.security_msg_verify_submit);
        loginButton = rootView.findViewById(R.id.security_msg_verify_login);
        regionView = rootView.findViewById(R.id.security_msg_verify_region_choice);
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PBUIHelper.hideSoftkeyboard(activity);
                // The arrow switches to its unfold drawable while the popup is open, and the
                // popup's dismiss listener below switches it back.
                setRegionArrow(regionView, false);
                Bundle args = new Bundle();
                args.putInt("KEY_AREA_TYPE", 2);
                regionPopup = new RegionSelectPopup(activity, new RegionSelectPopup.RegionSelectListener() {
                    @Override
                    public void onRegionSelected(Region region) {
                        // A region with no code is ignored and the popup stays open. Only a usable
                        // selection closes it and updates areaCode.
                        if (region != null && !PBUtils.isNullOrEmpty(region.regionCode)) {
                            regionPopup.dismiss();
                            PadSecurityVerifyDialog.this.onRegionSelected(region);
                        }
                    }
                }, args);
                regionPopup.showAsDropDown(view, 0, 0, Gravity.BOTTOM);
                regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setRegionArrow(regionView, true);
                    }
                });
            }
        });
        setRegionArrow(regionView, true);
        areaCodeEdit = rootView.findViewById(R.id.security_msg_verify_areacode);
        areaCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    codeClearIcon.setVisibility(View.INVISIBLE);
                } else if (!PBUtils.isNullOrEmpty(areaCodeEdit.getText().toString())) {
                    codeClearIcon.setVisibility(View.VISIBLE);
                }
                PBUIHelper.showPadEditViewBg(activity, codeLayout, hasFocus);
            }
        });
        codeClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaCodeEdit.setText("");
                areaCodeEdit.setEnabled(true);
            }
        });
        areaCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean isEmpty = PBUtils.isNullOrEmpty(String.valueOf(s));
                codeClearIcon.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                // The login button requires a 6-character code and a phone number that passes
                // isPhoneNumberValid. Either condition failing disables it.
                loginButton.setEnabled(s.length() == 6 && isPhoneNumberValid());
            }
        });
        phoneEdit = rootView.findViewById(R.id.security_msg_verify_phone);
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onPhoneInputChanged(String.valueOf(s));
                // Text containing "*" is a masked display, so it is not saved. The real saved
                // number is kept for getFullPhoneNumber to return.
                if (!String.valueOf(s).contains("*")) {
                    AccountInfoHolder.getInstance().setSavedPhone(String.valueOf(s));
                    AccountInfoHolder.getInstance().setPhoneMasked(false);
                }
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!isFocusEnabled()) {
                    return;
                }

                if (!hasFocus) {
                    phoneClearIcon.setVisibility(View.INVISIBLE);
                } else if (!PBUtils.isNullOrEmpty(phoneEdit.getText().toString())) {
                    phoneClearIcon.setVisibility(View.VISIBLE);
                }
                PBUIHelper.showPadEditViewBg(activity, phoneLayout, hasFocus);
            }
        });
        // The button starts disabled, but setSubmitState(2) enables it again when a restored or
        // typed number is already valid.
        submitButton.setEnabled(false);
        if (isPhoneNumberValid()) {
            setSubmitState(2);
        } else {
            setSubmitState(1);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check uses the length rule for the current region. validateAndSendCode then
                // repeats the check with PBUtils.isValidMobileNumber on the full number.
                if (!isPhoneNumberValid()) {
                    ToastUtils.showToast(activity, R.string.psdk_enter_correct_phonenum);
                    return;
                }
                validateAndSendCode();
                PingbackSender.sendPingbackSimple("PIN_code", "Passport", getPageTag());
            }
        });

        loginButton.setEnabled(false);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSmsVerifyCode();
            }
        });
    }

    /**
     * Outside SMS mode, the SMS is sent with no token, and the result arrives at smsListener. In
     * SMS mode, the bind call itself triggers the code. On "G00000" the loading bar stays up while
     * handleEnvLevel decides the next step.
     */
    private void requestVerifyCode() {
        if (!isSmsLoginMode()) {
            PingbackSender.sendPassportPingback("get_sms", getPageTag());
            sendSmsRequest(false, "");
            return;
        }
        activity.showLoginLoadingBar(null);
        String fullPhone = getFullPhoneNumber();
        phoneNumber = fullPhone;
        accountPresenter.bindAccountAsyncWithCode(areaCode, fullPhone, new ResultCallback() {
            @Override
            public void onFailed(String code, String message) {
                if ("G00000".equals(code)) {
                    handleEnvLevel();
                } else if (!TextUtils.isEmpty(code)) {
                    activity.dismissLoadingBar();
                    PassportDialogs.showSignInFailedDialog(activity, message, null);
                } else {
                    activity.dismissLoadingBar();
                    ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }

            @Override
            public void onSuccess(String token) {
                accountPresenter.loginWithAccount(activity, areaCode, getFullPhoneNumber());
            }
        });
    }

    /**
     * The login button is only re-evaluated when the code field holds exactly 6 characters.
     * Otherwise it keeps whatever state the code watcher last set.
     */
    private void updateSubmitState() {
        if (areaCodeEdit != null && areaCodeEdit.getText() != null && areaCodeEdit.getText().length() == 6) {
            loginButton.setEnabled(isPhoneNumberValid());
        }
    }

    /**
     * A true isOpen picks the fold drawable and false picks unfold, with the dark variants used
     * while a custom layer is active.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setRegionArrow(TextView tv, boolean isOpen) {
        Drawable drawable;
        if (tv == null) {
            return;
        }
        if (isOpen) {
            if (PBUtils.isCustomLayerActive()) {
                drawable = activity.getResources().getDrawable(R.drawable.pad_fold_dark);
            } else {
                drawable = activity.getResources().getDrawable(R.drawable.pad_fold_light);
            }
        } else if (PBUtils.isCustomLayerActive()) {
            drawable = activity.getResources().getDrawable(R.drawable.pad_unfold_dark);
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.pad_unfold_light);
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its minimum dimensions first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The length filter is updated before validity is checked, because both the length limit and
     * the validity rule depend on areaCode. The region is saved through LoginTypeProvider so
     * restoreState can reuse it next time.
     */
    private void onRegionSelected(Region region) {
        String regionCode = region.regionCode;
        areaCode = regionCode;
        regionView.setText("+" + regionCode);
        updateLengthFilter();
        submitButton.setEnabled(isPhoneNumberValid());
        if (isPhoneNumberValid()) {
            setSubmitState(2);
        } else {
            setSubmitState(1);
        }
        LoginTypeProvider.setLastRegionCode(areaCode);
        LoginTypeProvider.setLastRegionName(region.regionName);
        PBUIHelper.showKeyboard(phoneEdit);
    }

    /**
     * In SMS mode, the typed code goes to PassportApi. Otherwise, the device check receives the
     * area code, the typed code, the phoneNumber field from the last send and verify type 9 as
     * mapped by ErrorCodeMapper. Only a successful check moves on to submitVerifyCode.
     */
    private void submitSmsVerifyCode() {
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onFailed(String code, String message) {
                if (dialog != null && dialog.isShowing()) {
                    activity.dismissLoadingBar();
                    PingbackSender.sendPsprtPingback(getPageTag(), true, code);
                    showFailDialog(message, code);
                }
            }

            @Override
            public void onNetworkError() {
                if (dialog != null && dialog.isShowing()) {
                    activity.dismissLoadingBar();
                    PingbackSender.sendPassportPingback("psprt_timeout", getPageTag());
                    showNetworkError(activity.getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }

            @Override
            public void onSuccess() {
                if (dialog != null && dialog.isShowing()) {
                    activity.dismissLoadingBar();
                    ToastUtils.showToast(PassportBridge.getContext(), R.string.psdk_phone_my_account_vcode_success);
                    submitVerifyCode();
                }
            }
        };
        activity.showLoginLoadingBar(null);
        if (isSmsLoginMode()) {
            PassportApi.verifyCenterVerify2(String.valueOf(areaCodeEdit.getText()), callback);
        } else {
            int verifyType = getVerifyType();
            RenvaNoManager.getInstance().changeDeviceCheck(areaCode, String.valueOf(areaCodeEdit.getText()), phoneNumber, verifyType, callback);
        }
    }

    private void showBindFailed() {
        ToastUtils.showToast(activity.getApplicationContext(), R.string.pad_bind_phone_fail);
        dismissDialog();
    }

    private boolean isFocusEnabled() {
        return focusEnabled;
    }

    /**
     * The saved number is returned only when the input contains "*" and matches
     * PBUIHelper.getFormatNumber("", savedPhone) exactly. Any other input is returned as typed,
     * including a masked value that does not match.
     */
    public String getFullPhoneNumber() {
        String inputPhone = phoneEdit.getText().toString();
        String savedPhone = AccountInfoHolder.getInstance().getSavedPhone();
        // a masked input that matches the saved number stands for the saved number
        if (!PBUtils.isNullOrEmpty(inputPhone) && inputPhone.contains("*") && PBUIHelper.getFormatNumber("", savedPhone).equals(inputPhone)) {
            return savedPhone;
        }
        return inputPhone;
    }

    /**
     * A third-party login is checked first, so it wins even if the password-login flag is also
     * set.
     */
    protected String getPageTag() {
        if (LoginFlow.getInstance().isThirdpartyLogin()) {
            return "ol_verification_phone";
        } else if (LoginFlow.getInstance().isPwdLogin()) {
            return "al_verification_phone";
        } else {
            return "verification_phone";
        }
    }

    /**
     * Passing true adds the token to the send request, and false sends without one. Both paths
     * report to smsListener and refresh phoneNumber from the current input first.
     */
    protected void sendSmsRequest(boolean isCanVerify, String token) {
        PBUIHelper.hideSoftkeyboard(activity);
        PBActivity pBActivity = activity;
        pBActivity.showLoginLoadingBar(pBActivity.getString(R.string.psdk_loading_wait));
        phoneNumber = getFullPhoneNumber();
        if (isCanVerify) {
            LoginManager.getInstance().sendSmsCodeWithSuffix(getVerifyType(), phoneNumber, areaCode, token, smsListener);
        } else {
            LoginManager.getInstance().sendSmsCodeSimple(getVerifyType(), phoneNumber, areaCode, smsListener);
        }
    }

    /**
     * The area code is chosen in this order: a non-empty value from the bundle, then the last
     * saved region, then "886" in Taiwan mode or "86" otherwise. Each branch also updates the
     * label and the length filter. Missing bundle keys default to empty strings, so they fall
     * through to the next choice.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect", false);
            areaCode = savedInstanceState.getString("areaCode", "");
            phoneNumber = savedInstanceState.getString("phoneNumber", "");
        }
        String currentTypeAreaCode = LoginTypeProvider.getLastRegionCode();
        if (!TextUtils.isEmpty(areaCode)) {
            regionView.setText("+" + areaCode);
            updateLengthFilter();
        } else if (!TextUtils.isEmpty(currentTypeAreaCode)) {
            areaCode = currentTypeAreaCode;
            regionView.setText("+" + areaCode);
            updateLengthFilter();
        } else {
            areaCode = PassportBridge.getConfigApi().isTaiwanMode() ? "886" : "86";
            regionView.setText("+" + areaCode);
            updateLengthFilter();
        }
        if (!StringUtils.isEmpty(phoneNumber)) {
            phoneEdit.setText(phoneNumber);
        }
        // Zeroing the shared timestamp makes getElapsedSeconds large. resumeCountdown, which runs
        // after this, then starts no countdown, and the submit button stays usable.
        if (fromSecondInspect) {
            lastSendTime = 0;
        }
    }

    /**
     * "86" needs exactly 11 characters and "886" exactly 10, while any other region accepts any
     * non-empty input. For example, 10 digits under "86" is invalid.
     */
    public boolean isPhoneNumberValid() {
        if ("86".equals(areaCode)) {
            return phoneEdit.length() == 11;
        } else if ("886".equals(areaCode)) {
            return phoneEdit.length() == 10;
        } else {
            return phoneEdit.length() != 0;
        }
    }

    @Override
    public void onCountdownFinished() {
        // Once the countdown ends, the submit button is enabled and its label changes back to the
        // get-code text, but only if the number is valid and the dialog is still showing.
        if (dialog != null && dialog.isShowing()) {
            if (isPhoneNumberValid()) {
                submitButton.setEnabled(true);
            }
            if (isPhoneNumberValid()) {
                setSubmitState(2);
            } else {
                setSubmitState(1);
            }

            submitButton.setText(activity.getString(R.string.psdk_bind_phone_number_get_msg_text));
        }
    }

    /**
     * The current number, area code, inspect flag and action 9 are handed to
     * PadSendMsgVerifyDialog, and then this dialog is dismissed. Any further results are handled
     * by the new dialog.
     */
    public void goToInspect() {
        Bundle args = new Bundle();
        args.putBoolean("KEY_INSPECT_FLAG", true);
        args.putInt("page_action_vcode", 9);
        args.putString("phoneNumber", getFullPhoneNumber());
        args.putString("areaCode", areaCode);
        PadSendMsgVerifyDialog.show(activity, args);
        dialog.dismiss();
    }

    /**
     * Tapping OK sends a pingback only when a code was given. The null check matters because the
     * message may arrive without one.
     */
    public void showFailDialog(String message, String code) {
        ConfirmDialog.createSimpleDialog(activity, message, activity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code != null) {
                    PingbackSender.sendPsprtPingback(getPageTag(), true, code, "1/1");
                }
            }
        });
    }

    /**
     * An empty message is treated as a bind failure, which shows a toast and dismisses the dialog.
     * A non-empty message is only shown as a toast, and the dialog stays open.
     */
    public void showNetworkError(String message, String code) {
        if (!PBUtils.isNullOrEmpty(code)) {
            PingbackSender.sendPsprtPingback(getPageTag(), true, code, "1/1");
        }
        if (!PBUtils.isNullOrEmpty(message)) {
            ToastUtils.showToastMessage(PassportBridge.getContext(), message);
        } else {
            showBindFailed();
        }
    }

    /**
     * After a send, this clears and focuses the code field, stamps the shared send time and starts
     * a new 60-second countdown.
     */
    public void resetCountdown() {
        if (areaCodeEdit != null) {
            areaCodeEdit.setText("");
            areaCodeEdit.requestFocus();
        }
        lastSendTime = System.currentTimeMillis();
        handler.sendEmptyMessage(1);
    }

    protected void setFocusEnabled(boolean enabled) {
        focusEnabled = enabled;
    }

    /**
     * State 0 is the countdown look, disabled with the theme's countdown colour. State 1 is
     * disabled with a fixed translucent colour that varies with the custom layer. State 2 is
     * enabled with the theme's enabled colour. Any other value changes nothing.
     */
    public void setSubmitState(int stateCode) {
        if (submitButton != null) {
            ThemeConfig themeConfig = ThemeManager.getInstance().getThemeConfig();
            if (stateCode == 0) {
                submitButton.setEnabled(false);
                submitButton.setTextColor(PBUtils.parseColor(themeConfig.countdownTextColor));
            } else if (stateCode == 1) {
                submitButton.setEnabled(false);
                int defaultColor = PBUtils.parseColor("#6600B32D");
                int customColor = PBUtils.isCustomLayerActive() ? PBUtils.parseColor("#6619A63E") : defaultColor;
                submitButton.setTextColor(customColor);
            } else if (stateCode == 2) {
                submitButton.setEnabled(true);
                submitButton.setTextColor(PBUtils.parseColor(themeConfig.enabledTextColor));
            }
        }
    }

    public void showDialog() {
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the value passed to toPadSlideInspection in smsListener.onFailed,
        // and -1 is Activity.RESULT_OK. The returned token is used to retry the send through
        // RenvaNoManager. Other request codes with an OK result go to verifyHelper, which reports
        // failure through the Runnable.
        if (requestCode == 2 && resultCode == -1) {
            String token = null;
            activity.showLoadingBar(R.string.psdk_loading_wait);
            handler.sendEmptyMessage(1);
            if (data != null) {
                token = data.getStringExtra("token");
            }
            RenvaNoManager.getInstance().requestActionWithToken(getVerifyType(), phoneNumber, areaCode, token, smsListener);
        } else if (resultCode == -1) {
            verifyHelper.onVerifyResult(data, requestCode, new Runnable() {
                @Override
                public void run() {
                    showBindFailed();
                }
            });
        }
    }

    /**
     * Every callback first checks that the dialog is still showing, because a reply may come back
     * after the dialog was dismissed.
     */
    private final ActionCallback smsListener = new ActionCallback() {
        @Override
        public void onProgressed(Object data) {
            // A progress callback is handled like a network failure. The button is enabled again
            // so the user can retry.
            if (dialog != null && dialog.isShowing()) {
                activity.dismissLoadingBar();
                submitButton.setEnabled(true);
                setSubmitState(2);
                ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        }

        @Override
        public void onCheckFailed(String code, String message) {
            if (dialog != null && dialog.isShowing()) {
                activity.dismissLoadingBar();
                setSubmitState(2);
                // If the activity allows upstream SMS for switch 9, the flow moves to goToInspect.
                // Otherwise a message dialog is shown, with the over-limit text used when the
                // server sent no message.
                if (canVerifyUpSms(9)) {
                    goToInspect();
                    return;
                }
                if (PBUtils.isNullOrEmpty(message)) {
                    message = activity.getString(R.string.psdk_sms_over_limit_tips);
                }
                ConfirmDialog.showMessageDialog(activity, message, code, getPageTag());
            }
        }

        @Override
        public void onFailed(String code, String message) {
            if (dialog != null && dialog.isShowing()) {
                activity.dismissLoadingBar();
                submitButton.setEnabled(true);
                setSubmitState(2);
                PBUIHelper.hideSoftkeyboard(activity);
                PingbackSender.sendPsprtPingback(getPageTag(), true, code);
                // Message 2 is posted to the countdown handler before the failure is routed by its
                // code.
                handler.sendEmptyMessage(2);
                CheckEnvResult result = LoginFlow.getInstance().getCheckEnvResult();
                // "P00223" opens slide inspection unless the environment level is 3, and its
                // result returns through onActivityResult. "P00421" and "P00422" each get their
                // own dialog and pingbacks. Any other code gets the generic message dialog.
                if ("P00223".equals(code) && result.getLevel() != 3) {
                    PBUIHelper.toPadSlideInspection(activity, null, 2, result.getToken(), getVerifyType(), phoneNumber);
                } else if ("P00421".equals(code)) {
                    ConfirmDialog.createSimpleDialog(activity, message, activity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PingbackSender.sendPassportPingback("psprt_P00421_1/1", getPageTag());
                        }
                    });
                    PingbackSender.sendPingbackNoExtra("ver_versmstop");
                } else if ("P00422".equals(code)) {
                    ConfirmDialog.createSimpleDialog(activity, message, activity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PingbackSender.sendPassportPingback("psprt_P00422_1/1", getPageTag());
                        }
                    });
                    PingbackSender.sendPingbackNoExtra("ver_vercounttop");
                } else {
                    ConfirmDialog.showMessageDialog(activity, message, code, getPageTag());
                }
            }
        }

        @Override
        public void onSuccess() {
            if (dialog != null && dialog.isShowing()) {
                activity.dismissLoadingBar();
                submitButton.setEnabled(true);
                setSubmitState(2);
                ToastUtils.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
                LoginPingback.sendSmsQualityPingback("sms_send", "0");
                PBUIHelper.hideSoftkeyboard(activity);
                // Only a successful send starts the 60-second resend countdown and clears the code
                // field.
                resetCountdown();
            }
        }
    };

    protected boolean canVerifyUpSms(int switchCode) {
        return activity.canVerifyUpSMS(switchCode);
    }

    /**
     * The filter array is replaced entirely. For example, "86" caps input at 11 characters and any
     * other region at 50, so a longer number is cut off when the region changes to "86".
     */
    protected void updateLengthFilter() {
        InputFilter[] filters;
        if ("86".equals(areaCode) && phoneEdit != null) {
            filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(11);
            phoneEdit.setFilters(filters);
        } else if (phoneEdit != null) {
            filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(50);
            phoneEdit.setFilters(filters);
        }
    }

    @Override
    public void onCountdownTick(int i) {
        if (dialog != null && dialog.isShowing()) {
            submitButton.setEnabled(false);
            setSubmitState(0);
            submitButton.setText(activity.getString(R.string.psdk_send_count_authcode, i));
        }
    }
}
