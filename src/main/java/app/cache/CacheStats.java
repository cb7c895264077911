/*
 * Counts cache hits and misses, and sums the time between a tag's first request and its successful
 * finish.
 */
package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存统计
 * 
 */
public final class CacheStats {
    /**
     * startTimes 最多保留 100 条记录，防止增长过快，利用LinkedHashMap淘汰最旧的记录
     */
    private Map<String, Long> startTimes = new LinkedHashMap<String, Long>() {
        // LinkedHashMap keeps insertion order, so once a 101st tag is added the entry dropped here
        // is the oldest started tag.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return this.size() > 100;
        }

    };
    private long totalDuration;
    private int missCount;
    private int hitCount;
    private boolean started;

    private void addDuration(long duration) {
        long currentTotal = totalDuration;
        // 防止累计时长溢出
        if (Long.MAX_VALUE - currentTotal > duration) {
            totalDuration = currentTotal + duration;
        }
    }

    public void recordRequest(String tag, boolean hit) {
        synchronized (startTimes) {
            // A repeated tag keeps its first start time, so its duration is measured from the
            // earliest request.
            if (!startTimes.containsKey(tag)) {
                startTimes.put(tag, System.currentTimeMillis());
            }
        }
        if (hit) {
            hitCount++;
        } else {
            missCount++;
        }
        if (!started) {
            started = true;
        }
    }

    public void recordFinish(String tag, boolean success, int sizeBytes) {
        Long startTime;
        synchronized (startTimes) {
            startTime = startTimes.get(tag);
            if (startTime != null) {
                startTimes.remove(tag);
            }
        }
        // A failed finish or an unknown tag still removes the entry but adds no duration.
        if (success && startTime != null) {
            addDuration(System.currentTimeMillis() - startTime);
        }
    }

}
