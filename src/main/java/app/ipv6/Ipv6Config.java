/*
 * Holds the IPv6 switches used when ordering addresses: the global enable flag, all-domains mode,
 * the domain set, the connection timeout and the failure-rate threshold. It is a lazily created
 * singleton that must be given storage and a fetcher through init before fetchConfig does
 * anything. fetchConfig asks the fetcher for the remote config and passes itself as the callback.
 * onSuccess checks the response, and only a newer upstamp is saved to storage and applied through
 * parseConfig. Until then the field initializers supply the defaults.
 */
package app.ipv6;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.network.share.ipv6.common.DefaultNetwork;
import org.velreren.android.network.share.ipv6.common.DefaultStorage;

import app.util7.JsonUtils;

public class Ipv6Config implements FetchCallback {

    private Context context = null;
    private Storage2 storage = null;
    private ConfigFetcher network = null;

    private final String tag = "IPv6Configuration";
    private final String storageKey = "key_network_ipv6_configuration_info";

    /**
     * Collects optional parts for init. There is no build step: the Builder itself is handed to
     * init, and unset storage or network is replaced by the default implementations.
     */
    public static class Builder {
        private Storage2 storage = null;
        private ConfigFetcher network = null;
        private Context context = null;

        public Builder setStorage(Storage2 storage2) {
            this.storage = storage2;
            return this;
        }

        public Builder setNetwork(ConfigFetcher network2) {
            this.network = network2;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
    }

    private static volatile Ipv6Config instance = null;

    private Ipv6Config() {
    }

    public static Ipv6Config getInstance() {
        if (instance == null) {
            synchronized (Ipv6Config.class) {
                if (instance == null) {
                    instance = new Ipv6Config();
                }
            }
        }
        return instance;
    }

    public boolean isIpv6Enabled() {
        return ipv6Enabled;
    }

    public boolean isFirstAllEnabled() {
        return firstAllEnabled;
    }

    public Set<String> getDomains() {
        return domains;
    }

    /**
     * Returns null rather than an empty set for a missing or empty array; AddressSorter treats
     * null and empty alike.
     */
    private Set<String> parseDomains(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            Set<String> set = new HashSet<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String domain = jsonArray.optString(i);
                set.add(domain);
            }
            return set;
        } else {
            return null;
        }
    }

    public int getTimeout() {
        return timeout;
    }

    public double getFailRate() {
        return failRate;
    }

    public void init(Builder builder){
        // 已初始化，不再执行
        if (this.context != null){
            return;
        }

        this.context = builder.context;

        if (builder.storage == null){
            this.storage = new DefaultStorage(this.context);
        } else {
            this.storage = builder.storage;
        }

        if (builder.network == null){
            this.network = new DefaultNetwork(this.context);
        } else {
            this.network = builder.network;
        }
    }

    private void saveConfig(JSONObject jsonObject) {
        if (null != jsonObject && null != storage) {
            storage.save(storageKey, jsonObject.toString());
        }
    }

    public void fetchConfig() {
        if (null != network) {
            // The result arrives through this object's onSuccess or onError; with no fetcher set
            // the call does nothing.
            network.fetch("https://iface2.example/fusion/3.0/https/ipv6", this);
        }
    }

    /**
     * Keys missing from the ipv6 object fall back to off, a zero timeout and a zero fail rate. The
     * field defaults are on, 1000 and 0.5, so an applied config without these keys disables IPv6
     * and all-domains mode.
     */
    public void parseConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject jsonOject2 = JsonUtils.optJsonObject(jsonObject, "content");
        if (jsonOject2 == null) {
            return;
        }
        JSONObject obj = JsonUtils.optJsonObject(jsonOject2, "ipv6");
        if (obj == null) {
            return;
        }
        boolean enabled = JsonUtils.optInt(obj, "ipv6", 0) == 1;
        int outTime = JsonUtils.optInt(obj, "ipv6_conn_timeout", 0);
        double rate = JsonUtils.optDouble(obj, "ipv6_fail_rate", 0);
        JSONArray jsonArray = JsonUtils.optJsonArray(obj, "ipv6_domains");
        Set<String> domains = parseDomains(jsonArray);
        long stamp = JsonUtils.optLong(obj, "upstamp", 0L);
        boolean firstAllEnabled = JsonUtils.optInt(obj, "ipv6_first_all", 0) == 1;

        // All six fields are written under one lock so each parse is applied as a whole.
        synchronized (this) {
            this.ipv6Enabled = enabled;
            this.timeout = outTime;
            this.failRate = rate;
            this.domains = domains;
            this.upstamp = stamp;
            this.firstAllEnabled = firstAllEnabled;
        }
    }

    private long upstamp = 0;
    /**
     * Defaults in effect until parseConfig runs: IPv6 on, all-domains mode on, timeout 1000, fail
     * rate 0.5, empty domain set.
     */
    private boolean ipv6Enabled = true;
    private boolean firstAllEnabled = true;
    private int timeout = 1000;
    private double failRate = 0.5d;
    private Set<String> domains = new HashSet<String>();

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing code reads as -1 and is ignored; only 0 leads to an update.
            int code = JsonUtils.optInt(jsonObject, "code", -1);
            if (0 == code) {
                // 更新配置入口
                JSONObject jsonOject2 = JsonUtils.optJsonObject(jsonObject, "content");
                if (jsonOject2 == null) {
                    return;
                }
                JSONObject obj = JsonUtils.optJsonObject(jsonOject2, "ipv6");
                if (obj == null) {
                    return;
                }
                long stamp = JsonUtils.optLong(obj, "upstamp", 0L);
                // Example: with upstamp 0, a response stamped 5 is saved and applied, and a later
                // response stamped 5 is skipped. A missing stamp reads as 0 and never passes.
                if (stamp > upstamp) {
                    // The whole response is stored, not only its ipv6 section.
                    saveConfig(jsonObject);
                    parseConfig(jsonObject);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and leaves the current settings unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception exception) {
        exception.printStackTrace();
    }
}
