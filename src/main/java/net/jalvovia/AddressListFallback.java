package net.jalvovia;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * A DNS policy that gives all the addresses to use for a host rather than a single one; null or an
 * empty list when it has none.
 */
public interface AddressListFallback extends HostFallback {

    List<InetAddress> resolveAll(String hostname) throws UnknownHostException;
}
