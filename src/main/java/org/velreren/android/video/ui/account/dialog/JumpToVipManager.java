/*
 * Holds process-wide, static state for the logout and sign-in pop-ups, filled from server JSON and
 * partly kept in the passport preferences file. Logout reasons are parsed once, lazily, into a map
 * keyed by reason and scene, and are read through getLogoutReason. saveSceneLogoutInfo fills the
 * shared MarketLogout. setResourceInfo fills the public static fields that the kicked-offline
 * dialog reads. The one-day-VIP pop is stamped, persisted and parsed by parseLoginVipPop, and is
 * restored after restart by initLoginVipPopFromSP. It is read through getLoginVipPop, which clears
 * it once it stops being valid. None of this state is synchronized.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.iqiyi.passportsdk.bean.LoginVipPop;
import com.iqiyi.passportsdk.bean.LogoutReason;
import com.iqiyi.passportsdk.bean.MarketLogout;
import com.iqiyi.passportsdk.utils.JsonUtils;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import passport.util.PBUtils;
import passport.util.ExceptionLogger;
import passport.util.PassportLog;

import app.utils.SharedPrefs;

public class JumpToVipManager {
    private static final String logoutMapString = "SP_LOGOUT_REASON_MAP";
    /**
     * Set after the first load attempt even when nothing was stored, so later reads never retry
     * the preferences file. Only initLogoutReasonDirect reloads it.
     */
    private static boolean hasInitLogoutReason = false;
    /**
     * Keys come from getKey, so one reason can map to different entries per scene. Insertion order
     * follows the order of the stored JSON array.
     */
    private static final LinkedHashMap<String, LogoutReason> logoutReasonLinkedHashMap = new LinkedHashMap<>();
    private static final MarketLogout marketLogout = new MarketLogout();
    private static final LoginVipPop loginVipPop = new LoginVipPop();


    /**
     * Filled by parseResource. Each field keeps its previous value when parsing stops early at a
     * missing object.
     */
    public static String code = "";
    public static String strategyCode = "";
    public static String interfaceCode = "";
    public static String pingBackBlock = "";
    public static String pingBackRSeat = "";
    public static String vipProduct = "";
    public static String isLoginFirst = "";
    public static String autoRenew = "";
    public static String pelteTroType = "";
    public static String marketExtendContent = "";
    /**
     * This default, and the other non-empty defaults below, are the fallbacks parseResource uses
     * when "text1".."text5" are absent. After one parse, the fallback becomes the last parsed
     * value.
     */
    public static String dialogMessage = "您同时登录的设备数过多，已被挤下线，新用户开通会员立享特价优惠。";
    public static String dialogButton = "登录新账号";
    public static String dialogUpUrl = "";
    public static String dialogBubbleInfo = "";
    public static String jumpType = "";
    public static String jumpUrl = "";
    public static String secondVerifyButton = "切换新账号";
    public static String secondVerifyBubbleInfo = "";
    public static String jumpRPage = "";
    public static String fc = "";
    public static String fv = "";

    /**
     * @param reason 退出原因
     * @param scene  退出场景
     * @return 退出弹窗信息
     */
    public static LogoutReason getLogoutReason(String reason, int scene) {
        // Loads on first use only. A reason stored later by another path is not seen until
        // initLogoutReasonDirect runs.
        if (!hasInitLogoutReason) {
            initLogoutReason();
            hasInitLogoutReason = true;
        }
        return getLogoutReasonDirect(reason, scene);
    }

    private static LogoutReason getLogoutReasonDirect(String reason, int scene) {
        // A null or empty reason returns null before the key is built. Otherwise an empty reason
        // would form a key such as "_0".
        if (PBUtils.isNullOrEmpty(reason)) {
            return null;
        }
        String key = getKey(reason, scene);
        return logoutReasonLinkedHashMap.get(key);
    }

    private static String getKey(String reason, int scene) {
        // Example: reason "A" with scene 2 gives "A_2". initLogoutReason stores entries with this
        // same format, which is what lets lookups find them.
        return reason + "_" + scene;
    }

    private static void initLogoutReason() {
        String reasonString = SharedPrefs.getFileString(QyContext.j(), logoutMapString, "", "com.iqiyi.passportsdk.SharedPreferences");
        if (PBUtils.isNullOrEmpty(reasonString)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(reasonString);
            // The map is cleared only when the array has entries. An empty array "[]" leaves
            // earlier entries in place.
            if (jsonArray.length() > 0) {
                logoutReasonLinkedHashMap.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = JsonUtils.getJsonObject(jsonArray, i);
                    if (object != null) {
                        // Entries without a "Reason" are skipped, because the reason is half of
                        // the map key.
                        String logoutReason = JsonUtils.getString(object, "Reason", "");
                        if (!PBUtils.isNullOrEmpty(logoutReason)) {
                            String left_msg = JsonUtils.getString(object, "button_left", "");
                            String right_msg = JsonUtils.getString(object, "button_right", "");
                            String title_icon_url = JsonUtils.getString(object, "title_icon", "");
                            String logoutReasonTitle = JsonUtils.getString(object, "outlogin_reason", "");
                            String rightMightBubble = JsonUtils.getString(object, "button_right_bubble", "");
                            String rightButtonClickType = JsonUtils.getString(object, "button_click_left", "");
                            String leftButtonClickType = JsonUtils.getString(object, "button_click_right", "");
                            // A missing "scene" defaults to 0. Such an entry is then found only
                            // through getLogoutReason(reason, 0).
                            int scene = JsonUtils.getInt(object, "scene", 0);
                            LogoutReason reason = new LogoutReason(logoutReason, title_icon_url, logoutReasonTitle,
                                    rightMightBubble, left_msg, right_msg,
                                    rightButtonClickType, leftButtonClickType, scene);

                            String zczFrame = JsonUtils.getString(object, "button_click_zcz", "");
                            if (!PBUtils.isNullOrEmpty(zczFrame)) {
                                reason.setButtonClickZCZ(zczFrame);
                            }

                            String logoutTitle = JsonUtils.getString(object, "outlogin_title", "");
                            if (!PBUtils.isNullOrEmpty(logoutTitle)) {
                                reason.setLogoutTitle(logoutTitle);
                            }

                            // Only a positive day count is applied. A missing value (-1) or 0
                            // keeps whatever default LogoutReason holds.
                            int unShowDay = JsonUtils.getInt(object, "unshowDay", -1);
                            if (unShowDay > 0) {
                                reason.setUnShowDay(unShowDay);
                            }
                            // A later array item with the same reason and scene replaces the
                            // earlier one.
                            logoutReasonLinkedHashMap.put(getKey(logoutReason, scene), reason);
                        }

                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Persists the raw JSON array first, so a later cold start loads the same data, then parses it
     * right away. It marks the map loaded so that getLogoutReason does not parse it again.
     */
    public static void initLogoutReasonDirect(String logoutMapValue) {
        SharedPrefs.putFileString(QyContext.j(), logoutMapString, logoutMapValue, "com.iqiyi.passportsdk.SharedPreferences");
        initLogoutReason();
        hasInitLogoutReason = true;
    }



    /**
     * 保存场景下线字段
     */
    public static void saveSceneLogoutInfo(JSONObject source, int closeMobilePageIcon) {
        if (source == null) {
            return;
        }
        // Every key is read without a fallback value and copied straight into the shared
        // MarketLogout. A field absent from this response overwrites the previous value with
        // whatever JsonUtils returns for a missing key.
        String pop_style = JsonUtils.getString(source, "pop_style");
        String marketing_bt1 = JsonUtils.getString(source, "marketing_btn_1");
        String marketing_bt2 = JsonUtils.getString(source, "marketing_btn_2");
        String marketing_background = JsonUtils.getString(source, "marketing_background_light");
        String marketing_background_dark = JsonUtils.getString(source, "marketing_background_dark");
        String marketing_middle = JsonUtils.getString(source, "marketing_icon_scene1_light");
        String marketing_middle_dark = JsonUtils.getString(source, "marketing_icon_scene1_dark");
        String marketing_reason = JsonUtils.getString(source, "outlogin_reason_scene1");
        String marketing_bubble = JsonUtils.getString(source, "button_right_bubble_scene1");
        String marketing_title = JsonUtils.getString(source, "outlogin_title_scene1");
        String marketing_left = JsonUtils.getString(source, "button_left_scene1");
        String marketing_right = JsonUtils.getString(source, "button_right_scene1");
        String marketing_top_icon = JsonUtils.getString(source, "title_icon_scene1_light");
        String marketing_top_icon_dark = JsonUtils.getString(source, "title_icon_scene1_dark");
        String marketing_top_img = JsonUtils.getString(source, "title_pic_scene1_light");
        String marketing_top_img_dark = JsonUtils.getString(source, "title_pic_scene1_dark");
        String marketing_click_type = JsonUtils.getString(source, "button_click_right_scene1");
        String marketing_click_zcz = JsonUtils.getString(source, "button_click_zcz_scene1");
        marketLogout.setPopStyle(pop_style);
        marketLogout.setMarketBt1(marketing_bt1);
        marketLogout.setMarketBt2(marketing_bt2);
        marketLogout.setMarketBackground(marketing_background);
        marketLogout.setMarketBackgroundDark(marketing_background_dark);
        marketLogout.setMarketMiddleIcon(marketing_middle);
        marketLogout.setMarketMiddleIconDark(marketing_middle_dark);
        marketLogout.setMarketReason(marketing_reason);
        marketLogout.setBubble(marketing_bubble);
        marketLogout.setTitle(marketing_title);
        marketLogout.setLeftButton(marketing_left);
        marketLogout.setRightButton(marketing_right);
        marketLogout.setTopIcon(marketing_top_icon);
        marketLogout.setTopIconDark(marketing_top_icon_dark);
        marketLogout.setTopImage(marketing_top_img);
        marketLogout.setTopImageDark(marketing_top_img_dark);
        marketLogout.setRightClickType(marketing_click_type);
        marketLogout.setRightClickZCZ(marketing_click_zcz);
        // Stored as a string. For example, 1 becomes "1".
        marketLogout.setCloseMobilePageIcon(String.valueOf(closeMobilePageIcon));
    }

    /**
     * 存储风控下线字段
     *
     * @param time 天数
     */
    public static void saveRiskLogoutData(int type, int time) {
        String riskData = "";
        // Only type 1 with a positive day count produces data. Any other input writes an empty
        // string, which erases a previously stored risk entry.
        if (type == 1 && time > 0) {
            long now = System.currentTimeMillis();
            // The 24L makes the product long arithmetic, so large day counts do not overflow int.
            // Example: time 3 adds 3 × 86,400,000 = 259,200,000 ms.
            long expireTime = now + time * 24L * 60 * 60 * 1000L;
            // Stored as "type,expiry in epoch ms", for example "1,1700259200000".
            riskData = type + "," + expireTime;
        }
        SharedPrefs.putFileString(QyContext.j(), "risk_logout_data_info", riskData, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Returns the single shared instance, not a copy, so callers see later saveSceneLogoutInfo
     * updates.
     */
    public static MarketLogout getMarketLogout() {
        return marketLogout;
    }

    public static void setResourceInfo(String source) {
        if (PBUtils.isNullOrEmpty(source)) {
            return;
        }
        PassportLog.logInfo("JumpToVipManager", "source:" + source);
        try {
            // Only the first array element is parsed. A non-array string or an empty array leaves
            // all fields unchanged.
            JSONArray array = new JSONArray(source);

            if (array.length() > 0) {
                JSONObject dataJson = array.getJSONObject(0);
                parseResource(dataJson);
            }
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
        }
    }

    private static void parseResource(JSONObject resource) {
        if (resource == null) {
            return;
        }
        // interfaceCode must be assigned before getPingBackBlock runs below, because that method
        // reads the static field.
        interfaceCode = JsonUtils.getString(resource, "interfaceCode", "");
        JSONObject interfaceData = JsonUtils.getJSONObject(resource, "interfaceData");
        if (interfaceData == null) {
            return;
        }
        JSONObject respData = JsonUtils.getJSONObject(interfaceData, "respData");
        if (respData == null) {
            return;
        }
        strategyCode = JsonUtils.getString(respData, "strategyCode", "");
        JSONArray dataArray = JsonUtils.getJSONArray(respData, "covers");
        if (dataArray == null || dataArray.length() <= 0) {
            return;
        }
        JSONObject data = JsonUtils.getJsonObject(dataArray, 0);
        if (data == null) {
            return;
        }
        String codeData = JsonUtils.getString(data, "code");
        // code must be set before getPingBackRSeat, which builds its value from it. Example: code
        // "x1" gives pingBackRSeat "x1_rseat".
        code = codeData;
        pingBackBlock = getPingBackBlock();
        pingBackRSeat = getPingBackRSeat();
        fc = JsonUtils.getString(data, "fc", "");
        fv = JsonUtils.getString(data, "fv", "");
        jumpRPage = JsonUtils.getString(data, "rpage", "");
        JSONObject detail = JsonUtils.getJSONObject(data, "detail");
        // Without "detail", the dialog text keeps its previous values while code, fc, fv and
        // jumpRPage are already updated.
        if (detail == null) {
            return;
        }
        // Unlike the text fields, pic1 has no fallback, so a missing key replaces the earlier URL.
        dialogUpUrl = JsonUtils.getString(detail, "pic1");
        dialogMessage = JsonUtils.getString(detail, "text1", dialogMessage);
        dialogButton = JsonUtils.getString(detail, "text2", dialogButton);
        dialogBubbleInfo = JsonUtils.getString(detail, "text3", dialogBubbleInfo);
        secondVerifyButton = JsonUtils.getString(detail, "text4", secondVerifyButton);
        secondVerifyBubbleInfo = JsonUtils.getString(detail, "text5", secondVerifyBubbleInfo);
        JSONObject json = JsonUtils.getJSONObject(detail, "linkType");
        if (json == null) {
            return;
        }
        vipProduct = JsonUtils.getString(json, "vipProduct", "");
        // Defaults to "1" when the key is absent, unlike the other link fields, which default to
        // empty.
        isLoginFirst = JsonUtils.getString(json, "isLoginFirst", "1");
        autoRenew = JsonUtils.getString(json, "autoRenew", "");
        pelteTroType = JsonUtils.getString(json, "pelteTroType", "");
        marketExtendContent = JsonUtils.getString(json, "marketExtendContent", "");
        jumpUrl = JsonUtils.getString(json, "url", "");
        jumpType = JsonUtils.getString(json, "type", "");
    }

    private static String getPingBackBlock() {

        // Example: interfaceCode "abc" gives "qiyue_interact_abc". An empty code gives just the
        // prefix.
        return "qiyue_interact_" + interfaceCode;
    }

    private static String getPingBackRSeat() {
        return code + "_rseat";
    }

    //地址中含有旧版挽留页的固定标识
    public static boolean isOldLogoutDetainUrl(String url) {
        // A null or empty URL counts as not matching either marker.
        if (PBUtils.isNullOrEmpty(url)) {
            return false;
        }
        return url.contains("e4c80c6c2a944f2782190dfd334159f5") ||
                url.contains("b5a4ff25a98b4c0e8c29c6960d15c828");
    }

    //地址中含有旧版会员下线页的固定标识
    public static boolean isOldVipLogoutUrl(String url) {
        if (PBUtils.isNullOrEmpty(url)) {
            return false;
        }
        return url.contains("7ff7208242cb493db27b43c06d2c3ded") ||
                url.contains("e5bce1c42a4a4c3fa5f6a4a43ef22269");
    }

    /**
     * Opens DialogAfterLoginActivity with DIALOG_ID 1. That activity decides which dialog to show
     * from this value.
     */
    public static void openGetOneDayVipDialog(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("DIALOG_ID", 1);
        DialogAfterLoginActivity.show(activity, bundle);
    }

    /**
     * 已登录、非会员且弹窗数据有效时返回true
     */
    public static boolean matchGetOneDayVipDialog() {
        // A logged-out user, or one who currently has VIP, never gets the pop.
        if (!PassportBridge.isLoggedIn() || PassportUtil.isVipCurrent()) {
            return false;
        }
        // getLoginVipPop may clear the stored pop as a side effect when it is no longer valid.
        LoginVipPop dialog = getLoginVipPop();
        // buttonJump defaults to 0 when parsed, so only a negative value from the server fails
        // this check.
        if (dialog == null || !dialog.isDataValid() || dialog.getButtonJump() < 0) {
            return false;
        }
        return true;
    }

    public static LoginVipPop getLoginVipPop() {
        LoginVipPop vipPop = loginVipPop;
        // An invalid pop is reset in memory and erased from preferences before null is returned. A
        // later initLoginVipPopFromSP therefore finds nothing to restore.
        if (!vipPop.isDataValid()) {
            clearLoginVipPop();
            return null;
        }
        return vipPop;
    }


    /**
     * 解析弹窗数据
     *
     * @param data     弹窗信息
     * @param cacheDay 缓存天数
     * @param scene    场景
     */
    public static void parseLoginVipPop(JSONObject data, int cacheDay, int scene, int cacheNum) {
        if (data == null) {
            return;
        }
        // Writes the bookkeeping keys into the caller's JSONObject, so the persisted copy carries
        // them. A restore after restart then reads back the original add_time rather than a new
        // timestamp.
        JsonUtils.putValue(data, "cache_day", cacheDay);
        JsonUtils.putValue(data, "add_time", System.currentTimeMillis());
        JsonUtils.putValue(data, "scene", scene);
        JsonUtils.putValue(data, "cache_num", cacheNum);
        // Persisted before parsing, so a restart can rebuild the same pop through
        // initLoginVipPopFromSP.
        SharedPrefs.putFileString(QyContext.j(), "logout_vip_pop_dialog_info",
                data.toString(), "com.iqiyi.passportsdk.SharedPreferences");
        parseLoginVipPopJson(data);
    }

    /**
     * Shared by the fresh-download path and the restore path. It updates the single static
     * LoginVipPop in place.
     */
    private static void parseLoginVipPopJson(JSONObject data) {
        if (data == null) {
            return;
        }
        LoginVipPop vipPop = loginVipPop;
        vipPop.setLoginTitleMsg(JsonUtils.getString(data, "pssdkhalf_title_words"));
        vipPop.setLoginTitleIcon(JsonUtils.getString(data, "pssdkhalf_title_icon"));
        vipPop.setLoginTitleBgUrl(JsonUtils.getString(data, "pssdkhalf_title_pic"));
        vipPop.setDialogBgVip(JsonUtils.getString(data, "lgscs_pop_pic_light"));
        vipPop.setDialogBgVipDark(JsonUtils.getString(data, "lgscs_pop_pic_dark"));
        vipPop.setDialogButtonBg(JsonUtils.getString(data, "button_color_light"));
        vipPop.setDialogButtonBgDark(JsonUtils.getString(data, "button_color_dark"));
        vipPop.setDialogButtonTextColor(JsonUtils.getString(data, "button_words_light"));
        vipPop.setDialogButtonTextColorDark(JsonUtils.getString(data, "button_words_dark"));
        vipPop.setDialogVipMsg(JsonUtils.getString(data, "key_words"));
        vipPop.setDialogVipButtonText(JsonUtils.getString(data, "btn_words"));
        vipPop.setButtonJump(JsonUtils.getInt(data, "button_jump", 0));
        vipPop.setJumpUrl(JsonUtils.getString(data, "H5_Url"));
        vipPop.setJumpZCZ(JsonUtils.getString(data, "jump_biz"));
        vipPop.setCacheDay(JsonUtils.getInt(data, "cache_day", 0));
        vipPop.setDownloadTime(JsonUtils.getLong(data, "add_time", 0L));
        vipPop.setScene(JsonUtils.getInt(data, "scene", 0));
        // A missing cache_num means the pop may be shown once.
        vipPop.setCanShowTimes(JsonUtils.getInt(data, "cache_num", 1));
    }

    public static void initLoginVipPopFromSP() {
        String dataStr = SharedPrefs.getFileString(QyContext.j(), "logout_vip_pop_dialog_info", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (PBUtils.isNullOrEmpty(dataStr)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(dataStr);
            parseLoginVipPopJson(jsonObject);
        } catch (Exception ignored) {
        }
    }

    public static void clearLoginVipPop() {
        // Only the cache day is zeroed in memory. The other pop fields keep their values until the
        // next parse.
        loginVipPop.setCacheDay(0);
        SharedPrefs.putFileString(QyContext.j(), "logout_vip_pop_dialog_info", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void costVipDialogOneTimes() {
        // Lowers the remaining show count on the shared pop.
        loginVipPop.costOneTimes();
    }

}
