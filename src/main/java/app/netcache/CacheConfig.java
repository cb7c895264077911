package app.netcache;

import java.io.File;

/**
 * Configuration for the cache layer - how much can you cache, and where it lives.
 */
public interface CacheConfig {

    /**
     * @return max number of file in cache.
     */
    int getMaxFileCount();

    /**
     * Max cache size in bytes.
     */
    long getMaxCacheSize();

    /**
     * @return root directory to the cache.
     */
    File getCacheDir();

}
