/*
 * Prepares each outgoing request before dispatch: `intercept` adds the signed platform headers,
 * then the qyid header, then base URL parameters if the request allows them, and finally moves
 * three plain-http hosts to https. Headers go through `addHeaderIfNotExist`, so any value the
 * request already carries is kept. The https switch runs last, so it rewrites the URL after the
 * parameters have been appended.
 */
package org.teldetix.video.adapter.sdk.httpmanager;

import android.content.Context;

import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.net.HttpLog;
import org.velreren.net.Request;
import org.velreren.net.dispatcher.IHttpInterceptor;

import app.device5.UrlParams;

public class PlaySdkHttpInterceptor implements IHttpInterceptor {
    private final Context context;

    public PlaySdkHttpInterceptor(Context context) {
        this.context = context;
    }

    private void appendSdkParams(Request<?> request) {
        if (request.autoAddSomeParam()) {
            // The rebuilt URL replaces the request's URL, so every later step reads the URL with
            // these parameters added.
            request.reBuildUrl(UrlParams.appendBaseParams(this.context, request.getUrl(), 0));
        }
    }

    private void adjustRequest(Request<?> request) {
    }

    private void addPlatformHeaders(Request<?> request) {
        // A null map adds no headers. Each entry is added only if the request lacks that header
        // name.
        Map<String, String> signedParams = PlatformUtil.getSignedParams(this.context);
        if (signedParams != null) {
            for (Map.Entry<String, String> entry : signedParams.entrySet()) {
                request.addHeaderIfNotExist(entry.getKey(), entry.getValue());
            }
        }
    }

    private void switchToHttps(Request<?> request) {
        String url = request.getUrl();
        if (url.startsWith("http://api1.host.example") || url.startsWith("http://api2.host.example") || url.startsWith("http://cards.host.example")) {
            // replace the "http" scheme with "https"
            url = "https" + url.substring(4);
            request.reBuildUrl(url);
            if (HttpLog.isDebug) {
                HttpLog.log("switch url to https: " + request.getUrl());
            }
            request.addMarker("switch to https");
            // The retry policy is told that the request was upgraded to https and may fall back to
            // http.
            request.getRetryPolicy().setFallbackToHttp(true);
            request.getRetryPolicy().setHttpsUpgraded(true);
        }
    }

    @Override // org.velreren.net.dispatcher.IHttpInterceptor
    public void intercept(Request<?> request) {
        if (HttpLog.isDebug) {
            HttpLog.log("http-->intercept execute.");
        }
        addPlatformHeaders(request);
        request.addHeaderIfNotExist("qyid", QyContext.getQiyiId(this.context));
        appendSdkParams(request);
        adjustRequest(request);
        switchToHttps(request);
    }
}
