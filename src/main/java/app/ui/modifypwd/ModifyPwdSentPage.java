/*
 * Tells the user that a reset email went to the ticket address held by RenvaNoManager, and lets
 * them open that mailbox's web page or resend the mail after a 60-second cooldown. A static
 * Handler holding only a weak reference to the page drives the countdown: it posts message 1 to
 * itself each second and updates the resend label, then re-enables the button once the count
 * reaches zero. The countdown starts when the view is created, on each resend click and after a
 * failed resend, and its queued messages are removed when the view is destroyed. A back press
 * leaves by the same pwdCall rules as the apply page's goAfterApply.
 */
package app.ui.modifypwd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.passport.finger.RenvaNoManager;

import uipage.BasePage;

import http3.Callback2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

import account.dialog.ConfirmDialog;

import app.passport2.PassportBridge;

import passport2.PassportApi;

import app.util6.ToastUtils;

import java.lang.ref.WeakReference;

import passport.util.PingbackSender;

/**
 * 邮件已发送页
 */
public class ModifyPwdSentPage extends BasePage {

    private TextView emailNameView;
    private TextView resendView;
    private TextView submitView;

    /**
     * Created on the first countdown and reused afterwards, so a restart only resets its counter.
     */
    private CountdownHandler countdownHandler;

    private void startCountdown() {
        if (countdownHandler == null) {
            countdownHandler = new CountdownHandler(this);
        }

        countdownHandler.startCountdown();
    }

    /**
     * Static and holding the page through a WeakReference, so queued delayed messages keep no
     * strong reference to the page.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<ModifyPwdSentPage> pageRef;
        private int remainingSeconds;

        public CountdownHandler(ModifyPwdSentPage page) {
            pageRef = new WeakReference<ModifyPwdSentPage>(page);
        }

        public void startCountdown() {
            // Removing queued ticks first keeps a single chain running; a resend click
            // mid-countdown restarts from 60.
            removeMessages(1);
            remainingSeconds = 60;
            sendEmptyMessage(1);
        }

        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                // Each tick decrements and then shows the value, so the label reads 59 down to 0
                // over about 60 seconds; the next tick, at 0, re-enables resend.
                if (remainingSeconds > 0) {
                    --remainingSeconds;

                    ModifyPwdSentPage page = pageRef.get();
                    // Once the page has been collected, no further tick is posted and the chain
                    // ends.
                    if (page != null) {
                        page.showResendCountdown(remainingSeconds);
                        sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    remainingSeconds = 60;

                    ModifyPwdSentPage page = pageRef.get();
                    if (page != null) {
                        page.showResendEnabled();
                    }
                }
            }
        }
    }

    private void initViews() {
        emailNameView = (TextView) contentView.findViewById(R.id.tv_emailsent_name);
        resendView = (TextView) contentView.findViewById(R.id.tv_emailsent_resend);
        submitView = (TextView) contentView.findViewById(R.id.tv_submit);

        // The ticket is used as the email address throughout this page; here it is formatted into
        // the message, which is rendered as HTML.
        String infoText = String.format(getString(R.string.psdk_modify_pwd_emailsent_text2),
                RenvaNoManager.getInstance().getTicket());
        emailNameView.setText(Html.fromHtml(infoText));

        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendEmail();
                // The countdown starts at once, before the request answers, so resend is disabled
                // while it is in flight.
                startCountdown();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendPassportPingback("go2mil", getRpage());

                // Opens the mailbox URL in the system web view.
                PassportHelper.jump2SysWebview(buildMailUrl(RenvaNoManager.getInstance().getTicket()));
            }
        });
    }

    private String buildMailUrl(String mail) {
        String mailUrl = "";

        if (!TextUtils.isEmpty(mail)) {
            String domain = mail.split("@")[1];
            mailUrl = "http://mail." + ("gmail.com".equals(domain) ? "google.com" : domain);
        }

        return mailUrl;
    }

    private void goBack() {
        // Follows the same pwdCall and login-state branches as the apply page, so a back press
        // lands where a successful change would.
        int authType = RenvaNoManager.getInstance().getPwdCall().value;
        if (PassportBridge.isLoggedIn()) { // 登录状态下

            if (authType == 4) {
                activity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
            } else {
                activity.finish();
            }

        } else { // 免登录状态下
            switch (authType) {
                case 1:
                    activity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
                    break;
                case 2:
                    activity.replaceUIPage(UiId.LOGIN_REPWD.ordinal(), true, null);
                    break;
                case 3:
                    activity.replaceUIPage(UiId.LOGIN_MAIL.ordinal(), true, null);
                    break;
                case 6:
                    activity.finish();
                    break;
                default:
                    activity.finish();
                    break;
            }
        }
    }

    private void showResendCountdown(int remainingSeconds) {
        // The string resource takes the remaining seconds as its format argument; the label is
        // disabled while it shows.
        resendView.setText(activity.getString(R.string.psdk_modify_pwd_emailsent_retip, remainingSeconds));
        resendView.setEnabled(false);
    }

    private void showResendEnabled() {
        resendView.setText(R.string.psdk_modify_pwd_emailsent_resend);
        resendView.setEnabled(true);
    }

    private void resendEmail() {
        PingbackSender.sendPassportPingback("iv_resent", getRpage());

        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        PassportApi.sendVerifyEmail2(RenvaNoManager.getInstance().getTicket(), new Callback2<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (!isAdded()) {
                    return;
                }

                activity.dismissLoadingBar();
            }

            @Override
            public void onFailed(Object result) {
                if (!isAdded()) {
                    return;
                }

                activity.dismissLoadingBar();
                // A failed resend restarts the full 60-second cooldown.
                startCountdown();

                // A String result is shown as a message in a dialog; any other result is handled
                // as a network failure.
                if (result != null && result instanceof String) {
                    ConfirmDialog.showMessageDialog(activity, (String) result, null, "");
                } else {
                    PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
                    ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modifypwd_sent;
    }

    @Override
    protected String computePageCode() {
        return "ModifyPwdSentUI";
    }

    @Override
    protected String getRpage() {
        return "al_findpwd_input_verification";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentView = view;

        initViews();

        // The countdown starts on first display, since a mail has just been sent.
        startCountdown();

        logPageShow();
    }
    
    @Override
    public void onDestroyView() {
        // Removes queued ticks so that none fire after the view is gone.
        countdownHandler.removeMessages(1);
        super.onDestroyView();
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back is consumed and routed through goBack; every other key returns false and gets
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back键
            PingbackSender.sendPassportPingback("psprt_back", getRpage());
            goBack();
            return true;
        }

        return false;
    }
}
