/*
 * Decides whether a URL's host is allowed. The fixed main domain is always allowed; debug builds
 * also allow a fixed test host and any hosts added through addTestHost. isUrlHostValid checks the
 * host of any URL. isWhiteHost first accepts local debug asset pages and rejects every scheme
 * except http and https. Both compare hosts with matchesHost.
 */
package com.velreren.video.child.view.webview;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.util6.TextHelper;

import logging.DebugLog;

public class WebUtils {

    private static final String iqiyiHost = ".main-host.example";
    private static final String testHost = "h5-test.example";
    /**
     * Created on the first addTestHost call and consulted only in debug builds.
     */
    private static ArrayList<String> testHostList = null;

    public static boolean isUrlHostValid(String url) {
        if (TextHelper.isNullString(url)) {
            return false;
        }
        String urlHost = Uri.parse(url).getHost();
        if (TextHelper.isNullString(urlHost)) {
            return false;
        }
        List<String> allowList = getAllowList();
        for (String host : allowList) {
            if (matchesHost(urlHost, host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A host matches if it is the allowed name exactly or ends with a dot plus that name, and a
     * leading dot is not doubled. Allowed h5-test.example matches a.h5-test.example but not
     * xh5-test.example. Allowed .main-host.example matches only subdomains, because the exact
     * comparison keeps the dot.
     */
    private static boolean matchesHost(String host, String allowHost) {
        if (host.equals(allowHost)) {
            return true;
        }
        return host.endsWith(allowHost.startsWith(".") ? allowHost : "." + allowHost);
    }

    public static void addTestHost(String testHost) {
        if (testHostList == null) {
            testHostList = new ArrayList<>();
        }
        testHostList.add(testHost);
    }

    /**
     * Builds a new list on every call, so a caller changing it does not alter the stored hosts.
     */
    public static List<String> getAllowList() {
        List<String> allowHosts = new ArrayList<>();
        allowHosts.add(iqiyiHost);
        if (DebugLog.isDebug()) {//测试环境合法域名
            allowHosts.add(testHost);
            if (testHostList != null) {
                allowHosts.addAll(testHostList);
            }
        }
        return allowHosts;
    }

    public static boolean isWhiteHost(String url) {
        // Pages under the debug asset folder pass only in debug builds. Anything else needs an
        // http or https scheme and an allowed host.
        if (!TextHelper.isNullString(url) && Uri.parse(url) != null) {
            //先查看是否是本地包
            if (DebugLog.isDebug() && url.startsWith("file:///android_asset/debug/")) {
                return true;
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {//再看网络
                return false;
            } else {
                String host = Uri.parse(url).getHost();
                if (TextHelper.isNullString(host)) {
                    return false;
                }
                List<String> allowHosts = getAllowList();
                for (String allowHost : allowHosts) {
                    if (matchesHost(host, allowHost)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
