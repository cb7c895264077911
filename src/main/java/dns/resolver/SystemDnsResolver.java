package dns.resolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import app.network.DnsResolver;
import app.network.DnsResult;
import okhttp3.Dns;

/**
 * The device's own resolver (okhttp's Dns.SYSTEM), used when no other resolver is given. Its
 * results are of type 0, the local lookup (1 is http DNS, 2 public DNS).
 */
public class SystemDnsResolver implements DnsResolver {

    public static final int TYPE_LOCAL = 0;

    @Override
    public DnsResult resolveRecords(String host) throws UnknownHostException {
        return new DnsResult(lookup(host), TYPE_LOCAL);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
