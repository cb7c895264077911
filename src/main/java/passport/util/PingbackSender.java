/*
 * Builds statistics (pingback) URLs for login and account events as query strings and hands them
 * off for sending. Most public methods fill in defaults and funnel into sendPingback,
 * sendPingbackWithMode or sendPingbackInternal. These start from a base URL, add the shared fields
 * through appendCommonParams, then add the session and optional fields, and pass the result to the
 * config API. sendErrorPingback and sendMobileLoginPingback build their own URL-encoded queries
 * and submit them as HTTP requests through the data API, the latter after a delay.
 * sendSignInPingback is gated by a stored last-send timestamp.
 */
package passport.util;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.utils.StringUtils;

import org.json.JSONObject;

import app.device5.UrlParams;
import http3.HttpRequest2;
import app.login2.AccountInfoHolder;
import app.network4.NetworkTypeUtils;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.pingback6.LoginPingback;
import app.user3.UserPrefs;

public class PingbackSender {

    /**
     * Base for the action pingbacks; it ends with "?", so appendCommonParams writes its first
     * field with no leading "&".
     */
    private static final String ACTION_PINGBACK_URL = "https://stats.example/act/2_22_222?";
    private static final String PINGBACK_MESSAGE_URL = "https://msg.qy.net/v5/yhy/stderr?";

    /**
     * Field separator for the queries built with urlEncode; appendCommonParams writes "&" inline
     * instead.
     */
    private static final String PINGBACK_SPLITTER = "&";

    public static void sendActionPingback(String rpage) {
        // rseat is null and block is empty, so sendPingback picks type "22" for this page-level
        // event.
        sendPingback(ACTION_PINGBACK_URL, rpage, null, "", "", true);
    }

    public static void sendActionPingbackExt(String rpage, String rtime) {
        // Bypasses the type choice: type "30" with the given rtime, bstp "0", empty rseat, block
        // and mcnt, and no embed flag.
        sendPingbackInternal(ACTION_PINGBACK_URL, rpage, "", "", "", true, "30", rtime, "0", false, "");
    }


    public static void sendErrorPingback(
            String uri,
            String fc,
            String sc,
            String ec,
            String emsg,
            String operator,
            String oprr,
            String sys) {
        PassportLog.logInfo("PBPingback--->", "abnormalPingback");

        // Unlike the action pingbacks, every value here except ua_model goes through urlEncode.
        // The URL is sent as an HTTP request through the data API rather than through the config
        // API.
        StringBuilder buffer = new StringBuilder(PINGBACK_MESSAGE_URL);
        buffer.append("p1=").append(PBUtils.urlEncode(PassportBridge.getLoginApi().getPlatformCode())).append(PINGBACK_SPLITTER);
        buffer.append("u=").append(PBUtils.urlEncode(PBUtils.getContextId())).append(PINGBACK_SPLITTER);
        // For a logged-out user pu is empty here, not the "0" that getUserIdOrDefault gives
        // elsewhere.
        buffer.append("pu=").append(PBUtils.urlEncode(PassportBridge.isLoggedIn() ? PassportUtil.getUserId2() : "")).append(PINGBACK_SPLITTER);
        buffer.append("os=").append(PBUtils.urlEncode(PBUtils.getOsVersion())).append(PINGBACK_SPLITTER);
        buffer.append("v=").append(PBUtils.urlEncode(DeviceUtils2.getVersionName(PassportBridge.getContext()))).append(PINGBACK_SPLITTER);
        buffer.append("net_work=").append(PBUtils.urlEncode(NetworkTypeUtils.getNetworkTypeCode(PassportBridge.getContext()))).append(PINGBACK_SPLITTER);
        buffer.append("ua_model=").append(PBUtils.getEncodedDeviceName()).append(PINGBACK_SPLITTER);
        buffer.append("ptid=").append(PBUtils.urlEncode(PassportBridge.getLoginApi().getPtid())).append(PINGBACK_SPLITTER);
        buffer.append("agenttype=").append(PBUtils.urlEncode(PassportBridge.getLoginApi().getAgentType())).append(PINGBACK_SPLITTER);
        buffer.append("md=");
        // md is "false" only when the mode switch is on and not overridden; every other
        // combination sends "true".
        buffer.append(PBUtils.urlEncode(PassportBridge.getConfigApi().isModeSwitchOn() && !PassportBridge.getConfigApi().isModeOverridden() ? String.valueOf(false) : String.valueOf(true)));
        buffer.append(PINGBACK_SPLITTER);
        // adds uri to error log
        buffer.append("uri=").append(PBUtils.urlEncode(uri)).append(PINGBACK_SPLITTER);
        // adds fc to error log
        buffer.append("fc=").append(PBUtils.urlEncode(fc)).append(PINGBACK_SPLITTER);
        buffer.append("sc=").append(PBUtils.urlEncode(sc)).append(PINGBACK_SPLITTER);
        buffer.append("ec=").append(PBUtils.urlEncode(ec)).append(PINGBACK_SPLITTER);
        buffer.append("emsg=").append(PBUtils.urlEncode(emsg)).append(PINGBACK_SPLITTER);
        // operator, oprr and sys are URL encoded, like the fields before them.
        buffer.append("operator=").append(PBUtils.urlEncode(operator)).append(PINGBACK_SPLITTER);
        buffer.append("oprr=").append(PBUtils.urlEncode(oprr)).append(PINGBACK_SPLITTER);
        buffer.append("sys=").append(PBUtils.urlEncode(sys));
        // UrlParams appends further common parameters to the builder before the URL is set; no
        // callback is registered, so the response is not handled here.
        HttpRequest2 req = HttpRequest2.create(JSONObject.class)
                .setTimeout(0)
                .setUrl(UrlParams.appendCommonParams(buffer, PassportBridge.getContext(), 3).toString())
                .disableCache()
                .setCallback(null);
        PassportBridge.getDataApi().request(req);
    }

