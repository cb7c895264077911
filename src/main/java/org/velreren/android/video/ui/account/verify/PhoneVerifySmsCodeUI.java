/*
 * Shows the page where a user types an SMS verification code, then sends that code to one of many
 * passport backends chosen by the integer page action mPageActionVcode. onViewCreated restores the
 * page state, either from the saved instance state or from the activity's transform data, and then
 * wires the views and starts message 1 on the handler. When every code box is filled,
 * onSmsCodeFill joins the boxes into authCode, and handleSmsCodeFill routes it by page action, and
 * for action 9 by MdeviceCache's verify-phone value. handlePageAction picks the next page once a
 * verification step is done. Resend requests share needVcodeCallback or sendSmsCallback, depending
 * on whether the inspect flow is active.
 */
package org.velreren.android.video.ui.account.verify;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.constant.PassportConstants;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RequestCallback;
import http3.Callback2;
import org.json.JSONObject;
import app.passport.finger.RenvaNoManager;
import account.phone.AccountBridgeDelegate;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.ProblemsDialog;
import org.velreren.android.video.ui.account.dialog.VcodeEnterDialog;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.lite.ISmsCodeUI;
import org.velreren.android.video.ui.account.lite.SmsCodeViewHolder;
import org.velreren.android.video.ui.account.login.AbsMultiAccountUI;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;
import org.velreren.basecore.utils.KeyboardUtils;

import java.net.ConnectException;

/**
 * Besides being a page, the class serves as the vcode getter for VcodeEnterDialog, the SMS-code UI
 * driven by SmsCodeViewHolder, and the IUI target of its own ReceiveSmsHandler.
 */
public class PhoneVerifySmsCodeUI extends AbsMultiAccountUI implements VcodeEnterDialog.IVcodeGetter, ISmsCodeUI, ReceiveSmsHandler.IUI {

    public static final String PAGE_TAG = "PhoneVerifyCodeUI";

    public static final int REQUEST_CODE_REPLACE_PHONE_NUM = 1;
    public static final int REQUEST_CODE_TO_SLIDE_VERIFICTION = 2;

    /**
     * Set only from the "from_second_inspect" key, which is read from transform data or saved
     * state. In handlePageAction it picks between the inspect bind/change helper and a jump to a
     * page.
     */
    private boolean isFromSeconInspect;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    ProblemsDialog problemsDialog;

    String areaCode = "";
    String areaName = "";

    private boolean isBaseLine = false;
    boolean isMdeviceChangePhone;

    /**
     * The handler is built with this page as its IUI target. Every new code request posts message
     * 1 to it, and onDestroyView removes that message.
     */
    ReceiveSmsHandler handler = new ReceiveSmsHandler(this);

    //coming from inspect
    boolean isInspectFlow;

    String phoneNumber;
    int mPageActionVcode;
    boolean isBackTipShowed;

