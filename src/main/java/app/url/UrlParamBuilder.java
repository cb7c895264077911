/*
 * Appends device, network and location query parameters to a URL and keeps any fragment at the
 * end.
 */
package app.url;

import android.content.Context;
import android.net.Uri;

import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;

import app.utils.SharedPrefs;

public class UrlParamBuilder {
    public static String appendCommonParams(Context context, String reqUrl) {
        String netLevel = NetworkUtils2.getNetworkName(context, 3000);
        String dpi = DeviceUtils2.getOsVersion();
        String location = "0.000000,0.000000";// 正在获取 或者 未开启GPS 时的默认值

        StringBuffer paramsBuffer = new StringBuffer();
        paramsBuffer.append("&qyid=");
        paramsBuffer.append(DeviceUtils2.getQiyiId());
        paramsBuffer.append("&network=");
        paramsBuffer.append(netLevel);
        paramsBuffer.append("&ov=");
        paramsBuffer.append(dpi);
        paramsBuffer.append("&location=");
        // The stored GPS string is used when present; otherwise the default coordinates above are
        // sent.
        paramsBuffer.append(SharedPrefs.getDefaultString(context, "PHONE_TICKETS_GPS_INFO", location));

        // src and platform are added only when the request URL does not already carry them, so a
        // URL with platform=pad keeps its own value.
        if (Uri.parse(reqUrl).getQueryParameter("src") == null) {
            paramsBuffer.append("&src=");
            paramsBuffer.append("android");
        }
        if (Uri.parse(reqUrl).getQueryParameter("platform") == null) {
            paramsBuffer.append("&platform=");
            paramsBuffer.append("GPhone");
        }

        String params = paramsBuffer.toString();

        int markStart = reqUrl.indexOf("#");

        // The fragment is cut off and moved after the new parameters, since anything past # is not
        // part of the query.
        if (markStart > -1) {
            String fragment = reqUrl.substring(markStart);
            reqUrl = reqUrl.substring(0, markStart);
            params += fragment;
        }

        if (reqUrl.contains("?")) {
            if (reqUrl.endsWith("?") || reqUrl.endsWith("&")) {
                return reqUrl + params;
            } else {
                return reqUrl + "&" + params;
            }
        } else {
            return reqUrl + "?" + params;
        }
    }
}
