/*
 * Builds the query strings and parameter maps that the app's HTTP requests carry, appending
 * device, app, account and child-profile values to a caller's StringBuffer or collecting them into
 * ordered maps. appendFullParams is the central routine: appendDefaultParams, appendLegacyParams,
 * buildUrl, buildUrlWithParams and buildHomeUrl all reach it. buildUrl and buildUrlWithParams then
 * hand its output to buildSignedUrl, which adds a second fixed set of parameters. Separate helpers
 * sign a parameter map by sorting its keys, joining them with a secret and taking an MD5 hex
 * digest. The only shared state is a lazily filled OpenGL ES version cache.
 */
package app.url2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.baselib.utils.device.CpuUtils;
import com.velreren.baselib.utils.device.MemoryUtil;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

import app.globals.AppContext;
import app.AppInfo;

import app.settings4.DefaultValues;

import app.debug3.DebugFlags;

import app.device5.DeviceInfo;
import app.device5.UrlParams;

import logging.Logger;

import app.utils.SharedPrefs;

import app.screen.ScreenUtil;

import app.mode.PrefsStore;

import app.util6.DateUtils2;
import utils.DeviceUtils;
import app.util6.MarkUtil;
import com.velreren.video.child.utils.NetworkUtils;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

public class UrlParamBuilder {

    /**
     * Holds the GLES version once getGlEsVersion has read it; null until then. It is volatile so a
     * value written on one thread is seen by readers on others.
     */
    private static volatile String glEsVersionCache;

