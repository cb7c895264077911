package memcache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import security.DigestUtil;

/**
 * The web container's in-memory cache of page resources, keyed by the MD5 digest of each
 * resource's full url. The interceptors serve a page's resources from it, and a page's offline
 * preload clears the page's entry before loading afresh.
 */
public final class MemoryCacheManager {

    private static final MemoryCacheManager INSTANCE = new MemoryCacheManager();

    private final Map<String, byte[]> entries = new ConcurrentHashMap<>();

    private MemoryCacheManager() {
    }

    public static MemoryCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean contains(String url) {
        return url != null && entries.containsKey(DigestUtil.md5(url));
    }

    /** A fresh stream over the cached bytes of the url, or null when it isn't cached. */
    public InputStream getStream(String url) {
        if (url == null) {
            return null;
        }
        byte[] data = entries.get(DigestUtil.md5(url));
        return data == null ? null : new ByteArrayInputStream(data);
    }

    /** The digests of the cached urls, as a snapshot. */
    public Set<String> getCachedKeys() {
        return Collections.unmodifiableSet(new HashSet<>(entries.keySet()));
    }

    public void clearCache(String url) {
        if (url != null) {
            entries.remove(DigestUtil.md5(url));
        }
    }
}
