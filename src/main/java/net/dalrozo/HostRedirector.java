/*
 * Lazily created singleton that rewrites request URLs using a host mapping and per-host scheme
 * flags. rewriteRequest sends only non-https requests through rewriteUrl, which upgrades http to
 * https and swaps in the mapped host. Both maps come from fresh empty HashMaps on each call, so
 * the mapping lookup finds nothing and URLs come back unchanged.
 */
package net.dalrozo;

import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import org.velreren.net.NetLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class HostRedirector {
    private static HostRedirector mDnsMapping;

    private HostRedirector() {
    }

    /**
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized HostRedirector getInstance() {
        if (mDnsMapping == null) {
            mDnsMapping = new HostRedirector();
        }
        return mDnsMapping;
    }

    // Upgrades plain http to https and swaps the host when a mapping exists for it.
    public static String rewriteUrl(String url) {
        String newHost;
        int schemeFlag = 1;
        String host = StringUtils.getHost(url);
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        Map<String, String> hostMap = getInstance().getHostMap();
        if (hostMap == null || (newHost = hostMap.get(host)) == null || TextUtils.isEmpty(newHost)) {
            return url;
        }
        Map<String, Integer> schemeFlags = getInstance().getSchemeFlags();
        if (schemeFlags != null && !schemeFlags.isEmpty()) {
            Integer flag = schemeFlags.get(host);
            if (flag != null) {
                schemeFlag = flag.intValue();
            }
        }
        if (schemeFlag == 1 && url.startsWith("http://")) {
            if (NetLog.isDebug) {
                NetLog.log("replace to https: %s", url);
            }
            url = url.replaceFirst("http", "https");
        }
        if (host.equals(newHost)) {
            return url;
        }
        if (NetLog.isDebug) {
            NetLog.log("replace host: %s to %s", host, newHost);
        }
        // replaceFirst treats host as a regex and replaces its first occurrence, which is the one
        // right after the scheme.
        return url.replaceFirst(host, newHost);
    }

    public Map<String, String> getHostMap() {
        return new HashMap();
    }

    public Map<String, Integer> getSchemeFlags() {
        return new HashMap();
    }

    public Request rewriteRequest(Request request) {
        if (!request.url().isHttps()) {
            return request.newBuilder().url(rewriteUrl(request.url().toString())).build();
        }
        return request;
    }
}
