/*
 * Shows the page that follows a password-reset email, with the address from MdeviceCache filled
 * into the message text. A 60-second countdown keeps the resend button disabled; resending calls
 * PassportApi.sendVerifyEmail2, and the other button opens a webmail address built from the
 * email's domain. The countdown handler is created on first use and holds the page only weakly,
 * ticking once per second until it re-enables resend. The back key is consumed and sends the user
 * to a page chosen from the login state and the recorded password-call source.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.utils.PassportPingback;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class ModifyPwdSentUI extends AccountBaseUIPage {
    public static final String PAGE_TAG = "ModifyPwdSentUI";

    private TextView tv_emailsent_name;
    private TextView tv_emailsent_resend;
    private TextView tv_submit;

    public static final int INTERVAL = 60;
    public static final int MSG_PROCESS = 1;
    private CountDownHandler mCountDownHandler;

    /**
     * Ticks on the main-thread message queue; the weak reference lets the page be collected while
     * messages are still pending.
     */
    private static class CountDownHandler extends Handler {
        private WeakReference<ModifyPwdSentUI> uiRef;
        private int count;

        public CountDownHandler(ModifyPwdSentUI ui) {
            this.uiRef = new WeakReference<>(ui);
        }

        /**
         * Removing pending ticks first keeps a second start from running two chains at once. The
         * first tick is immediate, so the label shows 59 at once.
         */
        public void start() {
            removeMessages(MSG_PROCESS);
            count = INTERVAL;
            sendEmptyMessage(MSG_PROCESS);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROCESS:
                    // Traced from 60: ticks show 59 down to 0, one second apart, then one more
                    // tick takes the else branch and re-enables resend, about 60 seconds after
                    // start.
                    if (count > 0) {
                        count--;
                        ModifyPwdSentUI ui = uiRef.get();
                        if (ui != null) {
                            ui.onCountChange(count);
                            // Rescheduling happens only while the page is reachable, so a
                            // collected page ends the chain.
                            sendEmptyMessageDelayed(MSG_PROCESS, 1000);
                        }
                    } else {
                        // Resetting here lets the countdown be reused without calling start.
                        count = INTERVAL;
                        ModifyPwdSentUI ui = uiRef.get();
                        if (ui != null) {
                            ui.onCountZero();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_sent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        findViews();
        // Starts the countdown as soon as the page shows, since an email has just been sent.
        countDown();
        onUICreated();
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    public String getRpage() {
        return "al_findpwd_input_verification";
    }

    private void findViews() {
        tv_emailsent_name = (TextView) includeView.findViewById(R.id.tv_emailsent_name);
        tv_emailsent_resend = (TextView) includeView.findViewById(R.id.tv_emailsent_resend);
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);

        String email = String.format(getString(R.string.psdk_modify_pwd_emailsent_text2), MdeviceCache.get().getSendSuccessEmail());
        tv_emailsent_name.setText(Html.fromHtml(email));

        tv_emailsent_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSendEmail();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("go2mil", getRpage());

                String mailUrl = getUrl(MdeviceCache.get().getSendSuccessEmail());
                PassportHelper.jump2SysWebview(mailUrl);

            }
        });
    }

    final String getUrl(String email) {
        String url = "";
        if (!TextUtils.isEmpty(email)) {
            String addr = email.split("@")[1];
            if ("gmail.com".equals(addr)) {
                addr = "google.com";
            }
            url = "http://mail." + addr;
        }
        return url;
    }

    final void reSendEmail() {
        PassportPingback.click("iv_resent", getRpage());

        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        String email = MdeviceCache.get().getSendSuccessEmail();

        // Only failure restarts the countdown; on success the loading bar is removed and the
        // resend button keeps its current state.
        PassportApi.sendVerifyEmail2(email, new ICallback<Void>() {
            @Override
            public void onSuccess(Void obj) {
                // The callback may arrive after the page is detached, so the UI is touched only
                // while it is added.
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // 重新开始计时
                    countDown();

                    // A String payload is shown as the dialog message; any other payload,
                    // including null, is treated as a network failure with a pingback and a toast.
                    if (obj != null && obj instanceof String) {
                        ConfirmDialog.show(mActivity, (String) obj, null, "");
                    } else {
                        PassportPingback.click("psprt_timeout", getRpage());
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }
        });
    }

    /**
     * Called once per tick with the seconds left, which the format string shows; the button stays
     * disabled until onCountZero.
     */
    private void onCountChange(int last) {
        String retip = mActivity.getString(R.string.psdk_modify_pwd_emailsent_retip, last);
        tv_emailsent_resend.setText(retip);
        tv_emailsent_resend.setEnabled(false);
    }

    private void onCountZero() {
        tv_emailsent_resend.setText(R.string.psdk_modify_pwd_emailsent_resend);
        tv_emailsent_resend.setEnabled(true);
    }

    final void countDown() {
        if (mCountDownHandler == null) {
            mCountDownHandler = new CountDownHandler(this);
        }
        mCountDownHandler.start();
    }

    @Override
    public void onDestroyView() {
        // The handler is always set here because onViewCreated runs countDown; clearing its
        // messages stops ticks against a destroyed view.
        mCountDownHandler.removeMessages(MSG_PROCESS);
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.click("psprt_back", getRpage());

            handleModifyPwdCall();

            // Returning true consumes the back key so the default navigation does not also run;
            // other keys return false and pass through.
            return true;
        }

        return false;
    }

    private void handleModifyPwdCall() {
        int from = app.passport.finger.RenvaNoManager.getInstance().getPwdCall().value;
        // Logged in, only source 4 goes back to the logged-in page; every other value closes the
        // activity.
        if (Passport.isLogin()) {
            switch (from) {
                case 4:
                    mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
                    break;
                default:
                    mActivity.finish();
                    break;
            }
        } else { // 未登录
            // Logged out, sources 1, 2 and 3 each replace this page with their own login page; any
            // other value closes the activity.
            switch (from) {
                case 2:
                    mActivity.replaceUIPage(UiId.LOGIN_REPWD.ordinal(), true, null);
                    break;
                case 1:
                    mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
                    break;
                case 3:
                    mActivity.replaceUIPage(UiId.LOGIN_MAIL.ordinal(), true, null);
                    break;
                default:
                    mActivity.finish();
                    break;
            }
        }
    }

}
