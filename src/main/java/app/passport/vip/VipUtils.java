/*
 * Turns the logged-in user's VIP type, level and status strings, fetched from the passport module,
 * into one integer tier, while getMode returns the locale mode as a string. Parsed fields default
 * to 0, and the result is -1 when the user, login response or VIP data is missing or no branch
 * matches.
 */
package app.passport.vip;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.context.mode.LocaleInfo;
import org.velreren.video.module.icommunication.ModuleManager;

import logging.DebugLog;

@Deprecated public class VipUtils {

    private static final String TAG = "aux";

    public static String getMode() {
        return String.valueOf(LocaleInfo.getMode());
    }

    public static int getVipLevel() {


        int vipTypeValue = 0;
        int vipLevelValue = 0;
        int vipStatusValue = 0;

        int VIP_NULL_LEVEL = -1;
        int VIP_NORMAL_LEVEL = 0;
        int VIP_GOLD_VIP_LEVEL = 2;
        int VIP_PLATINUM_VIP_LEVEL = 3;
        int VIP_DIAMOND_VIP_LEVEL = 4;

        int ret = VIP_NULL_LEVEL;
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(101));

        if (userInfo != null && userInfo.getLoginResponse() != null && userInfo.getLoginResponse().vip != null) {
            try {
                // Parsing runs type, level, status in that order. A NumberFormatException is
                // logged and skips the later parses, leaving those fields at 0; for example a
                // non-numeric level leaves both level and status at 0.
                if (userInfo.getLoginResponse().vip.type != null && !StringUtils.isEmpty(userInfo.getLoginResponse().vip.type)) {
                    vipTypeValue = Integer.parseInt(userInfo.getLoginResponse().vip.type);
                }

                if (userInfo.getLoginResponse().vip.level != null && !StringUtils.isEmpty(userInfo.getLoginResponse().vip.level)) {
                    vipLevelValue = Integer.parseInt(userInfo.getLoginResponse().vip.level);
                }

                if (userInfo.getLoginResponse().vip.status != null && !StringUtils.isEmpty(userInfo.getLoginResponse().vip.status)) {
                    vipStatusValue = Integer.parseInt(userInfo.getLoginResponse().vip.status);
                }

            } catch (NumberFormatException e) {
                DebugLog.log(TAG, e.toString());
            }

            // Branch order matters: any positive type with positive level and status 2 or 0 yields
            // 0 before the type checks below. In each later branch the two halves together require
            // level 0 or above with status 1. Example: type 4, level 3, status 1 gives 4; the same
            // with status 0 gives 0; type 2, level 1, status 1 gives -1.
            if (vipTypeValue > 0 && vipLevelValue > 0 && (vipStatusValue == 2 || vipStatusValue == 0)) { // 普通VIP
                ret = VIP_NORMAL_LEVEL;
            } else if ((vipTypeValue == 1 && vipLevelValue > 0 && vipStatusValue == 1) || (vipTypeValue == 1 && vipStatusValue == 1 && vipLevelValue == 0)) { // 白金VIP
                ret = VIP_PLATINUM_VIP_LEVEL;
            } else if ((vipTypeValue == 3 && vipLevelValue > 0 && vipStatusValue == 1) || (vipTypeValue == 3 && vipStatusValue == 1 && vipLevelValue == 0)) { // 黄金VIP
                ret = VIP_GOLD_VIP_LEVEL;
            } else if ((vipTypeValue == 4 && vipLevelValue > 0 && vipStatusValue == 1) || (vipTypeValue == 4 && vipStatusValue == 1 && vipLevelValue == 0)) { // 钻石VIP
                ret = VIP_DIAMOND_VIP_LEVEL;
            }
        }

        return ret;
    }
}
