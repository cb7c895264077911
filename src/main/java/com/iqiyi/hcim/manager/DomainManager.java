package com.iqiyi.hcim.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.HCPrefUtils;

import java.util.Map;

/**
 * Hosts of the IM service (api, connector, history) as stored by HCPrefUtils.setHost from the SDK
 * config's host map, and which business the SDK runs for.
 */
public final class DomainManager {

    private static final DomainManager INSTANCE = new DomainManager();

    private DomainManager() {
    }

    public static DomainManager getInstance() {
        return INSTANCE;
    }

    public String api() {
        return host("api");
    }

    public String connector() {
        return host("connector");
    }

    public String history() {
        return host("history");
    }

    public boolean isHotchat() {
        return "hotchat".equalsIgnoreCase(business());
    }

    public boolean isQyLite() {
        return "qylite".equalsIgnoreCase(business());
    }

    /** Empty when the SDK has no context yet or no host of that kind was configured. */
    private String host(String key) {
        Context context = HCSDK.INSTANCE.getSDKContext();
        Map<?, ?> hosts = context == null ? null : HCPrefUtils.getHost(context);
        Object value = hosts == null ? null : hosts.get(key);
        return value == null ? "" : value.toString();
    }

    private String business() {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        String business = config == null ? null : config.getBusiness();
        return TextUtils.isEmpty(business) ? "" : business;
    }
}
