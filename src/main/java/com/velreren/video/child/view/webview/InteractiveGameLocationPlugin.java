/*
 * Answers the page's location request by fetching an area record over HTTP and resolving the call
 * with country, province and city names. getCurrentLocation builds the request URL and hands it to
 * the helper's getJson. Both the success and the failure callback end in resolveLocation, so the
 * page gets a resolved object with three string fields instead of a rejection. parseName pulls
 * each name out of the parsed response and returns empty text at any missing level.
 */
package com.velreren.video.child.view.webview;

import logging.LogHolder;

import android.text.TextUtils;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.plugins.LocationPlugin;

import org.json.JSONObject;

@WebViewPlugin(name = "Location")
public class InteractiveGameLocationPlugin extends LocationPlugin {
    private static final String TAG = "InteractiveGameLocationPlugin";
    private static final String LOCATION_URL = "https://location.example/lbs/location/area_panel?src=light_app_sandbox";

    @Override
    @PluginMethod
    public void getCurrentLocation(PluginCall call) {
        String p1 = InteractiveGameNativeHelper.pingbackP1();
        StringBuilder url = new StringBuilder(LOCATION_URL);
        // The p1 parameter is appended only when it is non-empty, and it is URL-encoded with every
        // plus sign rewritten as %20.
        if (!TextUtils.isEmpty(p1)) {
            url.append("&p1=").append(InteractiveGameNativeHelper.encodeValue(p1));
        }
        logging.Logger2.info(TAG, "getCurrentLocation");
        InteractiveGameNativeHelper.getJson(getActivity(), url.toString(), new InteractiveGameNativeHelper.JsonCallback() {
            @Override
            public void onSuccess(JSONObject root) {
                resolveLocation(call,
                        parseName(root, "country"),
                        parseName(root, "province"),
                        parseName(root, "city"));
            }

            @Override
            public void onFail(String msg) {
                logging.Logger2.error(TAG, "getCurrentLocation fail " + msg);
                resolveLocation(call, "", "", "");
            }
        });
    }

    /**
     * Each field goes through emptyIfNull, so a null name becomes an empty string in the payload
     * and callers may pass null safely.
     */
    private static void resolveLocation(PluginCall call, String country, String province, String city) {
        JSObject payload = new JSObject();
        payload.put("country", InteractiveGameNativeHelper.emptyIfNull(country));
        payload.put("province", InteractiveGameNativeHelper.emptyIfNull(province));
        payload.put("city", InteractiveGameNativeHelper.emptyIfNull(city));
        call.resolve(payload);
    }

    /**
     * Walks code, then data, then current_location, then the named field and finally its name. The
     * code must equal the expected success value. Any absent level yields an empty string: for
     * example, a response with the right code but no data object gives "" for country, province
     * and city alike.
     */
    private static String parseName(JSONObject root, String field) {
        if (root == null || !"A00000".equals(root.optString("code"))) {
            return "";
        }
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            return "";
        }
        JSONObject location = data.optJSONObject("current_location");
        if (location == null) {
            return "";
        }
        JSONObject item = location.optJSONObject(field);
        return item == null ? "" : InteractiveGameNativeHelper.emptyIfNull(item.optString("name"));
    }
}
