/*
 * Runs a page where the user types a code sent by email and then continues the flow chosen by the
 * page action. On creation it reads the page action, email, phone number, area code and two flags
 * from the activity's transfer Bundle or from saved state. It then builds the digit-input holder
 * and starts the handler with message 1. When every digit box is filled, the digits are joined and
 * verified. Success routes by page action to modify-password, bind or change phone, logout, or
 * phone verification; failure clears the boxes for another try, and retry resends the email code
 * using the inspect tokens.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.login.LoginFlow;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.lite.ISmsCodeUI;
import org.velreren.android.video.ui.account.lite.SmsCodeViewHolder;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;
import org.velreren.android.video.ui.account.verify.ReceiveSmsHandler;

public class PhoneVerifyEmailCodeUI extends AccountBaseUIPage implements ISmsCodeUI, ReceiveSmsHandler.IUI {
    public static final String PAGE_TAG = "PhoneVerifyEmailCodeUI";
    /**
     * The handler is built with this page as its UI and calls back countDown and reCount. Message
     * 1 is sent when a code flow starts and message 2 whenever a request finishes; onDestroyView
     * removes only queued copies of message 1.
     */
    ReceiveSmsHandler handler = new ReceiveSmsHandler(this);
    /**
     * Picks both the success route in verifySmsCode and the page name from getRpage. It is 0 when
     * the Bundle lacks the key, which falls through to the default branches of both.
     */
    int mPageAction;
    String mEmail;
    String mPhoneNum;
    String mPhoneArea;
    boolean isInspectFlow;
    boolean isFromSecondInspect;
    SmsCodeViewHolder smsView;

    /**
     * Rebuilt from an empty string on every fill, so digits from an earlier attempt never carry
     * over.
     */
    private String authCode;

    /**
     * Shared by every resend request. On success it resets the input index to 0 and blanks every
     * box, so the new code is typed starting from the first box.
     */
    private RequestCallback needVcodeCallback = new RequestCallback() {
        @Override
        public void onSuccess() {
            // Every callback checks isAdded first, so a reply that arrives after the page is
            // detached does nothing.
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, R.string.psdk_phone_email_code_send_success);
                smsView.currentInput = 0;
                for (TextView editText : smsView.editTexts) {
                    editText.setText(null);
                }
                PassportHelper.showSoftKeyboard(smsView.getFocus(), mActivity);
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                // Message 2 is sent on failure just as in the network-error branch; the server
                // message and its code are then shown in a dialog.
                handler.sendEmptyMessage(2);
                ConfirmDialog.show(mActivity, msg, code, getRpage());
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                handler.sendEmptyMessage(2);
                PassportPingback.click("psprt_timeout", getRpage());
                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;

        // Page action, email, phone number, area code, the inspect flag and the second-inspect flag
        // are restored from a saved state.
        if (savedInstanceState == null) {
            // getTransformData leaves every field at its default when the transfer data is not a
            // Bundle.
            getTransformData();
        } else {
            mPageAction = savedInstanceState.getInt("page_action_vcode");
            mEmail = savedInstanceState.getString("email");
            mPhoneNum = savedInstanceState.getString("phoneNumber");
            mPhoneArea = savedInstanceState.getString("areaCode");
            isInspectFlow = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            isFromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
        }

        // This order is required: initViews and setSoftInputMode both dereference smsView, which
        // findViews creates.
        findViews();
        initViews(savedInstanceState);
        setSoftInputMode();
        onUICreated();
    }

    private void setSoftInputMode() {
        // The keyboard is shown 100 ms later through a post on the focused box rather than at once
        // during view creation.
        smsView.getFocus().postDelayed(new Runnable() {
            @Override
            public void run() {
                PassportHelper.showSoftKeyboard(smsView.getFocus(), mActivity);
            }
        }, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only message 1 is removed; any pending message 2 stays queued.
        handler.removeMessages(1);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_email_code;
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    public void onPasteSms(String content) {
        smsView.onPasteSms(content);
    }

    @Override
    public void countDown(int second) {
        // The remaining seconds are formatted into the retry label, which stays disabled so no
        // resend can start mid-count; reCount restores the label and enables it again.
        smsView.tv_verify_code.setText(mActivity.getString(R.string.psdk_modify_pwd_emailsent_retip, second));
        smsView.tv_verify_code.setEnabled(false);
    }

    @Override
    public void reCount() {
        //重新计时
        smsView.tv_verify_code.setText(R.string.psdk_bind_phone_number_get_verify_code);
        smsView.tv_verify_code.setEnabled(true);
    }

    private void findViews() {
        smsView = new SmsCodeViewHolder(includeView, this);
    }

    /**
     * Marks every underline enabled and selected at once, but the boxes are cleared only after the
     * user taps OK. A non-null pcode is logged at that point, and clearRunnable is posted 650 ms
     * later with isErrorPending set.
     */
    public void onVcodeError(String msg, final String pcode) {
        smsView.mPasteCode = null;
        for (View line : smsView.vcode_lines) {
            line.setEnabled(true);
            line.setSelected(true);
        }
        ConfirmDialog.show(mActivity, msg, mActivity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pcode != null)
                    PassportPingback.append(getRpage(), pcode, "1/1");
                smsView.currentInput = 0;
                smsView.getFocus().requestFocus();
                for (TextView editText : smsView.editTexts) {
                    editText.setText(null);
                }
                smsView.isErrorPending = true;
                smsView.clearHandler.postDelayed(smsView.clearRunnable, 650);
            }
        });
    }

    /**
     * Does the same reset as onVcodeError but immediately after a toast, with no dialog. The
     * network-error path passes a null pcode, so nothing is appended for it.
     */
    public void onVcodeErrorToast(String msg, final String pcode) {
        smsView.mPasteCode = null;
        for (View line : smsView.vcode_lines) {
            line.setEnabled(true);
            line.setSelected(true);
        }
        Passport.basecore().toast(mActivity, msg);
        if (pcode != null)
            PassportPingback.append(getRpage(), pcode, "1/1");
        smsView.currentInput = 0;
        smsView.getFocus().requestFocus();
        for (TextView editText : smsView.editTexts) {
            editText.setText(null);
        }
        smsView.isErrorPending = true;
        smsView.clearHandler.postDelayed(smsView.clearRunnable, 650);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void showKeyboard(View editText) {
        PassportHelper.showSoftKeyboard(editText, mActivity);
    }

    /**
     *  验证码输入完毕，拼接后进行校验
     */
    @Override
    public void onSmsCodeFill() {
        // The paste buffer is dropped before joining, so only what the boxes now hold is sent.
        smsView.mPasteCode = null;
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        authCode = "";
        // Joins the boxes in list order; for example, boxes holding "1", "2", "3", "4" give
        // authCode "1234".
        for (EditText editText : smsView.editTexts) {
            authCode += editText.getText().toString();
        }

        verifySmsCode();
    }

    /**
     * 重新获取验证码
     */
    @Override
    public void onClickRetry() {
        PassportPingback.click("iv_resent", getRpage());
        // 请求验证码
        getVerifyEmailCodeRetry();
    }

    private void initViews(Bundle savedInstanceState) {
        // The masked email is placed into a string template and rendered as HTML in the phone-text
        // view.
        smsView.tv_sms_phone.setText(Html.fromHtml(getFormatEmail()));

        // Message 1 is sent once at init; getVerifyEmailCodeRetry sends it again for each resend.
        handler.sendEmptyMessage(1);
        smsView.mPasteCode = null;
    }

    private String getFormatEmail() {
        String email = FormatStringUtils.getFormatEmail(mEmail);
        return String.format(getString(R.string.psdk_modify_pwd_emailsent_text2), email);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match exactly those read back in onViewCreated and getTransformData; renaming
        // one here breaks restore.
        outState.putString("phoneNumber", mPhoneNum);
        outState.putString("areaCode", mPhoneArea);
        outState.putString("email", mEmail);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspectFlow);
        outState.putInt("page_action_vcode", mPageAction);
        outState.putBoolean("from_second_inspect", isFromSecondInspect);
    }

    /**
     * Always sends the inspect flag as true, whatever isInspectFlow holds, and passes no email to
     * the next page.
     */
    final void jumpToModifyPwdPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", mPageAction);
        bundle.putString("phoneNumber", mPhoneNum);
        bundle.putString("areaCode", mPhoneArea);
        mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle);
    }

    /**
     * Opens the bind page on top of this one with page action fixed to 2; jumpToChangePhoneNumPage
     * replaces this page instead and fixes the action to 7.
     */
    final void jumpToBindPhoneNumPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    final void jumpToChangePhoneNumPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * The action that led here is forwarded under its own key, so the logout page can tell which
     * of 15, 16 or 17 started it.
     */
    final void openLogoutPage(int pageAction) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_second_inspect", true);
        bundle.putInt("from_second_inspect_action", pageAction);
        mActivity.replaceUIPage(UiId.ACCOUNT_LOGOUT_PAGE.ordinal(), true, bundle);
    }

    private void verifySmsCode() {
        RequestCallback verifyCallBack = new RequestCallback() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    handler.sendEmptyMessage(2);
                    Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_vcode_success);
                    // Actions 8 and 11 go to modify-password whatever the inspect flag says, while
                    // 6, 2 and 7 act only when isInspectFlow is set. For 2 and 7,
                    // isFromSecondInspect decides between calling InspectBizUtils directly and
                    // opening a page. Any other action, such as 2 without the flag, stops after
                    // the toast.
                    if (mPageAction == 8
                            || mPageAction == 11) {
                        mActivity.dismissLoadingBar();
                        jumpToModifyPwdPage();
                    } else if (mPageAction == 6 && isInspectFlow) {
                        //设置/更换主设备
                        InspectBizUtils.setOrChangeMainDevice(mActivity, mPageAction, mPhoneNum, mPhoneArea, mEmail, false, getRpage());
                    } else if (mPageAction == 2 && isInspectFlow) { //绑手机号逻辑
                        if (isFromSecondInspect) {
                            InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, mPhoneNum, mPhoneArea, mPageAction, false, getRpage());
                        } else {
                            mActivity.dismissLoadingBar();
                            jumpToBindPhoneNumPage();
                        }
                    } else if (mPageAction == 7 && isInspectFlow) { //换绑手机号逻辑
                        if (isFromSecondInspect) {
                            InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, mPhoneNum, mPhoneArea, mPageAction, false, getRpage());
                        } else {
                            mActivity.dismissLoadingBar();
                            jumpToChangePhoneNumPage();
                        }
                    } else if (mPageAction == 15
                            || mPageAction == 17
                            || mPageAction == 16) { //注销逻辑
                        //跳转注销页
                        PassportHelper.hideSoftkeyboard(mActivity);
                        openLogoutPage(mPageAction);
                    } else if (mPageAction == 9) {
                        handleVerifyPhone(mPhoneArea, mPhoneNum);
                    }
                }
            }

            @Override
            public void onFailed(String code, String errMessage) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.append(getRpage(), code);
                    handler.sendEmptyMessage(2);
                    onVcodeError(errMessage, code);
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    handler.sendEmptyMessage(2);
                    onVcodeErrorToast(getString(R.string.psdk_tips_network_fail_and_try), null);
                }
            }
        };
        // The joined code is the only input sent; the outcome arrives through verifyCallBack.
        PassportApi.verifyCenterVerify2(authCode, verifyCallBack);
    }

    /**
     * On success the result is passed on to handleNormalVerifyResult with the same area code and
     * number. On failure, a non-empty code shows the server message in a dialog, while an empty or
     * null code shows the network toast; both paths first dismiss the loading bar.
     */
    final void handleVerifyPhone(final String areaCode, final String phoneNumber) {
        final PhoneVerifyHandler phoneVerifyHandler = new PhoneVerifyHandler();
        phoneVerifyHandler.onNormalVerify(areaCode, phoneNumber, new IVerifyCallback() {
            @Override
            public void onSuccess(String token) {
                phoneVerifyHandler.handleNormalVerifyResult(mActivity, areaCode, phoneNumber);
            }

            @Override
            public void onFailed(String code, String message) {
                mActivity.dismissLoadingBar();
                if (!TextUtils.isEmpty(code)) {//服务器错误
                    ConfirmDialog.show(mActivity, message, null);
                } else {
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private void getVerifyEmailCodeRetry() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        handler.sendEmptyMessage(1);
        // The inspect token and help token come from the shared manager at call time, and message
        // 1 is sent before the request goes out.
        PassportApi.verifyCenterSendEmailCode2(RenvaNoManager.getInstance().getInspectToken(),
                RenvaNoManager.getInstance().getInspectHelpToken(), needVcodeCallback);
    }

    private int getRequestType() {
        return RequestTypeMapper.getRequestType(mPageAction);
    }

    @Override
    public String getRpage() {
        // Actions 5, 4, 1, 3 and 8 map to fixed names. Action 9 checks third-party login first,
        // then password login, and otherwise uses the phone name. Every other action, for example
        // 2, gives "bn_input_verification".
        return mPageAction == 5 ? "resl_input_verification" :
                mPageAction == 4 ? "sl_input_verification" :
                        mPageAction == 1 ? "input_verification" :
                                mPageAction == 3 ? "xsb_sryzm" :
                                        mPageAction == 9 ? (
                                                LoginFlow.get().isThirdpartyLogin() ? "ol_verification_sms" : (
                                                        LoginFlow.get().isPwdLogin() ? "al_verification_sms" : "input_verification_phone")) :
                                                mPageAction == 8 ? "al_findpwd_input_verification" :
                                                        "bn_input_verification";
    }

    private void getTransformData(){
        // Reads the same keys that onSaveInstanceState writes, so the first open and a restore
        // fill the fields alike.
        final Object object = mActivity.getTransformData();
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            mPageAction = bundle.getInt("page_action_vcode");
            mEmail = bundle.getString("email");
            mPhoneNum = bundle.getString("phoneNumber");
            mPhoneArea = bundle.getString("areaCode");
            isInspectFlow = bundle.getBoolean("KEY_INSPECT_FLAG");
            isFromSecondInspect = bundle.getBoolean("from_second_inspect");
        }
    }
}
