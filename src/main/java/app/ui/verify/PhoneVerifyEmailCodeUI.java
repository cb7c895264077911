/*
 * Shows a page where the user types a code sent to their email, submits it, and on success moves
 * to a next step chosen by the page action value. State comes from the host activity's transform
 * Bundle or from saved instance state, and onSaveInstanceState writes the same keys back so a
 * restore rebuilds identical fields. The code view holder is built with this page as its
 * LiteLoginContract. Through that contract, onLoginPageShown requests a new email code and
 * dismissLoadingBar joins the typed digits and submits them. Every network callback checks isAdded
 * before touching the UI.
 */
package app.ui.verify;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import account.lite.LiteLoginContract;
import account.lite.SmsCodeViewHolder;

import app.account.bindphone.PhoneBindFlow;

import app.passport.verify.PhoneVerifyHelper;
import app.passport.verify.ResultCallback;

import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.CountdownHandler;
import com.iqiyi.pui.util.PBUIHelper;

import uipage.BasePage;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

import passport.util.PBUtils;
import passport.util.PingbackSender;

import passport2.PassportApi;

public class PhoneVerifyEmailCodeUI extends BasePage implements CountdownHandler.CountdownListener,
        LiteLoginContract {

    /**
     * Built by dismissLoadingBar from the pin blocks just before submitVerifyCode sends it.
     */
    private String verifyCode;
    private String email;
    private SmsCodeViewHolder inputHolder;
    private boolean inspectFlag;
    private boolean fromSecondInspect;
    private String phoneNumber;
    private String hiddenPhoneNum;
    private String areaCode;
    /**
     * Chooses both the rpage string from getRpage and the branch taken after a successful
     * verification; 0 when no Bundle was supplied.
     */
    private int pageAction;
    /**
     * Created with this page as listener, so onCountdownTick and onCountdownFinished on this page
     * update the resend label; callers post message 1 or 2 to it.
     */
    private CountdownHandler handler = new CountdownHandler(this);

    /**
     * If the transform data is not a Bundle, every field keeps its default (null strings, false
     * flags, pageAction 0).
     */
    private void readArguments() {
        Object data = activity.getTransformData();
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            this.pageAction = bundle.getInt("page_action_vcode");
            this.email = bundle.getString("email");
            this.phoneNumber = bundle.getString("phoneNumber");
            this.areaCode = bundle.getString("areaCode");
            this.inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            this.fromSecondInspect = bundle.getBoolean("from_second_inspect");
            this.hiddenPhoneNum = bundle.getString("psdk_hidden_phoneNum");
        }
    }

    /**
     * Posts message 1 to the countdown handler before the request goes out; the reply goes to
     * verifyCallback, which hides the loading bar on every outcome.
     */
    private void resendVerifyCode() {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        this.handler.sendEmptyMessage(1);
        PassportApi.verifyCenterSendEmailCode2(
                RenvaNoManager.getInstance().getRefreshToken(),
                RenvaNoManager.getInstance().getWfAuthCode(),
                this.verifyCallback
        );
    }

    /**
     * On failure a non-empty code means the server answered, so its message is shown in a dialog;
     * a null or empty code is treated as a network problem and shown as a toast.
     */
    private void verifyPhoneBinding(final String ac, final String ph) {
        final PhoneVerifyHelper helper = new PhoneVerifyHelper();
        helper.bindAccountAsyncWithCode(ac, ph, new ResultCallback() {
            @Override
            public void onSuccess(String code) {
                helper.loginWithAccount(activity, ac, ph);
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                if (!TextUtils.isEmpty(code)) {
                    PassportDialogs.showSignInFailedDialog(activity, msg, null);
                    return;
                }
                ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * The params argument is not read; the masked-email text is rendered as HTML and message 1 is
     * posted to the countdown handler.
     */
    private void showEmailSentText(Bundle params) {
            this.inputHolder.phoneText.setText(Html.fromHtml(buildEmailSentText()));
            this.handler.sendEmptyMessage(1);
            this.inputHolder.pendingDigits = null;
    }


    /**
     * Opens the bind page on top, passing action 2 and the inspect flag so that page knows a
     * verification has already been done.
     */
    private void openBindPhonePage() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        activity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    /**
     * Replaces this page rather than stacking on it, passing action 7 with the inspect flag.
     */
    private void openChangePhonePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 7);
        activity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * Passes the current action (8 or 11) and phone details through so the password page continues
     * the same flow.
     */
    private void openModifyPwdPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", this.pageAction);
        bundle.putString("phoneNumber", this.phoneNumber);
        bundle.putString("areaCode", this.areaCode);
        this.activity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, bundle);
    }

    /**
     * Delayed by 100 ms on the block's view; the runnable looks up the current block again when it
     * runs, so it targets whichever block is current at that time.
     */
    private void showKeyboardDelayed() {
        this.inputHolder.getCurrentBlock().postDelayed(new Runnable() {
            @Override
            public void run() {
                PBUIHelper.showSoftKeyboard(inputHolder.getCurrentBlock(), activity);
            }
        }, 100);
    }

    /**
     * After success the branch depends on pageAction and the flags. For example, 8 or 11 opens the
     * modify-password page. With inspectFlag, 6 requests a phone bind. 2 or 7 call bindNewPhone
     * when fromSecondInspect is set, or else open the bind or change page. 9 binds and logs in.
     * Any other value only shows the success toast.
     */
    private void submitVerifyCode() {
        final SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onSuccess() {
                // The reply may arrive after the page is detached; returning here avoids using
                // activity and views that no longer belong to it.
                if (!PhoneVerifyEmailCodeUI.this.isAdded()) {
                    return;
                }
                PBUIHelper.hideSoftkeyboard(activity);
                handler.sendEmptyMessage(2);
                ToastUtils.showToast(activity, R.string.psdk_phone_my_account_vcode_success);
                // Only these two branches and the page-opening branches below hide the loading bar
                // here; the other branches leave it to the flow they start.
                if (pageAction == 8 || pageAction == 11) {
                    activity.dismissLoadingBar();
                    openModifyPwdPage();
                } else if (pageAction == 6 && inspectFlag) {
                    PhoneBindFlow.requestPhoneBind(activity, hiddenPhoneNum, pageAction, phoneNumber, areaCode, email, false, getRpage());
                } else if (pageAction == 2 && inspectFlag) {
                    if (fromSecondInspect) {
                        PhoneBindFlow.bindNewPhone(activity, hiddenPhoneNum, phoneNumber, areaCode, pageAction, false, getRpage());
                    } else {
                        activity.dismissLoadingBar();
                        openBindPhonePage();
                    }
                } else if (pageAction == 7 && inspectFlag) {
                    if (fromSecondInspect) {
                        PhoneBindFlow.bindNewPhone(activity, hiddenPhoneNum, phoneNumber, areaCode, pageAction, false, getRpage());
                    } else {
                        activity.dismissLoadingBar();
                        openChangePhonePage();
                    }
                } else if (pageAction == 9) {
                    verifyPhoneBinding(areaCode, phoneNumber);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (!PhoneVerifyEmailCodeUI.this.isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                PingbackSender.sendPsprtPingback(getRpage(), false, code);
                handler.sendEmptyMessage(2);
                // The error code is passed on so the OK tap can send a second pingback for it.
                showVerifyErrorDialog(msg, code);
            }

            @Override
            public void onNetworkError() {
                if (!PhoneVerifyEmailCodeUI.this.isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
                handler.sendEmptyMessage(2);
                showVerifyFailedHint(getString(R.string.psdk_tips_network_fail_and_try), null);
            }
        };
        PassportApi.verifyCenterVerify2(this.verifyCode, callback);
    }

    private void initCodeView() {
        // Must run before showEmailSentText and showKeyboardDelayed in onViewCreated, since both
        // read inputHolder.
        this.inputHolder = new SmsCodeViewHolder(this.contentView, this);
    }

    private String buildEmailSentText() {
        // The email is masked before being placed into the format resource.
        String maskedEmail = PBUtils.maskString(this.email);
        return String.format(getString(R.string.psdk_modify_pwd_emailsent_text2), maskedEmail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verify_email_code;
    }

    @Override
    protected String computePageCode() {
        return "PhoneVerifyEmailCodeUI";
    }

    @Override
    public void bindContentView(View view) {
        // Opens the keyboard as soon as the view is bound; showKeyboardDelayed later aims it at
        // the current pin block.
        PBUIHelper.showSoftKeyboard(view, activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending message 1 so the handler is not left with work queued after the view
        // is gone.
        this.handler.removeMessages(1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that readArguments and onViewCreated read, so a restored page takes
        // the same branch in submitVerifyCode.
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", this.phoneNumber);
        outState.putString("areaCode", this.areaCode);
        outState.putString("email", this.email);
        outState.putBoolean("KEY_INSPECT_FLAG", this.inspectFlag);
        outState.putInt("page_action_vcode", this.pageAction);
        outState.putBoolean("from_second_inspect", this.fromSecondInspect);
        outState.putString("psdk_hidden_phoneNum", this.hiddenPhoneNum);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.contentView = rootView;
        // A null state means a fresh open, so the host's Bundle is read; otherwise the saved copy
        // wins.
        if (savedInstanceState == null) {
            readArguments();
        } else {
            this.pageAction = savedInstanceState.getInt("page_action_vcode");
            this.email = savedInstanceState.getString("email");
            this.phoneNumber = savedInstanceState.getString("phoneNumber");
            this.areaCode = savedInstanceState.getString("areaCode");
            this.inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            this.fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
            this.hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
        }
        initCodeView();
        showEmailSentText(savedInstanceState);
        showKeyboardDelayed();
        onViewsReady();
    }

    @Override
    protected String getRpage() {
        // Checked in order; pageAction 9 also depends on the login type, e.g. a third-party login
        // gives "ol_verification_sms". Values not listed, such as 2, 6, 7, 11 or 0, fall through
        // to "bn_input_verification".
        if(this.pageAction== 5){
            return "resl_input_verification";
        }else if(this.pageAction== 4){
            return "sl_input_verification";
        }else if(this.pageAction== 1){
            return "input_verification";
        } else if(this.pageAction == 3){
            return "xsb_sryzm";
        } else if(this.pageAction == 9){
            if(LoginManager.getInstance().isThirdpartyLogin()){
                return "ol_verification_sms";
            }else if(LoginManager.getInstance().isPwdLogin()){
                return "al_verification_sms";
            }else {
                return "input_verification_phone";
            }
        } else if(this.pageAction == 8){
            return "al_findpwd_input_verification";
        }
        return "bn_input_verification";
    }

    @Override
    public void onCountdownTick(int millisUntilFinished) {
        if (!isAdded()) {
            return;
        }
        this.inputHolder.verifyCodeText.setText(activity
                .getString(R.string.psdk_modify_pwd_emailsent_retip, millisUntilFinished));
        this.inputHolder.verifyCodeText.setEnabled(false);
    }

    @Override
    public void onCountdownFinished() {
        if (!isAdded()) {
            return;
        }
        this.inputHolder.verifyCodeText.setText(R.string.psdk_bind_phone_number_get_verify_code);
        this.inputHolder.verifyCodeText.setEnabled(true);
    }

    @Override
    public void onLoginPageShown() {
        // Sends the resend pingback and then requests a new email code.
        PingbackSender.sendPassportPingback("iv_resent", getRpage());
        resendVerifyCode();
    }

    // Collects the entered digits and submits them for verification.
    @Override
    public void dismissLoadingBar() {
        // Clears pendingDigits and starts the loading bar before reading the blocks. The blocks
        // are joined in array order, so six blocks holding 1 to 6 give verifyCode "123456".
        this.inputHolder.pendingDigits = null;
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        this.verifyCode = "";
        for (EditText block : this.inputHolder.pinBlocks) {
            this.verifyCode += block.getText().toString();
        }
        submitVerifyCode();
    }

    @Override
    public void showLoadingBar() {
    }

    /**
     * Marks every line view enabled and selected at once, but clearing the blocks waits until the
     * user taps OK in the dialog.
     */
    public void showVerifyErrorDialog(String message, final String errorCode) {
        this.inputHolder.pendingDigits = null;
        for (View line : this.inputHolder.lineViews) {
            line.setEnabled(true);
            line.setSelected(true);
        }
        PUIPageActivity pageActivity = this.activity;
        ConfirmDialog.createSimpleDialog(pageActivity,
                message,
                this.activity.getString(R.string.psdk_btn_OK),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(errorCode != null){
                            // Sent only when a code was passed, as a second pingback after the one
                            // sent in onFailed.
                            PingbackSender.sendPsprtPingback(getRpage(), false, errorCode,"1/1");
                        }
                        // Sets the index to 0 before requesting focus so the first block gets it.
                        // It then empties every block, sets isClearing and posts clearRunnable on
                        // the holder's handler 650 ms later.
                        inputHolder.currentIndex = 0;
                        inputHolder.getCurrentBlock().requestFocus();
                        for (TextView tv : inputHolder.pinBlocks) {
                            tv.setText(null);
                        }
                        inputHolder.isClearing = true;
                        inputHolder.handler.postDelayed(inputHolder.clearRunnable, 650);
                    }
                });
    }

    /**
     * Does the same reset as the dialog's OK handler but at once, with a toast instead of a
     * dialog. Here the pingback is skipped for both null and empty codes.
     */
    public void showVerifyFailedHint(String message, String errorCode) {
        this.inputHolder.pendingDigits = null;
        for (View line : this.inputHolder.lineViews) {
            line.setEnabled(true);
            line.setSelected(true);
        }
        if (!PBUtils.isNullOrEmpty(message)) {
            ToastUtils.showTextToast(this.activity, message);
        }
        if(!PBUtils.isNullOrEmpty(errorCode)){
            PingbackSender.sendPsprtPingback(getRpage(), false, errorCode,"1/1");
        }
        this.inputHolder.currentIndex = 0;
        this.inputHolder.getCurrentBlock().requestFocus();
        for (TextView tv : this.inputHolder.pinBlocks) {
            tv.setText(null);
        }
        this.inputHolder.isClearing = true;
        this.inputHolder.handler.postDelayed(this.inputHolder.clearRunnable, 650);
    }

    /**
     * Callback for the email-code send in resendVerifyCode. Success resets the index to 0, empties
     * the blocks and shows the keyboard on the first block. Failure and network errors post
     * message 2 and report the problem.
     */
    private SimpleCallback verifyCallback = new SimpleCallback() {
        @Override
        public void onSuccess() {
            if (!PhoneVerifyEmailCodeUI.this.isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            int i = R.string.psdk_phone_email_code_send_success;
            ToastUtils.showToast(activity, i);
            inputHolder.currentIndex = 0;
            for (TextView tv : inputHolder.pinBlocks) {
                tv.setText(null);
            }
            PBUIHelper.showSoftKeyboard(inputHolder.getCurrentBlock(), activity);
        }

        @Override
        public void onFailed(String code, String msg) {
            if (!PhoneVerifyEmailCodeUI.this.isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            PingbackSender.sendPsprtPingback(getRpage(), false, code);
            handler.sendEmptyMessage(2);
            // The code and rpage are passed so the dialog can show the error and report the page
            // it came from.
            ConfirmDialog.showErrorDialog(activity, msg, code, getRpage(), null);
        }

        @Override
        public void onNetworkError() {
            if (!PhoneVerifyEmailCodeUI.this.isAdded()) {
                return;
            }
            activity.dismissLoadingBar();
            handler.sendEmptyMessage(2);
            PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
            ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }
    };
}
