/*
 * Adds common query parameters to request URLs. appendCommonParams builds the full set with
 * buildCommonParams and overlays buildExtraParams on it, so for a shared key the later value wins.
 * appendQuery then writes the result into the URL, while appendBaseParams writes only the extra
 * set. A ParamProvider registered through setParamProvider supplies session, player, IP, API
 * version and extra values; when none is set, defaults are used. The static fields acpMode,
 * mbdValue, the cached network mode and the first-launch dates are shared by all calls.
 */
package app.device5;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.utils.device.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.settings4.AppConfig;
import app.settings4.DefaultValues;
import pay.crypto.CryptoFacade;
import logging.Logger2;
import app.network4.NetworkTypeUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.context.mode.ModeContext;
import com.velreren.video.child.utils.StringUtils;
import app.screen.ScreenUtil;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

public class UrlParams {
    /**
     * Only the value 1 adds an "acp" parameter; any other value adds nothing.
     */
    public static int acpMode = 0;
    /**
     * When non-null, this is sent as "mbd" among the extra parameters.
     */
    public static String mbdValue = null;
    /**
     * -1 means not yet computed; isSpModeEnabled sets it once to 0 or 1 and never recomputes it.
     */
    private static int cachedSpMode = -1;
    /**
     * Stays null until setParamProvider is called; every reader checks it for null first.
     */
    private static ParamProvider paramProvider = null;

    /**
     * Filled together with recallDate by initFirstLaunchDates; once both are non-empty they stay
     * cached for the process.
     */
    private static String firstLaunchDate = "";
    private static String recallDate = "";

    /**
     * 提供给业务参数的接口
     */
    public interface ParamProvider {
        /**
         * Callers use the returned object's fields without a null check.
         */
        SessionInfo getSessionInfo();

        /**
         * Callers read playerVersion and the other fields of the result directly, without a null
         * check.
         */
        PlayerInfo2 getPlayerInfo();

        String getNetIp(Context context);

        String getApiVersion();

        /**
         * 获取额外的url参数
         * @param context 上下文
         * @param url self url
         * @param qLevel url等级
         */
        Map<String, String> getExtraParams(Context context, String url, int qLevel);
    }

    public static ParamProvider getParamProvider() {
        return paramProvider;
    }

    public static void setParamProvider(ParamProvider paramProvider) {
        UrlParams.paramProvider = paramProvider;
    }

    /**
     * 业务方参数
     */
    public static class SessionInfo {
        /**
         * These defaults match the values the builders use when no provider is registered.
         */
        public String uid = "";
        public String cookie = "";
        public String vip = "0";
        public String loginStatus = "1";
    }

    /**
     * 业务方参数
     */
    public static class PlayerInfo2 {
        public String core = "";
        public String cupidVersion = "";
        public String playerVersion = "";
        public boolean enabled = false;
    }

    /**
     * 给URL串增加公参（如app_k、app_v等）
     */
    public static <T extends CharSequence> T appendCommonParams(T url, Context context, int qualityLevel) {
        // Both maps contain req_sn, req_times, lang, app_lm, secure_p and others. putAll keeps
        // each such key in its first position but takes the extra map's value, so req_sn ends up
        // with the second timestamp.
        LinkedHashMap<String, String> cmmParams = buildCommonParams(context, url.toString(), qualityLevel);
        LinkedHashMap<String, String> extraParams = buildExtraParams(context, url.toString());
        cmmParams.putAll(extraParams);
        // For a String the result is a new String; for a StringBuilder or StringBuffer the same
        // object is changed and returned.
        return appendQuery(url, cmmParams);
    }

