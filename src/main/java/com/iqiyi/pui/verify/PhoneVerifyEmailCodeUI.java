/*
 * Page for entering a code sent by email. onViewCreated reads the action code, email, phone data
 * and flags from saved state or transform data. It then builds a CodeInputHelper over the inflated
 * view, shows the masked-email hint, starts the resend countdown and schedules focus on the
 * current input. submitCode joins the entered characters and sends them through
 * PassportEmailApi.verifyEmailCode with an EmailVerifyCallback, while resends go through
 * sendEmailCode with an EmailResendCallback. Those callbacks and the dialog listeners are built
 * with this page, and showErrorDialog, onVerifySuccess and the package-private jump and
 * requestVerification methods are the members they can reach. actionVcode chooses the pingback
 * page name.
 */
package com.iqiyi.pui.verify;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportEmailApi;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.account.ResultCallback;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.EmailMasker;
import com.iqiyi.passportsdk.utils.PassportPingback;
import app.util6.ToastUtils;
import com.iqiyi.pbui.lite.CodeInputCallback;
import com.iqiyi.pbui.lite.CodeInputHelper;
import com.iqiyi.pbui.lite.CountdownHandler;
import com.iqiyi.pui.base.AccountBaseUIPage;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.verification.SmsCodeHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneVerifyEmailCodeUI extends AccountBaseUIPage implements CodeInputCallback, CountdownHandler.Callback {

    String email;
    int actionVcode;
    String phoneNumber;
    String areaCode;

    String hiddenPhoneNum;
    boolean inspectFlag;
    boolean fromSecondInspect;
    /**
     * Message 1 is sent to this handler in showHint and resendCode and removed in onDestroyView,
     * so no pending message outlives the view.
     */
    CountdownHandler timerHandler = new CountdownHandler(this);
    CodeInputHelper inputHelper;
    private String smsCode;
    /**
     * One resend callback is reused for every resend, while verifyCode creates a new
     * EmailVerifyCallback on each call.
     */
    private ResultCallback verifyCallback = new EmailResendCallback(this);

    private void initInputHelper() {
        inputHelper = new CodeInputHelper(includeView, this);
    }

    /**
     * Drops the pending code and re-enables every input box in its selected state before the
     * confirm dialog opens; the dialog's listener receives the error code.
     */
    public void showErrorDialog(String msg, String code) {
        inputHelper.pendingCode = null;
        for (View view : inputHelper.inputBoxes) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        DialogHelper.showConfirmDialog(mActivity, msg, mActivity.getString(R.string.psdk_btn_OK),
                new EmailErrorDialogListener(this, code));
    }

    /**
     * After success the boxes are emptied and focus returns to the first box. clearing is then set
     * while resetRunnable is posted 650 ms later on the helper's handler. The rseat pingback is
     * sent only when rseat is not null.
     */
    public void onVerifySuccess(String successMsg, String rseat) {
        inputHelper.pendingCode = null;
        for (View view : inputHelper.inputBoxes) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        ToastUtils.show(mActivity, successMsg);
        if (rseat != null) {
            PassportPingback.sendWithParams(getRpage(), new String[]{rseat, "1/1"});
        }
        // currentIndex is reset before getCurrentInput, so focus lands on box 0 and not on the
        // last box typed in.
        inputHelper.currentIndex = 0;
        inputHelper.getCurrentInput().requestFocus();
        for (TextView textView : inputHelper.codeEdits) {
            textView.setText(null);
        }
        inputHelper.clearing = true;
        inputHelper.handler.postDelayed(inputHelper.resetRunnable, 650);
    }

    @Override
    public void showKeyboard(View input) {
        PassportHelper.showSoftKeyboard(input, mActivity);
    }

    @Override
    public void onResendClick() {
        PassportPingback.click("iv_resent", getRpage());
        resendCode();
    }

    @Override
    public void submitCode() {
        inputHelper.pendingCode = null;
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        // smsCode starts empty and each box's text is appended in order; for example, boxes
        // holding 1, 2, 3, 4 give "1234".
        smsCode = "";
        for (EditText editText : inputHelper.codeEdits) {
            smsCode += editText.getText().toString();
        }
        verifyCode();
    }

    @Override
    public void showResendCountdown(int countdown) {
        // The countdown value fills the retry tip, and resend stays disabled until enableResend
        // runs.
        inputHelper.resendView.setText(mActivity.getString(R.string.psdk_modify_pwd_emailsent_retip, countdown));
        inputHelper.resendView.setEnabled(false);
    }

    @Override
    public void enableResend() {
        inputHelper.resendView.setText(R.string.psdk_bind_phone_number_get_verify_code);
        inputHelper.resendView.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timerHandler.removeMessages(1);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_email_code;
    }

    private void showHint(Bundle savedInstanceState) {
        // Html.fromHtml renders any markup in the format string around the masked email.
        inputHelper.hintView.setText(Html.fromHtml(buildEmailText()));
        // The countdown starts as soon as the hint is shown, so resend is blocked from the first
        // display.
        timerHandler.sendEmptyMessage(1);
        inputHelper.pendingCode = null;
    }

    private String buildEmailText() {
        String smartEmail = EmailMasker.mask(email);
        return String.format(getString(R.string.psdk_modify_pwd_emailsent_text2), smartEmail);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("email", email);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putInt("page_action_vcode", actionVcode);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
    }

    /**
     * Replaces this page with the modify-password page, passing the inspect flag as true along
     * with the current action code and phone data.
     */
    final void jumpToModifyPwd() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", actionVcode);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle);
    }

    /**
     * Unlike the other two jumps, this one opens the bind-phone page on top of this one instead of
     * replacing it. It also sends the fixed action code 2 in place of actionVcode.
     */
    final void jumpToBindPhone() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    final void jumpToChangePhone() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    private void verifyCode() {
        EmailVerifyCallback verifyCallback = new EmailVerifyCallback(this);
        PassportEmailApi.verifyEmailCode(smsCode, verifyCallback);
    }

    /**
     * Each request uses a new SmsCodeHelper, and that same helper goes to VerificationCallback
     * together with this page and the phone data.
     */
    final void requestVerification(String phoneNumber, String areaCode) {
        SmsCodeHelper phoneExterApi = new SmsCodeHelper();
        phoneExterApi.request(phoneNumber, areaCode,
                new VerificationCallback(this, phoneExterApi, phoneNumber, areaCode));
    }

    private void resendCode() {
        // The loading bar and a restarted countdown come before the request. The address comes
        // from AccountManager's token and account, not from the email field.
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        timerHandler.sendEmptyMessage(1);
        PassportEmailApi.sendEmailCode(AccountManager.getInstance().getToken(),
                AccountManager.getInstance().getAccount(), verifyCallback);
    }

    @Override
    protected String getRpage() {
        // Example: actionVcode 9 gives one of three names, depending on which verify flow
        // LoginManager reports, with the ol flow checked first. Any code not listed, including the
        // default 0, gives "bn_input_verification".
        if (actionVcode == 5) {
            return "resl_input_verification";
        }
        if (actionVcode == 4) {
            return "sl_input_verification";
        }
        if (actionVcode == 1) {
            return "input_verification";
        }
        if (actionVcode == 3) {
            return "xsb_sryzm";
        }
        if (actionVcode == 9) {
            if (LoginManager.getInstance().isOlVerifyFlow()) {
                return "ol_verification_sms";
            }
            if (LoginManager.getInstance().isAlVerifyFlow()) {
                return "al_verification_sms";
            }
            return "input_verification_phone";
        }
        if (actionVcode == 8) {
            return "al_findpwd_input_verification";
        }
        return "bn_input_verification";
    }

    private void readTransformData() {
        Object transformData = mActivity.getTransformData();
        // instanceof is false for null, so missing data leaves actionVcode at 0 and the strings at
        // null.
        if (transformData instanceof Bundle) {
            Bundle bundle = (Bundle) transformData;
            actionVcode = bundle.getInt("page_action_vcode");
            email = bundle.getString("email");
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
            hiddenPhoneNum = bundle.getString("psdk_hidden_phoneNum");
        }
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        this.includeView = includeView;
        // After recreation every saved field is read back.
        if (savedInstanceState == null) {
            readTransformData();
        } else {
            actionVcode = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
            hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
        }
        // The helper must exist before showHint and scheduleFocus, because both use its views.
        initInputHelper();
        showHint(savedInstanceState);
        scheduleFocus();
        onUICreated();

    }

    private void scheduleFocus() {
        // Focus is requested 100 ms later through FocusInputRunnable instead of at once.
        inputHelper.getCurrentInput().postDelayed(new FocusInputRunnable(this), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected String getPageTag() {
        return "PhoneVerifyEmailCodeUI";
    }
}
