package com.iqiyi.passportsdk.bean;

import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONObject;

import app.login2.AccountInfoHolder;

/**
 * Holds one display strategy per third-party login channel. parse() fills the shared instance from
 * AccountInfoHolder rather than returning a new one.
 */
public class ThirdLoginStrategy {
    private final static String KEY_QQWEB = "qqweb";
    private final static String KEY_QQSDK = "qqsdk";
    private final static String KEY_WX = "wx";
    private final static String KEY_WBWEB = "wbweb";
    private final static String KEY_WBSDK = "wbsdk";

    private final static String SHOW = "show";
    private final static String ACTION = "action";
    private final static String MSG = "msg";
    private final static String MSG1 = "msg1";
    private final static String MSG2 = "msg2";

    /**
     * Per-channel values. Missing numeric fields read as 0 and missing text fields as an empty
     * string.
     */
    public static class Strategy{
        public int show;
        public int action;
        public String msg;
        public String msg1;
        public String msg2;
    }
    public Strategy qqSdk;
    public Strategy qqWeb;
    public Strategy wxSdk;
    public Strategy wbSdk;
    public Strategy wbWeb;

    /**
     * Only keys present as JSON objects replace their strategy. An absent key leaves the earlier
     * value in place, so a partial payload never clears a channel.
     */
    public static void parse(JSONObject data) {
        JSONObject strategy = JsonUtils.getJSONObject(data, KEY_QQWEB);
        if (strategy != null) {
            Strategy qqWeb = new Strategy();
            qqWeb.show = strategy.optInt(SHOW);
            qqWeb.action = strategy.optInt(ACTION);
            qqWeb.msg = strategy.optString(MSG);
            qqWeb.msg1 = strategy.optString(MSG1);
            qqWeb.msg2 = strategy.optString(MSG2);
            AccountInfoHolder.getInstance().getThirdLoginStrategy().qqWeb = qqWeb;
        }
        strategy = JsonUtils.getJSONObject(data, KEY_QQSDK);
        if (strategy != null) {
            // The QQ SDK, WeChat and Weibo SDK entries read only msg, so msg1 and msg2 stay null
            // for them.
            Strategy qqSdk = new Strategy();
            qqSdk.show = strategy.optInt(SHOW);
            qqSdk.action = strategy.optInt(ACTION);
            qqSdk.msg = strategy.optString(MSG);
            AccountInfoHolder.getInstance().getThirdLoginStrategy().qqSdk = qqSdk;
        }
        strategy = JsonUtils.getJSONObject(data, KEY_WX);
        if (strategy != null) {
            Strategy wxSdk = new Strategy();
            wxSdk.show = strategy.optInt(SHOW);
            wxSdk.action = strategy.optInt(ACTION);
            wxSdk.msg = strategy.optString(MSG);
            AccountInfoHolder.getInstance().getThirdLoginStrategy().wxSdk = wxSdk;
        }
        strategy = JsonUtils.getJSONObject(data, KEY_WBWEB);
        if (strategy != null) {
            Strategy wbWeb = new Strategy();
            wbWeb.show = strategy.optInt(SHOW);
            wbWeb.action = strategy.optInt(ACTION);
            wbWeb.msg = strategy.optString(MSG);
            wbWeb.msg1 = strategy.optString(MSG1);
            wbWeb.msg2 = strategy.optString(MSG2);
            AccountInfoHolder.getInstance().getThirdLoginStrategy().wbWeb = wbWeb;
        }
        strategy = JsonUtils.getJSONObject(data, KEY_WBSDK);
        if (strategy != null) {
            Strategy wbWSdk = new Strategy();
            wbWSdk.show = strategy.optInt(SHOW);
            wbWSdk.action = strategy.optInt(ACTION);
            wbWSdk.msg = strategy.optString(MSG);
            AccountInfoHolder.getInstance().getThirdLoginStrategy().wbSdk = wbWSdk;
        }
    }
    /**
     * A channel is shown when it was never parsed (null) or when show is exactly 1. A payload with
     * show missing reads as 0 and hides it.
     */
    public static boolean showQQSdkLogin(){
        Strategy qqSdk = AccountInfoHolder.getInstance().getThirdLoginStrategy().qqSdk;
        return qqSdk == null || qqSdk.show == 1;
    }
    public static boolean showQQWebLogin(){
        Strategy qqWeb = AccountInfoHolder.getInstance().getThirdLoginStrategy().qqWeb;
        return qqWeb == null || qqWeb.show == 1;
    }
    public static boolean showWbSdkSdkLogin(){
        Strategy wbSdk = AccountInfoHolder.getInstance().getThirdLoginStrategy().wbSdk;
        return wbSdk == null || wbSdk.show == 1;
    }
    public static boolean showWbWebLogin(){
        Strategy wbWeb = AccountInfoHolder.getInstance().getThirdLoginStrategy().wbWeb;
        return wbWeb == null || wbWeb.show == 1;
    }
    public static boolean showWxSdkLogin(){
        Strategy wxSdk = AccountInfoHolder.getInstance().getThirdLoginStrategy().wxSdk;
        return wxSdk == null || wxSdk.show == 1;
    }
}