    /**
     * Appends a smaller parameter set than appendFullParams: no account, child-profile or
     * hardware-detail values. The separator check means a URL that already has a query gets "&"
     * and a bare URL gets "?".
     */
    public static void appendBaseParams(StringBuffer sb) {
        if (!sb.toString().contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        // The CPU frequency is wrapped as {"cpu": ...} and URL-encoded whole, so dev_hw carries a
        // JSON object as one value.
        JSONObject cpujson = new JSONObject();
        try {
            cpujson.put("cpu", DeviceInfo.getCpuFreq());
        } catch (JSONException e) {
            if (Logger.isDebug()) {
                e.printStackTrace();
            }
        }
        String encodecpu = TextHelper.urlEncode(cpujson.toString());
        sb.append("app_k").append("=").append(AppInfo.getAppKey()).append("&")
                .append("app_v").append("=").append(DeviceUtils.getAppVersion()).append("&")
                .append("app_t").append("=").append(AppInfo.getAppType()).append("&")
                .append("platform_id").append("=").append(AppInfo.getPlatformId()).append("&")
                .append("dev_os").append("=").append(DeviceUtils.getOsVersion()).append("&")
                .append("dev_ua").append("=").append(TextHelper.urlEncode(DeviceUtils.getDeviceModel())).append("&")
                .append("dev_hw").append("=").append(encodecpu).append("&")
                .append("net_sts").append("=").append(NetworkUtils.getNetworkName(AppContext.getContext(), 3000)).append("&")
                .append("scrn_sts").append("=").append("2").append("&")
                .append("scrn_res").append("=").append(QyContext.getResolution(null).replace("*", ",")).append("&")
                .append("scrn_dpi").append("=").append(ScreenUtils.getInstance().getDensityDpi()).append("&")
                .append("qyid").append("=").append(DeviceUtils.getQiyiId()).append("&")
                .append("secure_v").append("=").append("1");
        // This is a plain substring test on the whole buffer, so any earlier occurrence of
        // "secure_p", including inside another key or value, suppresses this parameter and
        // prevents a duplicate.
        if (!sb.toString().contains("secure_p")) {
            sb.append("&")
                    .append("secure_p").append("=").append(AppInfo.getSecurePlatform());
        }
    }

    /**
     * Passing null makes appendFullParams look up the GLES version itself through getGlEsVersion.
     */
    public static void appendDefaultParams(StringBuffer sb) {
        appendFullParams(sb, (String) null);
    }

    @Deprecated
    public static void appendLegacyParams(StringBuffer sb, Context context, int i) {
        appendDefaultParams(sb);
    }

    /**
     * Appends the full shared parameter set. When OSGLESVERSION is non-null it is sent as given in
     * os_gles_version; when it is null, the value comes from getGlEsVersion. Values other than the
     * device model and CPU JSON are appended without encoding.
     */
    public static void appendFullParams(StringBuffer sb, String OSGLESVERSION) {
        String user_id = CartoonPassportUtils.getUserId();
        // An empty or null user id becomes "" so psp_uid is always present with at least an empty
        // value.
        if (TextUtils.isEmpty(user_id)) {
            user_id = "";
        }
        String authcookie = CartoonPassportUtils.getAuthCookie();

        JSONObject cpujson = new JSONObject();
        try {
            cpujson.put("cpu", DeviceInfo.getCpuFreq());
        } catch (JSONException e) {
            if (Logger.isDebug()) {
                e.printStackTrace();
            }
        }
        String encodecpu = TextHelper.urlEncode(cpujson.toString()); //urlEncode

        // The separator is chosen before anything else is added, so a caller's own query keeps its
        // parameters and this block joins them with "&".
        if (!sb.toString().contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }

        Context context = AppContext.getContext();

        sb.append("app_k").append("=").append(AppInfo.getAppKey()).append("&")
                .append("dev_os").append("=").append(DeviceUtils.getOsVersion()).append("&")
                .append("dev_ua").append("=").append(TextHelper.urlEncode(DeviceUtils.getDeviceModel())).append("&")
                .append("dev_hw").append("=").append(encodecpu).append("&")
                .append("net_sts").append("=").append(NetworkUtils.getNetworkName(context, 3000)).append("&")
                .append("app_v").append("=").append(DeviceUtils.getAppVersion()).append("&")
                .append("net_ip").append("=").append(SharedPrefs.getDefaultString(AppContext.getContext(), "PPS_IP_MESSAGE", "")).append("&")
                .append("scrn_sts").append("=").append("2").append("&")
                .append("scrn_res").append("=").append(QyContext.getResolution(null).replace("*", ",")).append("&")
                .append("scrn_dpi").append("=").append(ScreenUtils.getInstance().getDensityDpi()).append("&")
                .append("scrn_size").append("=").append(ScreenUtil.getDiagonalInches(AppContext.getContext())).append("&")
                .append("qyid").append("=").append(DeviceUtils.getQiyiId()).append("&")
                .append("iqid").append("=").append(DeviceUtils.getDeviceToken()).append("&")
                .append("psp_uid").append("=").append(user_id).append("&")
                .append("psp_cki").append("=").append(authcookie).append("&")
                .append("secure_v").append("=").append("1").append("&")
                .append("platform_id").append("=").append(AppInfo.getPlatformId())
                .append("&short_video_switch=").append(MarkUtil.shouldShowGuide())
                .append("&short_video_support_ai=").append(CartoonConstants.SHORT_VIDEO_SUPPORT_AI);
        // Like the secure_p test, this matches the text anywhere in the buffer. A caller that
        // already put a birthday into the URL keeps its own value.
        if (!sb.toString().contains("birthday")) {
            sb.append("&")
                    .append("birthday").append("=").append(getBirthday());
        }
        if (!sb.toString().contains("secure_p")) {
            sb.append("&")
                    .append("secure_p").append("=").append(AppInfo.getSecurePlatform());
        }

        // With no current child profile, or a gender that toStringOrDefault turns into its
        // default, sex is sent as "0".
        UsercontrolDataNew.ChildData childData = UserControlDataOperator.getInstance().getCurrentChild();
        String sex;
        if (childData != null) {
            sex = TextHelper.toStringOrDefault(childData.gender, "0");
        } else {
            sex = "0";
        }
        sb.append("&").append("sex").append("=").append(sex)
                .append("&").append("lang").append("=").append(PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false) ? "eng" : "zh_CN")
                .append("&dfp=").append(DeviceUtils.getFingerPrintData());

        // core is left out entirely when the player module returns nothing usable, rather than
        // being sent empty.
        String core = getCoreData();
        if (!TextUtils.isEmpty(core)) {
            sb.append("&").append("core").append("=").append(core);
        }
        sb.append("&").append("app_t").append("=").append(AppInfo.getAppType())
                .append("&").append("os_cpu").append("=").append(Build.CPU_ABI)
                .append("&").append("os_cpu_num_cores").append("=").append(CpuUtils.getCpuCoreCount())
                .append("&").append("os_ram_memory").append("=").append(MemoryUtil.getTotalMemory())
                .append("&").append("os_gles_version").append("=").append(OSGLESVERSION == null ? getGlEsVersion() : OSGLESVERSION)
                .append("&").append("sdk_version").append("=").append(Build.VERSION.SDK_INT)
                .append("&").append("bi_recommend_switch").append("=").append(PrefsStore.isVideoRecommendOn(true))
                .append("&").append("dev_brand").append("=").append(Build.BRAND)
                .append("&").append("qbb_club_video_switch").append("=").append(!PrefsStore.isClubVideoEnabled());
        // test_mode=1 is added only while the debug test mode flag is on; otherwise the key is
        // absent.
        if (DebugFlags.isTurnOnTestMode()) {
            sb.append("&").append("test_mode").append("=").append(1);
        }
        //平板重新布局测试参数
        sb.append("&").append("pad_rebuild").append("=").append(CartoonConstants.pad_test ? 1 : 0);
        sb.append("&").append("phone_rebuild").append("=").append(CartoonConstants.phone_rebuild ? 1 : 0);
    }

