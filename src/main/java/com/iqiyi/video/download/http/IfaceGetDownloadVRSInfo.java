/*
 * Builds the signed query URLs for the dash playback-info endpoint used by downloads. An instance
 * fills getUrl's query from its own fields (vid, lid, cf, ct, abid, dr, ft1 and the DRM settings)
 * plus login, locale, device and feature values read from helper modules. Subclasses adjust it
 * through getVt, getSrc and appendUt. The static getQueryWithDash builds a similar query from
 * fixed defaults and the passport user info alone, and getQuery strips its path. Both paths end
 * the same way: vf is computed over everything built so far and appended last.
 */
package com.iqiyi.video.download.http;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.module.DownloadModulePassport;
import com.iqiyi.video.download.module.DownloadModulePlayer;
import com.iqiyi.video.download.utils.DashParamHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import org.teldetix.video.utils.ModuleFetcher;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import sign.BizWhitelist;

import java.util.UUID;

import org.velreren.android.corejar.deliver.DeliverHelper;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.download.exbean.ApiConfig;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import app.utils.SharedPrefs;

import logging.Logger2;

public class IfaceGetDownloadVRSInfo extends IfaceTask {

    /**
     * Query values that getUrl sends verbatim; "0" and -1 are what goes out when nobody sets them.
     * vid is protected so subclasses can set it, and IfaceGetMp4Url's getVt reads it.
     */
    protected String vid = "0";
    public String lid = "0";
    public String cf = "0";
    public String ct = "0";
    public String abid = "0";
    public int dr = -1;
    /**
     * Sent as k_ft1. The constructor seeds it from the dynamic feature-1 value; callers may
     * overwrite it before getUrl, and getUrl itself rewrites it when needDrm is set.
     */
    public String ft1;
    /**
     * drmType, drmVersion and isDrmqV31 are only read when needDrm is true, and are then passed to
     * DashParamHelper.appendDrmParameters.
     */
    public int drmType;
    public int drmVersion;
    public boolean isDrmqV31;

    public IfaceGetDownloadVRSInfo() {
        ft1 = DashParamHelper.getDynamicFeature1();
    }

    /**
     * When true, getUrl enables the DRM feature in ft1 and adds the DRM query parameters; when
     * false, the DRM fields are ignored.
     */
    public boolean needDrm;

