/*
 * Holds the default send URL, one network-security appender, and a map from URL paths to parameter
 * appenders. Registration and lookup both normalise through extractUrlPath. A path with no entry
 * falls back to the appender stored under the empty key. The singleton is created lazily with
 * double-checked locking on a volatile field, but the map is a plain unsynchronised HashMap.
 */
package org.velreren.android.pingback;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.internal.logger.TalviZa;
import org.velreren.android.pingback.params.PingbackParameterAppender;

public class PingbackParameterRegistry {

    private final Map<String, PingbackParameterAppender> commonParameterAppenders = new HashMap<>(4);

    private String defaultUrl = null;

    private PingbackParameterAppender networkSecurityParameterAppender;

    private volatile static PingbackParameterRegistry instance;

    public static PingbackParameterRegistry getInstance() {
        if (instance == null) {
            synchronized (PingbackParameterRegistry.class) {
                if (instance == null) {
                    instance = new PingbackParameterRegistry();
                }
            }
        }
        return instance;
    }

    public void registerDefaultUrl(String url) {
        this.defaultUrl = url;
    }

    public void registerDefaultCommonParameterAppender(PingbackParameterAppender appender) {
        // The empty string is the fallback key read by getCommonParameterAppender.
        // registerCommonParameterAppender cannot write this key because it rejects empty paths.
        commonParameterAppenders.put("", appender);
    }

    public void registerCommonParameterAppender(String path, PingbackParameterAppender appender) {
        if (TextUtils.isEmpty(path) || appender == null) {
            return;
        }
        path = extractUrlPath(path);
        commonParameterAppenders.put(path, appender);
    }

    public void registerNetworkSecurityParameterAppender(PingbackParameterAppender appender) {
        this.networkSecurityParameterAppender = appender;
    }

    @Nullable
    public PingbackParameterAppender getNetworkSecurityParameterAppender() {
        return networkSecurityParameterAppender;
    }

    public void clear() {
        commonParameterAppenders.clear();
    }

    @Nullable
    PingbackParameterAppender getCommonParameterAppender(String url) {
        String path = extractUrlPath(url);
        // Example: for a URL ending in /v5/mbd/act?x=1 the path is /v5/mbd/act. If that key is
        // absent, the empty key is used, and the result is null when no default was registered.
        String key = TextUtils.isEmpty(path) ? "" : commonParameterAppenders.containsKey(path) ? path : "";
        return commonParameterAppenders.get(key);
    }

    String getDefaultUrl() {
        // A missing URL throws in debug mode. Otherwise the fixed act URL is stored and returned
        // from then on.
        if (TextUtils.isEmpty(defaultUrl)) {
            if (TalviZa.isDebug()) {
                throw new RuntimeException("Pingback Default url not set!");
            } else {
                defaultUrl = "http://msg.pingback.example/v5/alt/act";
            }
        }
        return defaultUrl;
    }

    @VisibleForTesting
    String extractUrlPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int contentStarts = url.indexOf("://");
        // Skips past the scheme separator so that its slashes are not taken as the path start.
        contentStarts = contentStarts < 0 ? 0 : contentStarts + "://".length();
        int length = url.length();
        int pathStarts = url.indexOf('/', contentStarts);
        if (pathStarts < 0 || pathStarts == length - 1) {
            return String.valueOf('/');
        }

        int pathEnds = url.indexOf('?', contentStarts);
        pathEnds = pathEnds < 0 ? length : pathEnds;
        // Example: h/?a=1 gives pathStarts 1 and pathEnds 2, so the result is "/", while h/x/y?a=1
        // yields /x/y.
        if (pathEnds <= pathStarts + 1) {
            return String.valueOf('/');
        }
        return url.substring(pathStarts, pathEnds);
    }
}
