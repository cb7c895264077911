package org.velreren.net.httpengine.ipv6;

import java.net.InetAddress;
import java.util.List;

/**
 * Changes the address list the system resolver answered for a host (for instance the order of
 * IPv6 and IPv4 addresses) before the HTTP engine connects.
 */
public interface IDnsCustomizer {

    void customize(List<InetAddress> addressList, String hostName);
}
