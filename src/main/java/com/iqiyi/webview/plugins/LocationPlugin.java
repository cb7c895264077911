/*
 * Answers a web page request for country, province and city. getCurrentLocation first reads the
 * three values saved in shared preferences and returns them when the saved city is usable.
 * Otherwise requestLocationByIp asks a remote area service and returns whatever parseLocation
 * extracts from the answer. Every path resolves the call, even when the request fails, with empty
 * strings where a value is missing.
 */
package com.iqiyi.webview.plugins;

import android.content.Context;
import android.text.TextUtils;

import logging.Logger2;

import app.utils.SharedPrefs;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * 地理位置插件（Location）
 *
 * 优先返回本地保存的国家/省份/城市，无有效城市时通过 IP 请求获取。
 */
@WebViewPlugin(name = "Location")
public class LocationPlugin extends Plugin {

    private static final String TAG = "LocationPlugin";

    private static final String URL_EXTERNAL = "https://mpaas.app.example/lbs/location/area_panel";
    private static final String SRC_VALUE = "light_app_sandbox";
    /**
     * The response code must equal this value for parseLocation to read any fields.
     */
    private static final String CODE_SUCCESS = "A00000";

    private static final String KEY_INIT_COUNTRY = "init_country";
    private static final String KEY_INIT_PROVINCE = "init_province";
    private static final String KEY_INIT_CITY = "init_city";


    /**
     * Fields start as empty strings, so every early return from parseLocation yields three empty
     * values.
     */
    private static class AreaInfo {
        String country = "";
        String province = "";
        String city = "";
    }

    /**
     * 获取 H5 地理位置
     */
    @PluginMethod
    public void getCurrentLocation(PluginCall pluginCall) {
        Context ctx = QyContext.getAppContext();
        String country = SharedPrefs.getDefaultString(ctx, KEY_INIT_COUNTRY, "");
        String province = SharedPrefs.getDefaultString(QyContext.getAppContext(), KEY_INIT_PROVINCE, "");
        String city = SharedPrefs.getDefaultString(QyContext.getAppContext(), KEY_INIT_CITY, "");

        // A city that is null, blank after trimming, or "None" in any case counts as missing; for
        // example " none " goes to the network request. Otherwise the untrimmed city is returned
        // together with country and province exactly as stored.
        String value = city != null ? city.trim() : "";
        if (!TextUtils.isEmpty(value) && !"None".equalsIgnoreCase(value)) {
            // 有缓存直接返回
            resolveLocation(pluginCall, country, province, city);
        } else {
            // 无缓存，实时请求
            requestLocationByIp(pluginCall);
        }
    }

    /**
     * 通过IP请求地理位置
     */
    private void requestLocationByIp(PluginCall pluginCall) {
        // The URL carries only the src query parameter.
        Request<JSONObject> request = new Request.Builder<JSONObject>()
                .url(URL_EXTERNAL + "?src=" + SRC_VALUE)
                .method(Request.Method.GET)
                .reqSn(false)
                .disableAutoAddParams()
                .build(JSONObject.class);

        request.sendRequest(new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                AreaInfo result = parseLocation(jsonObject);
                resolveLocation(pluginCall, result.country, result.province, result.city);
            }

            @Override
            public void onErrorResponse(HttpException error) {
                // Errors are logged and still resolve the call, with three empty strings, so this
                // path never rejects.
                Logger2.log(TAG, "requestLocationByIp failed: ", error == null ? "unknown" : error.getMessage());
                resolveLocation(pluginCall, "", "", "");
            }
        });
    }

    // ==================== 工具方法 ====================

    private static AreaInfo parseLocation(JSONObject jsonObject) {
        AreaInfo result = new AreaInfo();
        // A wrong code, no data, or no current_location each return the empty AreaInfo; a missing
        // country, province or city object leaves just that field empty.
        if (jsonObject == null || !CODE_SUCCESS.equals(jsonObject.optString("code"))) {
            return result;
        }
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj == null) {
            return result;
        }
        JSONObject currentLocation = dataObj.optJSONObject("current_location");
        if (currentLocation == null) {
            return result;
        }
        JSONObject country = currentLocation.optJSONObject("country");
        if (country != null) {
            result.country = country.optString("name", "");
        }
        JSONObject province = currentLocation.optJSONObject("province");
        if (province != null) {
            result.province = province.optString("name", "");
        }
        JSONObject city = currentLocation.optJSONObject("city");
        if (city != null) {
            result.city = city.optString("name", "");
            // When the response gives no province name, it is derived from the city's full_name.
            if (TextUtils.isEmpty(result.province)) {
                String fullName = city.optString("full_name", "");
                result.province = parseProvince(fullName, result.city);
            }
        }
        return result;
    }

    private static String parseProvince(String fullName, String city) {
        if (!TextUtils.isEmpty(fullName)) {
            // Keeps the text before the first "·", so "A·B" gives "A". With no separator, or with
            // one at index 0, the city name is returned as the province.
            int index = fullName.indexOf("·");
            if (index > 0) {
                return fullName.substring(0, index);
            }
        }
        return city == null ? "" : city;
    }

    private static void resolveLocation(PluginCall pluginCall, String country, String province, String city) {
        JSObject result = new JSObject();
        // Null values become empty strings, so the page always receives all three keys.
        result.put("country", country == null ? "" : country);
        result.put("province", province == null ? "" : province);
        result.put("city", city == null ? "" : city);
        pluginCall.resolve(result);
    }
}
