package dns.resolver;

import java.util.List;

/**
 * Resolves hosts ahead of use; the callback may be null.
 */
public interface DnsPrefetcher {
    void prefetch(List<String> hostnames, PrefetchListener callback);
}