    /**
     * @param buffer input String builder to append params
     */
    private static void appendCommonParams(StringBuilder buffer, String t, String rpage, String block, String rseat, String bstp) {
        // Writes the fields shared by every action pingback, starting with t, so buffer must
        // already end with the base URL's "?". stime and rn both carry this single timestamp.
        long curTime = System.currentTimeMillis();
        buffer.append("t=").append(t);
        buffer.append("&bstp=").append(bstp);
        buffer.append("&p1=").append(PassportBridge.getLoginApi().getPlatformCode());
        // Of the fields in this method, only u is URL encoded; the others are appended exactly as
        // returned.
        buffer.append("&u=").append(PBUtils.urlEncode(PBUtils.getQiyiId()));
        // Passing "" always takes the fallback, so pu is the logged-in user's id or "0".
        buffer.append("&pu=").append(getUserIdOrDefault(""));
        buffer.append("&v=").append(DeviceUtils2.getVersionName(PassportBridge.getContext()));
        buffer.append("&stime=").append(curTime);
        buffer.append("&rn=").append(curTime);
        buffer.append("&hu=").append(PassportUtil.getPrimaryVipType());

        buffer.append("&qyidv2=").append(PBUtils.getContextId());

        buffer.append("&mod=").append(getLocaleMode());
        // rpage, rseat and block are optional: each is written only when it is non-null and
        // non-empty, so callers may pass either null or "".
        if (!PBUtils.isNullOrEmpty(rpage)){
            buffer.append("&rpage=").append(rpage);
        }
        if (!PBUtils.isNullOrEmpty(rseat)){
            buffer.append("&rseat=").append(rseat);
        }
        if (!PBUtils.isNullOrEmpty(block)){
            buffer.append("&block=").append(block);
        }

        // r_ftype and ce come from the shared AccountInfoHolder and are added only when set.
        if (!PBUtils.isNullOrEmpty(AccountInfoHolder.getInstance().getRFtype())) {
            buffer.append("&r_ftype=").append(AccountInfoHolder.getInstance().getRFtype());
        }
        if (!PBUtils.isNullOrEmpty(AccountInfoHolder.getInstance().getCe())) {
            buffer.append("&ce=").append(AccountInfoHolder.getInstance().getCe());
        }
    }


    public static void sendPsprtPingback(String rpage, boolean embed, String... params) {
        StringBuilder pingback = new StringBuilder(100).append("psprt").append("_");
        for (String param : params) {
            if (param != null) {
                pingback.append(param).append("_");
            }
        }

        // Drops the trailing "_": params ("a", null, "b") build "psprt_a_b_" and end as
        // "psprt_a_b". With no non-null params, only "psprt" remains.
        pingback.deleteCharAt(pingback.length() - 1);

        // The joined name becomes the rseat, with block "Passport"; embed decides whether the
        // embed marker is added.
        if (embed) {
            sendPassportEmbedPingback(pingback.toString(), rpage);
        } else {
            sendPassportPingback(pingback.toString(), rpage);
        }
    }

