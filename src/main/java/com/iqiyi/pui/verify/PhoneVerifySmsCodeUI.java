/*
 * Runs the screen where the user types an SMS code sent to a phone number, then submits that code
 * to whichever account, login or device flow the page was opened for. The number, area code, page
 * action and flags come from the activity's transform data on first creation, or from the saved
 * state after recreation. The screen starts the handler with message 1 each time a code is
 * requested. submitCode joins the digits into verifyCode, then handleVerifyResult picks a backend
 * call by pageActionVcode and, for action 9, by the verify page type. Results go to callback
 * objects built with a reference to this page, and this page's package-visible methods carry on
 * the navigation.
 */
package com.iqiyi.pui.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.PassportEmailApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.callback.PassportListener;
import com.iqiyi.passportsdk.request.SmsCodeRequest;
import com.iqiyi.passportsdk.account.AccountCallback;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import app.util6.ToastUtils;
import com.iqiyi.pbui.helper.PBProtocolUtils;
import com.iqiyi.pbui.lite.LiteHandler;
import com.iqiyi.pbui.lite.LiteViewListener;
import com.iqiyi.pbui.lite.ScoreListenerImpl;
import com.iqiyi.pui.LoginFlowManager;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.dialog.ProblemsDialog;
import com.iqiyi.pui.inspection.InspectionHelper;
import com.iqiyi.pui.login.finger.FingerprintHelper;
import com.iqiyi.pui.util.ActionCodeUtil;
import com.iqiyi.pui.verification.SmsCodeHelper;

import com.iqiyi.pui.base.AccountBaseUIPage;
import com.iqiyi.pui.login.AbsMultiAccountUI;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * Both interfaces are implemented by this page: the code view reports submit and resend actions
 * here, and showRemainCounter and resetCodeButton update the resend button.
 */
public class PhoneVerifySmsCodeUI extends AbsMultiAccountUI implements LiteViewListener, LiteHandler.CountdownListener {

    String areaCode = "";
    private String areaName = "";

    String phoneNumber;
    private String verifyCode;
    private String hiddenPhoneNum;
    private boolean isBaseLine = false;
    boolean changePhoneFlag;
    /**
     * Selects the dispatch branch in handleVerifyResult, the rpage string for every pingback, the
     * problem-dialog items, and the verify type through ActionCodeUtil.
     */
    int pageActionVcode;
    boolean inspectFlag;
    /**
     * onKeyDown intercepts the back key with a confirmation dialog only while this is false.
     */
    boolean backTipShown;

    private boolean fromSecondInspect;

    private TextView problemsView;

    /**
     * Built lazily on the first showProblemsDialog call and reused after that.
     */
    ProblemsDialog problemsDialog;

    /**
     * Kept so onDestroyView can remove the exact listener that initViews registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Built with this page; message 1 is sent on page setup, on resend and after a token result
     * for request 2.
     */
    LiteHandler handler = new LiteHandler(this);
    /**
     * Holds the code boxes, phone label and resend button; it is null until initViews runs.
     */
    ScoreListenerImpl verifyCodeView;

    private final PassportListener smsCodeCallback = new PassportListenerImpl(this);

    private AccountCallback loginCallback = new AccountCallbackImpl(this);

