/*
 * A phone SMS verification-code page shows the formatted target number, takes a six-digit code,
 * runs a resend countdown, and passes submission to a PhoneVerifyPresenter while handling resends
 * itself. onViewCreated fills the phone data from saved state or from the host activity's
 * transform bundle, then builds the views, starts the countdown and creates the presenter;
 * onSaveInstanceState writes the same keys back. inspectFlag picks one of two resend paths, each
 * with its own callback that updates the loading bar, the countdown handler and the dialogs. Every
 * method of both callbacks returns early once the page is no longer added. pageAction is set only
 * during setup and selects the pingback page name, the problem items, the auth type and several
 * branches. While canGoBack is true, back presses are intercepted with a leave-or-wait dialog.
 */
package app.ui.verify;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportEnv;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.CountdownHandler;
import com.iqiyi.pui.util.KeyboardUtils;
import com.iqiyi.pui.util.PBUIHelper;

import app.passport.finger.ActionCallback;
import app.passport.finger.RenvaNoManager;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;
import org.velreren.android.video.ui.account.dialog.ProblemsDialog;
import account.login.ui.LoginPageBase;

import uipage.BasePage;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import passport.callback.LoginCallback;
import passport.login.PassportPageView;
import passport.login.PhoneVerifyPresenter;
import passport.util.DeviceUtils2;
import passport.util.PBUtils;
import passport.util.PingbackSender;

import passport2.PassportApi;
import app.passport2.PassportBridge;
import app.util6.CartoonRouterUtils;
import app.login2.AccountInfoHolder;
import app.zalvofen.ZalvofenSdk;
import iqiyi.errcode.ErrorCodeMapper;

import psdk.view.PE;
import psdk.view.PLL;
import psdk.view.SimpleTextWatcher;

import theme.ThemeManager;

public class PhoneVerifyCodeUI extends LoginPageBase implements CountdownHandler.CountdownListener, PassportPageView, View.OnClickListener
{
    private View clearCodeView;
    private View submitView;
    private TextView sendCodeView;
    private TextView smsPhoneView;
    private PE codeEditText;
    private TextView problemsView;
    private ProblemsDialog problemsDialog;

    /**
     * areaCode and areaName start as empty strings, but the restore path in onViewCreated
     * overwrites them with whatever the saved bundle holds, which can be null.
     */
    private String areaCode = "";
    private String phoneNumber;
    private String areaName = "";
    /**
     * Holds the code that submitVerifyCode last read from the input, and the presenter reads it
     * through getVerifyCode. It is null before the first submit and does not follow later edits to
     * the field.
     */
    private String verifyCode;
    private String hiddenPhoneNumber;
    private boolean isMdeviceChangePhone;
    /**
     * Bundle.getInt yields 0 when the key is absent, and 0 matches no explicit branch in this
     * class, so such a page gets the default page name and the verify2 problem list.
     */
    private int pageAction;

    /**
     * When true, resends go through PassportApi.verifyCenterSendSmsV22 with phoneCallback instead
     * of RenvaNoManager.requestAction with verifyCallback. The flag is also passed on to the
     * up-SMS dialogs.
     */
    private boolean inspectFlag;
    private boolean fromSecondInspect;
    private boolean isBaseLine = false;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    private PhoneVerifyPresenter presenter13;

    /**
     * True means a back press is intercepted and answered with the leave-or-wait dialog; it does
     * not mean that going back is allowed. The code sets it to false before each programmatic back
     * or exit it starts.
     */
    private boolean canGoBack = true;

    private View elderToastInfoView;

    /**
     * The handler is built with this page as listener, so it drives onCountdownTick and
     * onCountdownFinished. Message 1 is sent to start a countdown, and the failure paths send
     * message 2 instead.
     */
    private final CountdownHandler countdownHandler = new CountdownHandler(this);

