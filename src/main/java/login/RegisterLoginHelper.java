/*
 * Runs the registration-confirm and follow-up login flow for a PBActivity. confirmRegister sends
 * the register token and an auth code, and RegisterCallback handles the reply. On success, or on a
 * level-0 environment check, loginAndVerify requests the full login, and its reply goes to
 * RegisterResultCallback. Dialog dismissals and network errors end in finishIfRegistered, which
 * closes the activity only when LoginManager says the flow came from registration.
 */
package login;

import android.app.Activity;
import android.content.DialogInterface;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginManager;
import passport.util.PassportLog;
import com.iqiyi.pui.util.PBUIHelper;

import app.passport.finger.RenvaNoManager;
import app.passport2.PassportBridge;

import account.dialog.PassportDialogs;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

public class RegisterLoginHelper {

    // 单例
    private static final RegisterLoginHelper instance = new RegisterLoginHelper();

    private RegisterLoginHelper() {
    }

    /**
     * Null-safe; it leaves the activity open for flows that did not start from registration.
     */
    final void finishIfRegistered(Activity activity) {
        if ((activity != null) && LoginManager.getInstance().isFromRegister()) {
            activity.finish();
        }
    }

    public static RegisterLoginHelper getInstance() {
        return instance;
    }

    /**
     * Reads the result held by LoginManager. A null result does nothing and leaves the user on the
     * current page, whose loading bar RegisterCallback has already dismissed.
     */
    private void dispatchCheckResult(PBActivity activity) {
        CheckEnvResult checkEnvResult = LoginManager.getInstance().getCheckEnvResult();
        if (checkEnvResult == null) return;

        int level = checkEnvResult.getLevel();
        // Level 0 logs in directly, levels 1 and 2 open the slide inspection, level 3 shows a
        // failure dialog, and any other level does nothing.
        switch (level) {
            case 0:
                loginAfterCheck(activity);
                break;
            case 1:
            case 2:
                showInspectionOnLevel(activity, checkEnvResult.getAuthType());
                break;
            case 3:
                showLevel3Dialog(activity);
                break;
            default:
        }
    }

    private void showInspection(final PBActivity activity) {
        // The auth token is read first, then the stored wf token is set to null before the
        // inspection opens with the token.
        String authToken = RenvaNoManager.getInstance().getAuthToken();
        RenvaNoManager.getInstance().updateWfToken(null);
        PBUIHelper.toSlideInspection(activity, null, 30003, authToken, 37, "");
    }

    /**
     * Shows the loading bar that RegisterResultCallback dismisses. isRegisterLogin goes both to
     * the request and to the callback, which stores it as the register flag on success.
     */
    final void loginAndVerify(PBActivity activity, boolean isRegisterLogin, String lastLoginToken) {
        activity.showLoginLoadingBar(null);
        PassportBridge.requestFull(lastLoginToken, true,
                LoginManager.getInstance().getBType(),
                isRegisterLogin,
                new RegisterResultCallback(this, activity, isRegisterLogin));
    }

    private void loginAfterCheck(PBActivity activity) {
        // 使用 login token 登录
        String lastLoginToken = LoginManager.getInstance().getLoginToken();
        loginAndVerify(activity, true, lastLoginToken);
    }

    private void showInspectionOnLevel(PBActivity activity, int authType) {
        showInspection(activity);
    }

    final void handleRegisterCheck(PBActivity activity, String errorCode, String errorMsg, boolean isException) {
        dispatchCheckResult(activity);
    }

    private void showLevel3Dialog(final PBActivity activity) {
        PassportDialogs.showSignInFailedDialog(activity, activity.getString(R.string.psdk_inspect_pwd_level3), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishIfRegistered(activity);
            }
        });
    }

    /**
     * Shows the loading bar before the request; RegisterCallback dismisses it on each outcome.
     */
    public void confirmRegister(final PBActivity activity) {
        PassportLog.log("RegisterLoginHelper--->", "confirm register");
        activity.showLoginLoadingBar(null);
        final String uName = LoginManager.getInstance().getRegisterToken();
        String wfCode = RenvaNoManager.getInstance().getWfAuthCode();
        RenvaNoManager.getInstance().registerConfirm(uName, wfCode, new RegisterCallback(this, activity));
    }

}