    /**
     * Reads the page arguments from the activity's transform data and returns with defaults if
     * that data is not a Bundle. phoneNumber and areaCode default to an empty string, while
     * areaName and hiddenPhoneNum may stay null. A missing page_action_vcode gives 0, which
     * handleVerifyResult sends to submitVerify and getRpage maps to "bn_input_verification".
     */
    private void restoreArguments() {
        Object object = mActivity.getTransformData();
        if (object == null || !(object instanceof Bundle)) {
            return;
        }
        Bundle arguments = (Bundle) object;
        phoneNumber = arguments.getString("phoneNumber", "");
        areaCode = arguments.getString("areaCode", "");
        areaName = arguments.getString("areaName");
        hiddenPhoneNum = arguments.getString("psdk_hidden_phoneNum");
        inspectFlag = arguments.getBoolean("KEY_INSPECT_FLAG", false);
        isBaseLine = arguments.getBoolean("isBaseLine", false);
        changePhoneFlag = arguments.getBoolean("isMdeviceChangePhone", false);
        pageActionVcode = arguments.getInt("page_action_vcode");
        fromSecondInspect = arguments.getBoolean("from_second_inspect");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_code;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.includeView = view;
        // A non-null state means the page is being recreated, so the values come back from the
        // keys onSaveInstanceState wrote. These reads have no defaults, so a missing string key
        // yields null.
        Bundle arguments = savedInstanceState;
        if (savedInstanceState == null) {
            restoreArguments();
        } else {
            phoneNumber = arguments.getString("phoneNumber");
            areaCode = arguments.getString("areaCode");
            areaName = arguments.getString("areaName");
            isBaseLine = arguments.getBoolean("isBaseLine");
            changePhoneFlag = arguments.getBoolean("isMdeviceChangePhone");
            pageActionVcode = arguments.getInt("page_action_vcode");
            inspectFlag = arguments.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = arguments.getBoolean("from_second_inspect");
            hiddenPhoneNum = arguments.getString("psdk_hidden_phoneNum");
        }
        // initViews must run first because it creates verifyCodeView, which initPhoneView and
        // postDelayedInit both dereference.
        initViews();
        initPhoneView(savedInstanceState);
        postDelayedInit();
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here must match a key read back in onViewCreated, or that value is lost when
        // the page is recreated.
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("areaName", areaName);
        outState.putBoolean("isBaseLine", isBaseLine);
        outState.putBoolean("isMdeviceChangePhone", changePhoneFlag);
        outState.putInt("page_action_vcode", pageActionVcode);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
    }

