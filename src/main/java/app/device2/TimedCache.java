/*
 * Keeps strings in a process-wide map where each entry lives for one day. put stores null as "",
 * reuses an existing Entry and restarts its clock. get returns the value while it is younger than
 * maxAge, and otherwise removes the entry and returns null.
 */
package app.device2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据缓存
 */
public final class TimedCache {

    public static final Map<String, Entry> cache = new ConcurrentHashMap<>();

    public static final class Entry {
        public String value;
        public long maxAge;
        public long savedAt;
    }

    public static String get(String key) {
        if (cache == null) {
            return null;
        }
        Entry entry = cache.get(key);
        if (entry == null) {
            return null;
        }
        // Example: a value saved at t is returned at t + 86,399,999 ms and removed at t +
        // 86,400,000 ms.
        if (System.currentTimeMillis() - entry.savedAt < entry.maxAge && entry.value != null) {
            return entry.value;
        }
        cache.remove(key);
        return null;
    }

    public static void put(String key, String value) {
        value = value == null ? "" : value;//默认不存放null
        Entry entry = cache.get(key);
        if (entry == null) {
            entry = new Entry();
        }
        entry.value = value;
        entry.maxAge = 1000L * 60 * 60 * 24L;//1天有效
        entry.savedAt = System.currentTimeMillis();
        cache.put(key, entry);
    }
}
