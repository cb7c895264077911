/*
 * Is a base resolver: subclasses list every address for a host, and the fallback hostname defaults
 * to null.
 */
package net.jalvovia;

import java.net.InetAddress;
import java.util.List;

public abstract class DnsResolver implements HostFallback {

    public abstract List<InetAddress> resolveAll(String host);

    @Override
    public String fallbackFor(String host) {
        // Default no fallback
        return null;
    }

}