    private void initViews() {
        verifyCodeView = new ScoreListenerImpl(includeView, this);
        problemsView = includeView.findViewById(R.id.tv_problems);
        problemsView.setOnClickListener(new AvatarDownloadCallback(this));
        // The returned listener is kept so the same instance can be removed later.
        keyboardListener = PassportConfig.getKeyboardHelper().addKeyboardListener(mActivity, new KeyboardStateListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the keyboard listener and drops any queued message 1, so none is delivered after
        // the views are gone.
        PassportConfig.getKeyboardHelper().removeKeyboardListener(mActivity, keyboardListener);
        handler.removeMessages(1);
    }

    private void initPhoneView(Bundle savedInstanceState) {
        // Re-reads the number and area code from the saved state when the number is still empty
        // and a state exists.
        if (TextUtils.isEmpty(phoneNumber) && savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }
        verifyCodeView.phoneView.setText(getFormattedPhone());
        // Sends message 1 as soon as the page shows the number.
        handler.sendEmptyMessage(1);
        verifyCodeView.pendingCode = null;
    }

    private String getFormattedPhone() {
        return PBProtocolUtils.getFormatNumber(areaCode, phoneNumber);
    }

    private void postDelayedInit() {
        // Delays ShowDelayTask by 100 ms on the focused input, so it runs after that view has been
        // laid out.
        verifyCodeView.getFocusedInput().postDelayed(new ShowDelayTask(this), 100);
    }

    final void startFingerprintLogin() {
        // Runs only for page action 130, the same value that handleVerifyResult sends to
        // verifySmsForOpen.
        if (pageActionVcode == 130) {
            FingerprintHelper.resetFingerState("", "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back pingback is sent on every back press, whether or not the dialog then appears.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.click("psprt_back", getRpage());
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !backTipShown) {
            // A detached page still consumes the back key but shows no dialog.
            if (!isAdded()) {
                return true;
            }
            DialogHelper.showTwoButton(mActivity,
                    mActivity.getString(R.string.psdk_get_verify_code_back_tip),
                    getString(R.string.psdk_no_wait), new BackCancelListener(this),
                    getString(R.string.psdk_wait_again), new BackConfirmListener(this));
            // Returning true keeps the page open until one of the dialog buttons acts.
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String token = null;
        // Request 1 with RESULT_OK binds the phone using the returned token, which stays null when
        // no data came back. Any other result of request 1 returns to the UNDERLOGIN page with a
        // failure toast. Request 2 with RESULT_OK resends the SMS with the token. Any other
        // combination is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                token = data.getStringExtra("token");
            }
            showLoginLoadingAndBind(token);
        } else if (requestCode == 1) {
            mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
            ToastUtils.showToast(mActivity, R.string.psdk_account_changephone_setfail);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            handler.sendEmptyMessage(1);

            if (data != null) {
                token = data.getStringExtra("token");
            }

            AccountManager.getInstance().sendSmsCodeWithToken(getVerifyType(), phoneNumber, areaCode, token, loginCallback);
        }
    }

    // Submits the entered code in the way the page action asks for.
    private void handleVerifyResult(int pageActionVCode) {

        // Codes 1, 4 and 5 share the SMS login call, and 18 to 21 pass their own value as the
        // verify type. Codes 6 and 7 choose between submitVerify and their own call by
        // inspectFlag. Any code not listed here, including 0, falls through to submitVerify.
        if (pageActionVCode == 1 || pageActionVCode == 4 || pageActionVCode == 5) {
            requestLoginVerify();
        } else if (pageActionVCode == 9) {
            dispatchVerifyType();
        } else if (pageActionVCode == 141) {
            FingerprintHelper.verifySmsForLogin(mActivity, verifyCode, this, handler);
        } else if (pageActionVCode == 3) {
            verifySmsCode();
        } else if (pageActionVCode == 6) {
            if (inspectFlag) {
                submitVerify();
            } else {
                requestVerifyCode();
            }
        } else if (pageActionVCode == 7) {
            if (inspectFlag) {
                submitVerify();
            } else {
                requestSmsVerify();
            }
        } else if (pageActionVCode == 13) {
            // The fingerprint helper call depends on whether LoginManager reports this device as
            // the main device.
            if (LoginManager.getInstance().isMainDevice()) {
                FingerprintHelper.verifySmsForMainDevice((PBActivity) mActivity, verifyCode, (AccountBaseUIPage) this, handler);
            } else {
                FingerprintHelper.verifySmsForDevice((PBActivity) mActivity, verifyCode, (AccountBaseUIPage) this, handler);
            }
        } else if (pageActionVCode == 14) {
            String userId = AccountManager.getInstance().getUserId();
            FingerprintHelper.verifySmsForUser(mActivity, userId, verifyCode, this, handler);
        } else if (pageActionVCode == 130) {
            FingerprintHelper.verifySmsForOpen(mActivity, verifyCode, this, handler);
        } else if (pageActionVCode == 131) {
            FingerprintHelper.verifySmsForClose(mActivity, verifyCode, this, handler);
        } else if (pageActionVCode == 18 || pageActionVCode == 19
                || pageActionVCode == 20 || pageActionVCode == 21) {
            verifyCodeByType(pageActionVCode);
        } else {
            submitVerify();
        }
    }

    private void verifyCodeByType(int verifyType) {
        // The same verifyType goes to both the flow manager and the callback, so the callback
        // knows which action it is completing.
        LoginFlowManager.getInstance().verifyCodeForAction(verifyType, verifyCode, areaCode, phoneNumber,
                new InspectCallbackImpl(this, verifyType));
    }

    private void dispatchVerifyType() {
        // This branch uses the page type stored in AccountManager, not pageActionVcode. Types 1
        // and 5 make the same submit call and differ only in the isReuse flag, which is true for
        // 5. An unknown type falls back to submitVerify.
        int pageType = AccountManager.getInstance().getVerifyPageType();
        if (pageType == 1) {
            sendVerifyRequest(false);
        } else if (pageType == 5) {
            sendVerifyRequest(true);
        } else if (pageType == 2) {
            requestPhoneCheck2();
        } else if (pageType == 3) {
            requestBindVerify2();
        } else if (pageType == 4) {
            requestPassportVerify();
        } else {
            submitVerify();
        }
    }

    final void requestPhoneCheck() {
        LoginFlowManager.getInstance().openPhoneCheck(mActivity, areaCode, phoneNumber);
    }

    private void requestSmsVerify() {
        LoginFlowManager.getInstance().verifyChangePhoneCode(changePhoneFlag, verifyCode, areaCode,
                phoneNumber, new ExitConfirmListener(this));
    }

    private void showLoginLoadingAndBind(String token) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        // The loading bar shown above stays up while the bind request runs; the token may be null
        // here.
        AccountManager.getInstance().bindPhoneByToken(areaCode, phoneNumber, token, new PendantAdapter(this));
    }

    private void requestLoginVerify() {
        PassportConfig.loginBySmsCode(getVerifyType(), areaCode, phoneNumber, verifyCode, new LoginCallbackImpl(this));
    }

    private void loginWithPhone(String email, boolean isMultiSupport) {
        PassportConfig.loginWithAccount(email, new LoginWithPhoneCallback(this, isMultiSupport));
    }

    @Override
    protected void endLogin() {
        FingerprintHelper.finishLogin(mActivity);
    }

    private void requestSmsVerifyByFlag(boolean disableSMS) {
        // Every call in this class passes false for disableSMS, along with an empty string as the
        // fifth argument.
        AccountManager.getInstance().verifyLoginSmsCode(disableSMS, areaCode, phoneNumber, verifyCode, "", new SendCodeCallback(this));
    }

