/*
 * Holds process-wide pingback tunables as static fields: retention, send and stale intervals in
 * milliseconds, batch sizes, database load limits, a per-record byte cap and the sweep-deliver
 * intervals. Getters return the current values, and some of them log those values in debug builds.
 * The minute-based setters convert their input to milliseconds and ignore input that is zero or
 * negative.
 */
package pingback4;

import logging.Logger2;

public final class PingbackConfig {
    /**
     * 24*7*60*60 is 604,800 as an int; the trailing 1000L widens the product to long, giving
     * 604,800,000 ms, which is seven days.
     */
    private static long retentionMillis = 24 * 7 * 60 * 60 * 1000L;
    private static long sendIntervalMillis = 15 * 60 * 1000L;

    // 过期时间
    private static long staleMillis = 12 * 60 * 60 * 1000L;

    private static int minBatchCount = 20;
    private static int maxDbLoadLimit = 120;
    private static int clientStartDbLoadLimit = 120;
    private static int batchCount = 20;
    /**
     * 500 KB expressed in bytes: 500 * 1024 = 512,000.
     */
    private static int maxRecordBytes = kilobytesToBytes(500);
    private static long sweepDeliverIntervalMillis = 300000;
    /**
     * -1 means no temporary interval is set; any value of 0 or more is honoured by
     * getSweepDeliverInterval.
     */
    private static long sweepDeliverTempIntervalMillis = -1;
    private static long lastFlushMillis = 0;


    private static int kilobytesToBytes(int kilobytes) {
        return kilobytes * 1024;
    }

    public static void setSweepDeliverTempInterval(long sweepDeliverTempIntervalMillis) {
        PingbackConfig.sweepDeliverTempIntervalMillis = sweepDeliverTempIntervalMillis;
    }

    /**
     * Multiplying by the long 60000L avoids int overflow; 30 minutes gives 1,800,000 ms, while 0
     * or a negative value leaves the old interval in place.
     */
    public static void setSendIntervalMillis(int intervalMinutes) {
        if (intervalMinutes > 0) {
            sendIntervalMillis = intervalMinutes * 60000L;
        }
    }

    public static void setStaleMillis(int staleMinutes){
        if (staleMinutes > 0) {
            staleMillis = staleMinutes * 60000L;
        }
    }

    public static int getClientStartDbLoadLimit() {
        if (Logger2.isDebug()) {
            Logger2.info("PingbackManager.PingbackConfig", "getClientStartMaxDbLoadLimitation:" + clientStartDbLoadLimit);
        }
        return clientStartDbLoadLimit;
    }

    /**
     * The temporary interval wins only when it is set (above -1) and from equals the
     * network-change source; with a temporary value of 60000 and any other source, the 300,000 ms
     * default is still returned.
     */
    public static long getSweepDeliverInterval(String from) {
        if (Logger2.isDebug()) {
            Logger2.info("PingbackManager.PingbackConfig", "getDbSweepDeliverInterval:" + sweepDeliverIntervalMillis, " sDbSweepDeliverTempInterval:" + sweepDeliverTempIntervalMillis, " from:", from);
        }
        if (sweepDeliverTempIntervalMillis > -1 && "Sweep_Deliver_From_NetworkChange".equals(from)) {
            if (Logger2.isDebug()) {
                Logger2.info("PingbackManager.PingbackConfig", "getDbSweepDeliverInterval, use Temp Interval:" + sweepDeliverTempIntervalMillis, " from:", from);
            }
            return sweepDeliverTempIntervalMillis;
        }
        return sweepDeliverIntervalMillis;
    }

    public static int getBatchCount() {
        return batchCount;
    }

    public static int getMaxRecordBytes() {
        return maxRecordBytes;
    }

    public static int getMinBatchCount() {
        return minBatchCount;
    }

    public static int getMaxDbLoadLimit() {
        if (Logger2.isDebug()) {
            Logger2.info("PingbackManager.PingbackConfig", "getMaxDbLoadLimitation:" + maxDbLoadLimit);
        }
        return maxDbLoadLimit;
    }

    public static long getRetentionMillis() {
        return retentionMillis;
    }

    public static long getSendIntervalMillis() {
        return sendIntervalMillis;
    }

    public static long getStaleMillis() {
        return staleMillis;
    }

    public static long getLastFlushMillis() {
        return lastFlushMillis;
    }

}
