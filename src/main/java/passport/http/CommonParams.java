/*
 * Builds the shared device, account and SDK parameters that passport requests carry, either as a
 * URL-encoded query string for GET URLs or as map entries for POST forms, and hands the result to
 * PasswordEncryptor as the last step. buildCommonQuery produces the query form used by
 * appendCommonParams and buildGetParams, while putCommonParams fills a map for signParams and
 * signTreeParams. buildTauthcookieUrl wraps an allowed callback URL in a cookie-exchange request.
 * Values are read from PassportBridge, PBUtils and related singletons on each call, and this class
 * keeps no state of its own.
 */
package passport.http;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.velreren.context.QyContext;

import app.login2.AccountInfoHolder;
import app.login2.LoginManager;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import passport.util.DeviceUtils2;
import passport.util.FingerPrintHelper;
import passport.util.PBUtils;
import passport.util.PassportLog;

public class CommonParams {
    /**
     * 方法名：appendCommonParams 描述：appwebsdk请求带上公共参数
     */
    public static String appendCommonParams(String url) {
        // Passing an empty URL means the pad-specific ptid override in buildCommonQuery never
        // applies here, and QC005 is left out of this query.
        String commonQuery = buildCommonQuery("", false);
        // A separator is added only when the URL does not already end with '&', so 'u?a=1' becomes
        // 'u?a=1&agenttype=...' while 'u?a=1&' gets no doubled '&'; encryption then runs on the
        // full URL.
        return PasswordEncryptor.encryptUrl(url.endsWith("&") ? (url + commonQuery) : (url + "&" + commonQuery));
    }

    public static String buildGetParams(String url) {
        // Here the common query includes QC005 and sees the real URL, so the profile-info ptid
        // override can apply.
        url = PBUtils.appendQueryParam(url, buildCommonQuery(url, true));
        // Added after the common query, which has no app_version of its own, and skipped if the
        // caller's URL already carries one.
        url = appendAppVersion(url);
        // Encryption comes last so it covers every parameter appended above.
        url = PasswordEncryptor.encryptUrl(url);
        PassportLog.log("CommonParams-->", "appendParamsForGet: " + url);
        return url;
    }


    /**
     * 方法名：buildTauthcookieUrl 描述：构建拼接tauthcookie参数的URL
     *
     * @param cb_url 携带tauthcookie参数成功后，将用户跳转到的 URL
     */
    public static String buildTauthcookieUrl(String cb_url) {
        // Each early return hands back cb_url unchanged: empty input, a host outside the three
        // accepted domain suffixes, no stored cookie, or no device fingerprint.
        if (!TextUtils.isEmpty(cb_url)) {
            Uri uri = Uri.parse(cb_url);
            String host = uri.getHost();
            // A null or empty host, such as from a relative path, also fails this check.
            if (TextUtils.isEmpty(host) || !(host.endsWith(".iqiyi.com") || host.endsWith(".pps.tv") || host.endsWith(".ptqy.gitv.tv"))) {
                return cb_url;
            }
            String authcookie = PassportUtil.getCookieQencry();
            if (TextUtils.isEmpty(authcookie)) {
                return cb_url;
            }

            String dfp = FingerPrintHelper.getDeviceFingerprint();
            if (TextUtils.isEmpty(dfp)) {
                return cb_url;
            }

            StringBuilder builder = new StringBuilder();
            builder.append("https://passport.iqiyi.com:443/apis/reglogin/generate_tauthcookie.action");
            builder.append("?authcookie=");
            builder.append(authcookie);
            builder.append("&agenttype=");
            builder.append(PassportBridge.getLoginApi().getAgentType());
            builder.append("&qyid=");
            builder.append(PBUtils.getQiyiId());
            builder.append("&hfvc=");
            builder.append("95");
            builder.append("&ptid=");
            builder.append(PassportBridge.getLoginApi().getPtid());
            builder.append("&dfp=");
            builder.append(dfp);
            builder.append("&sdk_version=");
            builder.append("15.12.5");
            builder.append("&app_version=");
            builder.append(DeviceUtils2.getVersionName(PassportBridge.getContext()));
            builder.append("&cb_url=");
            // cb_url is URL-encoded so its own query string stays inside this single parameter
            // instead of splitting into new ones.
            builder.append(PBUtils.urlEncode(cb_url));

            builder.append("&biqid=");
            builder.append(PBUtils.urlEncode(QyContext.getBiqid(PassportBridge.getContext())));

            builder.append("&iqid=");
            builder.append(PBUtils.urlEncode(QyContext.getIqid(PassportBridge.getContext())));
            builder.append("&hui_version=");
            builder.append(PBUtils.urlEncode(PBUtils.getHuiVersion()));
            // ehp is optional and appended only when non-empty, as in the other builders.
            String ehp = PBUtils.getEhp();
            if (!PBUtils.isEmpty(ehp)) {
                builder.append("&ehp=");
                builder.append(PBUtils.urlEncode(ehp));
            }
            return builder.toString();
        }
        return cb_url;
    }

