package org.velreren.basecard.v3.page;

/**
 * How long page data may be served from the cache: when it was cached and how long it stays
 * valid.
 */
public interface CacheConfig {

    long getCacheTimestamp();

    /** Seconds the cached data stays valid. */
    int getExpireTime();
}
