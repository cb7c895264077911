/*
 * Builds pingback URLs and hands them to the client for sending. The show, click and block methods
 * and their L variants all go through sendPingback. It picks the event type from which of seat and
 * block are given and adds device, user, version, VIP level, region and login-flow fields. It then
 * appends page, seat, block and an optional login_embed marker. append and appendL assemble seats
 * from pieces, and mobileSdkPingback maps one-tap login buttons to seat and page names. A separate
 * fingerprint failure report goes to its own endpoint and is sent once per error, tracked in
 * shared preferences.
 */
package com.iqiyi.passportsdk.utils;

import passport.util.PassportLog;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.IBaseCore;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Pingback
 */
public class PassportPingback {
    /**
     * Base of the event endpoint, used by every method here except show4Paopao and the fingerprint
     * report.
     */
    private final static String BASE_PINGBACK_URL = "http://msg.pingback.example/v5/alt/act?";
    /**
     * Used only by show4Paopao.
     */
    private final static String BASE_POPUP_PINGBACK_URL = "http://msg.pingback.example/pop?";

    public static void show(String page) {
        // Page-view event: with no seat or block, sendPingback sends t=22.
        sendPingback(BASE_PINGBACK_URL, page, null, null, false);
    }

    public static void click(String rseat, String page) {
        // A non-empty seat makes this a t=20 event.
        sendPingback(BASE_PINGBACK_URL, page, rseat, null, false);
    }

    /** A click on rseat inside block of page. */
    public static void click(String rseat, String block, String page) {
        sendPingback(BASE_PINGBACK_URL, page, rseat, block, false);
    }

    public static void showL(String page) {
        // The L variants set qylogin, which adds mcnt=login_embed to the URL.
        sendPingback(BASE_PINGBACK_URL, page, null, null, true);
    }

    public static void clickL(String rseat, String page) {
        sendPingback(BASE_PINGBACK_URL, page, rseat, null, true);
    }

	public static void show4Paopao(String page) {
		sendPingback(BASE_POPUP_PINGBACK_URL, page, null, null, false);
	}

    // 点击
    public static void append(String rseat, String... args) {
        // Builds the seat as psprt_ followed by each non-null arg and an underscore, e.g. args
        // ("sms", null, "ok") give psprt_sms_ok. The parameter named rseat is passed to click as
        // the page.
        StringBuilder buffer = new StringBuilder(100);
        buffer.append("psprt").append("_");
        for (String arg : args) {
            if (arg != null) {
                buffer.append(arg).append("_");
            }
        }
        // Drops the trailing underscore; with no non-null args this leaves just psprt.
        buffer.deleteCharAt(buffer.length() - 1);
        click(buffer.toString(), rseat);
    }

    // 点击，附带login_embed标记
    public static void appendL(String rseat, String... args) {
        // Same seat building as append, but sent through clickL so the login_embed marker is
        // added.
        StringBuilder buffer = new StringBuilder(100);
        buffer.append("psprt").append("_");
        for (String arg : args) {
            if (arg != null) {
                buffer.append(arg).append("_");
            }
        }
        buffer.deleteCharAt(buffer.length() - 1);
        clickL(buffer.toString(), rseat);
    }

    /**
     * The one-tap login page's report of how the user left it: the action code (as "A7") as the
     * seat, the SIM operator's login type as the block.
     */
    public static void sendLoginTypePingback(String loginType, String action) {
        // The page is fixed to quick_login and qylogin is set, so the URL also carries
        // mcnt=login_embed.
        sendPingback(BASE_PINGBACK_URL, "quick_login", action, loginType, true);
    }

    // 区块pingback
    public static void block(String blockName, String rpage) {
        // Only a block is given, so the event type is 21 and rpage carries the page.
        sendPingback(BASE_PINGBACK_URL, rpage, null, blockName, false);
    }

