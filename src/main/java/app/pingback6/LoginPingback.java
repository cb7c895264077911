/*
 * Builds key-value pingback maps for login, logout, verify, prefetch, SMS and app-init events and
 * passes them to sendPingback. That method routes subtypes "9" and "11" to PingbackFactory unless
 * a shared-preference switch turns that path off, and otherwise uses QosPingback. Login outcomes
 * share the singleton LoginTrace: setLoginSession starts it, and the success, fail and cancel
 * senders read its url as btype and clear it. They then send a psdk_begin pingback plus a result
 * pingback, hand the trace to PerfTraceManager and reset it. The verify senders that report an
 * outcome reset LoginTokenState afterwards.
 */
package app.pingback6;

import android.os.Bundle;

import com.iqiyi.passportsdk.utils.AuthChecker;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;

import logging.DebugLog;
import app.login2.AccountInfoHolder;
import app.pingback5.PingbackFactory;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.utils.SharedPrefs;
import passport.util.DeviceUtils2;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PsdkSwitchLoginManager;
import pingback.events.QosPingback;

/**
 * 登录发送pingback
 *
 */
public class LoginPingback {

    /**
     * Time of the last accepted feedback pingback in epoch milliseconds. Starts at 0, so the first
     * call always passes the 1000 ms check.
     */
    private static long lastFeedbackTimestamp = 0; // feedback 节流

