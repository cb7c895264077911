/*
 * Turns the result of a password-free account switch into UI on the host activity. When a token is
 * present, it logs in through the callback, then shows a toast with the current account's name and
 * finishes the activity. Code P00606 instead opens SMS verification for the current account's
 * phone. Any other failure shows the server message in a dialog, or a network-failure toast when
 * there is no message. The page name given to the constructor tags every pingback and message
 * dialog.
 */
package ui.multiaccount;

import passport.multiaccount.MultiAccountActions;
import passport.multiaccount.MultiAccountResult;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;

import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PingbackSender;

/**
 * 多账号统一处理
 */
public class MultiAccountHandler {
    private PBActivity activity;
    private MultiAccountActions callback;
    private String rpage;

    /**
     * The activity may be null, in which case onSwitchReturn only logs and does nothing else.
     */
    public MultiAccountHandler(PBActivity activity, MultiAccountActions callback, String rpage) {
        this.activity = activity;
        this.callback = callback;
        this.rpage = rpage;
    }

    private String getRpage() {
        return rpage;
    }

    /**
     * 免密切换账号的返回值，如果成功token不为空
     *
     * @param code  失败走此code
     * @param msg   失败走此msg
     * @param token 成功走此token
     */
    public void onSwitchReturn(String code, String msg, String token) {
        if (activity == null) {
            PassportLog.logInfo("MultiAccountHandler--->", "onSwitchReturn becauseOf activity == null");
            return;
        }
        // 免密切换登录
        if (!PBUtils.isNullOrEmpty(token)) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
            callback.showLoginPage(token, new SimpleCallback() {
                @Override
                public void onSuccess() {
                    activity.dismissLoadingBar();
                    MultiAccountResult.AccountItem account = LoginManager.getInstance().getCurrentAccount();
                    // The name comes from the account recorded when the row was tapped; if none
                    // was recorded, an empty name is formatted into the tip.
                    String tip = String.format(activity.getString(R.string.psdk_use_account_login), account != null ? account.name : "");
                    ToastUtils.showToast(activity, tip);
                    // On success the whole host activity is finished, not just a dialog.
                    activity.finish();
                }

                @Override
                public void onFailed(String code, String msg) {
                    activity.dismissLoadingBar();
                    ConfirmDialog.showMessageDialog(activity, msg, code, getRpage());
                }

                @Override
                public void onNetworkError() {
                    activity.dismissLoadingBar();
                    PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
                    ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
                }
            });
            return;
        }

        //短信验证码 ==> 登录
        if ("P00606".equals(code)) {
            // Sets auth type 4, takes phone and area code from the current account (blank strings
            // if there is none), and starts verification with action 30 and voice flag true. The
            // SMS dialog shows itself only after the code has been sent.
            RenvaNoManager.getInstance().setAuthType(4);
            MultiAccountResult.AccountItem account = LoginManager.getInstance().getCurrentAccount();
            String phone = account != null ? account.phone : "";
            String areaCode = account != null ? account.areaCode : "";
            new SmsVerifyDialog().startVerify(30, phone, areaCode, activity, "", true);
            return;
        }

        // Order matters here: a non-empty message gets a dialog. Otherwise the result is treated
        // as a timeout, so code "X" with message "" gives the timeout pingback and the network
        // toast.
        if (!PBUtils.isNullOrEmpty(msg)) {
            ConfirmDialog.showMessageDialog(activity, msg, code, getRpage());
            return;
        }
        PingbackSender.sendPassportPingback("psprt_timeout", getRpage());
        ToastUtils.showToastRes(activity, R.string.psdk_tips_network_fail_and_try);
    }
}