    /**
     * 方法名：signParams 描述：对post请求的表单参数进行公钥加密, 传递到服务器
     */
    public static void signParams(Map<String, String> params, String publickKey) {
        // Common params go in first so they are encoded and encrypted together with the caller's
        // fields.
        putCommonParams(params);
        // putAll overwrites each entry with its URL-encoded value in the same map, so the
        // encryptor receives encoded values; an empty map comes back as itself and changes
        // nothing.
        params.putAll(encodeParams(params));
        PasswordEncryptor.encryptParams(params, publickKey);
    }

    public static void signTreeParams(TreeMap<String, String> params) {
        // Unlike signParams, values stay unencoded here; the TreeMap keeps its keys in sorted
        // order when they reach encryptTreeParams.
        putCommonParams(params);
        PasswordEncryptor.encryptTreeParams(params);
    }

    /**
     * Each put overwrites any caller value under the same key, except app_version, which is filled
     * only when absent; values are stored raw and only signParams encodes them afterwards.
     */
    private static void putCommonParams(Map<String, String> params) {
        params.put("agenttype", PassportBridge.getLoginApi().getAgentType());
        params.put("qyid", PBUtils.getQiyiId());
        params.put("hfvc", "95");
        params.put("device_name", PBUtils.getDeviceName());
        params.put("device_type", PBUtils.getDeviceType());
        params.put("lang", PassportBridge.getLoginApi().getLanguage());
        params.put("app_lm", PassportBridge.getLoginApi().getRegionMode());
        params.put("qyidv2", PBUtils.getQyidV2());
        params.put("ptid", PassportBridge.getLoginApi().getPtid());
        params.put("s2", com.iqiyi.passportsdk.login.LoginManager.getInstance().getS2());
        params.put("s3", AccountInfoHolder.getInstance().getS3());
        params.put("s4", com.iqiyi.passportsdk.login.LoginManager.getInstance().getS4());
        params.put("dfp", FingerPrintHelper.getDeviceFingerprint());
        params.put("ua", PBUtils.getDeviceType());
        // QC005 carries the same id as qyid.
        params.put("QC005", PBUtils.getQiyiId());
        if (!params.containsKey("app_version")) {
            params.put("app_version", DeviceUtils2.getVersionName(PassportBridge.getContext()));
        }
        params.put("sdk_version", "15.12.5");
        params.put("fromSDK", PBUtils.getFromSdk());
        params.put("biqid", QyContext.getBiqid(PassportBridge.getContext()));
        params.put("iqid", QyContext.getIqid(PassportBridge.getContext()));
        params.put("hui_version", PBUtils.getHuiVersion());
        String ehp = PBUtils.getEhp();
        if (!PBUtils.isEmpty(ehp)) {
            params.put("ehp", ehp);
        }
    }

    /**
     * 方法名：mergeParams 描述：合并参数
     */
    public static void mergeParams(Map<String, String> oldParams, Map<String, String> newParams) {
        // A null newParams does nothing; entries with null keys are skipped, and a key already
        // present takes the new value.
        if (newParams != null) {
            if (oldParams == null) {
                oldParams = new HashMap<>();
            }

            for (Map.Entry<String, String> entry : newParams.entrySet()) {
                String key = entry.getKey();
                if (key != null) {
                    String value = entry.getValue();
                    oldParams.put(key, value);
                }
            }
        }
    }