    final void exitAfterVerify() {
        PassportHelper.hideSoftkeyboard(mActivity);
        // The keyboard is hidden first. Next action 2 opens the personal-info editor; otherwise
        // source page -2 replaces this page with UNDERLOGIN. In every other case the activity
        // finishes.
        if (LoginManager.getInstance().getNextAction() == 2) {
            mActivity.openUIPage(UiId.EDIT_PERSONAL_INFO.ordinal());
        } else if (LoginManager.getInstance().getSourcePage() == -2) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            mActivity.finish();
        }
    }

    private void resendSmsCode() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        handler.sendEmptyMessage(1);
        // Inspection mode resends through the inspect SMS API, using the inspect token and type
        // stored in AccountManager. Otherwise the normal SMS send uses the verify type derived
        // from pageActionVcode.
        if (inspectFlag) {
            PassportEmailApi.sendInspectSms(phoneNumber, AccountManager.getInstance().getInspectToken(),
                    AccountManager.getInstance().getInspectType(), areaCode, smsCodeCallback);
        } else {
            AccountManager.getInstance().sendSmsCode(getVerifyType(), phoneNumber, areaCode, loginCallback);
        }
    }

    final void showProblemsDialog() {
        // Items are chosen once, when the dialog is first built. Actions 1 and 2 get the verify3
        // array and every other action gets verify2. A later change to pageActionVcode does not
        // change the items of an existing dialog.
        if (problemsDialog == null) {
            problemsDialog = new ProblemsDialog(mActivity);
            if (pageActionVcode == 2 || pageActionVcode == 1) {
                problemsDialog.setItems(mActivity.getResources().getStringArray(R.array.psdk_account_problems_verify3));
            } else {
                problemsDialog.setItems(mActivity.getResources().getStringArray(R.array.psdk_account_problems_verify2));
            }
            problemsDialog.setItemClickListener(new ProblemsCallback(this));
        }
        problemsDialog.show();
        PassportPingback.click("psprt_help", getRpage());
    }

    final void openAppeal() {
        PassportPingback.click("psprt_appeal", getRpage());
        // Goes to the appeal system when it is enabled, otherwise to the help center.
        if (PassportHelper.isOpenAppealSys()) {
            PassportHelper.jump2Appeal();
        } else {
            PassportConfig.getClientBridge().openHelpCenter(mActivity);
        }
    }

    final void showSmsDelayTips() {
        PassportPingback.click("psprt_smsdelay", getRpage());
        // The pingback is sent even when the page is detached; the toast is shown only while the
        // page is attached.
        if (!isAdded()) {
            return;
        }
        ToastUtils.showToast(mActivity, R.string.psdk_sms_over_reg_tips);
    }

    final void openHelpPage() {
        PassportPingback.click("psprt_help", getRpage());
        PassportConfig.getClientBridge().openHelpCenter(mActivity);
    }

    public void showErrorDialog(String msg, final String rseat) {
        ScoreListenerImpl codeView = verifyCodeView;
        // Clears the pending code and re-enables and selects every box but keeps the typed digits.
        // The rseat value goes to the OK button's callback.
        codeView.pendingCode = null;
        for (View view : codeView.codeBoxes) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        DialogHelper.showSingleButton(mActivity, msg, mActivity.getString(R.string.psdk_btn_OK), new DialogOkCallback(this, rseat));
    }

    @Override
    protected String getRpage() {
        // Example: action 9 during an account login flow gives "al_verification_sms", while an
        // unlisted action such as 0 gives "bn_input_verification".
        if (pageActionVcode == 5) {
            return "resl_input_verification";
        } else if (pageActionVcode == 4) {
            return "sl_input_verification";
        } else if (pageActionVcode == 1) {
            return "input_verification";
        } else if (pageActionVcode == 3) {
            return "xsb_sryzm";
        } else if (pageActionVcode == 9) {
            if (LoginManager.getInstance().isOtherLoginFlow()) {
                return "ol_verification_sms";
            } else if (LoginManager.getInstance().isAccountLoginFlow()) {
                return "al_verification_sms";
            } else {
                return "input_verification_phone";
            }
        } else if (pageActionVcode == 8) {
            return "al_findpwd_input_verification";
        }
        return "bn_input_verification";
    }

    private void sendVerification() {
        // A new helper is created per call, and the same instance is handed to the callback.
        SmsCodeHelper smsCodeHelper = new SmsCodeHelper();
        smsCodeHelper.verifyPhone(areaCode, phoneNumber, new SmsCallback(this, smsCodeHelper));
    }

    final void jumpToSecondInspect() {
        Bundle arguments = new Bundle();
        // The flag and the number fields use the keys this page reads as fromSecondInspect,
        // areaCode and phoneNumber.
        arguments.putBoolean("from_second_inspect", true);
        arguments.putString("areaCode", areaCode);
        arguments.putString("phoneNumber", phoneNumber);
        mActivity.jumpToPageId(6000, true, true, arguments);
    }

    private void verifySmsCode() {
        // The rpage is fixed to "xsb_sryzm", which matches getRpage for action 3, the only action
        // that reaches this method.
        PassportPingback.click("xsb_sryzm_wcbd", "xsb_sryzm");
        AccountManager.getInstance().verifyBindPhone(areaCode, phoneNumber, verifyCode, new SmsVerifyCallback(this));
    }

    private void submitVerify() {
        VerifyCallback verifyCodeCallback = new VerifyCallback(this);
        // The inspect path sends only the code; the normal path also sends the area code, the
        // number and the verify type.
        if (inspectFlag) {
            PassportEmailApi.verifyInspectCode(verifyCode, verifyCodeCallback);
        } else {
            AccountManager
                    .getInstance()
                    .checkSmsCode(areaCode, verifyCode, phoneNumber, getVerifyType(), verifyCodeCallback);
        }
    }

    // Continues the flow according to the result code of a verification request.
    final void handleVerifyResponse(int code) {
        // The keyboard is hidden for every code. Codes 8 and 11 open the password-change page,
        // passing inspection data only when inspectFlag is set and otherwise clearing
        // LoginManager's inspect flag. Code 12 opens the phone-change page with
        // isMdeviceChangePhone false. Code 6 without inspection, and any unlisted code, fall back
        // to requestSmsVerifyByFlag(false).
        PassportHelper.hideSoftkeyboard(mActivity);
        switch (code) {
            case 8:
            case 11:
                mActivity.dismissLoadingBar();
                if (inspectFlag) {
                    Bundle data = new Bundle();
                    data.putBoolean("KEY_INSPECT_FLAG", true);
                    data.putInt("page_action_vcode", pageActionVcode);
                    data.putString("phoneNumber", phoneNumber);
                    data.putString("areaCode", areaCode);
                    mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, data);
                } else {
                    LoginManager.getInstance().setInspectFlag(false);
                    mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, null);
                }
                break;
            case 2:
            case 7:
                handleInspection();
                break;
            case 12:
                Bundle data = new Bundle();
                data.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
                data.putBoolean("isMdeviceChangePhone", false);
                data.putString("psdk_hidden_phoneNum", hiddenPhoneNum);

                mActivity.dismissLoadingBar();
                mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), data);
                break;
            case 6:
                if (inspectFlag) {
                    InspectionHelper.openInspectPage(mActivity, hiddenPhoneNum, pageActionVcode, phoneNumber, areaCode,
                            PassportUtil.getInspectParam(), false, getRpage());
                } else {
                    requestSmsVerifyByFlag(false);
                }
                break;
            case 9:
                sendVerification();
                break;
            default:
                requestSmsVerifyByFlag(false);
                break;
        }
    }

    private void handleInspection() {
        if (inspectFlag) {
            // A second inspection continues straight away without dismissing the loading bar.
            // Otherwise the bar is dismissed and action 7 goes to phone change, action 2 to phone
            // binding, and any other action stays on this page.
            if (fromSecondInspect) {
                InspectionHelper.continueInspect(mActivity, hiddenPhoneNum, phoneNumber, areaCode,
                        pageActionVcode, false, getRpage());
                return;
            }
            mActivity.dismissLoadingBar();

            if (pageActionVcode == 7) {
                jumpToChangePhone();
            } else if (pageActionVcode == 2) {
                jumpToBindPhone();
            }
        } else {
            requestSmsVerifyByFlag(false);
        }
    }

    private void jumpToChangePhone() {
        Bundle data = new Bundle();
        data.putBoolean("KEY_INSPECT_FLAG", true);
        // Fixed to 7, matching the only branch that calls this method.
        data.putInt("page_action_vcode", 7);
        mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), data);
    }

    private void jumpToBindPhone() {
        Bundle bottomData = new Bundle();
        bottomData.putInt("page_action_vcode", 2);
        bottomData.putBoolean("KEY_INSPECT_FLAG", true);
        // Phone binding is opened on top of this page, while phone change replaces it.
        mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bottomData);
    }

    private void sendVerifyRequest(boolean isReuse) {
        // isReuse is true only when dispatchVerifyType saw page type 5.
        LoginFlowManager.getInstance().submitSmsCode(verifyCode, areaCode, phoneNumber,
                new SendVerifyCallback(this, isReuse));
    }

    private void requestVerifyCode() {
        LoginFlowManager.getInstance().submitSmsCode(verifyCode, areaCode, phoneNumber,
                new ModifyIconCallback(this));
    }

    final int getVerifyType() {
        // Used for the SMS send, the token resend, the SMS login and the code check, so all of
        // them follow pageActionVcode.
        return ActionCodeUtil.toVerifyType(pageActionVcode);
    }

    private void requestPhoneCheck2() {
        LoginFlowManager.getInstance().verifyMainDevice(mActivity, new InspectCallback(this), phoneNumber, verifyCode,
                pageActionVcode);
    }

    private void requestBindVerify2() {
        LoginFlowManager.getInstance().verifyNewDevice(mActivity, new ChangePhoneCallback(this), phoneNumber,
                verifyCode, pageActionVcode);
    }

    private void requestPassportVerify() {
        SmsCodeRequest smsCodeRequest = new SmsCodeRequest();
        // The token comes from LoginManager's risk info and is sent with the code, area code and
        // number; the request object is also handed to the callback.
        smsCodeRequest.submit(LoginManager.getInstance().getRiskInfo().token, verifyCode, areaCode, phoneNumber,
                new RiskCallback(this, smsCodeRequest));
    }

    @Override
    protected String getPageTag() {
        return "PhoneVerifyCodeUI";
    }

    @Override
    public void showRemainCounter(int remainedTime) {
        // The button shows the remaining count and stays disabled until resetCodeButton is called.
        verifyCodeView.getCodeView.setText(mActivity.getString(R.string.psdk_bind_phone_number_remain_counter,
                remainedTime));
        verifyCodeView.getCodeView.setEnabled(false);
    }

    @Override
    public void resetCodeButton() {
        verifyCodeView.getCodeView.setText(R.string.psdk_bind_phone_number_get_verify_code);
        verifyCodeView.getCodeView.setEnabled(true);
    }

    public void showVerifyFailure(String msg, String code) {
        ScoreListenerImpl codeView = verifyCodeView;
        // Clears the pending code, toasts the message, and sends a pingback only for a non-null
        // code, as that code plus "1/1". Focus goes back to box 0 and all inputs are emptied.
        // resetRunnable is then posted after 650 ms, with resetPending set.
        codeView.pendingCode = null;
        for (View view : codeView.codeBoxes) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        ToastUtils.showToastMessage(mActivity, msg);
        if (code != null) {
            PassportPingback.showBlock(getRpage(), new String[] { code, "1/1" });
        }
        verifyCodeView.focusIndex = 0;
        verifyCodeView.getFocusedInput().requestFocus();
        for (TextView textView : verifyCodeView.codeInputs) {
            textView.setText(null);
        }
        verifyCodeView.resetPending = true;
        verifyCodeView.delayHandler.postDelayed(verifyCodeView.resetRunnable, 650L);
    }

    @Override
    public void showSoftKeyboard(View view) {
        PassportHelper.showSoftKeyboard(view, mActivity);
    }

    @Override
    public void submitCode() {
        // The pending code is cleared first, then the loading bar is shown before dispatch.
        verifyCodeView.pendingCode = null;
        PassportPingback.click("iv_sent", getRpage());
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        // Reset first so digits from an earlier attempt are not appended. Each box is added in
        // codeInputs order, so boxes "1", "2", "3" and "4" give "1234" and an empty box adds
        // nothing.
        verifyCode = "";
        for (EditText textView : verifyCodeView.codeInputs) {
            verifyCode += textView.getText().toString();
        }
        handleVerifyResult(pageActionVcode);
    }

    @Override
    public void onResendCode() {
        PassportPingback.click("iv_resent", getRpage());
        // The resend follows the same path as the first send, including restarting message 1.
        resendSmsCode();
    }

    public void setCodeText(String string) {
        // Sets the given string in the code view, in the same boxes submitCode reads.
        verifyCodeView.setCode(string);
    }
}