    /**
     * Collects a second set of parameters in insertion order and hands them with the URL to
     * TextHelper.concatParams. The acp entry appears only when acpMode is 1 and flag is not
     * 0x1002; buildUrl and buildUrlWithParams pass 0, so for them acpMode alone decides it. A null
     * originUrl skips both URL-dependent entries.
     */
    public static String buildSignedUrl(Context context, String originUrl, int flag) {
        LinkedHashMap<String, String> mWscParams = new LinkedHashMap<>();
        mWscParams.put("secure_p", AppInfo.getSecurePlatform());
        if (UrlParams.acpMode == 1 && flag != 0x1002) {
            mWscParams.put("acp", String.valueOf(UrlParams.acpMode));
        }
        if (originUrl != null && (originUrl.contains(DefaultValues.getDefaultName()) || originUrl.contains(DefaultValues.getDefaultToken()))) {
            // app_gv is added only when the URL contains the default name or token; an empty
            // version constant is sent as "".
            mWscParams.put("app_gv", TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU) ? "" : CartoonConstants.CLIENT_VERSION_FOR_HUIDU);
        }

        if (originUrl != null && originUrl.contains("serv.vip.example")) {
            mWscParams.put("platform", AppInfo.getPlatformCode());
        }

        mWscParams.put("app_lm", LocaleInfo.isTaiwanMode() ? "tw" : "cn");
        mWscParams.put("app_t", "cartoon");
        mWscParams.put("app_k", AppInfo.getAppKey());
        mWscParams.put("app_v", QyContext.getClientVersion(context));