    public static void sendPassportPingback(String rseat, String rpage) {
        // A non-empty rseat gives type "20"; an empty one falls to "21", because block is always
        // "Passport".
        sendPingback(ACTION_PINGBACK_URL, rpage, rseat, "Passport", "", false);
    }

    public static void sendPingbackSimple(String rseat, String block, String rpage) {
        sendPingbackFull(rseat, block, rpage, "");
    }

    public static void sendPingbackFull(String rseat, String block, String rpage, String extra) {
        // extra is sent as the mcnt field.
        sendPingback(ACTION_PINGBACK_URL, rpage, rseat, block, extra, false);
    }

    public static void sendPassportEmbedPingback(String rseat, String rpage) {
        // Same as sendPassportPingback, but embedPlatform is true, which adds mcnt=login_embed.
        sendPingback(ACTION_PINGBACK_URL, rpage, rseat, "Passport", "", true);
    }

    public static void sendEmbedPingback(String rseat, String block, String rpage) {
        sendPingback(ACTION_PINGBACK_URL, rpage, rseat, block, "", true);
    }

    private static String getLocaleMode() {
        // Maps region mode and language to a mod value. Region tw or cn with zh_CN gives tw_s or
        // cn_s; with zh_TW it gives tw_t or cn_t. Any other pair returns null.
        if("tw".equals(PassportBridge.getLoginApi().getRegionMode())) {
            if("zh_CN".equals(PassportBridge.getLoginApi().getLanguage())) {
                return "tw_s";
            }
            if("zh_TW".equals(PassportBridge.getLoginApi().getLanguage())) {
                return "tw_t";
            }
        } else if ("cn".equals(PassportBridge.getLoginApi().getRegionMode())) {
            if("zh_CN".equals(PassportBridge.getLoginApi().getLanguage())) {
                return "cn_s";
            }
            if("zh_TW".equals(PassportBridge.getLoginApi().getLanguage())) {
                return "cn_t";
            }
        }
        return null;
    }

    private static String getUserIdOrDefault(String userId) {
        // A non-empty userId is returned unchanged. Otherwise the current user's login response
        // supplies the id, and "0" is used when there is no response or its id is empty.
        if (PBUtils.isNullOrEmpty(userId)) {
            UserInfo.LoginResponse response = PassportBridge.getCurrentUser().getLoginResponse();
            if(response == null) {
                return "0";
            }
            userId = response.getUserId();
            if (PBUtils.isNullOrEmpty(userId)) {
                return "0";
            }
        }
        return userId;
    }

    public static void sendLogoutPingback(String t, String rpage, String block, String rseat, String s2, String userId, String extra, String logoutReason) {
        // Nothing is built or sent while the config API is absent, as in sendPingbackInternal.
        if (PassportBridge.getConfigApi() == null) {
            return;
        }
        StringBuilder buffer = new StringBuilder(ACTION_PINGBACK_URL);
        String mUserId = userId;
        // Without a caller-supplied user id, s3 falls back to the value held in AccountInfoHolder.
        if (PBUtils.isNullOrEmpty(userId)) {
            mUserId = AccountInfoHolder.getInstance().getS3();
        }
        // bstp is fixed at "0" for logout events.
        appendCommonParams(buffer, t, rpage, block, rseat, "0");
        // The caller's s2 wins; an empty one falls back to LoginManager's value.
        buffer.append("&s2=").append(PBUtils.isNullOrEmpty(s2) ? com.iqiyi.passportsdk.login.LoginManager.getInstance().getS2() : s2);
        buffer.append("&s3=").append(mUserId);
        buffer.append("&s4=").append(com.iqiyi.passportsdk.login.LoginManager.getInstance().getS4());

        if (!PBUtils.isNullOrEmpty(logoutReason)) {
            buffer.append("&logout_reason=").append(logoutReason);
        }

        // logoff_stat=1 is added only for type "22" events while the risk-logout flag is active.
        if (PassportPrefs.isRiskLogoutActive()) {
            if ("22".equals(t)) {
                buffer.append("&logoff_stat=").append("1");
            }
        }

        // grayv is appended only when the context value is non-empty.
        String grayv = PBUtils.getQyContextValue();
        if(!StringUtils.isEmpty(grayv)){
            buffer.append("&grayv=").append(grayv);
        }
        PassportBridge.getConfigApi().sendPingbackUrl(buffer.toString());
    }


