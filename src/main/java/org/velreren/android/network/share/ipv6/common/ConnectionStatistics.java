/*
 * Keeps per-host success and failure counts for IPv6 connection attempts and answers whether a
 * host's failure ratio stays within a fixed threshold. Listeners call updateFailRateMap after each
 * connect, and DnsController reads isFailRateReasonable. That check stays true until a host has at
 * least three recorded attempts.
 */
package org.velreren.android.network.share.ipv6.common;

import logging.DebugLog;

import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.velreren.android.network.share.ipv6.common.utils.AddressUtils;

/**
 * 对连接失败率进行统计
 */

public class ConnectionStatistics {
    private ConcurrentHashMap<String, HostStats> hostStatsMap = new ConcurrentHashMap<>();
    private double failRateThreshold = 0.0;

    public ConnectionStatistics(double failRateThreshold) {
        // An out-of-range value is not clamped; the 0.0 default stays in place.
        if (failRateThreshold >= 0 && failRateThreshold <= 1)
            this.failRateThreshold = failRateThreshold;
    }

    public boolean isFailRateReasonable(String host) {
        HostStats stats = hostStatsMap.get(host);
        // Example: 1 failure in 4 attempts gives 0.25, which is reasonable with threshold 0.3 but
        // not with 0.2.
        return (stats != null) ? (stats.getFailRate() <= this.failRateThreshold) : true;
    }

    public void updateFailRateMap(InetSocketAddress inetSocketAddress, boolean isSuccess) {
        if (AddressUtils.isIpv6Address(inetSocketAddress)) {
            // The key is the host name, so it matches the host string later passed to
            // isFailRateReasonable.
            String host = inetSocketAddress.getHostName();
            HostStats stats = hostStatsMap.get(host);
            if (stats == null) {
                HostStats newStats = new HostStats(host);
                // If another thread inserted first, putIfAbsent returns that entry and this one is
                // dropped. Concurrent first attempts therefore add to one shared set of counters.
                stats = hostStatsMap.putIfAbsent(host, newStats);
                if (stats == null)
                    stats = newStats;
            }
            if (isSuccess)
                stats.recordSuccess();
            else
                stats.recordFailure();
        }
    }

    static class HostStats {
        AtomicLong successCount;
        AtomicLong failCount;

        String host = null;

        public HostStats(String host) {
            this.successCount = new AtomicLong(0);
            this.failCount = new AtomicLong(0);
            this.host = host;
        }

        public void recordSuccess() {
            this.successCount.incrementAndGet();
        }

        public void recordFailure() {
            this.failCount.incrementAndGet();
        }

        public float getFailRate() {
            float result = 0;
            long total = getTotalRequests();
            // Below three attempts the rate stays 0, so one early failure cannot mark a host. For
            // example, 1 success and 2 failures gives 2/3 ≈ 0.667.
            if (total != 0 && total >= 3) {
                result = (float) failCount.get() / (float) total;
                DebugLog.d("IPv6ConnectionStatistics", "Host: " + this.host +
                        ", fail rate = " + result + ", fail time = " + this.failCount.get());
            }
            return result;
        }

        public long getTotalRequests() {
            long result = successCount.get() + failCount.get();
            DebugLog.d("IPv6ConnectionStatistics", "Host: " + this.host + ", request sum = " + result);
            return result;
        }
    }
}
