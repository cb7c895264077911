/*
 * Shows the page after a password-reset email is sent: the target address, a 60-second resend
 * countdown, and a resend button. Resend calls PassportApi.sendVerifyEmail2 with
 * EmailSendCallback. The countdown starts when the view is created. Its handler holds the page
 * only through a weak reference, and its pending ticks are removed in onDestroyView. The back key
 * routes by login state and the modify-pwd call value.
 */
package com.iqiyi.pui.modifypwd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportConfig;
import passport2.PassportApi;
import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.pui.base.AccountBaseUIPage;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

public class ModifyPwdSentUI extends AccountBaseUIPage {
    private CountdownHandler countdownHandler;
    private TextView emailNameView;
    private TextView resendView;
    private TextView submitView;

    @Override
    protected String getPageTag() {
        return "ModifyPwdSentUI";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_sent;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.includeView = view;
        initViews();
        startCountdown();
        onUICreated();
    }

    private void initViews() {
        this.emailNameView = (TextView) this.includeView.findViewById(R.id.tv_emailsent_name);
        this.resendView = (TextView) this.includeView.findViewById(R.id.tv_emailsent_resend);
        this.submitView = (TextView) this.includeView.findViewById(R.id.tv_submit);
        // The address comes from AccountManager and is inserted into an HTML string.
        this.emailNameView.setText(Html.fromHtml(String.format(getString(R.string.psdk_modify_pwd_emailsent_text2), AccountManager.getInstance().getEmail())));
        this.resendView.setOnClickListener(new EmailResendClickListener(this));
        this.submitView.setOnClickListener(new EmailSubmitClickListener(this));
    }

    // Webmail address for the email's domain; gmail.com maps to mail.google.com
    String getEmailDomainUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String str2 = str.split("@")[1];
        if ("gmail.com".equals(str2)) {
            str2 = "google.com";
        }
        return "http://mail." + str2;
    }

    final void sendEmailAgain() {
        PassportPingback.click("iv_resent", getRpage());
        this.mActivity.showLoginLoadingBar(this.mActivity.getString(R.string.psdk_loading_wait));
        // Resends to the same address that is shown on the page.
        PassportApi.sendVerifyEmail2(AccountManager.getInstance().getEmail(), new EmailSendCallback(this));
    }

    private void showResendCountdown(int i) {
        this.resendView.setText(this.mActivity.getString(R.string.psdk_modify_pwd_emailsent_retip, new Object[]{Integer.valueOf(i)}));
        this.resendView.setEnabled(false);
    }

    private void resetResendButton() {
        this.resendView.setText(R.string.psdk_modify_pwd_emailsent_resend);
        this.resendView.setEnabled(true);
    }

    /**
     * The handler is created once and reused. Each call goes through start(), which resets the
     * count to 60.
     */
    final void startCountdown() {
        if (this.countdownHandler == null) {
            this.countdownHandler = new CountdownHandler(this);
        }
        this.countdownHandler.start();
    }

    // Counts the resend delay down once a second, then re-enables the resend button
    private static class CountdownHandler extends Handler {
        /**
         * Seconds still to count. It is reset to 60 by start() and after the countdown ends.
         */
        private int secondsLeft;
        private WeakReference<ModifyPwdSentUI> uiRef;

        public CountdownHandler(ModifyPwdSentUI modifyPwdSentUI) {
            this.uiRef = new WeakReference<>(modifyPwdSentUI);
        }

        public void start() {
            // Pending ticks are dropped first, so a restart mid-countdown does not leave two tick
            // chains running.
            removeMessages(1);
            this.secondsLeft = 60;
            sendEmptyMessage(1);
        }

        @Override
        public void handleMessage(Message message) {
            // Trace: start sets 60 and ticks at once, showing 59. Each later tick a second apart
            // shows one less, down to 0. The next tick sees 0, resets to 60 and re-enables the
            // resend button.
            if (1 == message.what) {
                int i = this.secondsLeft;
                if (i > 0) {
                    this.secondsLeft = i - 1;
                    ModifyPwdSentUI modifyPwdSentUI = this.uiRef.get();
                    // If the page is gone, the chain stops without rescheduling.
                    if (modifyPwdSentUI != null) {
                        modifyPwdSentUI.showResendCountdown(this.secondsLeft);
                        sendEmptyMessageDelayed(1, 1000);
                        return;
                    }
                    return;
                }
                this.secondsLeft = 60;
                ModifyPwdSentUI modifyPwdSentUI2 = this.uiRef.get();
                if (modifyPwdSentUI2 != null) {
                    modifyPwdSentUI2.resetResendButton();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops pending ticks so no update reaches a destroyed view.
        this.countdownHandler.removeMessages(1);
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is the back key. Other keys return false and keep their default handling.
        if (i != 4) {
            return false;
        }
        PassportPingback.click("psprt_back", getRpage());
        handleBackPress();
        return true;
    }

    private void handleBackPress() {
        // When logged in, value 4 goes to the logged-in page and any other value finishes. When
        // logged out, 1 goes to phone login, 2 to LOGIN_REPWD, 3 to mail login, and any other
        // value finishes.
        int i = AccountManager.getInstance().getModifyPwdCall().value;
        if (PassportConfig.isLogin()) {
            if (i != 4) {
                this.mActivity.finish();
            } else {
                this.mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
            }
        } else if (i == 1) {
            this.mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
        } else if (i != 2) {
            if (i != 3) {
                if (i != 6) {
                    this.mActivity.finish();
                } else {
                    this.mActivity.finish();
                }
            } else {
                this.mActivity.replaceUIPage(UiId.LOGIN_MAIL.ordinal(), true, null);
            }
        } else {
            this.mActivity.replaceUIPage(UiId.LOGIN_REPWD.ordinal(), true, null);
        }
    }

    @Override
    protected String getRpage() {
        return "al_findpwd_input_verification";
    }
}