    public static void sendPingback(String url, String rpage, String rseat, String block, String mcnt, boolean embedPlatform) {
        String pingbackType;
        // The type follows the most specific location given. A non-empty rseat gives "20";
        // otherwise a non-empty block gives "21"; otherwise "22". For example, rseat null with
        // block "Passport" yields "21".
        if (!PBUtils.isNullOrEmpty(rseat)) {
            pingbackType = "20";
        } else if (!PBUtils.isNullOrEmpty(block)) {
            pingbackType = "21";
        } else {
            pingbackType = "22";
        }
        sendPingbackWithMode(url, rpage, rseat, block, mcnt, embedPlatform, pingbackType);
    }

    private static void sendPingbackWithMode(String url,
                                             String rpage,
                                             String rseat,
                                             String block,
                                             String mcnt,
                                             boolean embedPlatform,
                                             String pingbackType) {
        // Fills in the defaults the shorter entry points don't expose: no rtime, bstp "0", no VIP
        // expiry field and no fc.
        sendPingbackInternal(url, rpage, rseat, block, mcnt, embedPlatform, pingbackType, "", "0", false, "");
    }


    private static void sendPingbackInternal(String url,
                                             String rpage,
                                             String rseat,
                                             String block,
                                             String mcnt,
                                             boolean embedPlatform,
                                             String pingbackType,
                                             String rtime,
                                             String bstp,
                                             boolean showVipExDate,
                                             String fc) {
        // Core builder for every action pingback here; with no config API the call returns before
        // building anything.
        if (PassportBridge.getConfigApi() == null) {
            return;
        }

        StringBuilder buffer = new StringBuilder(url);
        appendCommonParams(buffer, pingbackType, rpage, block, rseat, bstp);
        // mcnt is written even when empty, which gives "&mcnt=" with no value.
        buffer.append("&mcnt=").append(mcnt);
        buffer.append("&s2=").append(com.iqiyi.passportsdk.login.LoginManager.getInstance().getS2());
        buffer.append("&s3=").append(AccountInfoHolder.getInstance().getS3());
        buffer.append("&s4=").append(com.iqiyi.passportsdk.login.LoginManager.getInstance().getS4());
        // With embedPlatform set, the query carries a second mcnt field with value login_embed
        // after the caller's one.
        if (embedPlatform) {
            buffer.append("&mcnt=login_embed");
        }

        if (!PBUtils.isNullOrEmpty(rtime)) {
            buffer.append("&rtime=").append(rtime);
        }

        // The r field, filled with the VIP expiry text, is added only by sendEmbedLoginPingback,
        // the one caller here that passes true.
        if (showVipExDate) {
            buffer.append("&r=").append(PassportUtil.getVipExpireText());
        }
        if (!PBUtils.isNullOrEmpty(fc)) {
            buffer.append("&fc=").append(fc);
        }
        // Same rule as in sendLogoutPingback: logoff_stat=1 only for type "22" while risk logout
        // is active.
        if (PassportPrefs.isRiskLogoutActive()) {
            if ("22".equals(pingbackType)) {
                buffer.append("&logoff_stat=").append("1");
            }
        }
        String grayv = PBUtils.getQyContextValue();
        if(!StringUtils.isEmpty(grayv)){
            buffer.append("&grayv=").append(grayv);
        }
        PassportBridge.getConfigApi().sendPingbackUrl(buffer.toString());
    }