    // 全量参数
    private static void sendPingback(String baseUrl, String page,
                                     String rseat, String block, boolean qylogin) {
        // Without a client nothing can be sent, so the event is dropped before any URL work.
        if (null == Passport.client()) return;
        StringBuilder sb = new StringBuilder(baseUrl);
        UserInfo u = Passport.getCurrentUser();

        // Event type follows the most specific field present: 20 when a seat is given even if a
        // block is too, 21 for a block alone, 22 for neither.
        String t;
        if (!PsdkUtils.isEmpty(rseat)) {
            t = "20";
        } else if (!PsdkUtils.isEmpty(block)) {
            t = "21";
        } else {
            t = "22";
        }
        // One millisecond timestamp fills both stime and rn.
        long nowTime = System.currentTimeMillis();

        // Values are appended as returned, so a null such as mod with no matching region is
        // written by StringBuilder as the text null. pu is empty when there is no login response,
        // and only the device id goes through PsdkUtils.encoding.
        sb.append("t=").append(t)
                .append("&bstp=").append("0")
                .append("&p1=").append(Passport.getter().getPingbackPlatform())
                .append("&u=").append(PsdkUtils.encoding(Passport.getter().getDeviceId()))//设备号
                .append("&pu=").append((u.getLoginResponse() == null) ? "" : u.getLoginResponse().getUserId())
                .append("&v=").append(PsdkUtils.getVersionName(Passport.getApplicationContext()))
                .append("&stime=").append(nowTime)
                .append("&rn=").append(nowTime)
                .append("&hu=").append(getVipPingbackType())
                .append("&qyidv2=").append(Passport.getter().getQyidv2())
                .append("&mod=").append(getRegionLangCode()) //多地区支持参数
                .append("&s2=").append(LoginFlow.get().getS2())
                .append("&s3=").append(app.login2.AccountInfoHolder.getInstance().getS3())
                .append("&s4=").append(LoginFlow.get().getS4());

        // Page, seat and block are added only when non-empty, so a show event has no rseat or
        // block keys.
        if (!PsdkUtils.isEmpty(page)) {
            sb.append("&rpage=").append(page);
        }

        if (!PsdkUtils.isEmpty(rseat)) {
            sb.append("&rseat=").append(rseat);
        }

        if (!PsdkUtils.isEmpty(block)) {
            sb.append("&block=").append(block);
        }

        if (qylogin) {
            sb.append("&mcnt=login_embed");
        }

        Passport.client().pingback(sb.toString());
    }

    /**
     * 地区语言包参数
     */
    private static String getRegionLangCode() {
        // Maps app region and language to one of four codes, e.g. app_lm tw with lang zh_TW gives
        // tw_t; any other pair returns null.
        String mod = null;
        if ("tw".equals(Passport.getter().getApp_lm())) {
            if ("zh_CN".equals(Passport.getter().getLang())) {
                mod = "tw_s";
            } else if ("zh_TW".equals(Passport.getter().getLang())) {
                mod = "tw_t";
            }
        } else if ("cn".equals(Passport.getter().getApp_lm())) {
            if ("zh_CN".equals(Passport.getter().getLang())) {
                mod = "cn_s";
            } else if ("zh_TW".equals(Passport.getter().getLang())) {
                mod = "cn_t";
            }
        }
        return mod;
    }

    // 根据会员类型、剩余天数和状态计算hu参数
    private static int getVipPingbackType() {
        UserInfo u = Passport.getCurrentUser();
        // -1 means no VIP data or no matching rule.
        int ret = -1;
        if (u == null || u.getLoginResponse() == null || u.getLoginResponse().vip == null) {
            ret = -1;
        } else {
            int v_type = 0;
            int surplus = 0;
            int status = 0;
            // Fields parse in order; a non-numeric value stops parsing there, keeping earlier
            // results and leaving later fields at 0.
            try {
                v_type = (u.getLoginResponse().vip.v_type != null && !PsdkUtils.isEmpty(u.getLoginResponse().vip.v_type)) ? Integer.parseInt(u.getLoginResponse().vip.v_type) : 0;
                surplus = (u.getLoginResponse().vip.surplus != null && !PsdkUtils.isEmpty(u.getLoginResponse().vip.surplus)) ? Integer.parseInt(u.getLoginResponse().vip.surplus) : 0;
                status = (u.getLoginResponse().vip.status != null && !PsdkUtils.isEmpty(u.getLoginResponse().vip.status)) ? Integer.parseInt(u.getLoginResponse().vip.status) : 0;
            } catch (NumberFormatException e) {
                PassportLog.d("PassportPingback", e.toString());
            }

            // Rules are tried in order: any positive type with days left and status 0 or 2 gives
            // 0. Status 1 with type 1, 3 or 4 and surplus of zero or more gives 3, 2 or 4. E.g.
            // v_type 3, surplus 0, status 1 gives 2, while v_type 1, surplus 5, status 0 gives 0.
            if (v_type > 0 && (surplus > 0) && (status == 2 || status == 0)) {
                ret = 0;
            }
            else if ((v_type == 1 && surplus > 0 && status == 1) || (v_type == 1 && status == 1 && surplus == 0)) {
                ret = 3;
            }
            else if ((v_type == 3 && surplus > 0 && status == 1) || (v_type == 3 && status == 1 && surplus == 0)) {
                ret = 2;
            }
            else if ((v_type == 4 && surplus > 0 && status == 1) || (v_type == 4 && status == 1 && surplus == 0)) {
                ret = 4;
            }
        }
        return ret;
    }

    //一键登录pingback start