    /**
     * 方法名：encodeParams 描述：对参数使用url转码进行编码
     */
    private static Map<String, String> encodeParams(Map<String, String> params) {
        // A null map yields a new empty map and an empty map is returned itself; otherwise a fresh
        // HashMap holds the encoded values and the input is left untouched.
        if (params == null) {
            return new HashMap<String, String>();
        }
        if (params.size() == 0) {
            return params;
        }

        Map<String, String> newParams = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            newParams.put(entry.getKey(), PBUtils.urlEncode(entry.getValue()));
        }
        return newParams;
    }

    /**
     * 方法名：buildCommonQuery 描述：构建请求携带的通用参数
     */
    private static String buildCommonQuery(String url, boolean isContainQC005) {
        // Produces 'key=value' pairs joined by '&' with no leading separator, every value passed
        // through urlEncode.
        StringBuilder builder = new StringBuilder();
        String ptid = PassportBridge.getLoginApi().getPtid();
        // The ptid is swapped only for the pad app with the config switch off and only for the
        // profile-info endpoint; every other URL keeps the login API's ptid.
        if (DeviceUtils2.isPadApp(PassportBridge.getContext()) && !PassportBridge.getConfigApi().isEnabled()) {
            if (!PBUtils.isEmpty(url) && url.contains("passport.iqiyi.com/apis/profile/info.action")) {
                ptid = "02022001010000000000";
            }
        }

        builder.append("agenttype=");
        builder.append(PBUtils.urlEncode(PassportBridge.getLoginApi().getAgentType()));

        builder.append("&lang=");
        builder.append(PBUtils.urlEncode(PassportBridge.getLoginApi().getLanguage()));

        builder.append("&app_lm=");
        builder.append(PBUtils.urlEncode(PassportBridge.getLoginApi().getRegionMode()));

        builder.append("&qyid=");
        builder.append(PBUtils.urlEncode(PBUtils.getQiyiId()));

        builder.append("&hfvc=");
        builder.append(PBUtils.urlEncode("95"));

        builder.append("&device_name=");
        builder.append(PBUtils.urlEncode(PBUtils.getDeviceName()));

        builder.append("&device_type=");
        builder.append(PBUtils.urlEncode(PBUtils.getDeviceType()));

        builder.append("&qyidv2=");
        builder.append(PBUtils.urlEncode(PBUtils.getQyidV2()));

        builder.append("&ptid=");
        builder.append(PBUtils.urlEncode(ptid));

        builder.append("&s2=");
        builder.append(PBUtils.urlEncode(com.iqiyi.passportsdk.login.LoginManager.getInstance().getS2()));

        builder.append("&s3=");
        builder.append(PBUtils.urlEncode(AccountInfoHolder.getInstance().getS3()));

        builder.append("&s4=");
        builder.append(PBUtils.urlEncode(com.iqiyi.passportsdk.login.LoginManager.getInstance().getS4()));

        builder.append("&dfp=");
        builder.append(PBUtils.urlEncode(FingerPrintHelper.getDeviceFingerprint()));

        builder.append("&fromSDK=");
        builder.append(PBUtils.urlEncode(PBUtils.getFromSdk()));

        builder.append("&ua=");
        builder.append(PBUtils.urlEncode(PBUtils.getDeviceType()));

        builder.append("&sdk_version=");
        builder.append(PBUtils.urlEncode("15.12.5"));

        builder.append("&biqid=");
        builder.append(PBUtils.urlEncode(QyContext.getBiqid(PassportBridge.getContext())));

        builder.append("&iqid=");
        builder.append(PBUtils.urlEncode(QyContext.getIqid(PassportBridge.getContext())));

        builder.append("&hui_version=");
        builder.append(PBUtils.urlEncode(PBUtils.getHuiVersion()));
        String ehp = PBUtils.getEhp();
        if (!PBUtils.isEmpty(ehp)) {
            builder.append("&ehp=");
            builder.append(PBUtils.urlEncode(ehp));
        }
        // QC005 is included for buildGetParams and left out for appendCommonParams.
        if (isContainQC005) {
            builder.append("&QC005=");
            builder.append(PBUtils.urlEncode(PBUtils.getQiyiId()));
        }
        return builder.toString();
    }

    public static String appendAppVersion(String url) {

        // Skipped for empty URLs and whenever any 'app_version=' is already present, so a
        // caller-supplied version is never duplicated.
        if (!TextUtils.isEmpty(url) && !url.contains("app_version=")) {
            url = PBUtils.appendQueryParam(url, "app_version=" + PBUtils.urlEncode(DeviceUtils2.getVersionName(PassportBridge.getContext())));
        }
        return url;
    }
}