    private static <T extends CharSequence> T appendQuery(T url, LinkedHashMap<String, String> cmmParams) {
        // Strings go through UrlQuery, which replaces the values of keys already in the query and
        // appends the rest.
        if (url instanceof String) {
            return (T) UrlQuery.replaceQueryParams((String) url, cmmParams);
        } else if (url instanceof StringBuilder) {
            StringBuilder sb = (StringBuilder) url;
            boolean hasParams = false;
            // With no "?", one is added and the first pair gets no "&". A trailing "?" also means
            // no "&". Otherwise the first pair is preceded by "&": for example, "a?x=1" plus {k:v}
            // gives "a?x=1&k=v".
            if (!url.toString().contains("?")) {
                sb.append("?");
            } else if (url.charAt(url.length() - 1) != '?') {
                hasParams = true;
            }

            for (Map.Entry<String, String> entry : cmmParams.entrySet()) {
                if (hasParams) {
                    sb.append("&");
                }
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());

                hasParams = true;
            }
        } else if (url instanceof StringBuffer) {
            StringBuffer sb = (StringBuffer) url;
            boolean hasParams = false;
            if (!url.toString().contains("?")) {
                sb.append("?");
            } else if (url.charAt(url.length() - 1) != '?') {
                hasParams = true;
            }

            for (Map.Entry<String, String> entry : cmmParams.entrySet()) {
                if (hasParams) {
                    sb.append("&");
                }
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());

                hasParams = true;
            }
        }
        // Any other CharSequence type comes back unchanged.
        return url;
    }

    public static String appendBaseParams(Context context, String url, int qualityLevel) {
        // Only the extra set is added, so the app_k, app_v and device parameters are not appended.
        LinkedHashMap<String, String> extraParams = buildExtraParams(context, url);
        return appendQuery(url, extraParams);
    }

    public static String appendParam(String url, String key, String value) {
        // An empty url or key returns the url unchanged; a null value reaches UrlQuery, which
        // drops that pair.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put(key, value);
            url = UrlQuery.replaceQueryParams(url, params);
        }

        return url;
    }

    /**
     * Returns "" both when no provider is set and when the provider returns null or empty.
     */
    public static String getApiVersion() {
        String apiVersion = "";
        if (paramProvider != null) {
            apiVersion = paramProvider.getApiVersion();
        }

        if (TextUtils.isEmpty(apiVersion)) {
            return "";
        }
        return apiVersion;
    }

    private static LinkedHashMap<String, String> buildExtraParams(Context context, String url) {
        LinkedHashMap<String, String> apiParams = new LinkedHashMap<>();

        String uid = "";
        String loginStatus = "1";
        if (paramProvider != null) {
            SessionInfo sessionInfo = paramProvider.getSessionInfo();
            uid = sessionInfo.uid;
            loginStatus = sessionInfo.loginStatus;
        }

        // req_sn is the current time in milliseconds, and req_times is always "0".
        apiParams.put("req_sn", String.valueOf(System.currentTimeMillis()));
        apiParams.put("req_times", "0");

        // Only URLs that are not card v3 get pps and pu.
        if (!CardUrlUtils.isCardV3Url(url)) {
            // 存入普通公参
            apiParams.put("pps", AppPackages.isNotMobileTvApp(context) ? "0" : "1");
            apiParams.put("pu", uid);
        }

        apiParams.put("secure_p", PlatformUtil.getClientName(context));

        String playerVersion = paramProvider != null ? paramProvider.getPlayerInfo().playerVersion : null;

        if (acpMode == 1) {
            apiParams.put("acp", String.valueOf(acpMode));
        }

        if (mbdValue != null) {
            apiParams.put("mbd", mbdValue);
        }

        // api_v and psp_status go only to URLs that contain the default name or are card v3 URLs.
        if (url.contains(DefaultValues.getDefaultName()) || CardUrlUtils.isCardV3Url(url)) {
            apiParams.put("api_v", getApiVersion());
            apiParams.put("psp_status", loginStatus);
        }

        if (url.contains(DefaultValues.getDefaultName()) || url.contains(DefaultValues.getDefaultToken()) || CardUrlUtils.isCardV3Url(url)) {
            apiParams.put("app_gv", QyContext.q());
        }

        apiParams.put("lang", ModeContext.getSysLangString());
        apiParams.put("app_lm", ModeContext.isTaiwanMode() ? "tw" : "cn");

        // The version is added only when the URL does not already carry qyctxv as a query key, so
        // an existing value is kept.
        if (!url.contains("?qyctxv=") && !url.contains("&qyctxv=")) {
            apiParams.put("qyctxv", CryptoFacade.getVersion() + "");
        }

        //追加业务上的额外参数
        if (paramProvider != null) {
            // The provider is always asked with level 0 here, and its values override any
            // same-named key built above.
            Map<String, String> params = paramProvider.getExtraParams(context, url, 0);
            if (params != null && !params.isEmpty()) {
                apiParams.putAll(params);
            }
        }

        return apiParams;
    }

    private static LinkedHashMap<String, String> buildCommonParams(Context mContext, String url, int qualityLevel) {
        LinkedHashMap<String, String> apiParams = new LinkedHashMap<>();
        Context context;
        // With a null context, debug builds throw at once; other builds use QyContext.j() instead.
        if (null == mContext) {
            if (Logger2.isDebugEnabled()) {
                throw new RuntimeException("mContext is null, please pass validate context to component lib");
            }
            context = QyContext.j();
        } else {
            context = mContext;
        }

        // 存入必要公参
        apiParams.put("req_sn", String.valueOf(System.currentTimeMillis()));
        apiParams.put("req_times", "0");
        apiParams.put("app_k", QyContext.i());
        apiParams.put("app_v", QyContext.l(context));
        apiParams.put("app_gv", QyContext.q());
        apiParams.put("app_t", PlatformUtil.getChannelId(context));
        apiParams.put("platform_id", PlatformUtil.getPlatformSubId(context));
        apiParams.put("dev_os", DeviceUtil.getOsRelease());
        apiParams.put("dev_ua", CurrentAppInfo.getDeviceKey());
        // getNetStatus chooses the cached or the live network code depending on isSpModeEnabled.
        apiParams.put("net_sts", getNetStatus(context));
        apiParams.put("qyid", QyContext.getQiyiId(context));
        apiParams.put("scrn_scale", CurrentAppInfo.getMetaB(context));
        apiParams.put("lang", ModeContext.getSysLangString());
        apiParams.put("app_lm", ModeContext.isTaiwanMode() ? "tw" : "cn");
        apiParams.put("oaid", QyContext.y(context));

        String uid = "";
        String cookie = "";
        String vip = "0";
        String loginStatus = "1";
        if (paramProvider != null) {
            SessionInfo sessionInfo = paramProvider.getSessionInfo();
            uid = sessionInfo.uid;
            cookie = sessionInfo.cookie;
            vip = sessionInfo.vip;
            loginStatus = sessionInfo.loginStatus;
        }

        apiParams.put("psp_uid", uid);
        // psp_uid and psp_sub_uid both carry the same uid.
        apiParams.put("psp_sub_uid", uid);
        apiParams.put("psp_cki", cookie);
        apiParams.put("psp_status", loginStatus);
        apiParams.put("secure_v", "1");
        apiParams.put("secure_p", PlatformUtil.getClientName(context));

        String playerVersion = "";
        String cupidVer = "";
        String core = "";
        if (paramProvider != null) {
            PlayerInfo2 playerInfo = paramProvider.getPlayerInfo();
            playerVersion = playerInfo.playerVersion;
            cupidVer = playerInfo.cupidVersion;
            core = playerInfo.core;
        }
        // Only the cupid version is encoded with StringUtils.encode; the player fields go in as
        // given.
        apiParams.put("cupid_v", StringUtils.encode(cupidVer));
        // core is left out entirely when it is empty, rather than sent blank.
        if (!TextUtils.isEmpty(core)) {
            apiParams.put("core", core);
        }

        // 请求等级 3、31、34 需要携带 api_v
        if (qualityLevel == 3 || qualityLevel == 31 || qualityLevel == 34) {
            // For example, level 31 sends api_v=3.1, level 34 sends 3.4, and level 3 sends the
            // provider's version or "". Other levels get no api_v from this block.
            if (qualityLevel == 31) {
                apiParams.put("api_v", "3.1");
            } else if (qualityLevel == 34) {
                apiParams.put("api_v", "3.4");
            } else {
                apiParams.put("api_v", getApiVersion());
            }
        }

        apiParams.put("profile", getProfile(context));
        // unlog_sub is "1" when the KEY_MERGE preference is true, and "0" otherwise.
        apiParams.put("unlog_sub", (SharedPrefs.getDefaultBoolean(context, "KEY_MERGE", false) ? "1" : "0"));

        // Card v3 URLs skip the device, screen and IP block below.
        if (!CardUrlUtils.isCardV3Url(url)) {
            // 存入普通公参
            apiParams.put("cust_count", SharedPrefs.getDefaultString(context, "cust_count", ""));

            // Fusion plugin URLs get the screen-oriented JSON built from the context; other URLs
            // get the CPU, GPU and memory JSON.
            if (CardUrlUtils.isFusionPluginUrl(url)) {
                // 融合插件屏幕信息
                apiParams.put("dev_hw", DeviceInfo.getScreenInfoJson(context));
            } else {
                apiParams.put("dev_hw", DeviceInfo.getDeviceSpecJson());
            }

            // Read once and sent under both net_ip and client_ip.
            String netIp = getNetIp(context);
            apiParams.put("net_ip", netIp);
            apiParams.put("scrn_sts", "1");
            apiParams.put("scrn_res", ScreenUtil.getSizeString(context, ","));
            apiParams.put("scrn_dpi", CurrentAppInfo.getMetaA(context));

            apiParams.put("psp_vip", vip);
            apiParams.put("client_ip", netIp);
        }

        // 新增地区&省份id补充
        if (!url.contains("province_id")) {
            // Skipped when "province_id" appears anywhere in the URL text, not only as a query
            // key; the same applies to regional_code below.
            apiParams.put("province_id", getProvinceId(context));
        }
        if (!url.contains("regional_code")) {
            apiParams.put("regional_code", getLastCityCode(context));
        }

        // 新增个性化广告开关到公参
        String upd = SharedPrefs.getDefaultString(context, "ad_switch_in_privacy_setting", "0");
        // upd is sent only when the preference is "1"; the default "0" sends nothing.
        if ("1".equals(upd)) {
            apiParams.put("upd", upd);
        }

        if (!url.contains("?qyctxv=") && !url.contains("&qyctxv=")) {
            apiParams.put("qyctxv", CryptoFacade.getVersion() + "");
        }

        //追加业务上的额外参数
        if (paramProvider != null) {
            // Unlike buildExtraParams, this passes the caller's real qualityLevel to the provider.
            Map<String, String> params = paramProvider.getExtraParams(context, url, qualityLevel);
            if (params != null && !params.isEmpty()) {
                apiParams.putAll(params);
            }
        }
        return apiParams;
    }

    private static void initFirstLaunchDates(Context context) {
        // Runs only while either date is empty; after one run both are set, so later calls do
        // nothing.
        if (TextUtils.isEmpty(recallDate) || TextUtils.isEmpty(firstLaunchDate)) {
            long firstLaunchApp = SharedPrefs.getDefaultLong(context, "first_launch_app_ts", 0);
            // The first-ever call stores the current time, so later processes report the same
            // first-launch date.
            if (0 == firstLaunchApp) {
                firstLaunchApp = System.currentTimeMillis();
                SharedPrefs.putDefaultLong(context, "first_launch_app_ts", firstLaunchApp);
            }
            // firstLaunchDate has eight digits (yyyyMMdd), while recallDate has fourteen
            // (yyyyMMddHHmmss) and records the time of the first call in this process.
            firstLaunchDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(firstLaunchApp));
            recallDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        }
    }

    public static String getLastCityCode(Context context) {
        String cityCode = SharedPrefs.getDefaultString(context, "last_local_site_new_city_code", "");
        return cityCode;
    }

    public static String getProvinceId(Context context) {
        // For example, if current_local_site is 1023 the code falls back to local_site; if that is
        // also 1023 or absent, the result is "2007".
        int currentLocalSite = SharedPrefs.getDefaultInt(context, "current_local_site", 1023);
        if (1023 == currentLocalSite) {
            currentLocalSite = SharedPrefs.getDefaultInt(context, "local_site", 1023);
        }
        if (1023 == currentLocalSite) {
            currentLocalSite = 2007;
        }
        return String.valueOf(currentLocalSite);
    }

    public static String getNetIp(Context context) {
        String netIp = "";

        if (paramProvider != null) {
            // The provider's value comes first; a null or empty result falls back to the stored
            // PPS_IP_MESSAGE.
            netIp = paramProvider.getNetIp(context);
        }

        if (TextUtils.isEmpty(netIp)) {
            // 尝试取sp的ppsIp字段
            netIp = getSpNetIp(context);
        }
        return netIp;
    }

    public static String getNetStatus(Context context) {
        if (isSpModeEnabled(context)) {
            return NetworkTypeUtils.getCachedNetworkTypeCode(context);
        } else {
            return NetworkTypeUtils.getNetworkTypeCode(context);
        }

    }

    public static String getProfile(Context context) {
        String baseLibSp = SharedPrefs.getDefaultString(context, "profile", "");
        // The stored profile is replaced by "" when decoding it yields empty text, and the problem
        // is reported.
        if (!TextUtils.isEmpty(baseLibSp)) {
            String decode = StringUtils.decode(baseLibSp, "utf-8");
            if (TextUtils.isEmpty(decode)) {
                ExceptionLogger.report(new Exception("getProfile_invalid"));
                baseLibSp = "";
            }
        }
        // Debug builds decode the profile as JSON, add recall_firstdate and first_time, and return
        // the result re-encoded; a profile that is not JSON starts from an empty object.
        if (AppConfig.isDebug()) {
            // 额外增加 profile 字段，存放首次安装时间，最近召回时间
            JSONObject json;
            if (TextUtils.isEmpty(baseLibSp)) {
                json = new JSONObject();
            } else {
                try {
                    json = new JSONObject(StringUtils.decode(baseLibSp, "utf-8"));
                } catch (JSONException e) {
                    json = new JSONObject();
                }
            }

            try {
                initFirstLaunchDates(context);
                json.put("recall_firstdate", recallDate);
                json.put("first_time", firstLaunchDate);
            } catch (JSONException e) {
                ExceptionLogger.report(e);
            }
            Logger2.log("profile", "special pkg profile from baselib:", baseLibSp);
            return StringUtils.encode(json.toString());
        }
        Logger2.log("profile", "get profile from baselib:", baseLibSp);
        // Non-debug builds return the stored value as it is, still encoded.
        return baseLibSp;
    }

    public static String getSpNetIp(Context context) {
        String ppsIp = SharedPrefs.getDefaultString(context, "PPS_IP_MESSAGE", "");
        if (!TextUtils.isEmpty(ppsIp)) {
            String decode = StringUtils.decode(ppsIp, "utf-8");
            // Decoding is used only to check for non-empty text; the stored value is returned
            // still encoded.
            if (!TextUtils.isEmpty(decode)) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.info("getSpNetIp", "get success sp netIp=", ppsIp);
                }
                return ppsIp;
            }
            if (Logger2.isDebugEnabled()) {
                Logger2.error("getSpNetIp", "get error sp netIp=", ppsIp);
            }
        }
        return "";
    }

    /**
     * 只缓存一次
     */
    private static boolean isSpModeEnabled(Context context) {
        // A null context returns false without caching, so a later call with a context still
        // computes the mode.
        if (context == null) {
            return false;
        }
        if (cachedSpMode == -1) {
            boolean spToCp = AppPackages.isVideoApp(context);
            boolean hcSwitch = QyContext.K(context);

            // Mode 1 needs both checks to be true, and the result is cached for the process.
            if (spToCp && hcSwitch) {
                cachedSpMode = 1;
            } else {
                cachedSpMode = 0;
            }
        }
        return cachedSpMode == 1;
    }
}
