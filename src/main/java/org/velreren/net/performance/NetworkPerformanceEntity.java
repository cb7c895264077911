/*
 * Holds timing and outcome data for one request as it moves through queueing, interceptors,
 * parsing and delivery. Its package-private fields are filled in by NetworkPerformanceListener in
 * the same package, and readers use the getters. Stage times are SystemClock.elapsedRealtime
 * milliseconds; only sendStandardTime is wall-clock time. Network details come from a list of
 * StatisticsEntity objects appended one per listener call; most network getters read only the last
 * entry and fall back to 0 or an empty string when the list is null or empty.
 */
package org.velreren.net.performance;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.velreren.net.httpengine.eventlistener.StatisticsEntity;

public class NetworkPerformanceEntity {
    String url;
    long sendElapsedTime;
    /**
     * Wall-clock milliseconds at send start; not comparable with the elapsedRealtime fields.
     */
    long sendStandardTime;
    /**
     * Set at send end; getTotalTime subtracts sendElapsedTime from it.
     */
    long endTime;
    long queueStartTime;
    long queueEndTime;
    long interceptStartTime;
    long interceptEndTime;
    long parseStartTime;
    long parseEndTime;
    long deliverStartTime;
    long deliverEndTime;
    /**
     * 1 if the request was canceled when sending ended, otherwise 0.
     */
    int canceled;
    /**
     * Timeout in milliseconds copied from the request at send end, not a flag saying that one
     * occurred.
     */
    int timeout;
    /**
     * Null means success; it is set by a failed send or by a delivery error.
     */
    Exception exception;
    boolean duplicate;
    boolean fromCache;
    int queueSize;
    /**
     * Kept in arrival order, and the last element is treated as the final attempt.
     */
    List<StatisticsEntity> statisticsEntities;

    /**
     * Every time starts at 0, so a stage whose hook never ran reads 0.
     */
    public NetworkPerformanceEntity() {
        url = null;
        sendElapsedTime = 0;
        sendStandardTime = 0;
        endTime = 0;
        queueStartTime = 0;
        queueEndTime = 0;
        interceptStartTime = 0;
        interceptEndTime = 0;
        parseStartTime = 0;
        parseEndTime = 0;
        deliverStartTime = 0;
        deliverEndTime = 0;
        canceled = 0;
        timeout = 0;
        exception = null;
        duplicate = false;
        fromCache = false;
        queueSize = 0;
        statisticsEntities = new ArrayList<>();
    }

    public String getUrl() {
        return url;
    }

    /**
     * 获取{@link android.os.SystemClock#elapsedRealtime()}
     */
    public long getSendElapsedTime() {
        return sendElapsedTime;
    }

    /**
     * 获取当前系统时间(毫秒)
     */
    public long getSendStandardTime() {
        return sendStandardTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getQueueStartTime() {
        return queueStartTime;
    }

    public long getQueueEndTime() {
        return queueEndTime;
    }

    public long getInterceptStartTime() {
        return interceptStartTime;
    }

    public long getInterceptEndTime() {
        return interceptEndTime;
    }

    public long getParseStartTime() {
        return parseStartTime;
    }

    public long getParseEndTime() {
        return parseEndTime;
    }

    public long getDeliverStartTime() {
        return deliverStartTime;
    }

    public long getDeliverEndTime() {
        return deliverEndTime;
    }

    public int getCanceled() {
        return canceled;
    }

    public int getTimeout() {
        return timeout;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Checks only the exception, so a canceled request or an error status still counts as success
     * when no exception was recorded.
     */
    public boolean isSuccess() {
        return exception == null;
    }

    public String getHost() {
        // With no statistics the host is parsed from url, which needs bizSendStart to have set it.
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return Uri.parse(url).getHost();
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).host;
        }
    }

    /**
     * Both values are elapsedRealtime, e.g. a send at 1000 and an end at 1450 give 450 ms; before
     * bizSendEnd runs, endTime is still 0 and the result is negative.
     */
    public long getTotalTime() {
        return endTime - sendElapsedTime;
    }

    public long getRequestLength() {
        // Body length of the last attempt only; earlier attempts are not summed.
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return 0;
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).requestBodyLength;
        }
    }

    public long getResponseLength() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return 0;
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).responseBodyLength;
        }
    }

    public String getMethod() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return "";
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).method;
        }
    }

    public String getProtoVersion() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return "";
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).protocol;
        }
    }

    public String getProtoType() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return "";
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).scheme;
        }
    }

    public String getServerIp() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return "";
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).serverIP;
        }
    }

    /**
     * Duration of the last OkHttp call only, whereas getTotalTime spans bizSendStart to
     * bizSendEnd.
     */
    public long getOkHttpTime() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return 0;
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).callDuration;
        }
    }

    public long getDnsTime() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return 0;
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).dnsDuration;
        }
    }

    public long getConnectTime() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return 0;
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).connectDuration;
        }
    }

    public long getSecConnectTime() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return 0;
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).secureConnectDuration;
        }
    }

    public long getRequestHeaderTime() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return 0;
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).requestHeaderDuration;
        }
    }

    public long getRequestBodyTime() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return 0;
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).requestBodyDuration;
        }
    }

    public long getNetworkLatencyTime() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return 0;
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).networkLatency;
        }
    }

    public long getResponseHeaderTime() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return 0;
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).responseHeaderDuration;
        }
    }

    public long getResponseBodyTime() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return 0;
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).responseBodyDuration;
        }
    }

    /**
     * 0 when no statistics exist, a value no HTTP status uses.
     */
    public int getRespCode() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return 0;
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).respCode;
        }
    }

    public String getRespComp() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return "";
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).respComp;
        }
    }

    public String getConnAlive() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return "";
        } else {
            return statisticsEntities.get(statisticsEntities.size() - 1).connAlive;
        }
    }

    public boolean isDuplicate() {
        return duplicate;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * Unlike the other getters this walks every attempt and appends each recorded exception's
     * string form with no separator, so two failed attempts give both messages run together;
     * attempts without an exception add nothing.
     */
    public String getRetryMsg() {
        if (statisticsEntities == null || statisticsEntities.size() == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (StatisticsEntity entity : statisticsEntities) {
                if (entity.exception != null) {
                    sb.append(entity.exception);
                }
            }
            return sb.toString();
        }
    }

    public int getQueueSize() {
        return queueSize;
    }
}
