/*
 * Thin accessors for the passport module obtained from ModuleManager. Each getter sends a
 * PassportExBean carrying a numeric action code and casts the reply to the expected type.
 * getClientInfo also builds a concatenated client code string from device, channel, app and locale
 * flags, and isUserChanged compares two UserInfo snapshots.
 */
package webview.util;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import app.device5.AppPackages;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.icommunication.ModuleManager;

public class PassportUtils {

    public static String getAuthCookie() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
    }

    /**
     * Concatenates fixed-width parts, except the channel id, whose length depends on the module's
     * reply. On a phone with an empty channel reply, a "101" app code and no locale mode, the
     * parts 02, 02, 200, 101, 00, 00 and 000000 give "02022001010000000000".
     */
    public static String getClientInfo() {
        String platform = PlatformUtil.isGPad() ? "03" : "02";
        String business = "02"; // 业务id

        // 渠道id, 默认是200
        PassportExBean mPassportExBean = PassportExBean.obtain(314);
        String qyChannelId = (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(mPassportExBean);
        if (TextUtils.isEmpty(qyChannelId)) {
            qyChannelId = "200";
        }
        // "102" is used when isNotMobileTvApp returns false, and "101" otherwise.
        String BossIdPads = (!AppPackages.isNotMobileTvApp(QyContext.getAppContext())) ? "102" : "101";
        String BossId = "00";
        String lang = LocaleInfo.isLocaleMode() ? "10" : "00";

        //厂商id (默认000000)
        String VendorId = "000000";
        String a = (platform + business + qyChannelId + BossIdPads + BossId + lang + VendorId);
        return a;
    }

    public static String getUserToken() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(103));
    }

    public static UserInfo getCurrentUser() {
        return (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
    }

    /**
     * Counts as a change when the old user, its login response or its user id is missing, when the
     * new user or its login response is missing, when the statuses differ, or when the user ids
     * differ. A logged-out old state therefore always reports true.
     */
    public static boolean isUserChanged(UserInfo oldUserInfo, UserInfo newUserInfo) {
        return oldUserInfo == null || oldUserInfo.getLoginResponse() == null || StringUtils.isEmpty(oldUserInfo.getLoginResponse().getUserId()) ||
                newUserInfo == null || newUserInfo.getLoginResponse() == null ||
                oldUserInfo.getUserStatus() != newUserInfo.getUserStatus() ||
                !oldUserInfo.getLoginResponse().getUserId().equals(newUserInfo.getLoginResponse().getUserId());
    }

    public static boolean isLogin() {
        // The reply is unboxed, so a null reply throws NullPointerException.
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
    }

    /** Whether the signed-in user holds a valid VIP membership (the passport module's action 107). */
    public static boolean isVip() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107));
    }

    public static boolean isSecondaryLoginEnabled() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107));
    }
}
