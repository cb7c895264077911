/*
 * Read-only access to the cached DNS result for one hostname.
 */
package dns.resolver;

import app.network.DnsResult;

public interface DnsCacheReader {
    DnsResult get(String hostname);
}
