/*
 * Stores and fetches DNS results keyed by network key and hostname, optionally returning expired
 * entries.
 */
package dns.resolver;

import app.network.DnsResult;

public interface DnsCacheStore {
    DnsResult fetch(String networkKey, String hostname, boolean ignoreExpired);

    void store(String networkKey, String hostname, DnsResult result);
}