    /**
     * 一键登录pingback
     *
     * @param button 对应按钮
     */
    public static void mobileSdkPingback(int button) {
        // Origins 1, 2 and 3 select suffix 2, 3 and 4, and any other origin suffix 1. Each button
        // sends seat qkln_ plus its action plus the suffix on page quick_login plus the suffix.
        // E.g. origin 2 with MPTYPE_SMS sends qkln_sms3 on quick_login3, and an unlisted button
        // sends nothing.
        if (LoginFlow.get().getMobileLoginOrigin() == 1) {
            switch (button) {
                case MPTYPE_AGREE:
                    click("qkln_btn2", "quick_login2");
                    break;
                case MPTYPE_CANCEL:
                    click("qkln_back2", "quick_login2");
                    break;
                case MPTYPE_SMS:
                    click("qkln_sms2", "quick_login2");
                    break;
                case MPTYPE_WX:
                    click("qkln_wecht2", "quick_login2");
                    break;
                case MPTYPE_QQ:
                    click("qkln_qq2", "quick_login2");
                    break;
                case MPTYPE_PWD:
                    click("qkln_psw2", "quick_login2");
                    break;
            }
        } else if (LoginFlow.get().getMobileLoginOrigin() == 2) {
            switch (button) {
                case MPTYPE_AGREE:
                    click("qkln_btn3", "quick_login3");
                    break;
                case MPTYPE_CANCEL:
                    click("qkln_back3", "quick_login3");
                    break;
                case MPTYPE_SMS:
                    click("qkln_sms3", "quick_login3");
                    break;
                case MPTYPE_WX:
                    click("qkln_wecht3", "quick_login3");
                    break;
                case MPTYPE_QQ:
                    click("qkln_qq3", "quick_login3");
                    break;
                case MPTYPE_PWD:
                    click("qkln_psw3", "quick_login3");
                    break;
            }
        } else if (LoginFlow.get().getMobileLoginOrigin() == 3) {
            switch (button) {
                case MPTYPE_AGREE:
                    click("qkln_btn4", "quick_login4");
                    break;
                case MPTYPE_CANCEL:
                    click("qkln_back4", "quick_login4");
                    break;
                case MPTYPE_SMS:
                    click("qkln_sms4", "quick_login4");
                    break;
                case MPTYPE_WX:
                    click("qkln_wecht4", "quick_login4");
                    break;
                case MPTYPE_QQ:
                    click("qkln_qq4", "quick_login4");
                    break;
                case MPTYPE_PWD:
                    click("qkln_psw4", "quick_login4");
                    break;
            }
        } else {
            switch (button) {
                case MPTYPE_AGREE:
                    click("qkln_btn1", "quick_login1");
                    break;
                case MPTYPE_CANCEL:
                    click("qkln_back1", "quick_login1");
                    break;
                case MPTYPE_SMS:
                    click("qkln_sms1", "quick_login1");
                    break;
                case MPTYPE_WX:
                    click("qkln_wecht1", "quick_login1");
                    break;
                case MPTYPE_QQ:
                    click("qkln_qq1", "quick_login1");
                    break;
                case MPTYPE_PWD:
                    click("qkln_psw1", "quick_login1");
                    break;
            }
        }
    }

    /**
     * Button codes accepted by mobileSdkPingback; any other value matches no case and sends
     * nothing.
     */
    public static final byte MPTYPE_AGREE = 0;
    public static final byte MPTYPE_CANCEL = 1;
    public static final byte MPTYPE_SMS = 2;
    public static final byte MPTYPE_WX = 3;
    public static final byte MPTYPE_QQ = 4;
    public static final byte MPTYPE_PWD = 5;

    public static void sendFingerPingback(String error) {
        // usc defaults to "0".
        sendFingerPingback(error, "0");
    }

    public static void sendFingerPingback(String error, String usc) {
        // Empty error strings are ignored.
        if (TextUtils.isEmpty(error))
            return;

        IBaseCore baseCore = Passport.basecore();
        if (baseCore == null)
            return;

        // One preference flag per distinct error string.
        String has_send = "psdk_finger_has_send_" + error;

        if (baseCore.getValue(has_send, false, "com.iqiyi.passportsdk.SharedPreferences")) {
            return;
        }

        // The flag is saved before the request is built, so each error is reported at most once
        // while the flag stays stored, whatever happens to the send.
        baseCore.saveKeyValue(has_send, true, "com.iqiyi.passportsdk.SharedPreferences");

        // This report uses its own endpoint and carries user, OS, agent, app version and device
        // details instead of the page, seat and block fields of sendPingback.
        StringBuilder sb = new StringBuilder("http://msg.pingback.example/v5/yhy/ffail");
        sb.append("?").append("pu=").append(PassportUtil.getUserId())
                .append("&os=").append(PsdkUtils.getOSVersionInfo())
                .append("&agenttype=").append(Passport.getter().getAgentType())
                .append("&appver=").append(PsdkUtils.getVersionName(Passport.getApplicationContext()))
                .append("&device_id=").append(Passport.getter().getDeviceId())
                .append("&device_type=").append(PsdkUtils.getDeviceType())
                .append("&freason=").append(error)
                .append("&usc=").append(usc);
        Passport.client().pingback(String.valueOf(sb));
    }

}
