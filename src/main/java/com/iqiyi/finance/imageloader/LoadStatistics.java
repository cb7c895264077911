/*
 * Records the first start time per URL and counts each request as network or local. recordEnd
 * removes the stamp and, for network loads only, adds the elapsed time to totalTime. Only access
 * to the timestamp map is synchronized.
 */
package com.iqiyi.finance.imageloader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LoadStatistics {
    private boolean enabled;

    private int localHits;
    private int networkHits;

    private long totalTime;

    private Map<String, Long> timestamps;

    public LoadStatistics() {
        timestamps = new LinkedHashMap<String, Long>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
                // When a put makes the size 101, the oldest pending start is dropped. Its later
                // recordEnd finds no stamp and adds no time.
                return (this.size() > 100);
            }
        };
    }

    private void addTotalTime(final long time) {
        // A time that would overflow totalTime is skipped instead of wrapping.
        if (Long.MAX_VALUE - totalTime > time) {
            totalTime += time;
        }
    }

    public void recordStart(final String url, final boolean network) {
        synchronized (timestamps) {
            // A repeated start for a URL still pending keeps the earlier time.
            if (!timestamps.containsKey(url)) {
                timestamps.put(url, System.currentTimeMillis());
            }
        }

        if (network) {
            ++networkHits;
        } else {
            ++localHits;
        }

        if (!enabled) {
            ImageLoader.getDiskCache();
        }
    }

    public void recordEnd(final String url, final boolean network, final int nResult) {
        Long timestamp = null;
        synchronized (timestamps) {
            timestamp = timestamps.get(url);
            if (timestamp != null) {
                timestamps.remove(url);
            }
        }

        if (network && timestamp != null) {
            addTotalTime(System.currentTimeMillis() - timestamp);
        }
    }
}
