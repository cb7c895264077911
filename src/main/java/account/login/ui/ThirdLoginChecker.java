/*
 * Provides stateless static checks that decide which third-party login entries may appear. Each
 * one combines the enable and disable flags from PassportBridge's third-login config with
 * ThirdLoginStrategy switches and device checks, such as SDK availability or an installed app. The
 * "source" checks read the stored third-party import message, and some of the quick and fallback
 * checks build on them. Each call reads the current values, so the results can change between
 * calls.
 */
package account.login.ui;

import android.content.Context;

import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;

import app.passport2.PassportBridge;
import passport.util.DeviceUtils2;
import passport.util.PBUtils;
import passport.util.PassportPrefs;

public class ThirdLoginChecker {

    public static boolean isQqSource() {
        // A case-sensitive substring match on "qq"; a null or empty message gives false.
        String info = PassportPrefs.getThirdPartyImportMsg();
        return !PBUtils.isNullOrEmpty(info) && info.contains("qq");
    }

    public static boolean isWechatSource() {
        String info = PassportPrefs.getThirdPartyImportMsg();
        return !PBUtils.isNullOrEmpty(info) && info.contains("wechat");
    }

    public static boolean canShowQqLogin(Context context) {
        // Needs the enable flag, and then either the SDK strategy with the SDK available or the
        // web strategy alone, which needs no SDK.
        return PassportBridge.getConfigApi().getThirdLoginConfig().isQqLoginEnabled() && ((ThirdLoginStrategy.showQQSdkLogin() &&
                PassportBridge.getConfigApi().getThirdLoginConfig().isQqSdkAvailable(context))
                || ThirdLoginStrategy.showQQWebLogin());
    }

    public static boolean canShowQuickLogin(Context context) {
        return (!PassportBridge.getConfigApi().getThirdLoginConfig().isQuickLoginDisabled()) && PassportBridge.getConfigApi().getThirdLoginConfig().isQqSdkAvailable(context);
    }

    public static boolean canShowQqQuickLogin(Context context) {
        // Adds the stored-source requirement on top of the SDK availability check that
        // canShowQuickLogin also uses.
        return (!PassportBridge.getConfigApi().getThirdLoginConfig().isQqQuickLoginDisabled()) && isQqSource() && PassportBridge.getConfigApi().getThirdLoginConfig().isQqSdkAvailable(context);
    }

    public static boolean canShowQqSdkLogin(Context context) {
        return PassportBridge.getConfigApi().getThirdLoginConfig().isQqLoginEnabled() && ThirdLoginStrategy.showQQSdkLogin() && PassportBridge.getConfigApi().getThirdLoginConfig().isQqSdkAvailable(context);
    }

    public static boolean canShowWbLogin(Context context) {
        return PassportBridge.getConfigApi().getThirdLoginConfig().isWbLoginEnabled() && ((ThirdLoginStrategy.showWbSdkSdkLogin() &&
                PassportBridge.getConfigApi().getThirdLoginConfig().isWbSdkAvailable(context))
                || ThirdLoginStrategy.showWbWebLogin()
        );
    }

    public static boolean canShowWbSdkLogin(Context context) {
        return PassportBridge.getConfigApi().getThirdLoginConfig().isWbLoginEnabled() && ThirdLoginStrategy.showWbSdkSdkLogin() &&
                PassportBridge.getConfigApi().getThirdLoginConfig().isWbSdkAvailable(context);
    }

    public static boolean canShowWxSdkLogin(Context context, boolean checkInstalled) {
        // With checkInstalled false, the installed-app check is skipped and only the config and
        // strategy decide.
        return PassportBridge.getConfigApi().getThirdLoginConfig().isWxLoginEnabled() && ThirdLoginStrategy.showWxSdkLogin() &&
                (!checkInstalled || DeviceUtils2.isWeChatInstalled(context));
    }

    public static boolean canShowWxQuickLogin(Context context) {
        return (!PassportBridge.getConfigApi().getThirdLoginConfig().isWxQuickLoginDisabled()) && DeviceUtils2.isWeChatInstalled(context);
    }

    public static boolean canShowWxFallbackLogin(Context context) {
        // The fallback entry needs the flag not to be disabled, a "wechat" import source and the
        // app installed, all three together.
        return (!PassportBridge.getConfigApi().getThirdLoginConfig().isWxFallbackLoginDisabled()) && isWechatSource() && DeviceUtils2.isWeChatInstalled(context);
    }
}
