/*
 * Reads parts of a URL string with android.net.Uri: host, scheme, port, query parameters and path
 * segments. An empty or null input never throws; it yields null, -1, an empty map or an empty
 * list, and every method except getQueryParameter2 also logs a debug line.
 */
package org.velreren.video.router.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * url utils
 */
public final class UrlUtils {

    /**
     * Returns null for empty input, and Uri also returns null for a string without an authority,
     * such as "/video/1".
     */
    public static String getHost2(String path) {
        if (TextUtils.isEmpty(path)) {
            Logger2.debug("QYRouter", "UrlUtils->getHost url is empty!");
            return null;
        }
        Uri uri = Uri.parse(path);
        return uri.getHost();
    }

    /**
     * use methods inner Uri
     */
    public static String getQueryParameter2(String path, String key) {
        // ParseUtils.decode turns null into "", so a missing key returns "". Empty inputs, or any
        // exception during parsing or decoding such as a bad escape, return null.
        String ret = null;
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(key)) {
            try {
                Uri uri = Uri.parse(path);
                ret = uri.getQueryParameter(key);
                ret = ParseUtils.decode(ret);
            } catch (Exception e) {
                Logger2.error("QYRouter", "UrlUtils#getQueryParameter error=" + e);
                return null;
            }
        }
        return ret;
    }

    /**
     * use methods inner Uri
     */
    public static int getPort2(String path) {
        //default value
        int port = -1;
        // -1 is kept for empty input and is also what Uri returns when the URL names no port, so
        // callers cannot tell the two apart.
        if (TextUtils.isEmpty(path)) {
            Logger2.debug("QYRouter", "UrlUtils->getPort url is empty!");
        } else {
            Uri uri = Uri.parse(path);
            port = uri.getPort();
        }
        return port;
    }

    public static String getScheme2(String path) {
        if (TextUtils.isEmpty(path)) {
            Logger2.debug("QYRouter", "UrlUtils->getScheme url is empty!");
            return null;
        }
        Uri uri = Uri.parse(path);
        return uri.getScheme();
    }

    /**
     * use methods inner Uri
     */
    public static HashMap<String, String> getParameters(String path) {
        // Always returns a non-null map, empty on failure. Opaque URIs such as "mailto:a" make
        // getQueryParameterNames throw UnsupportedOperationException, which is caught here. Each
        // value is the first one for its name, decoded by Uri.
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(path)) {
            Logger2.debug("QYRouter", "UrlUtils->getParameters url is empty!");
        } else {
            try {
                Uri uri = Uri.parse(path);
                Set<String> queryNames = uri.getQueryParameterNames();
                if (queryNames != null) {
                    for (String name : queryNames) {
                        map.put(name, uri.getQueryParameter(name));
                    }
                }
            } catch (UnsupportedOperationException e) {
                Logger2.error("QYRouter", "error=" + e);
            } catch (Exception e) {
                Logger2.error("QYRouter", "UrlUtils -> getParameters exception=" + e);
            }
        }
        return map;
    }

    /**
     * use methods inner Uri
     */
    public static List<String> getPathSegments2(String path) {
        if (TextUtils.isEmpty(path)) {
            Logger2.debug("QYRouter", "UrlUtils->getPathSegments url is empty!");
            return new ArrayList<>();
        }
        Uri uri = Uri.parse(path);
        // Uri returns the segments decoded and without empty parts, so "/a//b" gives [a, b].
        // IntentUtils.bindPathParams relies on the pattern and path lining up index by index.
        return uri.getPathSegments();
    }
}
