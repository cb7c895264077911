/*
 * Builds a map from domain to address out of a constant string and installs it as the DNS policy
 * of an HTTP client builder. initDns parses the string with parseTestDnsMap, wraps the map in a
 * MapDnsPolicy and hands it to the builder. A null builder is ignored.
 */
package com.velreren.video.child.network;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.context.constants.AppConstants;
import org.velreren.net.HttpManager;

public class DNSConfiguration {
    public static void initDns(HttpManager.Builder builder) {
        if (builder != null) {
            Map<String, String> dnsMap = parseTestDnsMap();
            builder.setDnsPolicy(new MapDnsPolicy(dnsMap));
        }
    }

    // Entries have the form "domain=ip" and are separated by '#'.
    private static Map<String, String> parseTestDnsMap() {

        Map<String, String> dnsMap = new HashMap<>();
        String dnsForTest = AppConstants.KEY_QIYI_CLIENT_DNS_FOR_TEST;
        // A blank or whitespace-only string leaves the map empty.
        if (!TextUtils.isEmpty(dnsForTest.trim())) {
            String[] dnsItems = dnsForTest.split("#");
            if (dnsItems != null && dnsItems.length > 0) {
                for (String dnsItem : dnsItems) {
                    String[] itemArr = dnsItem.trim().split("=");
                    // Items without exactly one '=' are dropped. For example, "a=b=c" and "a=" are
                    // both dropped, since split removes the trailing empty string from "a=".
                    if (itemArr != null && itemArr.length == 2) {
                        String domains = itemArr[0].trim();
                        String ips = itemArr[1].trim();
                        if (!TextUtils.isEmpty(domains) && !TextUtils.isEmpty(ips)) {
                            // If a domain appears more than once, the later entry replaces the
                            // earlier one.
                            dnsMap.put(domains, ips);
                        }
                    }
                }
            }
        }

        return dnsMap;
    }
}
