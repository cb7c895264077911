/*
 * Installs one anonymous DialogCallback into the static PassportBridge.dialogCallback field, so
 * SDK code can show messages, toasts, sign-in failure dialogs and re-login guidance through this
 * app's screens. install() must run before anything reads that field, and each call replaces the
 * previous callback. The guide re-login check reads the config API and session at call time, not
 * at install time.
 */
package account.phone;

import com.iqiyi.passportsdk.utils.DialogCallback;
import app.util6.ToastUtils;

import account.dialog.PassportDialogs;

import login2.LoginService;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.dialog.MsgDialogActivity;

/**
 * 对话框回调安装器。
 */
public class LoginDialogInstaller {

    public static void install() {
        PassportBridge.dialogCallback = new DialogCallback() {

            // Returns true when there is no config API or no session; otherwise it returns the
            // session's own guide-relogin flag.
            private boolean isSessionInvalid() {
                LoginService apiDepend = PassportBridge.getConfigApi();
                if (apiDepend == null) {
                    return true;
                }
                LoginService.LoginSession session = apiDepend.getSession();
                if (session == null) {
                    return true;
                }
                return session.isGuideReloginEnabled();
            }

            @Override
            public void showMessageDialog(String msg) {
                MsgDialogActivity.show(null, msg, true);
            }

            @Override
            public void showToast(String msg) {
                ToastUtils.showToast(PassportBridge.getContext(), msg);
            }

            @Override
            public void showErrorDialog(android.app.Activity activity, String message,
                                        android.content.DialogInterface.OnDismissListener listener) {
                PassportDialogs.showSignInFailedDialog(activity, message, listener);
            }

            @Override
            public void showGuideRelogin(String title, String content, String reloginType) {
                // The guide shows only when that check passes and PassportUtil reports an activity
                // created; otherwise the request is dropped silently.
                if(isSessionInvalid() && PassportUtil.isActivityCreated()) {
                    GuideReLoginActivity.show(null, title, content, reloginType, true);
                }
            }
        };
    }
}
