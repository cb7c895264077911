/*
 * Supplies URL fetching to three callback interfaces: every fetch funnels into request, which
 * appends package, app version, OS release and device model to the URL and relays the
 * HttpRequest's error or String response to the caller. The two fetch overloads only adapt
 * callback types, each level skipping a null callback, so a caller may pass none.
 */
package org.velreren.android.network.share.ipv6.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.http3.ResponseListener;

import app.util7.PackageUtils;

import com.velreren.net.adapter.HttpRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import ipv6core.BaseMessageStorage;
import ipv6core.KtvEventViewModel;

public class DefaultNetwork implements KtvEventViewModel, INetwork, app.ipv6.ConfigFetcher {

    /**
     * Used only by addCommonParams for the package name and version; kept as given, not converted
     * to the application context.
     */
    Context context;

    public DefaultNetwork(Context context) {
        this.context = context;
    }

    @Override
    public void request(String url, final BaseMessageStorage callback) {
        Map<String, String> params = new HashMap<>();
        addCommonParams(params);

        // Only the common params are added here; any query already in url is kept and extended,
        // see buildUrl.
        String requestUrl = buildUrl(url, params);

        HttpRequest<String> request = new HttpRequest.RequestBuilder<String>()
                .setUrl(requestUrl)
                .setGenericClass(String.class)
                .build();
        // A null callback turns both branches into no-ops.
        request.setCallback(new ResponseListener<String>() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /** Makes the request of {@link #request} and gives its answer to the callback. */
    @Override
    public void fetch(String url, final INetworkCallback callback) {
        request(url, new BaseMessageStorage() {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        });
    }

    /** The same fetch for app.ipv6's configuration: its callback gets the answer or the error. */
    @Override
    public void fetch(String url, final app.ipv6.FetchCallback callback) {
        fetch(url, new INetworkCallback() {
            @Override
            public void onSuccess(String resp) {
                if (callback != null) {
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    public String buildUrl(String url, Map<String, String> params) {
        StringBuilder u = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    u.append(key).append("=").append(params.get(key)).append("&");
                }
            }
        }
        String urlParams = u.toString();
        int oof = urlParams.lastIndexOf("&");
        if (oof >= 0 && oof + 1 == urlParams.length()) {
            urlParams = urlParams.substring(0, oof);
        }
        // An empty query, or an empty or null url, returns url unchanged.
        if (!TextUtils.isEmpty(urlParams) && !TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url.endsWith("?") || url.endsWith("&") ?
                        url + urlParams : url + "&" + urlParams;
            } else {
                url += "?" + urlParams;
            }
        }
        return url;
    }

    public void addCommonParams(Map<String, String> params) {
        if (params != null) {
            params.put("pkg", context.getPackageName());
            params.put("app_v", PackageUtils.getAppVersionName(context));
            // Only these two values are URL-encoded here; buildUrl encodes nothing, so pkg and
            // app_v go in raw.
            params.put("dev_os", URLEncoder.encode(Build.VERSION.RELEASE));
            params.put("dev_ua", URLEncoder.encode(Build.MODEL));
        }
    }
}
