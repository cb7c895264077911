package com.iqiyi.passportsdk.utils;

import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;

/**
 * The logged-in account's profile extras as the passport module hands them to the host: the
 * profile items still to be filled in, the avatar pendant, the result of the start-up (hot)
 * login, and a WeChat subscription message request.
 */
public class AccountHelper {

    private AccountHelper() {
    }

    /**
     * How many profile items the server still asks the user to fill in (its update_items, kept as
     * the per-user "hidden" flags): nickname, avatar, gender, birthday, self intro, province, city.
     */
    public static int getUserNeedPerfectItemNum() {
        int count = 0;
        if (PassportPrefs.isNickHidden()) count++;
        if (PassportPrefs.isIconHidden()) count++;
        if (PassportPrefs.isGenderHidden()) count++;
        if (PassportPrefs.isBirthdayHidden()) count++;
        if (PassportPrefs.isSelfIntroHidden()) count++;
        if (PassportPrefs.isProvinceHidden()) count++;
        if (PassportPrefs.isCityHidden()) count++;
        return count;
    }

    /** The account's pendant block (icon_pendant of the info answer) as JSON text; "" when none. */
    public static String getUserPendantInfo() {
        if (!PassportBridge.isLoggedIn() || PassportBridge.getCurrentUser().getLoginResponse() == null) {
            return "";
        }
        String info = PassportBridge.getCurrentUser().getLoginResponse().pendantInfo;
        return info == null ? "" : info;
    }

    /** The pendant block as an object; null when the account has none or it does not parse. */
    public static JSONObject getUserPendantCoreInfo() {
        String info = getUserPendantInfo();
        if (PBUtils.isNullOrEmpty(info)) {
            return null;
        }
        try {
            return new JSONObject(info);
        } catch (JSONException e) {
            PassportLog.log("AccountHelper", "pendant info does not parse");
            return null;
        }
    }

    /** The pendant the user wears over the avatar: its icon address, "" when none. */
    public static String getUserPendantIconUrl() {
        return PendantUtils.getPendantIconUrl();
    }

    /**
     * Records the answer code of the start-up (hot) login; a success or a kick-out code is also
     * reported for the hot-login session.
     */
    public static void judgeHotLoginResponCode(String code, String msg) {
        LoginPingback.handleLoginResult(code, msg, "HotLogin");
    }

    /**
     * Asks WeChat to show the one-off subscription message of templateId (the passport's WeChat
     * app id); false when WeChat is missing or did not take the request. WeChat answers through
     * the app's WeChat entry activity.
     */
    public static boolean launchWechatForSubscription(String templateId) {
        String appId = PassportBridge.getConfigApi().getLoginConfig().getWechatAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(PassportBridge.getContext(), appId, true);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            PassportLog.log("AccountHelper", "wechat not installed, no subscription");
            return false;
        }
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = 0;
        req.templateID = templateId;
        return api.sendReq(req);
    }
}
