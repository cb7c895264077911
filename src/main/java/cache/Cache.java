/*
 * Defines a key-value cache of CacheEntry records with lookup, insert, removal, expiry eviction,
 * clearing and size reporting. CacheEntry holds the payload bytes with their encoding, content
 * type, headers and timing fields. Its isExpired compares the entry timestamp plus a caller-given
 * lifetime with the current clock, using the shared DATE_FORMAT only for debug logs.
 */
package cache;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.velreren.net.NetLog;

public interface Cache {
    CacheEntry get(String key, boolean expired);

    void put(String key, final Cache.CacheEntry entry);

    void remove(String key);

    void evictExpired();

    void clear();

    long getSize();

    class CacheEntry {
        public byte[] data;
        public String encoding;

        public long lastModified;

        public long softExpire;
        public long contentExpired;

        public long serverTime;
        public long timestamp;

        public String contentType;

        public Map<String, String> headers = Collections.emptyMap();
        public Map<String, List<String>> multiValueHeaders = Collections.emptyMap();

        /**
         * The entry is expired when timestamp plus cacheTimeMs is earlier than now. For example,
         * timestamp 1000 with cacheTimeMs 500 counts as expired once the clock passes 1500; the
         * logging runs only when NetLog.DEBUG is set.
         */
        public boolean isExpired(long cacheTimeMs) {
            if (NetLog.DEBUG) {
                NetLog.log("Cache->isExpired->cacheTime:%4d", cacheTimeMs);
                SimpleDateFormat dateFormat = DATE_FORMAT;
                NetLog.log("determine expired-->cacheTime:%s and now is %s", dateFormat.format(new Date(this.timestamp + cacheTimeMs)), dateFormat.format(new Date()));
            }
            return this.timestamp + cacheTimeMs < System.currentTimeMillis();
        }

        public long maxAge;
    }

    /**
     * As an interface field, this is implicitly public static final, so every user shares this one
     * formatter instance.
     */
    SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒", Locale.getDefault());
}