    /**
     * A random UUID with its four dashes removed, so 36 characters become 32 hex digits; it is
     * sent as messageId, so each built query differs.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Returns the k_ft2 value for a rate string. It returns an empty string when the player does
     * not report H.265 support for the rate, when the text is not a number, or when the rate is
     * none of the six listed. Example: "8" with H.265 support gives "4", and "2048" gives "128".
     */
    public static String getDataRate(String str) {
        // 支持265时返回对应的k_ft2取值
        int vfs1 = ValueParser.parseInt(str);
        if (DownloadModulePlayer.isRateSupportH265(vfs1)) {
            // Integer.parseInt throws NumberFormatException on non-numeric text; that is caught
            // and logged, and the method falls through to the empty result.
            try {
                int dataRate = Integer.parseInt(str);
                if (dataRate == 4) {
                    return String.valueOf(2);
                } else if (dataRate == 8) {
                    return String.valueOf(4);
                } else if (dataRate == 16) {
                    return String.valueOf(16);
                } else if (dataRate == 128) {
                    return String.valueOf(1);
                } else if (dataRate == 512) {
                    return String.valueOf(32);
                } else if (dataRate == 2048) {
                    return String.valueOf(128);
                }
            } catch (NumberFormatException e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        return "";
    }

    /**
     * Value sent as vt; the base request always sends "0" and subclasses override it.
     */
    protected String getVt() {
        return "0";
    }

    /**
     * With several comma-separated VIP types each one gets its own pair, so "1,4" becomes
     * &ut=1&ut=4. With one type or none, a single ut is appended using the value from a second
     * getAllVipTypes call.
     */
    protected void appendUt(StringBuilder urlBuilder) {
        // 下载时，需要根据是否有多个vip标签来决定是否需要拼接多个ut
        String vipTypes = DownloadModulePassport.getAllVipTypes();
        boolean needSplitUt = false;
        if (!TextUtils.isEmpty(vipTypes)) {
            String[] utArray = vipTypes.split(",");
            if (utArray.length > 1) {
                needSplitUt = true;
                for (String ut : utArray) {
                    urlBuilder.append("&").append("ut").append("=").append(ut);
                }
            }
        }
        if (!needSplitUt) {
            urlBuilder.append("&").append("ut").append("=").append(DownloadModulePassport.getAllVipTypes());
        }
    }

    /**
     * Computes vf over the given query text through BizWhitelist. UnsatisfiedLinkError means the
     * native code behind it could not be linked; that is logged and vf becomes an empty string, so
     * the error does not escape the URL build.
     */
    private static String getVf(String raw) {
        try {
            return BizWhitelist.buildVf(QyContext.getAppContext(), raw, "iqiyi");
        } catch (UnsatisfiedLinkError error) {
            ExceptionHelper.printStackTrace(error);
            return "";
        }
    }

    /**
     * Value sent as src; it is overridable so a subclass can report a different client identity.
     */
    protected String getSrc() {
        return PlatformUtil.getClientIdentity(QyContext.getAppContext());
    }

    /**
     * Builds the full request URL. params are read by position: album id, tv id, rate and time in
     * milliseconds. A slot that isIndexMissing reports as absent falls back to an empty string, or
     * to the current time for the time slot. A time of 0 is also replaced by the current time when
     * it is appended.
     */
    @Override
    protected String getUrl(Context context, Object... params) {
        // Index 0 of the login response is used as the pck credential and index 1 as the uid; both
        // go into the query.
        String[] loginResponse = DownloadExternalHelper.getLoginResponse();
        String uid = loginResponse[1];
        String pck = loginResponse[0];

        String albumId = CollectionUtils2.isIndexMissing(params, 1) ? "" : StringUtils.orEmpty((String) params[0]);

        String tvId = CollectionUtils2.isIndexMissing(params, 2) ? "" : StringUtils.orEmpty((String) params[1]);

        String rate = CollectionUtils2.isIndexMissing(params, 3) ? "" : StringUtils.orEmpty(params[2].toString());

        // The value at index 3 is cast to Long, so callers must pass a long or Long there; any
        // other type throws ClassCastException.
        long tm = CollectionUtils2.isIndexMissing(params, 4) ? System.currentTimeMillis() : (Long) params[3];

        String locale = LocaleInfo.isTraditional() ? "zh_tw" : "zh_cn";
        String src = getSrc();
        // Derived here but only sent when the play-rate preference checked below is set.
        String dataRate = getDataRate(rate);

        StringBuilder urlBuilder = new StringBuilder();

        String path = "/dash";
        urlBuilder.append(path).append("?")
                  .append("tvid").append("=").append(tvId)
                  .append("&").append("bid").append("=").append(abid)
                  .append("&").append("vid").append("=").append(vid)
                  .append("&").append("abid").append("=").append(abid)
                  .append("&").append("dr").append("=").append(dr)
                  .append("&").append("src").append("=").append(src)
                  .append("&").append("vt").append("=").append(getVt())
                  .append("&").append("rs").append("=").append("1")
                  .append("&").append("uid").append("=").append(uid)
                  .append("&").append("pck").append("=").append(pck)
                  .append("&").append("ori").append("=").append("mba")
                  .append("&").append( "ps").append("=").append("0")
                  .append("&").append("messageId").append("=").append(generateUuid())
                  .append("&").append("pt").append("=").append("0")
                  .append("&").append("lid").append("=").append(lid)
                  .append("&").append("cf").append("=").append(cf)
                  .append("&").append("ct").append("=").append(ct)
                  .append("&").append("locale").append("=").append(locale)
                  .append("&").append("applang").append("=").append(LocaleInfo.getLanguage())
                  .append("&").append("k_ver").append("=").append(QyContext.getClientVersion(context))
                  .append("&").append("k_tag").append("=").append("1")
                  .append("&").append("cpt").append("=").append("1")
                  .append("&").append("tm").append("=").append(tm == 0 ? System.currentTimeMillis() : tm)
                  .append("&").append("qd_v").append("=").append("s1")
                  .append("&").append("k_uid").append("=").append(DownloadExternalHelper.getQiyiId())
                  .append("&").append("dcv").append("=").append("4")
                  .append("&").append("dfp").append("=").append(getDfp(context));

        // ut is appended after the fixed block and before k_ft1, so a subclass that overrides
        // appendUt changes only that part of the query.
        appendUt(urlBuilder);

        // The result of enableDrmqFeature is stored back into the ft1 field, so the DRM-enabled
        // value stays on this instance for later getUrl calls. It must run before k_ft1 is
        // appended below.
        if (needDrm) {
            ft1 = DashParamHelper.enableDrmqFeature(ft1);
            DashParamHelper.appendDrmParameters(urlBuilder, drmType, drmVersion, isDrmqV31);
        }

        urlBuilder.append("&").append("k_ft1").append("=").append(ft1);

        // A preference value of 1 sends the rate-derived k_ft2 from getDataRate, and omits it when
        // that is empty. Any other value, including the default 0, always sends the dynamic
        // feature-2 value instead.
        if (playRateZQYHClose()) {
            if (!StringUtils.isEmpty(dataRate)) {
                urlBuilder.append("&").append("k_ft2").append("=").append(dataRate);
            }
        } else {
            String feature2 = DashParamHelper.getDynamicFeature2();
            urlBuilder.append("&").append("k_ft2").append("=").append(feature2);
        }

        // These values are fetched again on every call, so a change in DashParamHelper or in the
        // player module shows up in the next URL built.
        urlBuilder.append("&").append("k_ft4").append("=").append(DashParamHelper.getDynamicFeature4())
                .append("&").append("k_ft5").append("=").append(DashParamHelper.getDynamicFeature5())
                .append("&").append("k_ft7").append("=").append(DashParamHelper.getDynamicFeature7())
                .append("&").append("k_ft8").append("=").append(DownloadModulePlayer.getVCodecAbility("k_ft8"))
                .append("&").append("bop").append("=").append(DashParamHelper.getBop())
                .append(DashParamHelper.getFrBidQuery()).append("&").append("np").append("=")
                .append(DownloadModulePlayer.getVrsNpParams())
                .append(ModuleFetcher.getDownloadServiceModule().getDrmV5QueryString());

        // vf is computed over the path and every parameter appended so far, so it must stay the
        // last parameter; anything appended after this point would not be covered by it.
        String vf = getVf(urlBuilder.toString());
        urlBuilder.append("&").append("vf").append("=").append(vf);
        // The host comes from the system property named by ApiConfig.TEST_CACHE_HOST_PROPERTY when
        // it is set, and from ApiConfig.cacheHost otherwise.
        String url = System.getProperty(ApiConfig.TEST_CACHE_HOST_PROPERTY, ApiConfig.cacheHost) + urlBuilder.toString();
        Logger2.debug("IfaceGetDownloadVRSInfo", "dataRate: " + dataRate);
        // pck 为登录凭证，日志中隐去
        String loggedUrl = TextUtils.isEmpty(pck) ? url : url.replace(pck, "***");
        Logger2.debug("IfaceGetDownloadVRSInfo", loggedUrl);
        return url;
    }

    /**
     * Reads the integer preference download_play_rate_zqyh_close with a default of 0; only the
     * value 1 counts as set.
     */
    private boolean playRateZQYHClose() {
        int close = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "download_play_rate_zqyh_close", 0);
        return close == 1;
    }

    /**
     * Asks the fingerprint module for the value through a FingerPrintExBean built with 102 and the
     * given context. It returns an empty string when no module is registered. The result is cast
     * to String, so any other result type throws ClassCastException.
     */
    public String getDfp(Context context) {
        FingerPrintExBean bean = new FingerPrintExBean(102);
        bean.context = context;
        ICommunication fingerPrintModule = ModuleManager.getInstance().getFingerPrintModule();
        if (fingerPrintModule != null) {
            Object result = fingerPrintModule.getDataFromHostProcessModule(bean);
            return (String) result;
        }
        return "";
    }

    /**
     * Same as getQueryWithDash but without the leading path; bid defaults to an empty string,
     * which is sent as "0".
     */
    public static String getQuery(Context context, String tvid, long time) {
        return getQuery(context, tvid, time, "");
    }

    public static String getQuery(Context context, String tvid, long time, String bid) {
        // substring(6) drops "/dash?", which is exactly six characters, and leaves only the query,
        // for example "tvid=1&bid=0&...".
        return getQueryWithDash(context, tvid, time, bid).substring(6);
    }

    public static String getQueryWithDash(Context context, String tvid, long time) {
        return getQueryWithDash(context, tvid, time, "");
    }

    /**
     * Builds a path and query from fixed defaults instead of instance fields. vid, abid, lid, cf
     * and ct are 0, vt is 3, bid is 0 when empty, and a time of 0 becomes the current time. uid
     * and pck come from the passport user info and become empty strings when the info, its login
     * response or the value is null. Unlike getUrl, it sends a single ut value without splitting,
     * takes dfp from DeliverHelper, and adds no dr, applang or needDrm parameters.
     */
    public static String getQueryWithDash(Context context, String tvid, long time, String bid) {
        UserInfo info = DownloadModulePassport.getUserInfo();
        String uid = info != null && info.getLoginResponse() != null && info.getLoginResponse().getUserId() != null
                ? info.getLoginResponse().getUserId() : "";
        String pck = info != null && info.getLoginResponse() != null && info.getLoginResponse().cookie_qencry != null
                ? info.getLoginResponse().cookie_qencry : "";

        String locale = LocaleInfo.isTraditional() ? "zh_tw" : "zh_cn";
        String src = PlatformUtil.getClientIdentity(QyContext.getAppContext());

        StringBuilder builder = new StringBuilder();

        String path = "/dash";
        builder.append(path).append("?")
               .append("tvid").append("=").append(tvid)
               .append("&").append("bid").append("=").append(StringUtils.isEmpty(bid) ? "0" : bid)
               .append("&").append("vid").append("=").append(0)
               .append("&").append("abid").append("=").append("0")
               .append("&").append("src").append("=").append(src)
               .append("&").append("vt").append("=").append("3")
               .append("&").append("rs").append("=").append("1")
               .append("&").append("uid").append("=").append(uid)
               .append("&").append("pck").append("=").append(pck)
               .append("&").append("ut").append("=").append(DownloadModulePassport.getAllVipTypes())
               .append("&").append("ori").append("=").append("mba")
               .append("&").append( "ps").append("=").append("0")
               .append("&").append("messageId").append("=").append(generateUuid())
               .append("&").append("pt").append("=").append("0")
               .append("&").append("lid").append("=").append("0")
               .append("&").append("cf").append("=").append("0")
               .append("&").append("ct").append("=").append("0")
               .append("&").append("locale").append("=").append(locale)
               .append("&").append("k_ver").append("=").append(QyContext.getClientVersion(context))
               .append("&").append("k_tag").append("=").append("1")
               .append("&").append("cpt").append("=").append("1")
               .append("&").append("tm").append("=").append(time == 0 ? System.currentTimeMillis() : time)
               .append("&").append("qd_v").append("=").append("s1")
               .append("&").append("k_uid").append("=").append(QyContext.getQiyiId(QyContext.getAppContext()))
               .append("&").append("bop").append("=").append(DashParamHelper.getBop())
               .append("&").append("k_ft1").append("=").append(DashParamHelper.getDynamicFeature1())
               .append("&").append("k_ft2").append("=").append(DashParamHelper.getDynamicFeature2())
               .append("&").append("k_ft4").append("=").append(DashParamHelper.getDynamicFeature4())
               .append("&").append("k_ft5").append("=").append(DashParamHelper.getDynamicFeature5())
               .append("&").append("k_ft7").append("=").append(DashParamHelper.getDynamicFeature7())
               .append("&").append("k_ft8").append("=").append(DownloadModulePlayer.getVCodecAbility("k_ft8"))
               .append("&").append("dcv").append("=").append("4")
               .append(DashParamHelper.getFrBidQuery())
               .append("&").append("dfp").append("=").append(DeliverHelper.getDfp(context))
               .append(ModuleFetcher.getDownloadServiceModule().getDrmV5QueryString());

        // As in getUrl, vf is computed over the finished query and appended last.
        String vf = getVf(builder.toString());
        builder.append("&").append("vf").append("=").append(vf);
        return builder.toString();
    }

}
