/*
 * Static pass-through checks whose VIP and silver-VIP answers come straight from UserTools for the
 * given user info.
 */
package org.velreren.android.video.controllerlayer;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.corejar.utils.UserTools;

@Deprecated
public class UserInfoController {

    public static boolean isVip(UserInfo userInfo) {
        return UserTools.isVip(userInfo);
    }

    public static boolean isSilverVip(UserInfo userInfo) {
        return UserTools.isSilverVip(userInfo);
    }
}
