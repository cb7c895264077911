/*
 * Parses the registration JSON and reads fields from it. parse builds a RegBean from the top-level
 * biz_id and biz_plugin plus the fields inside the nested biz_params object. The getters shield
 * callers from a null bean, and getBizParamByKey pulls single values out of the key=value&...
 * string stored in the inner biz_params field.
 */
package com.iqiyi.pay.biz;

import logging.DbLog;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.PayJsonUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRegisteredUtils {
    public static RegBean parse(String registeredData) {
        if (BaseCoreUtil.isEmpty(registeredData)) {
            return null;
        }
        RegBean bean = null;
        try {
            JSONObject jsonObject = new JSONObject(registeredData);
            // only handed out once the nested biz_params object is present
            RegBean parsed = new RegBean();
            parsed.biz_id = PayJsonUtils.readString(jsonObject, "biz_id");
            parsed.biz_plugin = PayJsonUtils.readString(jsonObject, "biz_plugin");
            jsonObject = PayJsonUtils.readObj(jsonObject, "biz_params");
            if (jsonObject != null) {
                parsed.biz_sub_id = PayJsonUtils.readString(jsonObject, "biz_sub_id");
                parsed.biz_params = PayJsonUtils.readString(jsonObject, "biz_params");
                parsed.biz_dynamic_params = PayJsonUtils.readString(jsonObject, "biz_dynamic_params");
                parsed.biz_extend_params = PayJsonUtils.readString(jsonObject, "biz_extend_params");
                parsed.biz_statistics = PayJsonUtils.readString(jsonObject, "biz_statistics");
                bean = parsed;
            }
        } catch (JSONException e) {
            // Debug builds fail loudly on malformed JSON; other builds log it and return null,
            // which callers then see as the "error" values.
            if (DbLog.isDebug()) {
                throw new RuntimeException(e);
            }
            DbLog.e("PayRegisteredUtils", "", e);
        }
        return bean;
    }

    public static class RegBean {
        public String biz_id;
        public String biz_sub_id;
        public String biz_plugin;
        public String biz_params;
        public String biz_dynamic_params;
        public String biz_extend_params;
        public String biz_statistics;
    }

    public static String getBizId(RegBean regBean) {
        // The "error" fallback matches none of the ids or plugin names in PayRegisteredConstants,
        // so a null bean is never taken for a known request.
        return regBean != null ? regBean.biz_id : "error";
    }

    public static String getBizSubId(RegBean regBean) {
        return regBean != null ? regBean.biz_sub_id : "error";
    }

    public static String getPluginName(RegBean regBean) {
        return regBean != null ? regBean.biz_plugin : "error";
    }

    public static String getBizParams(RegBean regBean) {
        return regBean != null ? regBean.biz_params : "error";
    }

    /**
     * The first item that starts with key= and has a non-empty value wins, and its value is
     * URL-decoded as UTF-8. For params "fcx=1&fc=&fc=a%20b" and key fc, "fcx=1" fails the prefix
     * test because the = is part of it, the empty "fc=" is skipped, and the third item gives "a
     * b".
     */
    public static String getBizParamByKey(String params, String key) {
        String result = "";
        if (BaseCoreUtil.isEmpty(params) || BaseCoreUtil.isEmpty(key)) {
            return result;
        }
        try {
            String[] split = params.split("&");
            for (String item : split) {
                if (!BaseCoreUtil.isEmpty(item) && item.startsWith(key + "=")) {
                    item = item.substring(key.length() + 1);
                    if (!BaseCoreUtil.isEmpty(item)) {
                        result = URLDecoder.decode(item, "UTF-8");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A bad escape such as a lone % makes decode throw; debug builds rethrow, and others
            // log it and return the "" set at the start.
            if (DbLog.isDebug()) {
                throw new RuntimeException(e);
            }
            DbLog.e("PayRegisteredUtils", "", e);
        }
        return result;
    }
}
