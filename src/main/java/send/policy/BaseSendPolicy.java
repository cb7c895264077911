/*
 * Holds the timeout and level settings shared by the send policies, copied from a RequestConfig2
 * and then enlarged once per retry by growTimeouts. Each instance is bound to the FailRateTracker
 * registered for its concrete class, so all instances of one policy class share one fail-rate
 * history, and compareTo orders policies through those trackers. Subclasses judge availability
 * with isDefaultPolicy and isUnconfigured, and applyTimeouts writes the final timeouts into an
 * OkHttp client builder.
 */
package send.policy;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import bslevel.BsLevelProvider;

import net.jalvovia.core.RequestConfig2;

/**
 * 发送策略的基类。
 */

public abstract class BaseSendPolicy implements SendPolicy, Comparable<BaseSendPolicy> {
    private int connectTimeout, readTimeout, writeTimeout;

    private int policyLevel = 0;
    private float growthRate;
    private JSONObject bsLevelConfig;

    private FailRateTracker failRateTracker;

    /**
     * All settings are read before growTimeouts runs, because the growth needs growthRate; the
     * tracker is looked up by getClass(), so it is null for a subclass missing from
     * SendPolicyRegistry.
     */
    public BaseSendPolicy(RequestConfig2 config, int retryTimes) {
        connectTimeout = config.getConnectTimeout();
        readTimeout = config.getReadTimeout();
        writeTimeout = config.getWriteTimeout();
        growthRate = config.getTimeoutGrowthRate();
        policyLevel = config.getPolicyLevel();
        bsLevelConfig = config.getBsLevelConfig();

        failRateTracker = SendPolicyRegistry.getInstance().getTracker(getClass());
        growTimeouts(retryTimes);
    }

    /**
     * A lower fail rate sorts first, and equal rates fall back to tracker priority, so a policy at
     * 0.2 precedes one at 0.5.
     */
    @Override
    public int compareTo(BaseSendPolicy policy) {
        return this.failRateTracker.compareTo(policy.failRateTracker);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getPolicyLevel() {
        return policyLevel;
    }

    /**
     * 根据重试次数增加超时时间。
     */
    public void growTimeouts(int retryTimes) {
        // The body runs retryTimes times and compounds, truncating to int each step: 10000 ms with
        // growthRate 0.5 and retryTimes 2 gives 15000, then 22500; zero or negative retries change
        // nothing.
        int i = 1;
        while ((i++) < retryTimes + 1) {
            connectTimeout += connectTimeout * growthRate;
            readTimeout += readTimeout * growthRate;
            writeTimeout += writeTimeout * growthRate;
        }
    }

    public boolean isDefaultPolicy() {
        return policyLevel == 0;
    }

    /**
     * True only when each timeout equals its global value, or 10000 ms where that global is not
     * positive, and no bsLevelConfig exists; one retry at rate 0.5 turns 10000 into 15000 and
     * makes it false.
     */
    public boolean isUnconfigured() {
        //超时时间均为默认值
        boolean timeoutDefined = (RequestConfig2.globalConnectTimeout > 0 ? getConnectTimeout() == RequestConfig2.globalConnectTimeout : getConnectTimeout() == 10000)
                && (RequestConfig2.globalReadTimeout > 0 ? getReadTimeout() == RequestConfig2.globalReadTimeout : getReadTimeout() == 10000)
                && (RequestConfig2.globalWriteTimeout > 0 ? getWriteTimeout() == RequestConfig2.globalWriteTimeout : getWriteTimeout() == 10000);

        //没有按网络状态灵活配置超时时间
        boolean hasBsLevelConfig = bsLevelConfig != null;

        return timeoutDefined && !hasBsLevelConfig;
    }

    public void applyTimeouts(OkHttpClient.Builder clientBuilder, BsLevelProvider bsLevelProvider) {
        int cto = connectTimeout;
        int rto = readTimeout;
        int wto = writeTimeout;

        // Level-based timeouts need both a table and a provider and a level from 0 to 4; otherwise
        // the grown timeouts are used.
        if (bsLevelConfig != null && bsLevelProvider != null) {
            int level = bsLevelProvider.getBsLevel();
            if (level >= 0 && level <= 4) {
                //根据网络状态灵活配置超时时间
                try {
                    // The table holds seconds under "bslevel", keyed by the level as a string, and
                    // one value sets all three timeouts: {"bslevel":{"2":8}} at level 2 gives 8000
                    // ms each.
                    cto = bsLevelConfig.getJSONObject("bslevel").getInt(String.valueOf(level)) * 1000;
                    rto = cto;
                    wto = cto;
                } catch (JSONException jsone) {
                    // A missing key leaves cto, rto and wto at the grown timeouts, since the
                    // exception is thrown before any assignment.
                    jsone.printStackTrace();
                }
            }
        }

        clientBuilder.connectTimeout(cto, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(rto, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(wto, TimeUnit.MILLISECONDS);
    }

    public void setPolicyLevel(int policyLevel) {
        this.policyLevel = policyLevel;
    }
}