    /**
     * Must run after contentView is set in onViewCreated, because every lookup goes through it. It
     * also creates the keyboard listener that onDestroyView removes.
     */
    private void initViews() {
        sendCodeView = (TextView) contentView.findViewById(R.id.tv_send);
        clearCodeView = contentView.findViewById(R.id.psdk_sms_code_clear);
        codeEditText = (PE) contentView.findViewById(R.id.et_authcode);
        smsPhoneView = (TextView) contentView.findViewById(R.id.tv_sms_phone);
        submitView = contentView.findViewById(R.id.tv_submit);
        problemsView = (TextView) contentView.findViewById(R.id.tv_problems);

        sendCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        clearCodeView.setOnClickListener(this);
        codeEditText.setCopyType(1);
        codeEditText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only at exactly six characters, so five or seven both keep it
                // disabled. fillCodeAndSubmit skips this gate by calling submitVerifyCode
                // directly.
                submitView.setEnabled(codeEditText.getText() != null && codeEditText.getText().length() == 6);
                // The clear button stays hidden while the field is empty, for example after
                // refreshPage or after the clear button itself is used.
                if (codeEditText.getText() == null || codeEditText.getText().length() <= 0) {
                    clearCodeView.setVisibility(View.INVISIBLE);
                } else {
                    clearCodeView.setVisibility(View.VISIBLE);
                }
            }
        });
        problemsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The problems dialog opens only when the app is the passport app itself or the
                // device can receive SMS. Otherwise the no-SMS tip string is shown in an error
                // message whose dismissal does nothing further.
                if (ZalvofenSdk.isSelfPassportApp(activity) || DeviceUtils2.canReceiveSms(activity)) {
                    showProblemsDialog();
                }
                else
                {
                    PassportDialogs.showErrorMessage(activity,
                            getString(R.string.psdk_phone_my_account_no_sms_tip),
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    return;
                                }
                            });
                    return;
                }
            }
        });

        // Only the showing state is used, to lift the problems link above the keyboard. The
        // returned listener is kept for removal in onDestroyView.
        keyboardListener = KeyboardUtils.addKeyboardListener(activity, new KeyboardUtils.KeyboardCallback() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (isShowing) {
                    // With a saved keyboard height of 800 the bottom margin becomes 780. Because
                    // fresh params are built on every call, a hidden keyboard resets the margin to
                    // zero and the link goes back to the bottom edge.
                    int marginOffset = KeyboardUtils.getSavedKeyboardHeight(activity) - 20;
                    params.bottomMargin = marginOffset;
                }

                problemsView.setLayoutParams(params);
            }

            @Override
            public void onKeyboardHeightChanged(int height) {
            }

            @Override
            public void onGlobalLayout(boolean isShowing, Rect rect, View focusView) {

            }
        });
        elderToastInfoView = contentView.findViewById(R.id.psdk_elder_toast_info_iv);
    }

    private String getFormattedPhone() {
        return PBUIHelper.getFormatNumber(areaCode, phoneNumber);
    }

    /**
     * Converts pageAction with ErrorCodeMapper.mapErrorCode. The result is the auth type passed to
     * RenvaNoManager requests and to slide inspection.
     */
    private int getAuthType() {
        return ErrorCodeMapper.mapErrorCode(pageAction);
    }

    /**
     * Used only on first creation. It keeps the field defaults when the host activity's transform
     * data is missing or is not a Bundle.
     */
    private void read4TransformData() {
        Object object = activity.getTransformData();
        if (object == null || !(object instanceof Bundle)) {
            return;
        }

        Bundle bundle = (Bundle) object;
        // phoneNumber and areaCode fall back to empty strings here, while areaName and the hidden
        // number may come back null.
        phoneNumber = bundle.getString("phoneNumber", "");
        areaCode = bundle.getString("areaCode", "");
        areaName = bundle.getString("areaName");
        hiddenPhoneNumber = bundle.getString("psdk_hidden_phoneNum");
        inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG", false);
        isBaseLine = bundle.getBoolean("isBaseLine", false);
        isMdeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone", false);
        pageAction = bundle.getInt("page_action_vcode");
        fromSecondInspect = bundle.getBoolean("from_second_inspect");
    }

    /**
     * Shows the loading bar before either request; the callbacks dismiss it only if the page is
     * still added.
     */
    private void sendCloudVerifyCode() {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        LoginCallback call = phoneCallback;

        // The inspect path sends the refresh token and auth code held by RenvaNoManager along with
        // the number and area code.
        if (inspectFlag) {
            PassportApi.verifyCenterSendSmsV22(phoneNumber, RenvaNoManager.getInstance().getRefreshToken(),
                    RenvaNoManager.getInstance().getWfAuthCode(), areaCode, call);
        } else {
            RenvaNoManager.getInstance().requestAction(getAuthType(), phoneNumber, areaCode, verifyCallback);
        }
    }

    /**
     * The presenter receives pageAction, the stored verifyCode and an empty extra value. Both
     * submitVerifyCode and proceedLogin end here.
     */
    private void sendVerifyCode(int pageAction) {
        presenter13.dispatchAction(pageAction, getVerifyCode(), "");
    }

    /**
     * Needs smsPhoneView from initViews. The fallback reads the same keys that onViewCreated
     * already read from a saved bundle, and it does nothing on first launch, when the bundle is
     * null.
     */
    private void initPhoneText(Bundle bundle) {
        if (TextUtils.isEmpty(phoneNumber) && bundle != null) {
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
        }
        smsPhoneView.setText(getFormattedPhone());
        // In the isTalriTia mode the phone row also gets an accessibility content description that
        // uses the raw, unformatted number.
        if(PassportEnv.isTalriTia()) {
            PLL llSmsPhone = (PLL) contentView.findViewById(R.id.ll_sms_phone);
            if(llSmsPhone!=null) {
                llSmsPhone.setContentDescription("短信已发送至手机号" + phoneNumber);
            }
        }
        // 开始倒计时
            countdownHandler.sendEmptyMessage(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of -1 is Activity.RESULT_OK. Only request code 2 with that result is
        // handled here, by retrying the SMS request with the returned token; every other result
        // goes to the presenter.
        if (requestCode == 2 && resultCode == -1) {
            showLoadingBar(getString(R.string.psdk_loading_wait));
            // Message 1 starts the countdown, as in initPhoneText, before the retry request is
            // answered.
            sendHandlerMessage(1);
            String s = null;
            if (data != null) {
                s = data.getStringExtra("token");
            }
            // The token stays null when no Intent came back, and the result is handled by
            // verifyCallback.
            RenvaNoManager.getInstance().requestActionWithToken(getAuthType(), phoneNumber, areaCode, s, verifyCallback);

        }
        else {
            presenter13.onVerifyResult(requestCode, resultCode, data);
        }

    }

    /**
     * Setting the text fires the watcher so the buttons match the new code, and then
     * submitVerifyCode reads the code back from the field.
     */
    public void fillCodeAndSubmit(String code) {
        codeEditText.setText(code);
        submitVerifyCode();
    }

    /**
     * Shows ptPlatformCode itself as toast text when present and records localCode in a pingback.
     * It then empties and refocuses the input for another try.
     */
    public void onVerifyError(String ptPlatformCode, String localCode) {
        if (!PBUtils.isNullOrEmpty(ptPlatformCode)) {
            ToastUtils.showToastMessage(getActivity(), ptPlatformCode);
        }
        if (!PBUtils.isNullOrEmpty(localCode)) {
            PingbackSender.sendPsprtPingback(getRpage(), false, localCode, "1/1");
        }
        refreshPage();
    }

    @Override
    public void dismissLoadingBar() {
        activity.dismissLoadingBar();
    }

    @Override
    public void onLoginSuccess() {
        activity.doLogicAfterLoginSuccess();
    }

    /**
     * Despite the parameter name, false lets the next back press pass to the base class, and true
     * brings the leave-or-wait dialog back.
     */
    public void setBackInterceptEnabled(boolean focus) {
        canGoBack = focus;
    }

    /**
     * Maps pageAction to the pingback page name. Actions 5, 4, 1, 3 and 8 have fixed names, 9 is
     * split by login type, and any other value, 0 included, gets bn_input_verification.
     */
    @Override
    protected String getRpage() {
        if (pageAction == 5) {
            return "resl_input_verification";
        } else if (pageAction == 4) {
            return "sl_input_verification";
        } else if(pageAction == 1) {
            return "input_verification";
        }else if (pageAction == 3){
            return "xsb_sryzm";
        } else if (pageAction == 9) {
            // For pageAction 9 a third-party login is checked before a password login, so the
            // third-party name wins if both report true.
            if (LoginManager.getInstance().isThirdpartyLogin()) {
                return "ol_verification_sms";
            } else if (LoginManager.getInstance().isPwdLogin()) {
                return "al_verification_sms";
            } else {
                return "input_verification_phone";
            }
        }else if (pageAction == 8) {
            return "al_findpwd_input_verification";
        }
        return "bn_input_verification";
    }

    /**
     * Acts only in the isTalriTia mode. Code P00950 inside PhoneAccountActivity gets an error
     * dialog and stops there; any other code just reveals the elder info view, which may be absent
     * from the layout.
     */
    public void handleElderErrorCode(String code) {
        if(PassportEnv.isTalriTia()) {
            if ("P00950".equals(code) && activity instanceof PhoneAccountActivity) {
                String morePhone = activity.getString(R.string.psdk_login_more_device_count);
                ConfirmDialog.showErrorDialog(activity, morePhone, "P00950", getRpage(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (activity != null) {
                            // Interception is turned off before the back key is sent, so if the
                            // key reaches handleKeyEvent it goes to the base class instead of
                            // reopening the leave dialog.
                            setBackInterceptEnabled(false);
                            activity.sendBackKey();
                        }
                    }
                });
                return;
            }
            if (elderToastInfoView != null) {
                elderToastInfoView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getVerifyCode() {
        return verifyCode;
    }

    @Override
    public boolean isMdeviceChangePhone() {
        return isMdeviceChangePhone;
    }

    @Override
    public CountdownHandler getCountdownHandler() {
        return countdownHandler;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_submit) {
            submitVerifyCode();
        } else if (id == R.id.tv_send) {
            resendCode();
        } else if (id == R.id.psdk_sms_code_clear) {
            // Clearing fires the watcher, which disables submit and hides this button.
            codeEditText.setText("");
        }
    }

    /**
     * The presenter is created at the end of onViewCreated, hence the null check for a page
     * destroyed before its view existed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter13 != null) {
            presenter13.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtils.removeKeyboardListener(activity, keyboardListener);
        // Only pending messages whose what is 1 are removed. The countdown listener methods also
        // check isAdded for ticks that arrive late.
        countdownHandler.removeMessages(1);
    }

    /**
     * Writes the same keys that read4TransformData reads, so a restored page rebuilds the state
     * that the first launch had.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("areaName", areaName);
        outState.putBoolean("isBaseLine", isBaseLine);
        outState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
        outState.putInt("page_action_vcode", pageAction);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNumber);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        // A null saved state means first launch, so the values come from the host activity;
        // otherwise they come from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            read4TransformData();
        } else {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            areaName = savedInstanceState.getString("areaName");
            isBaseLine = savedInstanceState.getBoolean("isBaseLine");
            isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            pageAction = savedInstanceState.getInt("page_action_vcode");
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
            hiddenPhoneNumber = savedInstanceState.getString("psdk_hidden_phoneNum");
        }
        // Order matters here. The views must exist before initPhoneText sets the number and before
        // the delayed keyboard call, and the presenter is created last, after the countdown has
        // started.
        initViews();
        initPhoneText(savedInstanceState);
        showKeyboardDelayed();
        onViewsReady();
        presenter13 = new PhoneVerifyPresenter(this);
    }


    /**
     * The isAdded guard skips ticks that arrive after the page has been detached from its
     * activity.
     */
    @Override
    public void onCountdownTick(int remainedTime) {
        if (!isAdded()) {
            return;
        }

        sendCodeView.setEnabled(false);
        sendCodeView.setTextColor(PBUtils.parseColor(ThemeManager.getInstance().getTheme().disabledTextColor));
        // With 45 seconds left the button reads 45秒后重发. It stays disabled until
        // onCountdownFinished.
        sendCodeView.setText(remainedTime + "秒后重发");
    }

    private boolean isBackInterceptEnabled() {
        return canGoBack;
    }

    /**
     * Compares the value of RenvaNoManager's pwdCall with 4. A match makes the leave dialog go to
     * jumpToUnderLoginPage instead of finishing or going back.
     */
    private boolean isLoginType() {
        return 4 == RenvaNoManager.getInstance().getPwdCall().value;
    }

    private void jumpToSmsPage() {
        activity.jumpToUpSmsPageReal(false, phoneNumber, areaCode, pageAction);
    }

    /**
     * Both SMS-request callbacks send their server text here. When canSendUpSms allows it for this
     * pageAction, an up-SMS dialog is shown, with two buttons in the isTalriTia mode and three
     * otherwise; if not allowed, the text is shown as a toast.
     */
    private void handleSmsResult(String content) {
        if (canSendUpSms(pageAction)) {
            if(PassportEnv.isTalriTia()){
                showUpSmsTwoButtonDialog(inspectFlag, fromSecondInspect, isMdeviceChangePhone, getHiddenPhoneNumber(), phoneNumber, areaCode, pageAction, content);
            }else {
                showUpSmsThreeButtonDialog(inspectFlag, fromSecondInspect, isMdeviceChangePhone, getHiddenPhoneNumber(), phoneNumber, areaCode, pageAction, content);
            }
        } else {
            String tips;
            // Empty or null content falls back to the SMS-over-limit tip string.
            if (PBUtils.isNullOrEmpty(content)) {
                tips = activity.getString(R.string.psdk_sms_over_limit_tips);
            } else {
                tips = content;
            }
            ToastUtils.showToastMessage(activity, tips);
        }
    }

    private void openHelp() {
        PingbackSender.sendPassportPingback("psprt_help", getRpage());
        CartoonRouterUtils.openHelpCenter(activity);
    }

    private void openAppeal() {
        PingbackSender.sendPassportPingback("psprt_appeal", getRpage());
        // The appeal system is used only when PassportHelper reports it open. Otherwise appeal
        // opens the same help center as openHelp, but under a different pingback.
        if (PassportHelper.isOpenAppealSys()) {
            PassportHelper.jump2Appeal();
        } else {
            CartoonRouterUtils.openHelpCenter(activity);
        }
    }

    /**
     * Only pageAction 130 reports a failure to FingerLoginHelper, with an empty code and message.
     * It is called when the user leaves through the back dialog.
     */
    private void clearFingerprintIfNeeded() {
        if (pageAction == 130) {
            FingerLoginHelper.notifyLoginFailed("", "");
        }
    }

    @Override
    protected int getLayoutId() {
        // The isTalriTia layout must hold every id that initViews looks up. ll_sms_phone and the
        // elder info view are optional, because their lookups are null-checked.
        if (PassportEnv.isTalriTia()) {
            return R.layout.psdk_verify_code_elder;
        }
        return R.layout.psdk_verify_code;
    }

    @Override
    protected String computePageCode() {
        return "PhoneVerifyCodeUI";
    }

    /**
     * Clears only for pageAction 2 or 7. The null check covers a call made before initViews has
     * run.
     */
    public void clearCodeIfNeeded() {
        if (pageAction == 2 || pageAction == 7) {
            if (codeEditText != null) {
                codeEditText.setText("");
            }
        }
    }

    @Override
    public int getPageAction() {
        return pageAction;
    }

    protected void showFingerGuide() {
        FingerLoginHelper.guideFingerRegister(activity);
    }

    /**
     * Where LoginPageBase's multi-account check (startLogin) goes on with the login: for this page
     * that is submitting the typed code.
     */
    @Override
    protected void proceedLogin() {
        sendVerifyCode(pageAction);
    }

    @Override
    public void onCountdownFinished() {
        if(!isAdded()) {
            return;
        }
        sendCodeView.setTextColor(PBUtils.parseColor(ThemeManager.getInstance().getTheme().enabledTextColor));
        sendCodeView.setEnabled(true);
        sendCodeView.setText(R.string.psdk_bind_phone_number_get_msg_text);
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getExtraValue() {
        return "";
    }

    @Override
    public void showLoadingBar(String text) {
        activity.showLoginLoadingBar(text);
    }

    @Override
    public String getHiddenPhoneNumber() {
        return hiddenPhoneNumber;
    }

    @Override
    public boolean isInspectFlag() {
        return inspectFlag;
    }

    @Override
    public boolean isFromSecondInspect() {
        return fromSecondInspect;
    }

    @Override
    public boolean isPageAdded() {
        return isAdded();
    }

    private void sendHandlerMessage(int what) {
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Posts to the field so the soft keyboard is requested 100 ms after view creation.
     */
    private void showKeyboardDelayed() {
        codeEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                PBUIHelper.showSoftKeyboard(codeEditText, activity);
            }
        }, 100);
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public String getPingbackRpage() {
        return getRpage();
    }

    /**
     * The dialog is built once and then reused, so its items follow the pageAction at first show.
     * Each show sends a psprt_help pingback, and choosing help sends another one through openHelp.
     */
    private void showProblemsDialog() {
        if (problemsDialog == null) {
            problemsDialog = new ProblemsDialog(activity);
            // Actions 2 and 1 get the verify3 item array and every other value gets verify2. The
            // switch handles only positions 0 to 2; any later position does nothing.
            if (pageAction == 2 || pageAction == 1) {
                problemsDialog.setItems(
                        activity.getResources().getStringArray(R.array.psdk_account_problems_verify3));
            } else {
                problemsDialog.setItems(
                        activity.getResources().getStringArray(R.array.psdk_account_problems_verify2));
            }

            problemsDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    problemsDialog.dismiss();
                    // On pageAction 1, item 0 offers the previous-SMS dialog. On pageAction 2,
                    // item 0 shows the over-limit tip. On any other value, item 0 opens appeal.
                    switch (position) {
                        case 0:
                            if (pageAction == 2) {
                                showOverRegLimitTip();
                            } else if (pageAction == 1) {
                                showUsePreviousSmsDialog();
                            } else {
                                openAppeal();
                            }
                            break;
                        // For any pageAction other than 2, item 1 depends on canSendUpSms: if
                        // allowed it opens the previous-SMS dialog, otherwise it shows the
                        // over-limit tip.
                        case 1:
                            if (pageAction == 2) {
                                openHelp();
                            } else if (canSendUpSms(pageAction)) {
                                showUsePreviousSmsDialog();
                            } else {
                                showOverRegLimitTip();
                            }
                            break;
                        case 2:
                            openHelp();
                            break;
                    }
                }
            });
        }

        problemsDialog.show();
        PingbackSender.sendPassportPingback("psprt_help", getRpage());
    }


    /**
     * Skipped when the activity is no longer alive. The use button sends a pingback and opens the
     * up-SMS page through jumpToSmsPage, while cancel only sends a pingback.
     */
    private void showUsePreviousSmsDialog() {
        if (!PBUtils.isActivityAlive(activity)) {
            return;
        }
        PingbackSender.sendPingbackNoExtra("sxdx_ydwt");
        ConfirmDialog.createTwoButtonDialog(activity,
                getString(R.string.psdk_sms_choose_tips),
                getString(R.string.psdk_btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportPingback("sxdx_ydwt_qx", "sxdx_ydwt");
                    }
                },
                getString(R.string.psdk_sms_btn_use_up),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportPingback("sxdx_ydwt_sxyz", "sxdx_ydwt");
                        jumpToSmsPage();
                    }
                }
        );
    }

    /**
     * The pingback is sent before the isAdded check, so it is recorded even when the toast is
     * skipped.
     */
    private void showOverRegLimitTip() {
        PingbackSender.sendPassportPingback("psprt_smsdelay", getRpage());
        if(!isAdded()) {
            return;
        }
        ToastUtils.showToastRes(activity, R.string.psdk_sms_over_reg_tips);
    }

    /**
     * The watcher then disables submit and hides the clear button.
     */
    @Override
    public void refreshPage() {
        codeEditText.requestFocus();
        codeEditText.setText(null);
    }

    @Override
    public PUIPageActivity getHostActivity() {
        return activity;
    }

    @Override
    public BasePage getBasePage() {
        return this;
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Every back press is recorded, whether or not it is intercepted below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender.sendPassportPingback("psprt_back", getRpage());
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && isBackInterceptEnabled()) {
            // A detached page still consumes the back press without showing anything.
            if (!isAdded()) {
                return true;
            }
            ConfirmDialog.createTwoButtonDialog(activity,
                    activity.getString(R.string.psdk_get_verify_code_back_tip),
                    getString(R.string.psdk_no_wait),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PingbackSender.sendPassportPingback("psprt_cncl", getRpage());
                            // Interception is turned off before navigating, so a back key sent
                            // from here is not caught again.
                            setBackInterceptEnabled(false);
                            clearFingerprintIfNeeded();
                            if (isLoginType()) {
                                activity.jumpToUnderLoginPage(true, true, null);
                            } else {
                                // If AccountInfoHolder holds a login callback, the whole activity
                                // is finished; otherwise a back key is sent through the activity.
                                if (AccountInfoHolder.getInstance().getLoginCallback() != null) {
                                    activity.finish();
                                } else {
                                    activity.sendBackKey();
                                }
                            }
                        }
                    },
                    getString(R.string.psdk_wait_again),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Staying keeps interception on, so the next back press shows this
                            // dialog again.
                            setBackInterceptEnabled(true);
                            PingbackSender.sendPassportPingback("psprt_ok", getRpage());
                        }
                    });
            // Consuming the key means the base class sees back only when interception is off.
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

    public void resendCode(){
        PingbackSender.sendPassportPingback("iv_resent", getRpage());
        sendCloudVerifyCode();
    }

    /**
     * The field is read as it stands, so fillCodeAndSubmit can submit a code of any length.
     */
    public void submitVerifyCode(){
        PingbackSender.sendPassportPingback("iv_sent", getRpage());
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        verifyCode = codeEditText.getText().toString();
        sendVerifyCode(pageAction);
    }

    // Callback for the inspect-flow SMS request
    private final LoginCallback phoneCallback = new LoginCallback() {
        // Used only for inspect-path resends. Success with data is handled as an SMS result, which
        // leads to the up-SMS dialog or a toast, not as a sent code.
        @Override
        public void onSuccessWithData(String ptPlatformCode, String data) {
            if(!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            PingbackSender.sendPassportPingback("psprt_P00174", getRpage());
            handleSmsResult(data);
        }

        @Override
        public void onFailed(String ptPlatformCode, String localCode) {
            if(!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            PingbackSender.sendPsprtPingback(getRpage(), false, ptPlatformCode);
            // On failure, message 2 rather than 1 goes to the handler, and the message dialog gets
            // both localCode and ptPlatformCode.
            countdownHandler.sendEmptyMessage(2);
            ConfirmDialog.showMessageDialog(activity, localCode, ptPlatformCode, getRpage());
        }

        @Override
        public void onNetworkError() {
            if(!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            countdownHandler.sendEmptyMessage(2);
            PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
            ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onSuccess() {
            if(!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            ToastUtils.showToastRes(activity, R.string.psdk_phone_email_register_vcodesuccess);
            // A plain success restarts the countdown with message 1 and reopens the keyboard.
            // Unlike verifyCallback, it leaves the typed code in place.
            countdownHandler.sendEmptyMessage(1);
            PBUIHelper.showSoftKeyboard(codeEditText, activity);
        }
    };

    // Callback for the regular SMS request flow
    private final ActionCallback verifyCallback = new ActionCallback() {
        // verifyCallback serves both the regular resend and the token retry from onActivityResult.
        // onProgressed is handled like a network failure: message 2, a timeout pingback and a
        // retry toast.
        @Override
        public void onProgressed(Object percent) {
            if(!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            countdownHandler.sendEmptyMessage(2);
            PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
            ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onCheckFailed(String fieldName, String message) {
            if(!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            PingbackSender.sendPassportPingback("psprt_P00174", getRpage());
            // onCheckFailed passes its message to handleSmsResult, the same handling that the
            // inspect path gives to success with data.
            handleSmsResult(message);
        }

        @Override
        public void onFailed(String ptPlatformCode, String localCode) {
            if(!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            PingbackSender.sendPsprtPingback(getRpage(), false, ptPlatformCode);
            countdownHandler.sendEmptyMessage(2);
            CheckEnvResult envResult = LoginManager.getInstance().getCheckEnvResult();
            // P00223 opens slide inspection with the environment token unless the
            // check-environment level is 3. A level-3 P00223 falls through to the generic dialog.
            if ("P00223".equals(ptPlatformCode) && envResult.getLevel() != 3) {
                PBUIHelper.toSlideInspection(activity, activity.getCurrentUIPage(), 2,
                        envResult.getToken(), getAuthType(), phoneNumber);
            } else if ("P00421".equals(ptPlatformCode)){
                ConfirmDialog.show(activity, localCode, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportPingback("psprt_P00421_1/1", getRpage());
                    }
                });
                PingbackSender.sendPingbackNoExtra("ver_versmstop");
            } else if ("P00422".equals(ptPlatformCode)){
                ConfirmDialog.show(activity, localCode, getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPassportPingback("psprt_P00422_1/1", getRpage());
                    }
                });
                PingbackSender.sendPingbackNoExtra("ver_vercounttop");
            }else{
                ConfirmDialog.showMessageDialog(activity, localCode, ptPlatformCode, getRpage());
            }
        }

        @Override
        public void onSuccess() {
            if(!isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            ToastUtils.showToastRes(activity, R.string.psdk_phone_email_register_vcodesuccess);
            // Clears the old input before the countdown restarts, so the new code goes into an
            // empty field.
            codeEditText.setText(null);
            countdownHandler.sendEmptyMessage(1);
            PBUIHelper.showSoftKeyboard(codeEditText, activity);
        }
    };

}