        return TextHelper.concatParams(originUrl, mWscParams);
    }

    /**
     * Always appends "?", so the caller must pass a buffer that has no query yet. The buffer
     * passed in is the one returned.
     */
    public static StringBuffer appendHomeParams(StringBuffer sb, Context context, String page_st) {
        String birthday = getBirthday();
        sb.append("?")
                .append("page_t").append("=").append("ct_home").append("&")
                .append("page_st").append("=").append(page_st).append("&")
                .append("birthday").append("=").append(birthday);
        return sb;
    }

    /**
     * A null-like URL is returned unchanged. If the first extra argument is a LinkedHashMap, its
     * entries are merged through concatParamsSigned before the default parameters; any other
     * argument type is ignored.
     */
    public static String buildUrl(Context context, String originUrl, Object... obj) {
        if (TextHelper.isNullString(originUrl)) {
            return originUrl;
        }

        if (!TextHelper.isObjectArrayShorterThan(obj, 1)) {
            Object paramsObj = obj[0];
            if (paramsObj instanceof LinkedHashMap) {
                originUrl = TextHelper.concatParamsSigned(originUrl, (LinkedHashMap<String, String>) paramsObj);
            }
        }
        StringBuffer sb = new StringBuffer(originUrl);
        appendDefaultParams(sb);
        return buildSignedUrl(context, sb.toString(), 0);
    }

    /**
     * Unlike buildUrl, this has no null-URL guard; the StringBuffer constructor fails on null.
     */
    public static String buildUrlWithParams(Context context, String originUrl) {
        StringBuffer sb = new StringBuffer(originUrl);
        if (sb.indexOf("?") >= 0) {
            sb.append("&");
        }
        appendDefaultParams(sb);
        return buildSignedUrl(context, sb.toString(), 0);
    }

    /**
     * Adds fixed paging (page 1, size 20), the install time and a club card flag, then the default
     * parameters. This result does not go through buildSignedUrl.
     */
    public static String buildHomeUrl(Context context, String originUrl, boolean needClubParam, boolean isFirstOpen) {
        if (TextHelper.isNullString(originUrl)) {
            return originUrl;
        }

        StringBuffer sb = new StringBuffer(originUrl);
        if (!sb.toString().contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }

        sb.append("page").append("=").append(1).append("&")
                .append("size").append("=").append(20).append("&")
                .append("clientInstallationTime").append("=").append(DateUtils2.getAppInstallTime(context));
        sb.append("&")
                .append("club_card_switch").append("=").append(UserControlDataOperator.isClubFlowHideExpired());
        appendDefaultParams(sb);

        String url = sb.toString();
        Logger.debug("buildHomeUrl", url);
        return url;
    }

    /**
     * Strips dashes, for example "2018-05-01" becomes "20180501"; with no current child it returns
     * "".
     */
    private static String getBirthday() {
        UsercontrolDataNew.ChildData chinfo = UserControlDataOperator.getInstance().getCurrentChild();
        return chinfo != null ? chinfo.birthday.replaceAll("-", "") : "";
    }

    /**
     * Returns only what getGlEsVersion has already stored, so this is null until that method has
     * succeeded once.
     */
    public static String getCachedGlEsVersion() {
        return glEsVersionCache;
    }

    /**
     * The player module's answer is accepted only when it is a String; anything else, including
     * null, becomes "".
     */
    public static String getCoreData() {
        Object result = ModuleManager.getInstance().getPlayerModule().getDataFromModule(PlayerExBean.obtain(203));
        return result instanceof String ? (String) result : "";
    }

    public static String getPlayerData() {
        Object result = ModuleManager.getInstance().getPlayerModule().getDataFromModule(PlayerExBean.obtain(202));
        return result instanceof String ? (String) result : "";
    }

    /**
     * Builds a fixed, insertion-ordered map. Several keys are sent with empty values, and the
     * locale language and device model are URI-encoded because they may hold reserved characters.
     */
    public static LinkedHashMap<String, String> getWscParams(Context context) {
        LinkedHashMap<String, String> wscParams = new LinkedHashMap<>();
        wscParams.put("wsc_lgt", "");
        wscParams.put("wsc_ltt", "");
        wscParams.put("wsc_dfp", DeviceUtils.getFingerPrintData());
        wscParams.put("wsc_tt", "02");
        wscParams.put("wsc_ost", "14");
        wscParams.put("wsc_osl", Uri.encode(Locale.getDefault().getLanguage()));
        wscParams.put("wsc_st", DeviceUtils.getAppVersion());
        wscParams.put("wsc_sm", "");
        wscParams.put("wsc_istr", QyContext.getQiyiId(context));
        wscParams.put("wsc_isc", DeviceUtils.getDeviceUuid());
        wscParams.put("wsc_ldt", Uri.encode(android.os.Build.MODEL));
        wscParams.put("wsc_imei", DeviceUtils.getReservedValue());
        return wscParams;
    }

    /**
     * Reads the cache once into a local so the check and the return use the same value. Two
     * threads missing the cache at the same time each query the system, and the later write wins.
     */
    public static String getGlEsVersion() {
        String cached = glEsVersionCache;
        if (cached != null) {
            return cached;
        }

        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = am.getDeviceConfigurationInfo();
        // 获取GLES版本
        if (configurationInfo == null) {
            return "";
        }
        glEsVersionCache = configurationInfo.getGlEsVersion();
        return glEsVersionCache;
    }

    /**
     * Signs with keys in natural sort order, with any "sign" key removed so an existing signature
     * never signs itself. Each pair ends with "|" and the secret follows; for example, {b=2, a=1,
     * sign=x} with secret "s" hashes "a=1|b=2|s". Null values become "".
     */
    public static String signParams(Map<String, String> params, String secret) {
        TreeMap<String, String> sortedParams = new TreeMap<String, String>(params);
        sortedParams.remove("sign");
        StringBuilder sb = new StringBuilder();
        Set<String> entrys = sortedParams.keySet();
        String value = "";
        for (String key : entrys) {
            value = sortedParams.get(key);
            sb.append(key).append("=").append(TextHelper.nullToEmpty(value)).append("|");
        }
        sb.append(secret);
        return md5(sb.toString());
    }

    /**
     * Same sorting and "sign" removal as signParams, but pairs are joined with "&" and the secret
     * is appended directly. For example, {b=2, a=1} with secret "s" hashes "a=1&b=2s".
     */
    public static String signQueryString(Map<String, String> paramsMap, String secret) {
        String postion = "&";
        TreeMap<String, String> sortedParams = new TreeMap<String, String>(paramsMap);
        sortedParams.remove("sign");
        StringBuilder sb = new StringBuilder();
        Set<String> entrys = sortedParams.keySet();
        String value = "";
        for (String key : entrys) {
            value = sortedParams.get(key);
            sb.append(String.format("%s=%s%s", key, TextHelper.nullToEmpty(value), postion));
        }
        String mStr = sb.toString();
        // Drops the trailing "&" left by the loop so the signed string matches a normal query
        // string; an empty map yields just the secret.
        if (mStr.endsWith("&")) {
            mStr = mStr.substring(0, mStr.length() - 1);
        }
        Logger.log("wqr55", mStr);
        return md5(mStr.toString() + secret);
    }

    /**
     * A null buffer is replaced by a new one. Only non-empty String values are written; empty
     * strings are also removed from the caller's map through the iterator, so the map is modified.
     * Non-String entries are skipped but kept in the map.
     */
    public static StringBuffer appendMapParams(StringBuffer sb, Map<String, Object> mapParams) {
        if (sb == null) {
            sb = new StringBuffer();
        }

        // No "?" starts a query. An existing one is followed by "&" unless the buffer already ends
        // in "?" or "&", so no double separator is written.
        if (sb.indexOf("?") < 0) {
            sb.append("?");
        } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
            sb.append("&");
        }

        Object value;
        Iterator<Map.Entry<String, Object>> iterator = mapParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            if (entry.getValue() instanceof String) {
                value = entry.getValue();
                if (!TextUtils.isEmpty((String) value)) {
                    sb.append(key).append("=").append(value);
                    // The joining "&" depends on whether any entry follows, not on whether that
                    // entry will be written.
                    if (iterator.hasNext()) {
                        sb.append("&");
                    }
                } else {
                    iterator.remove();
                }
            }
        }
        return sb;
    }

    /**
     * Returns 32 lowercase hex characters, two per digest byte. If hashing or UTF-8 encoding
     * throws, the input string itself is returned instead of a digest.
     */
    public static String md5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
            final byte[] resultByte = messageDigest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int j = 0; j < resultByte.length; ++j) {
                // A byte below 0x10 gives one hex digit, for example 0x0a gives "a", so a "0" is
                // prefixed to keep every byte two characters wide, giving "0a".
                if (Integer.toHexString(0xFF & resultByte[j]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & resultByte[j]));
                } else {
                    sb.append(Integer.toHexString(0xFF & resultByte[j]));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return str;
        }
    }

}