    /**
     * True only when the passport preference file holds exactly "1" under the switch key. An empty
     * value, any other value, or an exception while reading all give false, which keeps the
     * PingbackFactory path on.
     */
    public static boolean isQosPingbackDisabled() {
        try {
            return "1".equals(SharedPrefs.getFileString(QyContext.getAppContext(),
                    "psdk_close_new_qos_pingback_sdk", "", "com.iqiyi.passportsdk.SharedPreferences"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Every pingback in this class goes out through here, with latency used as the send delay in
     * milliseconds.
     */
    private static void sendPingback(String subType, String type, Map<String, String> map, long latency) {
        // When the switch is off and the subtype is "9" or "11", a guaranteed, retrying
        // PingbackFactory pingback is sent and the method returns. The QosPingback fallback and
        // its debug log then never run.
        if (!isQosPingbackDisabled()) {
            if ("9".equals(subType)) {
                PingbackFactory.createQos9(type, map, latency).setGuaranteed(true).enableRetry().send();
                return;
            }
            if ("11".equals(subType)) {
                PingbackFactory.createQos11(type, map, latency).setGuaranteed(true).enableRetry().send();
                return;
            }
        }
        // Reached when the switch is on, or when the subtype is neither "9" nor "11".
        QosPingback.obtain().setSubType(subType).setType(type).addParams(map).setGuaranteed(true)
                .setDelayMillis(latency).send();
        DebugLog.log("deliveToQos", "pingback send");
    }

    public static void handleLoginResult(String errCode, String rpage, String purl) {
        // The result is recorded before either branch, so codes that are neither success nor
        // kick-out are still kept in the trace.
        LoginTrace.getInstance().recordLoginResult(errCode, rpage, purl);
        if ("A00000".equals(errCode)) {
            // Sends only when the trace's url is "photlogin"; see sendSuccessPingbackIfPhotLogin.
            sendSuccessPingbackIfPhotLogin("HotLogin");
            return;
        }
        if (AuthChecker.isKickOutCode(errCode)) {
            sendFailPingbackIfPhotLogin("HotLogin");
        }
    }

    public static void sendFeedbackPingback(Bundle bundle) {
        // Calls arriving less than 1000 ms after the last accepted one are dropped. For example,
        // accepted at t=5000 and called again at t=5800 gives 800 < 1000, so nothing is sent.
        if (System.currentTimeMillis() - lastFeedbackTimestamp < 1000) {
            return;
        }
        lastFeedbackTimestamp = System.currentTimeMillis();
        String loginType = LoginTrace.getInstance().getLoginType();
        String loginErrorCode = LoginTrace.getInstance().getLoginErrorCode();
        String loginErrorMsg = LoginTrace.getInstance().getLoginErrorMsg();
        // A null bundle or a missing "feed_type" key both give an empty feed type.
        String feedType = bundle != null ? bundle.getString("feed_type", "") : "";
        String loginStartTime = LoginTrace.getInstance().getLoginStartTime();
        // Reuses the login layout with "feedback" in the rpage, biz and s2 slots. The trace's
        // error code, message and start time fill the errcode, errinfo and purl slots, and the
        // login type is sent as bresult.
        sendLoginPingback("feedback", "feedback", "" + feedType, loginType, loginErrorCode,
                loginErrorMsg, loginStartTime, false, "feedback");
    }

    public static void sendFingerPingback(String currentUseDevice, String isSupportFinger) {
        PassportLog.logInfo("PBLoginStatistics--->", "sendFingerPingback");
        Map<String, String> map = new HashMap(8);
        map.put("flfr", currentUseDevice);
        map.put("sc", isSupportFinger);
        map.put("p1", "8_84_840");
        String val = PBUtils.getQyContextValue();
        if (!StringUtils.isEmpty(val)) {
            map.put("v", val);
        }
        // Subtype "11", type "flfr", delayed 2000 ms.
        sendPingback("11", "flfr", map, 2000L);
    }

    public static void sendFailPingbackIfPhotLogin(String bizId) {
        // These two helpers act only when the trace's url is exactly "photlogin". For any other
        // btype, including an empty one, they do nothing.
        if (!"photlogin".equals(LoginTrace.getInstance().getUrl())) {
            return;
        }
        sendLoginFailPingback(bizId);
    }

    public static void sendSuccessPingbackIfPhotLogin(String bizId) {
        if (!"photlogin".equals(LoginTrace.getInstance().getUrl())) {
            return;
        }
        sendLoginSuccessPingback(bizId);
    }

    public static void sendLoginCancelPingback(String rpage) {
        LoginTrace trace = LoginTrace.getInstance();
        String validRpage = trace.getPage();
        // Nothing is sent while the trace's page is "pverify". The trace is left untouched in that
        // case.
        if ("pverify".equals(validRpage)) {
            PassportLog.logInfo("PBLoginStatistics--->", "biz is not match");
            return;
        }
        String btype = trace.getUrl();
        // A "photlogin" session is not reported as cancelled here; its outcome goes through the
        // HotLogin helpers.
        if (PBUtils.isNullOrEmpty(btype) || "photlogin".equals(btype)) {
            PassportLog.logInfo("PBLoginStatistics--->", "bType is + " + btype);
            return;
        }
        // The url is cleared before sending, so a repeated cancel (or a later fail or success)
        // finds an empty btype and returns without a duplicate report.
        trace.setUrl("");
        trace.recordPage(rpage);
        String purl = trace.getUrlList();
        String errCode = trace.getLastCode();
        // rpage is replaced by the trace's full page list after the given page has been appended
        // to it.
        rpage = trace.getPageList();
        String s2 = AccountInfoHolder.getInstance().getExtraS2();
        sendLoginPingback(rpage, "plogin", btype, "psdk_begin", "", "", "", true, s2);
        sendLoginPingback(rpage, "plogin", btype, "psdk_cancel", errCode, trace.getLastErrorMsg(), purl, true, s2);
        // reset runs last because logLoginTrace still reads the trace. Cancel ends the perf trace,
        // whereas fail marks it pending and success marks it ended.
        PerfTraceManager.getInstance().endTrace(trace);
        PerfTraceManager.getInstance().logLoginTrace("plogin", btype, trace, "cancel");
        trace.reset();
    }

    /**
     * Reports the current login session as failed with the server's answer code (recorded with
     * the session, as its results are), from the page the trace last recorded.
     */
    public static void sendLoginFailed(String code) {
        LoginTrace trace = LoginTrace.getInstance();
        // If the trace has no url, sendLoginFailPingback returns early; the code stays recorded
        // but no pingback is sent.
        trace.recordLoginResult(code, "", "");
        sendLoginFailPingback(trace.getPage());
    }

    public static void sendLoginFailPingback(String rpage) {
        LoginTrace trace = LoginTrace.getInstance();
        String btype = trace.getUrl();
        // Without a btype there is no login in progress to report. The trace is then neither
        // cleared nor reset.
        if (PBUtils.isNullOrEmpty(btype)) {
            return;
        }
        trace.setUrl("");
        String biz = "plogin";
        trace.recordPage(rpage);
        String validRpage = trace.getPageList();
        // The HotLogin path sends the fixed rpage "HotLogin" rather than the accumulated page
        // list.
        if ("HotLogin".equals(rpage)) {
            validRpage = "HotLogin";
        }
        String s2 = AccountInfoHolder.getInstance().getExtraS2();
        sendLoginPingback(validRpage, biz, btype, "psdk_begin", "", "", "", true, s2);
        // Failure reports only the last code, message and url list, while success reports the full
        // code and message lists.
        String errcode = trace.getLastCode();
        String errinfo = trace.getLastErrorMsg();
        String purl = trace.getUrlList();
        sendLoginPingback(validRpage, biz, btype, "psdk_failed", errcode, errinfo, purl, true, s2);
        PerfTraceManager.getInstance().markPending(trace);
        PerfTraceManager.getInstance().logLoginTrace(biz, btype, trace, "fail");
        trace.reset();
    }

    /**
     * Shared entry for login-layout pingbacks, filling s4 from AccountInfoHolder. The mobile-token
     * and prefetch senders call buildAndSendLoginPingback directly so that they can pass their own
     * s4.
     */
    public static void sendLoginPingback(String rpage, String biz, String btype, String bresult,
                                         String errcode, String errinfo, String purl, boolean hasReferal, String s2) {
        String s4 = AccountInfoHolder.getInstance().getExtraS4();
        buildAndSendLoginPingback(rpage, biz, btype, bresult, errcode, errinfo, purl, hasReferal, s2, s4);
    }

    private static void buildAndSendLoginPingback(String rpage, String biz, String btype, String bresult,
                                                  String errcode, String errinfo, String purl, boolean hasReferal, String s2, String s4) {
        // An empty btype drops the pingback silently. This check also covers the verify senders
        // whose token is empty.
        if (PBUtils.isNullOrEmpty(btype)) {
            return;
        }
        PassportLog.logInfo("PBLoginStatistics--->", "sendLoginPingbackNew rpage is " + rpage +
                " , btype is " + btype + " , bresult is " + bresult);
        Map<String, String> map = new HashMap(15);
        map.put("rpage", rpage);
        map.put("biz", biz);
        map.put("btype", btype);
        map.put("bresult", bresult);
        map.put("errcode", errcode);
        map.put("errinfo", errinfo);
        map.put("purl", purl);
        map.put("p1", "2_22_222");
        map.put("app_pkg", DeviceUtils2.getCurrentPackageName());
        map.put("sdk_v", "15.12.5");
        if (hasReferal) {
            map.put("referal", PassportUtil.getPrimaryVipType());
        }
        // Only values longer than 42 characters are cut, and then to their first 40. A
        // 45-character s2 is sent as 40 characters; a 41- or 42-character one is sent whole.
        if (!PBUtils.isNullOrEmpty(s2) && s2.length() > 42) {
            s2 = s2.substring(0, 40);
        }
        map.put("s2", s2);
        // For "psms", s3 is fixed at "0" and s4 is the current time minus the trace's getDuration
        // value. Other btypes take s3 from AccountInfoHolder and s4 from the caller.
        if ("psms".equals(btype)) {
            map.put("s3", "0");
            map.put("s4", "" + (System.currentTimeMillis() - LoginTrace.getInstance().getDuration()));
        } else {
            map.put("s3", AccountInfoHolder.getInstance().getExtraS3());
            map.put("s4", s4);
        }
        String v = PBUtils.getQyContextValue();
        if (!StringUtils.isEmpty(v)) {
            map.put("v", v);
        }
        // Delay by page: "HotLogin" waits 3000 ms, "PMobilePrefetch" waits 1500 ms, and every
        // other page sends with no delay.
        long delayMillis = 0;
        if ("HotLogin".equals(rpage)) {
            delayMillis = 3000;
        } else if ("PMobilePrefetch".equals(rpage)) {
            delayMillis = 1500L;
        }
        sendPingback("11", "paspserv", map, delayMillis);
    }

    /**
     * Must run before the success, fail or cancel senders, since they skip sending when the
     * trace's url is empty. Both the login trace and the perf trace start from the same url.
     */
    public static void setLoginSession(String rpage, String url) {
        LoginTrace trace = LoginTrace.getInstance();
        trace.startLogin(url);
        trace.recordPage(rpage);
        PerfTraceManager.getInstance().startTrace(url);
    }

    public static void sendLoginSuccessPingback(String rpage) {
        LoginTrace trace = LoginTrace.getInstance();
        // Unlike the fail path, the page is recorded even when no btype is set and nothing is
        // sent.
        trace.recordPage(rpage);
        String btype = trace.getUrl();
        if (!PBUtils.isNullOrEmpty(btype)) {
            trace.setUrl("");
            String validRpage = trace.getPageList();
            // When both overrides apply, "HotLogin" wins because it is checked second.
            if (AccountInfoHolder.getInstance().isLoginPage()) {
                validRpage = "login_page";
            }
            if ("HotLogin".equals(rpage)) {
                validRpage = "HotLogin";
            }
            String s2 = AccountInfoHolder.getInstance().getExtraS2();
            sendLoginPingback(validRpage, "plogin", btype, "psdk_begin", "", "", "", true, s2);
            sendLoginPingback(validRpage, "plogin", btype, "psdk_success", trace.getCodeList(), trace.getErrMsgList(), trace.getUrlList(), true, s2);
            PerfTraceManager.getInstance().markEnded(trace);
            PerfTraceManager.getInstance().logLoginTrace("plogin", btype, trace, "success");
            trace.reset();
        }
    }

    public static void sendPassiveLogoutPingback(String diy_reason, String pu, String hu, String cookie, int diy_scene) {
        Map<String, String> map = new HashMap(8);
        map.put("u", PBUtils.getQiyiId());
        map.put("pu", pu);
        map.put("agenttype", PassportBridge.getLoginApi().getAgentType());
        map.put("ptid", PassportBridge.getLoginApi().getPtid());
        map.put("p1", "8_84_840");
        map.put("hu", hu);
        map.put("diy_reason", diy_reason);
        // diy_ctime is the creation time that CookieTimeCache holds for this cookie. The pingback
        // goes out as subtype "9", type "passive_logout", with no delay.
        long createTime = CookieTimeCache.getInstance().getCreateTime(cookie);
        map.put("diy_ctime", "" + createTime);
        map.put("diy_scene", "" + diy_scene);
        map.put("v", DeviceUtils2.getVersionName(QyContext.getAppContext()));
        sendPingback("9", "passive_logout", map, 0);
    }

    public static void sendLogoutPingback(boolean active, String changeStatus, String pu, String referal, long delay, int logoutType) {
        Map<String, String> map = new HashMap(15);
        map.put("pu", pu);
        map.put("biz", "plogout");
        // Logout reuses the login layout: btype marks whether the user logged out actively,
        // bresult carries the status change, and purl carries the logout type as a number string.
        String btype = active ? "active" : "unActive";
        map.put("btype", btype);
        String resultCode = changeStatus;
        map.put("bresult", resultCode);
        map.put("errcode", "");
        map.put("errinfo", PassportLog.describeLogoutReason(changeStatus));
        map.put("purl", "" + logoutType);
        map.put("p1", "2_22_222");
        map.put("app_pkg", DeviceUtils2.getCurrentPackageName());
        map.put("sdk_v", "15.12.5");
        // A caller-supplied referal is kept; an empty one falls back to the primary VIP type.
        if (PBUtils.isNullOrEmpty(referal)) {
            referal = PassportUtil.getPrimaryVipType();
        }
        map.put("referal", referal);
        map.put("s2", AccountInfoHolder.getInstance().getExtraS2());
        map.put("s3", AccountInfoHolder.getInstance().getExtraS3());
        map.put("s4", AccountInfoHolder.getInstance().getExtraS4());
        String v = PBUtils.getQyContextValue();
        if (!StringUtils.isEmpty(v)) {
            map.put("v", v);
        }
        // The caller's delay is passed through as the send delay in milliseconds.
        sendPingback("11", "paspserv", map, delay);
    }

    /**
     * The send and receive times are sent as given, with no difference computed here. The pingback
     * goes out as subtype "9", type "sms_latency".
     */
    public static void sendMessageQosPingback(String msgId, long stime, long rtime, int diy_request_type, String ec) {
        PassportLog.logInfo("PBLoginStatistics--->", "sendMessageQos");
        Map<String, String> map = new HashMap(8);
        map.put("stime", "" + stime);
        map.put("rtime", "" + rtime);
        map.put("p1", "8_84_840");
        map.put("diy_request_type", "" + diy_request_type);
        map.put("ec", ec);
        map.put("u", PBUtils.getQiyiId());
        map.put("agenttype", PassportBridge.getLoginApi().getAgentType());
        map.put("msg_id", msgId);
        map.put("s2", AccountInfoHolder.getInstance().getExtraS2());
        String val = PBUtils.getQyContextValue();
        if (!StringUtils.isEmpty(val)) {
            map.put("v", val);
        }
        sendPingback("9", "sms_latency", map, 0);
    }

    public static void sendMobileTokenPingback(int btype, int bresult, String errcode, String purl, String s2, String s4, String errinfo) {
        // btype and bresult are ints turned into strings. No referal is attached, and the 1500 ms
        // "PMobilePrefetch" delay applies.
        buildAndSendLoginPingback("PMobilePrefetch", "mobile_token", "" + btype, "" + bresult, errcode, errinfo, purl, false, s2, s4);
    }

    public static void sendPageShowPingback(String rpage, int bresult, long duration, String errinfo, int biz) {
        // Sends when the user is logged out, or when switch-login is enabled even while logged in.
        if (!PassportBridge.isLoggedIn() || PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            if (PBUtils.isNullOrEmpty(rpage)) {
                rpage = "lite";
            }
            LoginTrace trace = LoginTrace.getInstance();
            String btype = trace.getUrl();
            // errcode is btype joined with the last code. For example, btype "psms" and last code
            // "P00107" give "psmsP00107"; with no btype it is empty.
            String errcode = !PBUtils.isNullOrEmpty(btype) ? btype + trace.getLastCode() : "";
            String purl = "" + duration;
            String s2 = AccountInfoHolder.getInstance().getExtraS2();
            // The int biz goes in the btype slot and "pageshow" in the biz slot. Because btype is
            // never empty, this pingback always passes the btype check.
            sendLoginPingback(rpage, "pageshow", "" + biz, "" + bresult, errcode, errinfo, purl, false, s2);
        }
    }

    public static void sendSmsQualityPingback(String btype, String bresult) {
        Map<String, String> map = new HashMap(12);
        map.put("biz", "smsquality");
        map.put("btype", btype);
        map.put("app_pkg", DeviceUtils2.getCurrentPackageName());
        map.put("sdk_v", "15.12.5");
        map.put("p1", "2_22_222");
        map.put("bresult", bresult);
        map.put("s2", AccountInfoHolder.getInstance().getExtraS2());
        map.put("s3", AccountInfoHolder.getInstance().getExtraS3());
        map.put("s4", AccountInfoHolder.getInstance().getExtraS4());
        String val = PBUtils.getQyContextValue();
        if (!StringUtils.isEmpty(val)) {
            map.put("v", val);
        }
        sendPingback("11", "paspserv", map, 0L);
    }

    public static void sendPrefetchPingback(int btype, int bresult, String errcode, String purl, String s2, String s4) {
        // btype 2 is never reported through this method; sendPrefetchPingbackWithCode has no such
        // filter.
        if (btype == 2) {
            return;
        }
        // errinfo is fixed at "0" here, where the WithCode variant sends the caller's text.
        buildAndSendLoginPingback("PMobilePrefetch", "prefetch", "" + btype, "" + bresult, errcode, "0", purl, false, s2, s4);
    }

    public static void sendPrefetchPingbackWithCode(int btype, int bresult, String errcode, String purl, String s2, String s4, String errinfo) {
        buildAndSendLoginPingback("PMobilePrefetch", "prefetch", "" + btype, "" + bresult, errcode, errinfo, purl, false, s2, s4);
    }

    public static void sendAppInitPingback() {
        Map<String, String> map = new HashMap(8);
        map.put("biz", "appfactory");
        map.put("btype", "pinit");
        map.put("app_pkg", DeviceUtils2.getCurrentPackageName());
        map.put("sdk_v", "15.12.5");
        map.put("p1", "2_22_222");
        String val = PBUtils.getQyContextValue();
        if (!StringUtils.isEmpty(val)) {
            map.put("v", val);
        }
        sendPingback("11", "paspserv", map, 0L);
    }

    public static void sendVerifyFailedPingback(String purl, String mobile, String uid) {
        LoginTokenState state = LoginTokenState.getInstance();
        // Empty mobile and uid arguments fall back to the values stored in LoginTokenState.
        if (PBUtils.isNullOrEmpty(mobile)) {
            mobile = state.getMobile();
        }
        if (PBUtils.isNullOrEmpty(uid)) {
            uid = state.getUid();
        }
        // The verify layout moves fields around: purl is sent as rpage, the state token as btype,
        // mobile as errcode, uid as errinfo and the state code as purl. An empty token drops the
        // pingback, but the state is reset anyway.
        sendLoginPingback(purl, "pverify", state.getToken(), "psdk_verify_failed", mobile, uid, state.getCode(), false, AccountInfoHolder.getInstance().getExtraS2());
        state.reset();
    }

    public static void sendProviderVerifyFailedPingback(String error, String code) {
        LoginTokenState state = LoginTokenState.getInstance();
        // btype is the fixed "psdk_provider", so this pingback passes the btype check whatever the
        // token state holds.
        sendLoginPingback("", "pverify", "psdk_provider", "psdk_verify_failed", error, code, "", false, AccountInfoHolder.getInstance().getExtraS2());
        state.reset();
    }

    public static void sendVerifyBeginPingback(String rpage) {
        LoginTokenState state = LoginTokenState.getInstance();
        // The state is kept so that a later success or failure sender can still read the same
        // token and code.
        sendLoginPingback(rpage, "pverify", state.getToken(), "psdk_verify_begin", "", "", state.getCode(), false, AccountInfoHolder.getInstance().getExtraS2());
    }

    public static void sendVerifySuccessPingback(String rpage) {
        LoginTokenState state = LoginTokenState.getInstance();
        sendLoginPingback(rpage, "pverify", state.getToken(), "psdk_verify_success", state.getMobile(), state.getUid(), state.getCode(), false, AccountInfoHolder.getInstance().getExtraS2());
        state.reset();
    }


    /**
     * A finger-login request going out: the request's name in purl, its source (btype) as the
     * verify pingbacks send their token. The state is not reset, as in sendVerifyBeginPingback.
     */
    public static void sendRequestPingback(String request, String source) {
        // source fills btype, so an empty source sends nothing.
        sendLoginPingback("", "pverify", source, "psdk_request", "", "", request, false, AccountInfoHolder.getInstance().getExtraS2());
    }

    /**
     * A verify request the server refused, with its reply code and message; laid out as
     * sendVerifyFailedPingback and resets the state the same way.
     */
    public static void sendErrorPingback(String rpage, String code, String msg) {
        LoginTokenState state = LoginTokenState.getInstance();
        // Server code and message go in the errcode and errinfo slots in place of mobile and uid.
        sendLoginPingback(rpage, "pverify", state.getToken(), "psdk_verify_failed", code, msg, state.getCode(), false, AccountInfoHolder.getInstance().getExtraS2());
        state.reset();
    }

}
