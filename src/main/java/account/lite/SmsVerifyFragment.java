package account.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.passport2.PassportBridge;

import app.passport.finger.ActionCallback;
import app.passport.finger.CheckCallback;
import app.passport.finger.SimpleCallback;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import app.util6.ToastUtils;
import com.iqiyi.pui.dialog.LoadingProgressDialog;
import com.iqiyi.pui.util.CountdownHandler;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.pui.util.PageTypeMapper;

import account.dialog.PassportDialogs;

import app.login2.AccountInfoHolder;
import login.LoginApi;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import account.phone.LoginRouter;

import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PingbackSender;

import app.ui.verify.SecondVerifyHelper;

import passport2.VipStatusUtil;

/**
 * Screen where the user types the SMS code sent to a phone number. Arguments supply the phone,
 * area code, a page action and an inspect flag. The view holder collects the digits;
 * dismissLoadingBar joins them into verifyCode and routes by action: 4 and 5 go through
 * submitPhoneCode and then loginBySms, and any other action goes to LoginRouter with this
 * fragment. A CountdownHandler is shared with every request callback: message 1 is sent when a
 * code is requested or the view is built, and message 2 after each failure, network error or
 * successful verification, while the tick and finish callbacks swap the resend text. Failures
 * clear the digit boxes; a P00223 failure may open a slide check, whose successful result triggers
 * a resend carrying the returned token.
 */
@Deprecated
public class SmsVerifyFragment extends LiteBaseFragment implements LiteLoginContract, CountdownHandler.CountdownListener {
    /**
     * Read from the page_action_vcode argument, 0 when absent; it picks the rpage (9 or not) and
     * the submit path in dismissLoadingBar (4 or 5 or not).
     */
    private int action;
    private View rootView = null;
    private SmsCodeViewHolder viewHolder;
    /**
     * Rebuilt from the pin boxes on each submit; read by submitPhoneCode and verifyPhoneCode.
     */
    public String verifyCode;
    /**
     * areaCode starts as "" but becomes null if restored from saved state that lacks the key.
     */
    private String phoneNumber, areaCode = "";
    /**
     * Set only from a successful slide-check result, and sent only by resendCode(true).
     */
    private String slideToken;
    public CountdownHandler handler = new CountdownHandler(this);

    /**
     * Created lazily by showLoading and then reused; hideLoading only dismisses it when it exists.
     */
    private LoadingProgressDialog loadingDialog;

    @Override
    protected int getPageAction() {
        return action;
    }

