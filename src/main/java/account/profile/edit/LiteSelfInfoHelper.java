/*
 * Decides what follows login: when the guide preference is on and either the nickname or the
 * avatar flag is set, an edit-info screen opens; otherwise the activity finishes. The routing
 * methods repeat this check but differ in what they open and in whether the stored login callback
 * is notified before finishing.
 */
package account.profile.edit;

import app.login2.AccountInfoHolder;

import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.login.LoginManager;
import passport.util.PassportLog;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.lite.ui.LiteEditInfoUI;
import passport.lite.ui.LiteNickNameFragment;
import passport.lite.ui.LiteSingleNicknameFragment;

import passport.util.PassportPrefs;

public class LiteSelfInfoHelper {


    /*
         登录后 "开关打开"并且"昵称"或者"头像"没有设置过的时候显示启动页
     */
    public static boolean isSelfInfoEnabled() {
        boolean switchStatus = PassportPrefs.isOpenUserInfoGuide();
        boolean nicknameStatus = PassportPrefs.isNickHidden();
        boolean iconStatus = PassportPrefs.isIconHidden();
        // Example: switch on, nickname flag set, icon flag clear gives true; switch off gives
        // false whatever the flags.
        return (switchStatus && (nicknameStatus || iconStatus));
    }

    public static void showSelfInfo(LiteAccountActivity activity) {
        if (PassportPrefs.isOpenUserInfoGuide()) {

            if (PassportPrefs.isNickHidden() || PassportPrefs
                    .isIconHidden()) {
                LiteEditInfoUI.Launcher.launch(activity);
                PassportLog.log("LiteSelfInfoShowHelper",
                        "enter LiteEditInfoUINew");
            } else {
                // This path finishes without notifying the login callback, unlike routeSelfInfo.
                activity.finish();
                PassportLog.log("LiteSelfInfoShowHelper", "enter default, so finish");
            }

        } else {
            activity.finish();
            PassportLog.log("LiteSelfInfoShowHelper", "switch is  off, so finish");
        }
    }

    //重命名引导页单独显示
    public static void openEditInfo(LiteAccountActivity activity) {
        LiteSingleNicknameFragment.showUpgrade(activity, true);
        PassportLog.log("LiteSelfInfoShowHelper", "enter LiteEditInfoUINew");
        // Saves the current epoch time in milliseconds once the nickname prompt has been shown.
        PassportPrefs.setUpgradeNickNameOldTimes(System.currentTimeMillis());
    }

    /**
     * @param activity
     */
    public static void routeSelfInfo(LiteAccountActivity activity) {
        // Marks the login manager with the account type first; one of the two flags is set per
        // call.
        if (!AccountInfoHolder.getInstance().isLiteUser()) {
            LoginManager.getInstance().setNonLiteLogin(true);
        } else {
            LoginManager.getInstance().setLiteLogin(true);
        }

        if (PassportPrefs.isOpenUserInfoGuide()) {
            if ((PassportPrefs.isNickHidden() || PassportPrefs
                    .isIconHidden())) {
                LiteEditInfoUI.Launcher.launch(activity);
                PassportLog.log("LiteSelfInfoShowHelper",
                        "enter LiteEditInfoUINew");
            } else {
                finishWithCallback(activity);
            }
        } else {
            finishWithCallback(activity);
        }
    }

    public static void routeEditOnly(LiteAccountActivity activity) {
        // When the guide switch is off this method neither shows a page nor finishes the activity.
        if (PassportPrefs.isOpenUserInfoGuide()) {
            if ((PassportPrefs.isNickHidden() || PassportPrefs
                    .isIconHidden())) {
                // Opens only the nickname fragment, not the full edit screen.
                LiteNickNameFragment.Companion.show(activity);
                PassportLog.log("LiteSelfInfoShowHelper",
                        "enter LiteEditInfoUINew");
            } else {
                finishWithCallback(activity);
            }
        }
    }

    public static void finishWithCallback(LiteAccountActivity activity) {
        LoginCallback callBacker = AccountInfoHolder.getInstance().getLoginCallback();
        if (callBacker != null) {
            // The callback receives onSuccess with null before the activity closes.
            callBacker.onSuccess(null);
        }
        activity.finish();
        PassportLog.log("LiteSelfInfoShowHelper",
                "enter showSelfIntroDialogForPaopao default, so finish");

    }
}
