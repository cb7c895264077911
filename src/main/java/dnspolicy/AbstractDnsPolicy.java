package dnspolicy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * A DNS policy that names all the addresses of a host itself; when it has none (null or empty)
 * the system lookup answers.
 */
public abstract class AbstractDnsPolicy implements DnsPolicy {

    /** All addresses for the host, or null / empty when the policy has none. */
    public abstract List<InetAddress> resolveAll(String host);

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> addresses = resolveAll(hostname);
        if (addresses != null && !addresses.isEmpty()) {
            return addresses;
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