    private void initViews() {
        // This must run before restoreState, which writes into viewHolder.phoneText.
        viewHolder = new SmsCodeViewHolder(rootView, this);

        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PingbackSender.sendPassportEmbedPingback("psprt_back", getRpage());
                // A logged-in user just leaves this page; otherwise the SMS login page is shown
                // instead of closing the flow.
                if (PassportBridge.isLoggedIn()) {
                    finishPage();
                } else {
                    // 跳转回短信登录页面
                    BaseSmsLoginUI.show(activity);
                }
            }
        });

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PingbackSender.sendPassportEmbedPingback("psprt_close", getRpage());
                // This closes the whole activity, not only this page, so the keyboard is hidden
                // first.
                PBUIHelper.hideSoftkeyboard(activity);
                activity.finish();
            }
        });
    }

    private String getFormattedPhone() {
        return PBUIHelper.getFormatNumber(areaCode, phoneNumber);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give "" for the strings, 0 for action and false for inspectFlag.
            phoneNumber = bundle.getString("phoneNumber", "");
            areaCode = bundle.getString("areaCode", "");
            action = bundle.getInt("page_action_vcode");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    @Override
    protected void handleBack() {
        PingbackSender.sendPassportEmbedPingback("psprt_back", getRpage());
        // A back press with the keyboard open only hides it, and a second press then leaves, so
        // the pingback is sent on both presses.
        if (activity.isKeyboardShowing()) {
            PBUIHelper.hideSoftkeyboard(activity);
            return;
        }
        if (PassportBridge.isLoggedIn()) {
            finishPage();
            return;
        }
        BaseSmsLoginUI.show(activity);
    }

    @Override
    public void showLoadingBar() {
        // the page has loading dialog
    }

    @Override
    public void onCountdownTick(int remain) {
        // Ticks can arrive after the fragment is detached, when activity resources must not be
        // touched.
        if (!isAdded()) {
            return;
        }
        viewHolder.verifyCodeText.setText(activity.getString(R.string.psdk_bind_phone_number_remain_counter, remain));
        // The resend control stays disabled through the countdown until onCountdownFinished
        // re-enables it.
        viewHolder.verifyCodeText.setEnabled(false);
    }

    private void resendCode(boolean addAuthKey) {
        showLoading();
        PingbackSender.sendPassportEmbedPingback("iv_resent", getRpage());
        // The countdown restarts before the request returns, and every failure path of callback
        // sends message 2. With addAuthKey set, slideToken is added; that path is used after a
        // slide check. The plain path is taken when the page is shown.
        handler.sendEmptyMessage(1);
        if (addAuthKey) {
            LoginApi.getInstance().sendSmsCodeWithSuffix(getVcodeAction(), phoneNumber, areaCode, slideToken, callback);
        } else {
            LoginApi.getInstance().sendSmsCodeSimple(getVcodeAction(), phoneNumber, areaCode, callback);
        }
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        rootView = View.inflate(activity, R.layout.psdk_lite_verify_sms, null);
        // Arguments are read before initViews and restoreState because restoreState formats the
        // phone from phoneNumber and areaCode.
        readArguments();
        initViews();
        restoreState(savedInstanceState);
        PingbackSender.sendActionPingback(getRpage());
        return wrapContentView(rootView);
    }

    private void restoreState(Bundle savedInstanceState) {
        // Saved state is used only when the arguments gave an empty or missing phone number.
        if (TextUtils.isEmpty(phoneNumber) && savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }
        viewHolder.phoneText.setText(getFormattedPhone());
        // Message 1 is sent on every view creation, including after a restore, so the resend
        // control starts counting down.
        handler.sendEmptyMessage(1);
        viewHolder.pendingDigits = null;
    }

    public static void launch(LiteAccountActivity activity, String tag, Bundle bundle) {
        SmsVerifyFragment fragment = new SmsVerifyFragment();
        fragment.setArguments(bundle);
        fragment.showInActivity(activity, tag);
    }

    /**
     * One callback is shared by both resend variants.
     */
    private ActionCallback callback = new ActionCallback() {
        @Override
        public void onSuccess() {
            if (!isAdded()) {
                return;
            }
            hideLoading();
            ToastUtils.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            // On success, entry restarts at the first box with the keyboard shown there, and all
            // boxes are emptied.
            viewHolder.currentIndex = 0;
            PBUIHelper.showSoftKeyboard(viewHolder.getCurrentBlock(), activity);
            for (TextView digitView : viewHolder.pinBlocks) {
                digitView.setText(null);
            }
        }

        @Override
        public void onCheckFailed(String errorCode, String msg) {
            if (!isAdded()) {
                return;
            }
            hideLoading();
            handler.sendEmptyMessage(2);
            // An empty server message on a check failure falls back to the over-limit tip.
            if (PBUtils.isNullOrEmpty(msg)) {
                msg = activity.getString(R.string.psdk_sms_over_limit_tips);
            }
            ToastUtils.showToastMessage(activity, msg);
        }

        @Override
        public void onFailed(String code, String msg) {
            // The pingback is sent before the isAdded check, so the failure is reported even after
            // the page has gone.
            PingbackSender.sendPsprtPingback(getRpage(), true, code);

            if (!isAdded()) {
                return;
            }
            hideLoading();
            handler.sendEmptyMessage(2);

            CheckEnvResult checkEnvResult = AccountInfoHolder.getInstance().getCheckEnvResult();
            // P00223 opens the slide check with request code 1505 unless the environment level is
            // 3, and the result arrives in onActivityResult. Any other code, or level 3, only
            // shows a toast.
            if ("P00223".equals(code) && checkEnvResult.getLevel() != 3) {
                PBUIHelper.toSlideInspection(activity, SmsVerifyFragment.this, 1505, checkEnvResult.getToken(),
                        PageTypeMapper.mapPageType(getPageAction()), phoneNumber);
            } else {
                ToastUtils.showToastMessage(activity, msg);
            }
        }

        @Override
        public void onProgressed(Object o) {
            if (!isAdded()) {
                return;
            }
            // A progress callback on a resend is handled as a timeout.
            PingbackSender.sendPassportEmbedPingback("psprt_timeout", getRpage());
            hideLoading();
            handler.sendEmptyMessage(2);
            ToastUtils.showToast(activity, R.string.psdk_net_err);
        }
    };

    @Override
    public void onCountdownFinished() {
        if (!isAdded()) {
            return;
        }
        viewHolder.verifyCodeText.setText(R.string.psdk_bind_phone_number_get_verify_code);
        viewHolder.verifyCodeText.setEnabled(true);
    }

    private void loginBySms(String token, final boolean ptInspection) {
        // This is the second step of SMS login: the token from smsLoginOrRegister2 is exchanged
        // for a login. On success, the pingback and the last login way are recorded even if the
        // page is gone. The page finishes only when LoginRouter does not take over the register
        // result.
        PassportBridge.requestWithFlag(token, ptInspection, new SimpleCallback() {
            @Override
            public void onFailed(String code, String msg) {
                PingbackSender.sendPsprtPingback(getRpage(), true, code);
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                handler.sendEmptyMessage(2);
                showError(msg, code);
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                PingbackSender.sendPassportEmbedPingback("psprt_timeout", getRpage());
                hideLoading();
                handler.sendEmptyMessage(2);
                showError(getString(R.string.psdk_net_err), null);
            }

            @Override
            public void onSuccess() {
                PingbackSender.sendActionPingback("mbasmslgnok");
                LoginTypeProvider.setLastLoginWay("LoginBySMSUI");
                if (isAdded()) {
                    PBUIHelper.hideSoftkeyboard(activity);
                    hideLoading();
                    if (!LoginRouter.getInstance().handleRegisterResult(ptInspection, activity, SmsVerifyFragment.this)) {
                        finishPage();
                    }
                }
            }
        });
    }

    public void submitPhoneCode() {
        // Sends the area code, phone, joined code and the bound phone from VipStatusUtil. A
        // passing check goes on to loginBySms with its token and inspection flag, leaving the
        // loading dialog up.
        LoginApi.getInstance().smsLoginOrRegister2(getVcodeAction(), areaCode, phoneNumber, verifyCode, new CheckCallback() {
            @Override
            public void onCheck(String token, boolean ptInspection) {
                loginBySms(token, ptInspection);
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                PingbackSender.sendPassportEmbedPingback("psprt_timeout", getRpage());
                handler.sendEmptyMessage(2);
                showError(getString(R.string.psdk_net_err), null);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                handler.sendEmptyMessage(2);
                // P00180 and P00182 are shown in a dialog and leave the typed digits in place; all
                // other failures clear the boxes.
                if ("P00180".equals(code) || "P00182".equals(code)) {
                    PassportDialogs.showErrorMessage(activity, msg, null);
                    return;
                }

                // 检查二次校验
                if (new SecondVerifyHelper(activity).verify(code, msg)) {
                    resetAndCountdown(msg, code, false);
                } else {
                    showError(msg, null);
                }
            }
        }, VipStatusUtil.getBoundPhone());
    }

    /**
     * Read from KEY_INSPECT_FLAG; when true, verifyPhoneCode passes the code to
     * LoginRouter.registerCallback instead of verifySmsCode2.
     */
    private boolean inspectFlag;

    /**
     * 清空已输入的验证码并重新聚焦第一个输入框
     */
    public void resetAndCountdown(final String msg, String code, boolean showToast) {
        // No countdown message is sent here. Lines are set enabled and selected, the boxes are
        // emptied with focus on the first, and isClearing is set before clearRunnable is posted to
        // run 850 ms later.
        viewHolder.pendingDigits = null;
        for (View line : viewHolder.lineViews) {
            line.setEnabled(true);
            line.setSelected(true);
        }
        if (showToast) {
            ToastUtils.showToastMessage(activity, msg);
        }
        // 失败后重新输入
        viewHolder.currentIndex = 0;
        viewHolder.getCurrentBlock().requestFocus();
        for (TextView digitView : viewHolder.pinBlocks) {
            digitView.setText(null);
        }
        viewHolder.isClearing = true;
        viewHolder.handler.postDelayed(viewHolder.clearRunnable, 850);
    }

    public void fillCode(String code) {
        viewHolder.fillDigits(code);
    }

    public void showError(String msg, String code) {
        resetAndCountdown(msg, code, true);
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void dismissLoadingBar() {
        PingbackSender.sendPassportEmbedPingback("iv_sent", getRpage());
        viewHolder.pendingDigits = null;
        showLoading();
        // It is reset first so a second submit does not append to the previous code; boxes 1, 2, 3
        // and 4 joined in order give "1234".
        verifyCode = "";
        for (EditText inputBox : viewHolder.pinBlocks) {
            verifyCode += inputBox.getText().toString();
        }
        // Actions 4 and 5 log in or register directly; any other action is handed to LoginRouter
        // along with this fragment.
        if (action == 4 || action == 5) {
            submitPhoneCode();
        } else {
            LoginRouter.getInstance().handleSmsVerifyAction(activity, action, this);
        }
    }

    public void verifyPhoneCode() {
        // Success stops the countdown, toasts, hides the keyboard and lets LoginRouter continue
        // with the action, area code and phone.
        SimpleCallback callback = new SimpleCallback() {

            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                PingbackSender.sendPassportEmbedPingback("psprt_timeout", getRpage());
                hideLoading();
                handler.sendEmptyMessage(2);
                showError(getString(R.string.psdk_net_err), null);
            }

            @Override
            public void onFailed(String code, String msg) {
                PingbackSender.sendPsprtPingback(getRpage(), true, code);
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                handler.sendEmptyMessage(2);
                showError(msg, code);
            }

            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }
                hideLoading();
                handler.sendEmptyMessage(2);
                ToastUtils.showToast(activity, R.string.psdk_phone_my_account_vcode_success);
                PBUIHelper.hideKeyboard(rootView);
                LoginRouter.getInstance().handleAccountAction(activity, action, areaCode, phoneNumber);
            }
        };
        if (inspectFlag) {
            // 短信验证登录, 提交验证码
            LoginRouter.getInstance().registerCallback(verifyCode, callback);
        } else {
            LoginApi.getInstance().verifySmsCode2(areaCode, verifyCode, phoneNumber, getVcodeAction(), callback);
        }
    }

    protected void showLoading() {
        final String message = activity.getString(R.string.psdk_loading_wait);
        // The dialog is built once, centered, cancelable with back but not by an outside touch;
        // its message text is set again on each show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressDialog(activity);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
            }
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!PBUtils.isNullOrEmpty(message)) {
            loadingDialog.setMessageText(message);
        }
        loadingDialog.show();
    }

    @Override
    public String getRpage() {
        if (action == 9) {
            return "ol_verification_sms";
        } else {
            return "sl_input_verification";
        }
    }

    @Override
    public void bindContentView(View contentView) {
        PBUIHelper.showSoftKeyboard(contentView, activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1505 resends. A null data leaves slideToken null,
        // which is then sent as is.
        if (requestCode == 1505 && resultCode == Activity.RESULT_OK) {
            slideToken = data != null ? data.getStringExtra("token") : null;
            // 跳转到图形验证码之前就是发送短信验证码的,所以滑动反扒后需要再次发送短信验证码
            resendCode(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending message 1 is dropped together with the view.
        handler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reopens the keyboard on whichever box is current.
        PBUIHelper.showSoftKeyboard(viewHolder.getCurrentBlock(), activity);
    }

    @Override
    public void onLoginPageShown() {
        // Showing the page sends the first code request, without a slide token.
        resendCode(false);
    }
}
