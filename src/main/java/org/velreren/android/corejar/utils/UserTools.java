/*
 * Reads the current user's login and VIP state. Each check takes a UserInfo or, when given null,
 * QYVideoLib's current user, and tests the login response's vip code together with its g, d, h and
 * surplus fields. getVipLevel combines the private tier checks into a level string, and
 * isComicVIPLogin combines login with the VIP checks. isLogin has a side effect: for a known user
 * who is not logged in, it clears the stored login response.
 */
package org.velreren.android.corejar.utils;

import org.velreren.android.corejar.QYVideoLib;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.utils.StringUtils;

public class UserTools {
    //Normal // VIP return true
    public static boolean isVip(UserInfo userInfo) {
        UserInfo tmpUI = userInfo;
        if (tmpUI == null) {
            tmpUI = QYVideoLib.getUserInfo();
        }
        boolean isVip = false;
        // VIP status needs code A00000, g of 1 or 6, d and h both 1, and a surplus that is empty
        // or positive; a null anywhere along the chain gives false.
        if (tmpUI != null && tmpUI.getLoginResponse() != null
                && tmpUI.getLoginResponse().vip != null
                && !StringUtils.isEmpty(tmpUI.getLoginResponse().vip.code)
                && !StringUtils.isEmpty(tmpUI.getLoginResponse().vip.g)
                && "A00000".equals(tmpUI.getLoginResponse().vip.code)
                && ("1".equals(tmpUI.getLoginResponse().vip.g) || "6".equals(tmpUI.getLoginResponse().vip.g))
                && "1".equals(tmpUI.getLoginResponse().vip.d)
                && "1".equals(tmpUI.getLoginResponse().vip.h)
                && getVipSurplusStats(tmpUI.getLoginResponse().vip.surplus)) {
            isVip = true;
        }
        return isVip;
    }

    //PtVip return true
    public static boolean isPtVip(UserInfo userInfo) {
        UserInfo tmpUI = userInfo;
        if (tmpUI == null) {
            tmpUI = QYVideoLib.getUserInfo();
        }
        boolean isPtVip = false;
        // Same rule as isVip, except that g must be 4.
        if (tmpUI != null && tmpUI.getLoginResponse() != null
                && tmpUI.getLoginResponse().vip != null
                && !StringUtils.isEmpty(tmpUI.getLoginResponse().vip.code)
                && !StringUtils.isEmpty(tmpUI.getLoginResponse().vip.g)
                && "A00000".equals(tmpUI.getLoginResponse().vip.code)
                && "4".equals(tmpUI.getLoginResponse().vip.g)
                && "1".equals(tmpUI.getLoginResponse().vip.d)
                && "1".equals(tmpUI.getLoginResponse().vip.h)
                && getVipSurplusStats(tmpUI.getLoginResponse().vip.surplus)) {
            isPtVip = true;
        }
        return isPtVip;
    }

    //Silver VIP return true
    public static boolean isSilverVip(UserInfo userInfo) {
        UserInfo tmpUI = userInfo;
        if (tmpUI == null) {
            tmpUI = QYVideoLib.getUserInfo();
        }
        boolean isBaiyinVip = false;
        // Same rule as isVip with g 3, and d must also be non-empty.
        if (tmpUI != null && tmpUI.getLoginResponse() != null
                && tmpUI.getLoginResponse().vip != null
                && !StringUtils.isEmpty(tmpUI.getLoginResponse().vip.code)
                && !StringUtils.isEmpty(tmpUI.getLoginResponse().vip.g)
                && !StringUtils.isEmpty(tmpUI.getLoginResponse().vip.d)
                && "A00000".equals(tmpUI.getLoginResponse().vip.code)
                && "3".equals(tmpUI.getLoginResponse().vip.g)
                && "1".equals(tmpUI.getLoginResponse().vip.h)
                && "1".equals(tmpUI.getLoginResponse().vip.d)
                && getVipSurplusStats(tmpUI.getLoginResponse().vip.surplus)) {
            isBaiyinVip = true;
        }
        return isBaiyinVip;
    }

    //到期VIP
    public static boolean isExpiredVip(UserInfo userInfo) {
        UserInfo tmpUI = userInfo;
        if (tmpUI == null) {
            tmpUI = QYVideoLib.getUserInfo();
        }
        boolean isPtVip = false;
        // Only code A00000 and a d of 3 are checked here; g, h and surplus are ignored.
        if (tmpUI != null && tmpUI.getLoginResponse() != null
                && tmpUI.getLoginResponse().vip != null
                && !StringUtils.isEmpty(tmpUI.getLoginResponse().vip.code)
                && !StringUtils.isEmpty(tmpUI.getLoginResponse().vip.d)
                && "A00000".equals(tmpUI.getLoginResponse().vip.code)
                && "3".equals(tmpUI.getLoginResponse().vip.d)) {
            isPtVip = true;
        }
        return isPtVip;
    }

    /**
     * An empty or null surplus counts as valid; otherwise it must parse as an int above zero. "5"
     * gives true, "0" and "-2" give false, and text such as "x" gives false through the caught
     * exception.
     */
    public static boolean getVipSurplusStats(String param) {
        if (StringUtils.isEmpty(param)) {
            return true;
        }
        try {
            if (Integer.parseInt(param) > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Returns true only for status LOGIN. A user that exists but has another status has its login
     * response set to null, so later calls see no login data.
     */
    public static boolean isLogin(UserInfo userInfo) {
        UserInfo tmpUI = userInfo;
        if (tmpUI == null) {
            tmpUI = QYVideoLib.getUserInfo();
        }
        if (tmpUI != null && tmpUI.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
            return true;
        } else {
            if (tmpUI != null) {
                tmpUI.setLoginResponse(null);
            }
            return false;
        }
    }

	/**
	 * isLogin runs first and may clear the login response, in which case the VIP checks that
	 * follow return false.
	 */
	public static boolean isComicVIPLogin(UserInfo userInfo) {
		if (UserTools.isLogin(userInfo)
				&& (UserTools.isVip(userInfo) || UserTools.isPtVip(userInfo)))
			return true;
		else
			return false;
	}

	public static String getVipLevel(UserInfo userInfo) {
		UserInfo tmpUI = userInfo;
		if (tmpUI == null) {
			tmpUI = QYVideoLib.getUserInfo();
		}

		// The level defaults to 1, also when no user exists; the checks run from tier 4 down and
		// the first match wins.
		String level = "1";
		if (tmpUI != null) {
			if (isBaijinVip(tmpUI))
				level = "4";
			else if (isHuangjinVip(tmpUI))
				level = "3";
			else if (isBaiyinVip(tmpUI))
				level = "2";
			else
				level = "1";
		}
		return level;
	}

	/**
	 * Relies on isVip returning false for a null user before the field access; getVipLevel only
	 * calls it with a resolved, non-null user.
	 */
	private static boolean isHuangjinVip(UserInfo userInfo) {
		if (isVip(userInfo)
				&& ("1".equals(userInfo.getLoginResponse().vip.g) || "6"
						.equals(userInfo.getLoginResponse().vip.g)))
			return true;
		else
			return false;
	}

	private static boolean isBaiyinVip(UserInfo userInfo) {
		if (isVip(userInfo) && "3".equals(userInfo.getLoginResponse().vip.g))
			return true;
		else
			return false;
	}

	private static boolean isBaijinVip(UserInfo userInfo) {
		if (isVip(userInfo) && "4".equals(userInfo.getLoginResponse().vip.g))
			return true;
		else
			return false;
	}
}
