package dns.resolver;

import app.network.DnsResult;

/**
 * Called once per host with the prefetch outcome.
 */
public interface PrefetchListener {
    void onSuccess(String hostname, DnsResult result);

    void onFailure(String hostname);
}
