/*
 * Reads and writes the registered pay JSON and pulls values out of its URL-style query strings.
 * parseUrl turns text produced by PayRegisteredJsonBuilder.toJson into a ParsedUrl, whose fields
 * stay encoded until getParam or getIntParam decode a single key; buildRegisteredJson goes the
 * other way. The get accessors return "error" for a null ParsedUrl.
 */
package pay.registered;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;
import app.util8.AppUtils;
import app.util8.ParseUtil;

public class PayRegisteredUtils {
    public static String getBizId(ParsedUrl parsedUrl) {
        if (parsedUrl != null) {
            return parsedUrl.bizId;
        }
        return "error";
    }

    /**
     * Scans "&"-separated pairs for the first one starting with key=, so key a does not match
     * ab=1; a pair with an empty value is skipped and a later duplicate can still match, e.g.
     * a=&a=x%20y gives "x y". Returns "" for null or empty input, an absent key or a decode
     * failure.
     */
    public static String getParam(String query, String key) {
        if (!(AppUtils.isNullOrEmpty(query) || AppUtils.isNullOrEmpty(key))) {
            for (String pair : query.split("&")) {
                if (!AppUtils.isNullOrEmpty(pair) && pair.startsWith(key + "=")) {
                    String rawValue = pair.substring(key.length() + 1);
                    if (!AppUtils.isNullOrEmpty(rawValue)) {
                        try {
                            // A "+" decodes to a space; a malformed "%" escape gives "".
                            return URLDecoder.decode(rawValue, "UTF-8");
                        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                            Logger2.error("PayRegisteredUtils", "\u7f16\u7801\u65b9\u5f0f\u4e0d\u652f\u6301");
                            return "";
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same scan as getParam, but the decoded text is parsed with ParseUtil.parseIntOrDefault:
     * fromtype=7 gives 7, while an absent key, empty value or bad escape gives defaultValue.
     */
    public static int getIntParam(String query, String key, int defaultValue) {
        if (!(AppUtils.isNullOrEmpty(query) || AppUtils.isNullOrEmpty(key))) {
            for (String pair : query.split("&")) {
                if (!AppUtils.isNullOrEmpty(pair) && pair.startsWith(key + "=")) {
                    String rawValue = pair.substring(key.length() + 1);
                    if (!AppUtils.isNullOrEmpty(rawValue)) {
                        try {
                            String decoded = URLDecoder.decode(rawValue, "UTF-8");
                            if (!AppUtils.isNullOrEmpty(decoded)) {
                                return ParseUtil.parseIntOrDefault(decoded, defaultValue);
                            }
                        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                            return defaultValue;
                        }
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * Returns the still-encoded biz_params query string.
     */
    public static String getParams(ParsedUrl parsedUrl) {
        if (parsedUrl != null) {
            return parsedUrl.bizParams;
        }
        return "error";
    }

    public static String getStatisticsParams(ParsedUrl parsedUrl) {
        if (parsedUrl != null) {
            return parsedUrl.statisticsParams;
        }
        return "error";
    }

    public static String getBizSubId(ParsedUrl parsedUrl) {
        if (parsedUrl != null) {
            return parsedUrl.bizSubId;
        }
        return "error";
    }

    public static String getBizPlugin(ParsedUrl parsedUrl) {
        if (parsedUrl != null) {
            return parsedUrl.bizPlugin;
        }
        return "error";
    }

    /**
     * An empty or null plugin is left unset, which toJson writes as ""; null maps are skipped, and
     * dynamic entries are added one by one through addDynamicParam.
     */
    public static String buildRegisteredJson(int bizId, int bizSubId, String bizPlugin, Map<String, String> bizParams, Map<String, String> dynamicParams) {
        PayRegisteredJsonBuilder payRegisteredJsonBuilder = new PayRegisteredJsonBuilder(bizId, bizSubId);
        if (!TextUtils.isEmpty(bizPlugin)) {
            payRegisteredJsonBuilder.setBizPlugin(bizPlugin);
        }
        if (bizParams != null) {
            payRegisteredJsonBuilder.addBizParams(bizParams);
        }
        if (dynamicParams != null) {
            for (Map.Entry<String, String> entry : dynamicParams.entrySet()) {
                payRegisteredJsonBuilder.addDynamicParam(entry.getKey(), entry.getValue());
            }
        }
        return payRegisteredJsonBuilder.toJson();
    }

    /**
     * Returns null for null or empty input, for a missing or non-object biz_params, and for JSON
     * syntax errors, which are logged with an empty message. Missing string keys become "" through
     * optString, so a returned ParsedUrl has no null fields.
     */
    public static ParsedUrl parseUrl(String registeredJson) {
        JSONException e;
        String message;
        if (AppUtils.isNullOrEmpty(registeredJson)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(registeredJson);
            ParsedUrl parsedUrl = new ParsedUrl();
            parsedUrl.bizId = json.optString("biz_id");
            parsedUrl.bizPlugin = json.optString("biz_plugin");
            // biz_params is an object at the top level but a query string inside it, matching the
            // builder's nesting.
            JSONObject paramsJson = json.optJSONObject("biz_params");
            if (paramsJson == null) {
                return null;
            }
            parsedUrl.bizSubId = paramsJson.optString("biz_sub_id");
            parsedUrl.bizParams = paramsJson.optString("biz_params");
            parsedUrl.dynamicParams = paramsJson.optString("biz_dynamic_params");
            parsedUrl.extendParams = paramsJson.optString("biz_extend_params");
            parsedUrl.statisticsParams = paramsJson.optString("biz_statistics");
            return parsedUrl;
        } catch (JSONException caught) {
            e = caught;
            message = "";
        }
        Logger2.error("PayRegisteredUtils", message, e);
        return null;
    }

    /**
     * Plain holder filled by parseUrl; its values keep their URL encoding.
     */
    public static class ParsedUrl {
        public String bizId;
        public String bizParams;
        public String bizPlugin;
        public String bizSubId;
        public String dynamicParams;
        public String extendParams;
        public String statisticsParams;
    }
}
