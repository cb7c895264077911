package com.velreren.video.child.network;

import java.util.Map;

import net.jalvovia.HostFallback;

/**
 * The test DNS of {@link DNSConfiguration}: a host listed in the map ("domain" to "ip") is tried at
 * its mapped address; other hosts have no fallback.
 */
class MapDnsPolicy implements HostFallback {

    private final Map<String, String> dnsMap;

    MapDnsPolicy(Map<String, String> dnsMap) {
        this.dnsMap = dnsMap;
    }

    @Override
    public String fallbackFor(String hostname) {
        return hostname == null || dnsMap == null ? null : dnsMap.get(hostname);
    }
}
