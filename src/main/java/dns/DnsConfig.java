/*
 * Installs a host fallback policy on an HTTP client builder. The policy answers from a host-to-IP
 * map parsed once, when the policy is applied. Hosts mapped to a non-empty IP are logged and get
 * that IP, and all other hosts get null.
 */
package dns;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.jalvovia.HostFallback;

import org.velreren.net.HttpManager;

/**
 * DNS 配置
 */
public class DnsConfig {


    public static void applyDnsOverrides(HttpManager.Builder builder) {
        // A null builder leaves no policy installed.
        if (builder == null) {
            return;
        }
        final Map<String, String> overrides = parseDnsConfig();
        builder.setDnsPolicy(new HostFallback() {
            @Override
            public String fallbackFor(String host) {
                if (overrides != null && !overrides.isEmpty()) {
                    String ip = overrides.get(host);
                    if (!TextUtils.isEmpty(ip)) {
                        org.velreren.net.NetLog.log("DNSConfig: host: " + host + ", ip: " + ip);
                        return ip;
                    }
                }
                return null;
            }
        });
    }

    private static Map<String, String> parseDnsConfig() {
        Map<String, String> map = new HashMap<>();

        String config = "";
        if(!TextUtils.isEmpty(config)){
            // Entries are separated by # and written as host=ip. For example, "h1 = v1 # h2 #
            // h3=a=b" keeps only h1 mapped to v1, because parts are trimmed and entries without
            // exactly one = are skipped. A later duplicate host replaces the earlier one.
            String[] itemLines = config.split("#");
            if(itemLines != null && itemLines.length > 0){
                for(String line : itemLines){
                    String[] items = line.trim().split("=");
                    if((items != null && items.length == 2)) {
                        String host = items[0].trim();
                        String ip = items[1].trim();
                        if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)){
                            map.put(host, ip);
                        }
                    }
                }
            }
        }

        return map;
    }
}