    public static void sendSignInPingback() {
        // The stored last-send time is 0 if nothing was ever stored. When PBUtils.isSameDay
        // matches it with now, everything is skipped, including the app-init pingback below.
        long lastTime = UserPrefs.getLong("sendLaunchState_last_time", 0l, "com.iqiyi.passportsdk.SharedPreferences");
        if (PBUtils.isSameDay(lastTime, System.currentTimeMillis())) {
            return;
        }

        LoginPingback.sendAppInitPingback();

        StringBuilder builder = new StringBuilder("https://stats.example/v5/yhy/signin").append("?");
        builder.append("u=").append(PBUtils.urlEncode(PBUtils.getQiyiId())).append(PINGBACK_SPLITTER);
        builder.append("ptid=").append(PassportBridge.getLoginApi().getPtid()).append(PINGBACK_SPLITTER);
        builder.append("agenttype=").append(PassportBridge.getLoginApi().getAgentType()).append(PINGBACK_SPLITTER);
        builder.append("device_type=").append(PBUtils.getEncodedDeviceName()).append(PINGBACK_SPLITTER);
        builder.append("v=").append(DeviceUtils2.getVersionName(PassportBridge.getContext())).append(PINGBACK_SPLITTER);
        builder.append("qyidv2=").append(PBUtils.getContextId()).append(PINGBACK_SPLITTER);
        builder.append("pu=").append(getUserIdOrDefault("")).append(PINGBACK_SPLITTER);
        builder.append("stime=").append(System.currentTimeMillis());
        // vtype is appended only for a logged-in user: "1" inside the premium VIP group, "0"
        // otherwise.
        if (PassportBridge.isLoggedIn()) {
            builder.append(PINGBACK_SPLITTER).append("vtype=").append(PassportUtil.isInPremiumVipGroup() ? "1" : "0");
        }
        PassportBridge.getConfigApi().sendPingbackUrl(String.valueOf(builder));
        // The timestamp is saved only after the URL has been handed off. If an earlier step
        // throws, the gate stays open and the next call tries again.
        UserPrefs.putLong("sendLaunchState_last_time", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void sendQuickLoginPingback(int type) {
        // Quick login mode 0 or any unlisted value gives mode 1; modes 1, 2 and 3 shift up to 2, 3
        // and 4.
        int mode = 1;
        if(AccountInfoHolder.getInstance().getQuickLoginMode()==1) {
            mode =2;
        } else if(AccountInfoHolder.getInstance().getQuickLoginMode()==2) {
            mode =3;
        }else if(AccountInfoHolder.getInstance().getQuickLoginMode()==3) {
            mode =4;
        }
        // The type picks the seat prefix. For example, mode 2 with type 2 sends rseat "qkln_sms3"
        // on rpage "quick_login3". Types outside 0 to 5 send nothing.
        switch(type) {
            case 0:
                PingbackSender.sendPassportPingback("qkln_btn"+mode, "quick_login"+mode);
                break;
            case 1:
                PingbackSender.sendPassportPingback("qkln_back"+mode, "quick_login"+mode);
                break;
            case 2:
                PingbackSender.sendPassportPingback("qkln_sms"+mode, "quick_login"+mode);
                break;
            case 3:
                PingbackSender.sendPassportPingback("qkln_wecht"+mode, "quick_login"+mode);
                break;
            case 4:
                PingbackSender.sendPassportPingback("qkln_qq"+mode, "quick_login"+mode);
                break;
            case 5:
                PingbackSender.sendPassportPingback("qkln_psw"+mode, "quick_login"+mode);
                break;

        }
    }

    public static void sendMobileLoginPingback(final int operator,
                                               final int stage,
                                               final int ret,
                                               String sc,
                                               String scene,
                                               long delay) {
        PassportLog.logInfo("PBPingback--->", "sendMobileLoginPingback");

        // sc defaults to "NIL", so the field is never empty.
        if (PBUtils.isNullOrEmpty(sc)) {
            sc = "NIL";
        }
        // A logged-in user always reports scene "verify", overriding the caller; a logged-out call
        // with no scene reports "silent".
        if (PassportBridge.isLoggedIn()) {
            scene = "verify";
        } else if (PBUtils.isNullOrEmpty(scene)) {
            scene = "silent";
        }
        if (!PBUtils.isNullOrEmpty(scene) && scene.length() > 42) {
            scene = scene.substring(0, 40);
        }
        // Final copies let the delayed Runnable capture the adjusted values.
        final String mSc = sc;
        final String mScene = scene;
        // The URL is built and sent 3000 ms after posting. The provider is read at that later
        // time, while sc and scene were fixed at the call.
        AsyncRunner.postJobDelayed(new Runnable() {
            @Override
            public void run() {
                String opr = "";
                // provider is filled only for operator 2 with a positive provider value from
                // AccountInfoHolder; otherwise it stays empty.
                if (operator == 2 && AccountInfoHolder.getInstance().getOperatorProvider() > 0) {
                    opr = AccountInfoHolder.getInstance().getOperatorProvider() + "";
                }
                // Every value is URL encoded. delay is the caller's figure and is separate from
                // the fixed 3000 ms wait before this job runs.
                StringBuilder builder = new StringBuilder("https://stats.example/qos?")
                        .append("t=11")
                        .append("&ct=okf")
                        .append("&p1=8_84_840")
                        .append("&agenttype=" + PBUtils.urlEncode(PassportBridge.getLoginApi().getAgentType()))
                        .append("&v=" + PBUtils.urlEncode(DeviceUtils2.getVersionName(PassportBridge.getContext())))
                        .append("&u=" + PBUtils.urlEncode(PBUtils.getContextId()))
                        .append("&mop=" + PBUtils.urlEncode(String.valueOf(operator)))
                        .append("&stage=" + PBUtils.urlEncode(String.valueOf(stage)))
                        .append("&ret=" + PBUtils.urlEncode(String.valueOf(ret)))
                        .append("&scene=" + PBUtils.urlEncode(mScene))
                        .append("&delay=" + PBUtils.urlEncode(String.valueOf(delay)))
                        .append("&provider=" + PBUtils.urlEncode(opr))
                        .append("&sc=" + PBUtils.urlEncode(mSc));
                HttpRequest2 createRequest = HttpRequest2.create(JSONObject.class)
                        .setTimeout(0)
                        .setUrl(UrlParams.appendCommonParams(builder, PassportBridge.getContext(), 3).toString())
                        .disableCache()
                        .setCallback(null);
                PassportBridge.getDataApi().request(createRequest);
            }
        }, 3000L);
    }


    public static void sendPingbackWithParams(String t,
                                              String rpage,
                                              String block,
                                              String rseat,
                                              String bstp,
                                              String fc) {
        // The caller chooses type t, bstp and fc, and the event is always flagged as embedded.
        // rseat, block and rpage follow the usual rule that empty means omitted.
        sendPingbackInternal(ACTION_PINGBACK_URL, rpage, rseat, block, "", true, t, "", bstp, false, fc);
    }

    public static void sendEmbedLoginPingback(String rpage) {
        // Type "22" with an empty bstp, so the query has "bstp=" with no value; this is the only
        // path that adds the VIP expiry field.
        sendPingbackInternal(ACTION_PINGBACK_URL, rpage, "", "", "", true, "22", "", "", true, "");
    }

    public static void sendStagePingback(int stage,String sc) {
        // Delegates to LoginPingback with the stage as a decimal string.
        LoginPingback.sendFingerPingback(String.valueOf(stage), sc);
    }


    public static void sendPingbackNoExtra(String rpage){
        // Type "22" with an empty mcnt; sendPingbackWithExtra differs only by sending its extra as
        // mcnt.
        sendPingback(ACTION_PINGBACK_URL, rpage, null, "", "", false);
    }

    public static void sendPingbackWithExtra(String rpage, String extra) {
        sendPingback(ACTION_PINGBACK_URL, rpage, null, "", extra, false);
    }

    public static void sendPopPingback(String rpage){
        // Uses a separate base URL; rseat and block are both null, so the type is "22".
        sendPingback("https://stats.example/pop?", rpage, null, null, "", false);
    }
    /** A page's show pingback, with the seat the user came from as its extra. */
    public static void sendPage(String rpage, String rseat) {
        sendPingbackWithExtra(rpage, rseat);
    }

    /** A block's show pingback (type 21), with the shown item's kind as its mcnt. */
    public static void sendBlock(String mcnt, String block, String rpage) {
        sendEmbedPingbackWithExtra(rpage, block, mcnt, true);
    }

    public static void sendPingbackEmbed(String rpage, String block) {
        sendEmbedPingbackWithExtra(rpage, block, "", true);
    }

    public static void sendEmbedPingbackWithExtra(String rpage, String block, String mcnt, boolean embedPlatform) {
        // Type "21" is fixed even when block is empty, unlike the choice made in sendPingback.
        sendPingbackWithMode(ACTION_PINGBACK_URL, rpage, "", block, mcnt, embedPlatform, "21");
    }

}
