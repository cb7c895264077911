/*
 * Process-wide holder of the remote IPv6 settings: enable flag, connect timeout, fail rate and
 * domain set. initNetworkConfiguration installs storage and network implementations, falling back
 * to defaults, and applies the stored JSON response if one exists. update() fetches the remote
 * configuration with this object as callback. onSuccess only saves a response whose code is 0 and
 * whose upstamp is newer than the applied one. Values are applied at most once per instance,
 * guarded by loaded, so a fetched configuration takes effect only when a fresh instance loads it
 * from storage.
 */
package org.velreren.android.network.share.ipv6.common;

import logging.DebugLog;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.utils.JsonUtil;

/**
 * IPv6 网络配置类
 * 1) 首先使用新建示例调用Builder单例初始化：NetworkConfiguration.getInstance().initNetworkConfiguration()
 * 2) 然后在适当的时候请求一次配置接口：NetworkConfiguration.getInstance().update()
 */

public class NetworkConfiguration implements INetworkCallback {
    private final String configTag = "IPv6Configuration";
    private final String storageKey = "key_network_configuration_info";
    private IStorage storage; //存储协议接口
    private INetwork network; //网络协议接口
    private static volatile NetworkConfiguration instance = null;
    private Context context;

    /**
     * Set once the first configuration is applied; updateNetworkConfiguration ignores every later
     * call after that.
     */
    private AtomicBoolean loaded;
    private int connectTimeout = 0;
    private double ipv6FailRate = 0.0f;
    private boolean ipv6Enabled = false;
    /**
     * Replaced by parseDomainSet, which returns null for a missing or empty array, so readers must
     * handle null.
     */
    private Set<String> domainSet = new HashSet<>();
    /**
     * Upstamp of the applied configuration. It is 0 until one is loaded, so any positive remote
     * upstamp counts as newer.
     */
    private long lastUpstamp = 0;

    private NetworkConfiguration() {
        loaded = new AtomicBoolean(false);
    }

    /**
     * Must run before update(), which does nothing while network is null. A builder without a
     * context passes a null context to the default storage and network.
     */
    public void initNetworkConfiguration(Builder builder) {
        context = builder.context;

        if (builder.storage == null)
            this.storage = new DefaultStorage(context);
        else
            this.storage = builder.storage;

        if (builder.network == null)
            this.network = new DefaultNetwork(context);
        else
            this.network = builder.network;

        // Applies stored values immediately, so settings from an earlier save are available before
        // any fetch.
        loadSavedConfiguration();
    }

    public static NetworkConfiguration getInstance() {
        if (instance == null) {
            synchronized (NetworkConfiguration.class) {
                if (instance == null) {
                    instance = new NetworkConfiguration();
                }
            }
        }
        return instance;
    }

    public void update() {
        if (network != null) {
            network.fetch("https://api.example/fusion/3.0/https/ipv6", this);
        }
    }

    public int getIpv6ConnectTimeout() {
        return this.connectTimeout;
    }

    public double getIpv6FailRate() {
        return this.ipv6FailRate;
    }

    public boolean isIpv6Enable() {
        return this.ipv6Enabled;
    }

    public Set<String> getIpv6DomainSet() {
        return this.domainSet;
    }

    @Override
    public void onSuccess(String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            // A missing code reads as -1 and is handled like any other nonzero code: the response
            // is dropped.
            int code = JsonUtil.readInt(jsonObject, "code", -1);
            if (code == 0) {
                JSONObject content = JsonUtil.readObj(jsonObject, "content");
                if (content != null) {
                    JSONObject ipv6Data = JsonUtil.readObj(content, "ipv6");
                    // Example: with applied upstamp 5, a response upstamp of 7 is saved, while 5
                    // or lower is ignored. Only storage is written, not the in-memory values.
                    if (ipv6Data != null && JsonUtil.readLong(ipv6Data, "upstamp", 0) > lastUpstamp) {
                        // The whole response is stored, so loadSavedConfiguration can parse it
                        // through the same content/ipv6 path.
                        saveConfiguration(jsonObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Exception e) {
        e.printStackTrace();
    }

    public void updateNetworkConfiguration(JSONObject jsonObject) {
        if (jsonObject != null && !loaded.get()) {
            JSONObject content = JsonUtil.readObj(jsonObject, "content");
            if (content != null) {
                JSONObject ipv6Data = JsonUtil.readObj(content, "ipv6");
                if (ipv6Data != null) {
                    // Only the value 1 enables IPv6; 0, 2 or a missing key leave it disabled.
                    boolean enabled = (JsonUtil.readInt(ipv6Data, "ipv6", 0) == 1);
                    int timeout = JsonUtil.readInt(ipv6Data, "ipv6_conn_timeout", 0);
                    double failRate = JsonUtil.readDouble(ipv6Data, "ipv6_fail_rate", 0.0);
                    Set<String> domains = this.parseDomainSet(JsonUtil.readArray(ipv6Data, "ipv6_domains"));
                    long upstamp = JsonUtil.readLong(ipv6Data, "upstamp", 0);
                    // All fields are written together under the instance lock, and loaded is set
                    // last inside the same block.
                    synchronized (this) {
                        this.ipv6Enabled = enabled;
                        this.connectTimeout = timeout;
                        this.ipv6FailRate = failRate;
                        this.domainSet = domains;
                        this.lastUpstamp = upstamp;
                        loaded.set(true);
                    }
                }
            }
        }
    }

    private void loadSavedConfiguration() {
        if (this.storage != null) {
            String storedValue = this.storage.read(storageKey);
            DebugLog.d(configTag, storedValue);
            // Nothing stored, or unparsable JSON, leaves the defaults: IPv6 disabled and an empty
            // domain set.
            if (!TextUtils.isEmpty(storedValue)) {
                try {
                    JSONObject jsonObject = new JSONObject(storedValue);
                    this.updateNetworkConfiguration(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void saveConfiguration(JSONObject jsonObject) {
        if (jsonObject != null && this.storage != null) {
            this.storage.save(storageKey, jsonObject.toString());
        }
    }

    private Set<String> parseDomainSet(JSONArray domains) {
        if (domains != null && domains.length() > 0) {
            Set<String> result = new HashSet<>();
            for (int i = 0; i < domains.length(); i++) {
                result.add(domains.optString(i));
            }
            return result;
        }
        return null;
    }

    /**
     * Not built into a separate object: initNetworkConfiguration reads these fields directly, and
     * an unset storage or network falls back to the defaults.
     */
    public static class Builder {
        private IStorage storage = null;
        private INetwork network = null;
        private Context context = null;

        public Builder storage(IStorage storage) {
            this.storage = storage;
            return this;
        }

        public Builder network(INetwork network) {
            this.network = network;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }
    }
}