    SmsCodeViewHolder smsView;
    TextView tvProblems;
    private String authCode;
    VcodeEnterDialog vcodeEnterDialog;

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtils.detach(mActivity, layoutListener);
        // Drops any queued message 1, so the handler cannot reach countDown or reCount after the
        // views held by smsView are gone.
        handler.removeMessages(1);
    }

    @Override
    public void countDown(int num) {
        // IUI callback that shows the remaining count on the resend button and disables it.
        // reCount restores the button's label and enables it again.
        smsView.tv_verify_code.setText(mActivity.getString(R.string.psdk_bind_phone_number_remain_counter, num));
        smsView.tv_verify_code.setEnabled(false);
    }

    @Override
    public void reCount() {
        smsView.tv_verify_code.setText(R.string.psdk_bind_phone_number_get_verify_code);
        smsView.tv_verify_code.setEnabled(true);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_code;
    }

    @Override
    public String getRpage() {

        // Maps the page action to the page name used by every pingback here. For example, action 9
        // during a third-party login gives "ol_verification_sms", action 9 during a password login
        // gives "al_verification_sms", and an unmatched action such as 2, or the default 0, gives
        // "bn_input_verification".
        return (mPageActionVcode == 5) ? "resl_input_verification" :
                (mPageActionVcode == 4) ? "sl_input_verification" :
                        (mPageActionVcode == 1) ? "input_verification" :
                                (mPageActionVcode == 3) ? "xsb_sryzm" :
                                        (mPageActionVcode == 9) ? ((LoginFlow.get().isThirdpartyLogin()) ? "ol_verification_sms" : (LoginFlow.get().isPwdLogin()) ? "al_verification_sms" : "input_verification_phone") :
                                                (mPageActionVcode == 8) ? "al_findpwd_input_verification" :
                                                        "bn_input_verification";
    }

    private void findViews() {
        // The view holder takes this page as its ISmsCodeUI, so filled, retry and paste events
        // come back to onSmsCodeFill, onClickRetry and onPasteSms.
        smsView = new SmsCodeViewHolder(includeView, this);
        tvProblems = (TextView) includeView.findViewById(R.id.tv_problems);
        tvProblems.setOnClickListener(new PhoneVerifySmsCodeUI$1(this));
        // The listener returned by attach is kept so that onDestroyView can detach the same
        // instance.
        layoutListener = KeyboardUtils.attach(mActivity, new PhoneVerifySmsCodeUI$2(this));

    }

    final void showProblemsDialog() {
        // The dialog is created only once. Its item array is chosen by the page action at that
        // moment: actions 1 and 2 use the verify3 list, and every other action uses verify2.
        if (problemsDialog == null) {
            problemsDialog = new ProblemsDialog(mActivity);
            if (mPageActionVcode == 2 || mPageActionVcode == 1) {
                problemsDialog.setItems(mActivity.getResources().getStringArray(R.array.psdk_account_problems_verify3));
            } else {
                problemsDialog.setItems(mActivity.getResources().getStringArray(R.array.psdk_account_problems_verify2));
            }
            problemsDialog.setOnItemClickListener(new PhoneVerifySmsCodeUI$3(this));
        }
        problemsDialog.show();
        PassportPingback.click("psprt_help", getRpage());
    }

    final void onNotGetSmsCodeWhenChangePhoneNum() {
        PassportPingback.click("psprt_appeal", getRpage());
        // Sends the user to the appeal system when it is open, and otherwise to the online service
        // page.
        if(PassportHelper.isOpenAppealSys()) {
            PassportHelper.jump2Appeal();
        } else {
            Passport.client().startOnlineServiceActivity(mActivity);
        }
    }

    final void onNotGetSmsCode() {
        PassportPingback.click("psprt_smsdelay", getRpage());
        // The guard stops dialogs and resource lookups from running while the fragment is
        // detached, since Fragment.getString throws in that state.
        if (PhoneVerifySmsCodeUI.this.isAdded()) {
            // Actions 2 to 5 get a dialog whose action restarts message 1 and then submits the
            // current boxes through onSmsCodeFill. Other actions only get a toast, and action 1
            // gets a different message from the rest.
            if(canVerifyUpSMS()) {
                ConfirmDialog.show(mActivity, getString(R.string.psdk_sms_over_reg_tips), getString(R.string.psdk_btn_cancel),
                        v -> {
                                handler.sendEmptyMessage(1);
                                PhoneVerifySmsCodeUI.this.onSmsCodeFill();
                        });
            } else {
                if(mPageActionVcode == 1){
                    Passport.basecore().toast(mActivity, R.string.psdk_sms_over_reg_tips);
                }else {
                    Passport.basecore().toast(mActivity, R.string.psdk_sms_over_limit_tips);
                }
            }
        }
    }

    final void onMoreProblem() {
        PassportPingback.click("psprt_help", getRpage());
        Passport.client().startOnlineServiceActivity(mActivity);
    }

    public void onVcodeError(String errorMsg, final String correctString) {
        // The pasted code is cleared and every input line is marked as an error before the dialog
        // opens. The dialog's listener receives correctString.
        smsView.mPasteCode = null;
        for (View view : smsView.vcode_lines) {
            view.setEnabled(true);
            view.setSelected(true);
        }

        ConfirmDialog.show(mActivity, errorMsg, mActivity.getString(R.string.psdk_btn_OK), new PhoneVerifySmsCodeUI$5(this, correctString));
    }

    public void onVcodeErrorToast(String errorMsg, String correctString) {
        smsView.mPasteCode = null;
        for (View view : smsView.vcode_lines) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        Passport.basecore().toast(mActivity, errorMsg);

        // The pingback is sent only when the caller supplies a correct string.
        if (correctString != null) {
            PassportPingback.append(getRpage(), correctString, "1/1");
        }

        // Resets input to the first box and empties every box. isErrorPending is then set, and
        // clearRunnable is scheduled 650 ms later (900 minus 250) on the holder's handler.
        smsView.currentInput = 0;
        smsView.getFocus().requestFocus();
        for (TextView editText : smsView.editTexts) {
            editText.setText(null);
        }

        smsView.isErrorPending = true;
        smsView.clearHandler.postDelayed(smsView.clearRunnable, 900 - 250);
    }

    @Override
    public void showKeyboard(View focusView) {
        PassportHelper.showSoftKeyboard(focusView, mActivity);
    }

    @Override
    public void onSmsCodeFill() {
        smsView.mPasteCode = null;
        PassportPingback.click("iv_sent", getRpage());
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));

        // authCode is rebuilt from scratch each time by joining the boxes in order. For example,
        // boxes holding "4", "8", "1" and "5" give "4815", and an empty box adds nothing.
        authCode = "";
        for (EditText editText : smsView.editTexts) {
            authCode += editText.getText().toString();
        }

        handleSmsCodeFill(mPageActionVcode);
    }

    @Override
    public void onClickRetry() {
        PassportPingback.click("iv_resent", getRpage());
        getVerifyCodeRetry();
    }

    private void handleSmsCodeFill(int pageType) {
        // Actions 1, 4 and 5 log in or register by SMS, and action 3 verifies a new device.
        // Actions 6 and 7 do a plain code check in the inspect flow, and otherwise set the main
        // device or change the phone. Actions 13 and 14 hand the code to the fingerprint helpers.
        // Any other value, including a missing action of 0, only verifies the code.
        switch (pageType) {
            case 1:
            case 4:
            case 5:
                loginOrRegisterBySms();
                break;
            case 3:
                verifyDeviceAndLogin();
                break;
            case 6:
                if(isInspectFlow) {
                    verifySmsCode();
                } else {
                    setPrimaryDevice();
                }
                break;
            case 7:
                if (isInspectFlow) {
                    verifySmsCode();
                } else {
                    changePhone();
                }
                break;
            // Verify-phone values 1 and 5 both set the main device and differ only in the fromDM
            // flag. Value 2 takes the device offline, 3 deletes it, 4 does a multi-account login,
            // and any other value falls back to verifySmsCode. judgeVerifyPhone returns true for
            // exactly the values 1 to 5 used here.
            case 9:
                boolean fromDM = false;
                int verifyPhone = MdeviceCache.get().getVerifyPhone();
                if (verifyPhone == 1) {
                    fromDM = false;
                    setPrimaryDeviceFromDM(fromDM);
                } else if (verifyPhone == 5) {
                    fromDM = true;
                    setPrimaryDeviceFromDM(fromDM);
                } else if (verifyPhone == 2) {
                    offlineDevice();
                } else if (verifyPhone == 3) {
                    deleteDevice();
                } else if (verifyPhone == 4) {
                    verifyLogin();
                } else {
                    verifySmsCode();
                }
                break;
            case 13:
                FingerLoginHelper.guideSetLoginFinger(mActivity, authCode);
                break;
            case 14:
                String uid = RenvaNoManager.getInstance().getChallenge();
                FingerLoginHelper.confirmLoginByFinger(mActivity, uid, authCode);
                break;
            default:
                verifySmsCode();
                break;
        }
    }

    private void initViews(Bundle bundle) {
        // The saved bundle is read only while phoneNumber is still empty. A phone number already
        // restored in onViewCreated is not overwritten.
        if (TextUtils.isEmpty(phoneNumber) && bundle != null) {
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
        }
        smsView.tv_sms_phone.setText(getFormatPhone());

        // Sending message 1 here starts the handler work as soon as the page shows a phone number.
        handler.sendEmptyMessage(1);
        smsView.mPasteCode = null;
    }

    private String getFormatPhone() {
        // Formats the phone number together with areaCode for the header text. areaCode may be
        // null if the saved state held no value for it.
        return FormatStringUtils.getFormatNumber(areaCode, phoneNumber);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key written here is read back in onViewCreated. A key added on only one side would
        // be lost when the page is recreated.
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("areaName", areaName);
        outState.putBoolean("isBaseLine", isBaseLine);
        outState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
        outState.putInt("page_action_vcode", mPageActionVcode);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
        outState.putBoolean("from_second_inspect", isFromSeconInspect);
    }

    private void openLogoutPage(int action_vcode) {
        Bundle bundle = new Bundle();
        // The logout page gets from_second_inspect set to true, plus the page action that led here
        // (15, 16 or 17 from handlePageAction).
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("from_second_inspect_action", action_vcode);
        mActivity.replaceUIPage(UiId.ACCOUNT_LOGOUT_PAGE.ordinal(), true, bundle);
    }

    private void handleVerifyPhone() {
        PhoneVerifyHandler phoneVerifyHandler = new PhoneVerifyHandler();
        // The verify handler is passed into its own callback, so the callback can keep using the
        // same instance after the normal-verify request returns.
        phoneVerifyHandler.onNormalVerify(areaCode, phoneNumber, new PhoneVerifySmsCodeUI$6(this, phoneVerifyHandler));
    }

    final void reOpenVerifyPhonePage() {
        final Bundle bundle = new Bundle();
        // Reopens the verify-phone page with the current number and area code, and marks the visit
        // as a second inspect.
        bundle.putBoolean("from_second_inspect", true);
        bundle.putString("areaCode", areaCode);
        bundle.putString("phoneNumber", phoneNumber);
        mActivity.jumpToPageId(6000, true, true, bundle);
    }

    final void jumpToMultiEditInfo() {
        PassportHelper.hideSoftkeyboard(mActivity);
        // The edit-info activity is started before this host activity finishes, so the user lands
        // on the new screen.
        startActivity(new Intent(mActivity, MultiEditInfoActivity.class));
        mActivity.finish();
    }

    private void verifyDeviceAndLogin() {
        PassportPingback.click("xsb_sryzm_wcbd", "xsb_sryzm");
        RenvaNoManager.getInstance().verifyNewDevice2(areaCode, phoneNumber, authCode, new PhoneVerifySmsCodeUI$7(this));
    }

    private boolean judgeVerifyPhone(int action_vcode) {
        // Only action 9 can return true, and only when MdeviceCache reports verify-phone 1 to 5.
        // Any other action returns false, whatever the cache holds.
        if (action_vcode == 9) {
            int verifyPhone = MdeviceCache.get().getVerifyPhone();
            if (verifyPhone == 1 || verifyPhone == 2 || verifyPhone == 3 || verifyPhone == 4 || verifyPhone == 5) {
                return true;
            }
        }
        return false;
    }

    private void verifySmsCode() {
        RequestCallback callback = new PhoneVerifySmsCodeUIVcodeCallback(this);
        // Both branches share one callback class. The inspect branch sends only the code, while
        // the other branch also sends area code, phone number and the mapped request type.
        if (isInspectFlow) {
            PassportApi.verifyCenterVerify2(authCode, callback);
        } else {
            RenvaNoManager.getInstance().verifySmsCode(areaCode, authCode, phoneNumber, getRequestType(), callback);
        }
    }

    final void handlePageAction(int pageType) {
        // Action 6 in the inspect flow sets or changes the main device. Outside the inspect flow
        // it takes the same path as 2 and 7. Actions 8 and 11 open the password-apply page, 9
        // starts the normal phone verify, 15 to 17 open the logout page, and 12 opens the
        // change-phone page. Any other action binds the phone.
        switch (pageType) {
            case 6:
                if (isInspectFlow) {
                    InspectBizUtils.setOrChangeMainDevice(mActivity, mPageActionVcode, phoneNumber, areaCode,
                            PassportUtil.getUserEmail(), false, getRpage());
                    break;
                }
                // outside the inspect flow this falls through to binding the phone
            case 2:
            case 7:
                if (!isInspectFlow) {
                    requestBindPhoneTask(false);
                    return;
                }
                // isFromSeconInspect is restored from the saved state after recreation.
                if (isFromSeconInspect) {
                    InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, phoneNumber, areaCode, mPageActionVcode, false, getRpage());
                } else {
                    mActivity.dismissLoadingBar();
                    // This branch checks the field mPageActionVcode, not the pageType argument. If
                    // it is neither 7 nor 2, the loading bar is dismissed and no page opens.
                    if (mPageActionVcode == 7) {
                        jumpToChangePhoneNumPage();
                    } else if (mPageActionVcode == 2) {
                        jumpToBindPhoneNumPage();
                    }
                }
                break;
            case 8:
            case 11:
                mActivity.dismissLoadingBar();
                // Only the inspect flow forwards the phone, area code and action to the
                // password-apply page. The other path clears setToPwdApply and passes no bundle.
                if (isInspectFlow) {
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("KEY_INSPECT_FLAG", true);
                    mBundle.putInt("page_action_vcode", mPageActionVcode);
                    mBundle.putString("phoneNumber", phoneNumber);
                    mBundle.putString("areaCode", areaCode);
                    mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, mBundle);
                } else {
                    LoginFlow.get().setToPwdApply(false);
                    mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, null);
                }
                break;
            case 9:
                handleVerifyPhone();
                break;
            case 15:
            case 16:
            case 17: {
                mActivity.dismissLoadingBar();
                PassportHelper.hideSoftkeyboard(mActivity);
                openLogoutPage(pageType);
                break;
            }
            case 12: {
                mActivity.dismissLoadingBar();
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
                bundle.putBoolean("isMdeviceChangePhone", false);
                mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
                break;
            }
            default:
                requestBindPhoneTask(false);
                break;
        }
    }

    private void jumpToChangePhoneNumPage() {
        Bundle bundle = new Bundle();
        // Opens the change-phone page in the inspect flow with page action 7.
        // jumpToBindPhoneNumPage does the same for the bind page with action 2, but opens it with
        // openUIPage instead of replacing this page.
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    private void jumpToBindPhoneNumPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    private void setPrimaryDeviceFromDM(final boolean fromDm) {
        // fromDm is passed to the protect callback. handleSmsCodeFill sets it to true only for
        // verify-phone value 5.
        MdeviceApi.setMdevice(getRequestType(), areaCode, authCode, phoneNumber, new PhoneVerifySmsCodeUIProtectCallback(this, fromDm));
    }

    private void setPrimaryDevice() {
        MdeviceApi.setMdevice(getRequestType(), areaCode, authCode, phoneNumber, new PhoneVerifySmsCodeUI$10(this));
    }

    final void jumpToMainDevicePage() {
        String setSuccuss;
        String setSuccussText;
        // A set-mdevice type of "1" selects the "edit" wording for the success title and text. Any
        // other value, including null, selects the default wording.
        if ("1".equals(MdeviceCache.get().getSetMdeviceType())) {
            setSuccuss = getString(R.string.psdk_account_primarydevice_setsuccuss_edit);
            setSuccussText = getString(R.string.psdk_account_primarydevice_setsuccusstext_edit);
        } else {
            setSuccuss = getString(R.string.psdk_account_primarydevice_setsuccuss);
            setSuccussText = getString(R.string.psdk_account_primarydevice_setsuccusstext);
        }
        ConfirmDialog.showWithTitle(mActivity, setSuccuss, setSuccussText, new PhoneVerifySmsCodeUI$11(this));

    }

    private void changePhone() {
        // isMdeviceChangePhone comes from the page state, and the bridge receives it together with
        // the code and the number.
        AccountBridgeDelegate.getInstance().onAuthResult(isMdeviceChangePhone, authCode, areaCode, phoneNumber,
                new PhoneVerifySmsCodeUI$12(this));
    }

    private void checkCaptcha(String token) {
        // The loading bar is shown before the replace-phone request. The token may be null when
        // the result intent had no data.
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        RenvaNoManager.getInstance().replacePhone(areaCode, phoneNumber, token, new PhoneVerifySmsCodeUI$13(this));
    }

    private void loginOrRegisterBySms() {
        PassportApi.loginOrRegisterBySms(getRequestType(), areaCode, phoneNumber, authCode, new PhoneVerifySmsCodeUI$14(this));
    }

    final void smsLoginByAuth(String authcode, final boolean fromDM) {
        // Logs in with the given auth code, not the typed authCode field. fromDM is forwarded to
        // the callback.
        PassportApi.loginByAuth(areaCode, phoneNumber, authcode, new PhoneVerifySmsCodeUI$15(this, fromDM));
    }

    @Override
    protected void endLogin() {
        // After login, this page shows the fingerprint guide dialog instead of the base class's
        // end-of-login step.
        FingerLoginHelper.showFingerGuideDialog(mActivity);
    }

    private void requestBindPhoneTask(final boolean fromLite) {
        RenvaNoManager.getInstance().bindPhoneNumber4(
                fromLite, areaCode, phoneNumber, authCode, "",
                new PhoneVerifySmsCodeUI$16(this));
    }

    final void jumpUnderLoginOrFinish() {
        PassportHelper.hideSoftkeyboard(mActivity);
        // An isFromPassport value of 2 opens the edit-personal-info page. Otherwise, login action
        // 0 replaces this page with the logged-in page, and any other action finishes the
        // activity.
        if (LoginFlow.get().isFromPassport() == 2) {
            mActivity.openUIPage(UiId.EDIT_PERSONAL_INFO.ordinal());
        } else if (LoginFlow.get().getLoginAction() == 0) {
            mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(),true,null);
        } else {
            mActivity.finish();
        }
    }

    // 重新获取验证码
    private void getVerifyCodeRetry() {
        // When a vcode dialog is set, retry only shows that dialog. The real request then starts
        // in onVcodeGet, once a token comes back.
        if (vcodeEnterDialog != null) {
            vcodeEnterDialog.show(mActivity.getSupportFragmentManager(), PAGE_TAG);
        } else {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            handler.sendEmptyMessage(1);

            // The inspect flow resends through the verify center with the inspect and help tokens.
            // Every other flow uses the normal SMS-code request.
            if (isInspectFlow) {
                PassportApi.verifyCenterSendSmsV22(phoneNumber,
                        RenvaNoManager.getInstance().getInspectToken(),
                        RenvaNoManager.getInstance().getInspectHelpToken(),
                        areaCode,
                        sendSmsCallback);
            } else {
                RenvaNoManager.getInstance().getSmsCode(getRequestType(), phoneNumber, areaCode, needVcodeCallback);
            }
        }
    }

    @Override
    public void onVcodeGet(String token) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        handler.sendEmptyMessage(1);

        // Asks for a new SMS code with the captcha token the dialog returned, and reports through
        // the same needVcodeCallback as a plain retry.
        RenvaNoManager.getInstance().getSmsCodeWithVcode(getRequestType(), phoneNumber, areaCode, token, null, needVcodeCallback);
    }

    private int getRequestType() {
        // Most requests here depend on this mapping, so mPageActionVcode must be restored before
        // any request is made.
        return RequestTypeMapper.getRequestType(mPageActionVcode);
    }

    /**
     * Both callbacks are created with the instance and hold a reference to this page.
     * needVcodeCallback serves plain, vcode and slide-token resends, and sendSmsCallback serves
     * only inspect-flow resends.
     */
    private GetSmsCodeCallback needVcodeCallback = new PhoneVerifySmsCodeUI$18(this);

    private final InspectSendSmsCallback sendSmsCallback = new PhoneVerifySmsCodeUI$17(this);


    private void offlineDevice() {
        // Takes the current device from MdeviceCache offline. The request type goes in as a
        // decimal string, for example "3" if the mapper returns 3.
        MdeviceApi.offlineDevice(new PhoneVerifySmsCodeUI$19(this), MdeviceCache.get().getCurrentDevice(), phoneNumber, authCode, "1", String.valueOf(RequestTypeMapper.getRequestType(mPageActionVcode)));
    }

    private void deleteDevice() {
        MdeviceApi.deleteDevice(new PhoneVerifySmsCodeUI$20(this), MdeviceCache.get().getCurrentDevice(), phoneNumber, authCode, "1", String.valueOf(RequestTypeMapper.getRequestType(mPageActionVcode)));
    }

    private void verifyLogin() {
        final MultiAccountPresenter multiAccountPresenter = new MultiAccountPresenter();
        // Verifies the multi-account login with the token of the multi-account held in LoginFlow.
        // The presenter is passed to the callback so it can be used again there.
        multiAccountPresenter.verifyLogin(LoginFlow.get().getMultiAccount().token, areaCode, phoneNumber, authCode, new PhoneVerifySmsCodeUI$21(this, multiAccountPresenter));

    }

    final boolean canVerifyUpSMS() {
        int action_vcode = mPageActionVcode;
        // True only for actions 2, 3, 4 and 5. onNotGetSmsCode uses it to decide between a confirm
        // dialog and a toast.
        if (action_vcode == 4 ||
                action_vcode == 5 ||
                action_vcode == 3 ||
                action_vcode == 2)
            return true;
        else
            return false;
    }

    private void getTransformData(){
        Object transformData = mActivity.getTransformData();
        // The instanceof test also rejects null, so data that is not a Bundle leaves every field
        // at its default. A missing page action reads as 0.
        if (transformData != null && transformData instanceof Bundle) {
            Bundle bundle = (Bundle) transformData;
            // Phone number and area code default to "" here, whereas areaName may become null.
            phoneNumber = bundle.getString("phoneNumber", "");
            areaCode = bundle.getString("areaCode", "");
            areaName = bundle.getString("areaName");
            isInspectFlow = bundle.getBoolean("KEY_INSPECT_FLAG", false);
            isBaseLine = bundle.getBoolean("isBaseLine", false);
            isMdeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone", false);
            mPageActionVcode = bundle.getInt("page_action_vcode");
            isFromSeconInspect = bundle.getBoolean("from_second_inspect");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        // A recreated fragment reads its state only from savedInstanceState and never from the
        // activity's transform data, so every field restored here must also be written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            // A first creation reads from the activity's transform data.
            getTransformData();
        } else {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            areaName = savedInstanceState.getString("areaName");
            isBaseLine = savedInstanceState.getBoolean("isBaseLine");
            isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            mPageActionVcode = savedInstanceState.getInt("page_action_vcode");
            isInspectFlow = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            isFromSeconInspect = savedInstanceState.getBoolean("from_second_inspect");
        }

        // The order matters: views must exist before initViews writes the phone text, and before
        // setSoftInputMode posts to the focused box.
        findViews();
        initViews(savedInstanceState);
        setSoftInputMode();
        this.onUICreated();
    }

    /**
     * Opens the soft keyboard shortly after the view is laid out.
     */
    private void setSoftInputMode() {
        // open soft keyboard
        smsView.getFocus().postDelayed(new PhoneVerifySmsCodeUI$22(this), 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is logged, even if the press is then handled by default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.click("psprt_back", getRpage());
        }
        // While the back tip has not been shown, back is consumed, and a dialog offers "no wait"
        // or "wait again" through two listeners. Once isBackTipShowed is true, false is returned
        // so the host handles back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackTipShowed) {
            if (!PhoneVerifySmsCodeUI.this.isAdded()) {
                return true;
            }
            ConfirmDialog.show(mActivity, mActivity.getString(R.string.psdk_get_verify_code_back_tip),
                    getString(R.string.psdk_no_wait), new PhoneVerifySmsCodeUI$23(this),
                    getString(R.string.psdk_wait_again), new PhoneVerifySmsCodeUI$24(this));
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful phone replacement continues with the captcha check and the returned token.
        // Any other result for that request opens the logged-in page and shows a failure toast.
        if (requestCode == REQUEST_CODE_REPLACE_PHONE_NUM && resultCode == Activity.RESULT_OK) {
            checkCaptcha(data != null ? data.getStringExtra("token") : null);
        } else if (requestCode == REQUEST_CODE_REPLACE_PHONE_NUM) {
            mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
            Passport.basecore().toast(mActivity, R.string.psdk_account_changephone_setfail);
        } else if (requestCode == REQUEST_CODE_TO_SLIDE_VERIFICTION && resultCode == Activity.RESULT_OK) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            handler.sendEmptyMessage(1);
            String token = data != null ? data.getStringExtra("token") : null;
            RenvaNoManager.getInstance().getSmsCodeWithSlideToken(getRequestType(), phoneNumber, areaCode, token, needVcodeCallback);
        }
    }

    @Override
    public void onPasteSms(String authCode) {
        // Pasted text is handed to the view holder, which fills the boxes.
        smsView.onPasteSms(authCode);
    }
}
