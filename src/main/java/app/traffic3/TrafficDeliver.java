/*
 * Sends a fire-and-forget report. It adds common device and app fields to the caller's parameters,
 * appends them all to the URL as a query string, and issues one request whose result is only
 * logged.
 */
package app.traffic3;

import app.network4.NetworkTypeUtils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.traffic5.ObreRix;
import appcontext.AppContextHolder;
import com.velreren.qytraffic.net.HttpClient;
import callback3.StringCallback;
import traffic.init.TrafficInit;
import util3.UrlParams;

/**
 * 流量上报
 */

public class TrafficDeliver {

    public static void deliver(Context context, final String url, Map<String, String> paramsForPost) {


        // Any null argument drops the report silently.
        if (context == null || url == null || paramsForPost == null) {
            return;
        }



        String p1;
        // Video is tested before TV, so an app for which both checks are true gets the video
        // value.
        if (UrlParams.isVideoApp(context)) {
            p1 = "2_22_222";
        } else if (UrlParams.isTvApp(context)) {
            p1 = "202_22_222";
        } else {
            p1 = "2798_22_222";
        }
        // These puts write into the caller's map and overwrite any keys of the same name it
        // already held.
        paramsForPost.put("p1", p1);
        paramsForPost.put("v", UrlParams.getVersionName(context));
        paramsForPost.put("u", TrafficInit.getConfig().getUserId());
        paramsForPost.put("os", TrafficInit.getConfig().getOsVersion());
        paramsForPost.put("ua_model", TrafficInit.getConfig().getModel());
        paramsForPost.put("net_work", NetworkTypeUtils.getNetworkTypeCode(context));
        paramsForPost.put("plugin_v", "3.20");
        paramsForPost.put("fakeid", ObreRix.getFakeId(AppContextHolder.getContext()));
        String fullUrl = buildUrl(url, paramsForPost);
        Logger2.logMessage("ObreRix_TrafficDeliverHelper", "construct deliver url :" + fullUrl);

               // Both callbacks only log, so a failed report is neither retried nor passed back to
               // the caller.
               HttpClient.getInstance().requestBaseNet(fullUrl, new StringCallback() {
            @Override
            public void onError(Throwable t, int statusCode, String description) {
                Logger2.logMessage("ObreRix_TrafficDeliverHelper", "deliver failed:" + fullUrl);
            }

            @Override
            public void onSuccess(String data) {
                Logger2.logMessage("ObreRix_TrafficDeliverHelper", "deliver success:" + fullUrl);
            }
        });
    }

    private static String buildUrl(String url, Map<String, String> parameters) {
        String result;
        StringBuilder baseUrlBuffer;

        result = url;
        if (parameters != null) {
            baseUrlBuffer = new StringBuilder(url);
            if (url.contains("?")) {
                baseUrlBuffer.append('&');
            } else {
                baseUrlBuffer.append('?');
            }

            Set<Map.Entry<String, String>> entries = parameters.entrySet();
            for (Map.Entry<String, String> element : entries) {
                String key = element.getKey();
                String value;
                if (TextUtils.isEmpty(element.getValue())) {
                    value = "";
                } else {
                    value = element.getValue();
                }
                baseUrlBuffer.append(key).append('=').append(value).append('&');
            }

            baseUrlBuffer.deleteCharAt(baseUrlBuffer.length() - 1);
            result = baseUrlBuffer.toString();
        }
        return result;
    }


}
