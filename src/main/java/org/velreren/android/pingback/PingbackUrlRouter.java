/*
 * Lazily created singleton that chooses a PingbackSender by URL path and supplies a default URL.
 * getUrlPath cuts a URL down to its path, getConfigForUrl looks that path up in the map, and a
 * missing or unknown path falls back to the entry under the empty key. getDefaultUrl fills in a
 * fixed fallback the first time it finds the URL unset.
 */
package org.velreren.android.pingback;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.exception.PingbackRuntimeException;

import app.params.PingbackSender;
import app.util3.ErrorLogger;

public class PingbackUrlRouter {

    private static volatile PingbackUrlRouter instance;
    /**
     * Plain HashMap with no locking; the entry under "" is the fallback for unknown paths.
     */
    private final Map<String, PingbackSender> configs = new HashMap<>(4);
    private String defaultUrl = null;
    private PingbackSender defaultConfig;

    public static PingbackUrlRouter getInstance() {
        if (instance == null) {
            synchronized (PingbackUrlRouter.class) {
                if (instance == null) {
                    instance = new PingbackUrlRouter();
                }
            }
        }
        return instance;
    }

    /**
     * An empty or unknown path looks up the "" entry, so the result is null if that entry is
     * absent too.
     */
    PingbackSender getConfigForUrl(String url) {
        String urlPath = getUrlPath(url);
        if (TextUtils.isEmpty(urlPath) || !configs.containsKey(urlPath)) {
            urlPath = "";
        }
        return configs.get(urlPath);
    }

    /**
     * When no URL is set, logs an error and stores a fixed fallback, so the error is logged only
     * until that value is stored.
     */
    String getDefaultUrl() {
        if (TextUtils.isEmpty(defaultUrl)) {
            ErrorLogger.logError("PingbackManager", new PingbackRuntimeException("Pingback Default url not set!"));
            defaultUrl = "http://pingback.example/v5/alt/act";
        }
        return defaultUrl;
    }

    public PingbackSender getDefaultConfig() {
        return defaultConfig;
    }

    String getUrlPath(final String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int pathStart = url.indexOf("://");
        if (pathStart < 0) {
            pathStart = 0;
        } else {
            pathStart += 3;
        }
        int pathEnd = url.length();
        int sep = url.indexOf('/', pathStart);
        if (sep < 0 || sep == pathEnd - 1) {
            return String.valueOf('/');
        }
        int q = url.indexOf('?', pathStart);
        if (q >= 0) {
            pathEnd = q;
        }
        if (pathEnd <= sep + 1) {
            return String.valueOf('/');
        }
        return url.substring(sep, pathEnd);
    }
}
