/*
 * Keeps per-host IPv6 connection success and failure counts and turns them into a yes/no on
 * preferring IPv6. recordResult feeds the counts from IPv6 socket outcomes. shouldUseIpv6 compares
 * the host's failure ratio with the threshold fixed at construction. Entries live in a concurrent
 * map with atomic counters, so recording and querying can run on different threads. Hosts never
 * seen, or with fewer than three results, are treated as fine.
 */
package app.ipv6;

import app.util7.IpUtils;
import debug.DebugConfig;

import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * IPv6 连接统计器
 * 通过IPv6统计数据，更新后续经过域名时是否优先使用IPv6连接
 * <p>
 * <p>
 * 使用方法：
 * - {@link #shouldUseIpv6} 获取后续域名连接是否可以使用IPv6
 * - {@link #recordResult(InetSocketAddress, boolean)} - 收集连接请求结果到统计数据中
 */
public class IPv6FailRateTracker {

    /**
     * Counters for one host; entries are never removed from the map.
     */
    static class HostStats {
        String host;
        AtomicLong successCount = new AtomicLong(0);
        AtomicLong failCount = new AtomicLong(0);

        public HostStats(String host) {
            this.host = host;
        }

        /**
         * Example: 2 failures and 1 success give 3 requests and a rate of about 0.667. With only 2
         * results the rate is reported as 0 whatever the outcomes.
         */
        public float getFailRate() {
            long totalCount = getRequestCount();
            if (totalCount == 0) {
                return 0.0f;
            }

            if (totalCount < 3) {
                return 0.0f;
            }

            float failRate = failCount.get() / (float) totalCount;

            DebugConfig.log("IPv6ConnectionStatistics", "Host: " + host + ", fail rate = " + failRate + ", fail time = " + failCount.get());
            return failRate;
        }

        public long getRequestCount() {
            long totalCount = successCount.get() + failCount.get();
            DebugConfig.log("IPv6ConnectionStatistics", "Host: " + host + ", request sum = " + totalCount);
            return totalCount;
        }

        public void recordFailure() {
            failCount.incrementAndGet();
        }

        public void recordSuccess() {
            successCount.incrementAndGet();
        }
    }

    private ConcurrentHashMap<String, HostStats> hostStats = new ConcurrentHashMap<>();
    /**
     * Stays 0.0 when the constructor gets a value outside 0..1, so any recorded failure after
     * three results then blocks IPv6.
     */
    private double maxFailRate = 0.0;

    public IPv6FailRateTracker(double maxFailRate) {
        if (maxFailRate >= 0 && maxFailRate <= 1) {
            this.maxFailRate = maxFailRate;
        }
    }

    /**
     * 根据历史连接IPv6结果，获取后续域名连接是否可以使用IPv6的判断
     *
     * @param host 域名地址
     * @return true - 可以使用IPv6，false - 不可以使用
     */
    public boolean shouldUseIpv6(String host) {
        HostStats stats = hostStats.get(host);
        if (stats == null) {
            return true;
        }

        // A rate equal to the threshold still allows IPv6, e.g. 0.5 against a maxFailRate of 0.5.
        return stats.getFailRate() <= maxFailRate;
    }

    /**
     * 收集IPV6地址连接请求结果
     * <p>
     *
     * @param address 请求连接地址
     * @param success 连接请求是否成功
     */
    public void recordResult(InetSocketAddress address, boolean success) {
        // Only IPv6 socket results count; other addresses return without touching the map.
        if (!IpUtils.isIpv6Socket(address)) {
            return;
        }

        // The host name is the map key, so it must match the host string later given to
        // shouldUseIpv6. getHostName may do a reverse lookup when the address was built from an
        // IP.
        String host = address.getHostName();

        HostStats stats = hostStats.get(host);
        if (stats == null) {
            stats = new HostStats(host);

            // 并发处理
            HostStats existingStats = hostStats.putIfAbsent(host, stats);
            // Another thread inserted first; adopting its entry keeps all counts for the host in
            // one object.
            if (existingStats != null) {
                stats = existingStats;
            }
        }

        if (success) {
            stats.recordSuccess();
        } else {
            stats.recordFailure();
        }
    }
}
