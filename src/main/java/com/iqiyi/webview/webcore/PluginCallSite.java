/*
 * Captures the bridge's URL and its config's app id when of is called, so later navigation does
 * not change an existing call site. The authority is derived from that stored URL on each call.
 */
package com.iqiyi.webview.webcore;

import webutil.UrlUtils;

public class PluginCallSite {

    private final String url;

    private final String bizCode;

    private PluginCallSite(String url, String bizCode) {
        this.url = url;
        this.bizCode = bizCode;
    }

    public static PluginCallSite of(BridgeImpl bridge) {
        return new PluginCallSite(bridge.getUrl(), bridge.getConfig().getAppId());
    }

    public String getAuthority() {
        return UrlUtils.getAuthority(url);
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getUrl() {
        return url;
    }
}
