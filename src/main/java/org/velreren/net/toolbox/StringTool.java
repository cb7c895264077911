package org.velreren.net.toolbox;

import okhttp3.Call;
import okhttp3.Protocol;

/**
 * Strings the network listeners record: a call's URL, a protocol's name, a URL without its query.
 */
public final class StringTool {

    private StringTool() {
    }

    /**
     * The URL of the call's request, or "" for none.
     */
    public static String getUrl(Call call) {
        if (call == null || call.request() == null) {
            return "";
        }
        return call.request().url().toString();
    }

    /**
     * The protocol's name ("http/1.1", "h2" ...), or "" for none.
     */
    public static String getProtocol(Protocol protocol) {
        return protocol == null ? "" : protocol.toString();
    }

    /**
     * The URL up to its query ('?'), or "" for null.
     */
    public static String getUrlWithoutParam(String url) {
        if (url == null) {
            return "";
        }
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }
}
